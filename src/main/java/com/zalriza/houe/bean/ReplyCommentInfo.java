/*
 * Holds one reply to a comment as four strings: reply id, the reply's user id and nickname, and
 * the reply text. It does not implement Serializable, so Java serialization of it on its own
 * fails.
 */
package com.zalriza.houe.bean;

/**
 * 评论的回复
 */
public class ReplyCommentInfo {
    private String reply_id;
    private String reply_uid;
    private String reply_nickname;
    private String reply_content;

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getReply_uid() {
        return reply_uid;
    }

    public void setReply_uid(String reply_uid) {
        this.reply_uid = reply_uid;
    }

    public String getReply_nickname() {
        return reply_nickname;
    }

    public void setReply_nickname(String reply_nickname) {
        this.reply_nickname = reply_nickname;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }
}
