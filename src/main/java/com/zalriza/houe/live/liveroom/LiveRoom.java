/*
 * Runs the chat side of a live broadcast on top of BaseRoom: one server call issues a UserSig, a
 * second returns the room's group id, and joining that group starts relaying other people's group
 * messages to mRoomListener. The required order is createUserSig, which runs enterRoom on success,
 * then the caller's jionGroup with the id from onEnterRoomSuccess. mGroupId, mSeen and mSent
 * together decide which fetched messages are new and which are this room's own sends. Separate
 * server calls give watch and like counts, and a send that carries anchorId and liveId also
 * records a like.
 */
package com.zalriza.houe.live.liveroom;

import android.content.Context;
import android.text.TextUtils;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.live.interfaces.GetLiveLikeCountInterface;
import com.zalriza.houe.live.interfaces.GetLiveWatchCountInterface;
import com.zalriza.houe.live.room.BaseRoom;
import com.zalriza.houe.utils.AccountUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.TextMessage;

/**
 * 直播间：登录直播 IM（服务器生成 UserSig）、取直播间的群、在群里收发消息（群解散即直播间关闭），
 * 以及观看人数、点赞数；推流见 BaseRoom。
 */
public class LiveRoom extends BaseRoom {

    /**
     * Result of sendRoomTextMsg; onError gets -1 when no group is joined, otherwise the IM error
     * code's ordinal.
     */
    public interface SendTextMessageCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    /**
     * exitRoom only calls onSuccess, posted to the handler.
     */
    public interface ExitRoomCallback {
        void onSuccess();

        void onError(int errCode, String e);
    }

    private final String mLiveId;
    /**
     * Set by createUserSig on success and cleared by logout; jionGroup refuses to join while it is
     * empty.
     */
    private String mUserSig;
    /**
     * The current group; readGroupMessages and its pending results check it, so clearing it stops
     * further relaying.
     */
    private String mGroupId;
    /**
     * 本直播间发出、还没在群里读到的消息（群里其余的消息是别人发的，读到后即移除）和已经看过的群消息条数（还没进群时为 -1）
     */
    private final Set<Message> mSent = Collections.newSetFromMap(new IdentityHashMap<Message, Boolean>());
    /**
     * Kept equal to the size of the last fetched list, so each read walks only the entries added
     * since; jionGroup resets it to -1.
     */
    private int mSeen = -1;
    /**
     * Registered by jionGroup and removed by quitGroup and logout; each run re-reads the current
     * group.
     */
    private final Runnable mGroupObserver = new Runnable() {
        @Override
        public void run() {
            readGroupMessages();
        }
    };

    /**
     * @param anchorId 主播 ID
     */
    public LiveRoom(Context context, String liveId, String anchorId) {
        super(context);
        this.mLiveId = liveId;
    }

    /**
     * Each request calls this to get its API client for the common server address and path.
     */
    private RxBaseApi api() {
        return RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null);
    }

    /**
     * 服务器返回 code 为 1 时取出 key 对应的值，否则返回 null
     */
    private static String readValue(String resultData, String key) {
        // Returns null for an empty body, malformed JSON, a code other than 1, or a missing or
        // null key. Example: {"code":1,"data":"g1"} with key data gives "g1",
        // {"code":0,"data":"g1"} gives null, and getString turns a number into text, so
        // {"code":1,"result":12} gives "12".
        if (TextUtils.isEmpty(resultData)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(resultData);
            if (json.optInt("code") != 1 || json.isNull(key)) {
                return null;
            }
            return json.getString(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Pulls the server's message text for a failure callback; a body with no message, or one that
     * fails to parse, gives null.
     */
    private static String readMessage(String resultData) {
        try {
            return new JSONObject(resultData).optString("message", null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 向服务器要当前用户的 UserSig 登录直播间，成功后进入直播间
     */
    public void createUserSig() {
        // Posts the stored user id; the returned data becomes mUserSig, and it is set before
        // enterRoom runs, because jionGroup checks it once the group id comes back.
        Map<String, String> params = new HashMap<>();
        params.put("uid", AccountUtil.getUserId(mContext));
        api().executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                String userSig = readValue(resultData, "data");
                // An empty or rejected sig reports the server's message text, which may be null,
                // and stops before enterRoom.
                if (TextUtils.isEmpty(userSig)) {
                    if (mRoomListener != null)
                        mRoomListener.onLoginFail(readMessage(resultData));
                    return;
                }
                mUserSig = userSig;
                if (mRoomListener != null)
                    mRoomListener.onLoginSuccess(userSig);
                enterRoom();
            }

            @Override
            public void onFailure(String errMessage) {
                if (mRoomListener != null)
                    mRoomListener.onLoginFail(errMessage);
            }

            @Override
            public void onCookieInvalid(String errMessage) {
                if (mRoomListener != null)
                    mRoomListener.onLoginFail(errMessage);
            }
        }, String.class, ServerConstant.CREATE_USER_SIG, params);
    }

    /**
     * 取直播间的群 ID
     */
    private void enterRoom() {
        // Posts the live id and user id; the data value is the group id, which is handed to
        // onEnterRoomSuccess without being stored, so the listener must pass it back through
        // jionGroup.
        Map<String, String> params = new HashMap<>();
        params.put("live_id", mLiveId);
        params.put("uid", AccountUtil.getUserId(mContext));
        api().executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                String groupId = readValue(resultData, "data");
                if (TextUtils.isEmpty(groupId)) {
                    if (mRoomListener != null)
                        mRoomListener.onEnterRoomFail(readMessage(resultData));
                    return;
                }
                if (mRoomListener != null)
                    mRoomListener.onEnterRoomSuccess(groupId);
            }

            @Override
            public void onFailure(String errMessage) {
                if (mRoomListener != null)
                    mRoomListener.onEnterRoomFail(errMessage);
            }

            @Override
            public void onCookieInvalid(String errMessage) {
                if (mRoomListener != null)
                    mRoomListener.onEnterRoomFail(errMessage);
            }
        }, String.class, ServerConstant.GETGROUPID, params);
    }

    /**
     * 加入直播间的群，之后可以在群里发消息
     */
    public void jionGroup(final String groupId, final JoinGroupCallback callback) {
        // Runs on the handler, so the callback fires after this method returns, even on failure.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Needs both a UserSig from createUserSig and a group id; otherwise it reports -1
                // and joins nothing.
                if (TextUtils.isEmpty(mUserSig) || TextUtils.isEmpty(groupId)) {
                    if (callback != null)
                        callback.onError(-1, "未登录直播间");
                    return;
                }
                mGroupId = groupId;
                // Resetting to -1 makes the first read only record how many messages the group
                // already has, so old history is not relayed as new.
                mSeen = -1;
                readGroupMessages();
                RongIMClient.getInstance().addObserver(mGroupObserver);
                if (callback != null)
                    callback.onSuccess();
            }
        });
    }

    /**
     * 把群里新来的别人的消息交给监听：文字消息，或群解散（直播间关闭）。第一次只记下已有的条数。
     */
    private void readGroupMessages() {
        // Captures the group now so that onSuccess can drop a result for a group that was left or
        // replaced meanwhile.
        final String groupId = mGroupId;
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        RongIMClient.getInstance().getMessages(Conversation.ConversationType.GROUP, groupId, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (!groupId.equals(mGroupId)) {
                    return;
                }
                // Picks the range to relay: a first read (mSeen -1) of 8 messages gives from 8, an
                // empty range, and mSeen 8; a next read of 11 relays entries 8 to 10. If the list
                // shrinks to 6, min(8, 6) gives an empty range and mSeen becomes 6.
                int from = mSeen < 0 ? messages.size() : mSeen;
                mSeen = messages.size();
                for (Message message : messages.subList(Math.min(from, mSeen), mSeen)) {
                    // mSent compares by identity, so only an exact Message object this room sent
                    // is skipped and dropped from the set; messages are still counted while no
                    // listener is set, so they are never relayed later.
                    if (mSent.remove(message) || mRoomListener == null) {
                        continue;
                    }
                    if (message.getContent() instanceof GroupNotificationMessage) {
                        // Of the group notifications, only a dismissal is relayed, as room
                        // closure; other operations are skipped.
                        if (GroupNotificationMessage.GROUP_OPERATION_DISMISS.equals(((GroupNotificationMessage) message.getContent()).getOperation())) {
                            mRoomListener.onRoomClosed(groupId);
                        }
                        continue;
                    }
                    if (!(message.getContent() instanceof TextMessage)) {
                        continue;
                    }
                    // Falls back to the sender id as the name, and to a null avatar, when no user
                    // info or portrait is available.
                    UserInfo user = RongIM.getInstance().getUserInfo(message.getSenderUserId());
                    mRoomListener.onRecvRoomTextMsg(groupId, message.getSenderUserId(), user == null ? message.getSenderUserId() : user.getName(),
                            user == null || user.getPortraitUri() == null ? null : user.getPortraitUri().toString(),
                            ((TextMessage) message.getContent()).getContent());
                }
            }

            // A failed fetch leaves mSeen as it was, so the next successful read covers the
            // messages it missed.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * 退出直播间的群，群消息不留在会话列表里
     */
    public void quitGroup(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        // Only the current group stops relaying; for any other id, just its conversation is
        // removed.
        if (groupId.equals(mGroupId)) {
            mGroupId = null;
            RongIMClient.getInstance().removeObserver(mGroupObserver);
        }
        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupId, null);
    }

    /**
     * 退出直播间的 IM 登录
     */
    public void logout() {
        // Clears the sig and the group, so jionGroup and sendRoomTextMsg refuse until a new login;
        // the group conversation is left in place.
        mUserSig = null;
        mGroupId = null;
        RongIMClient.getInstance().removeObserver(mGroupObserver);
    }

    /**
     * 在直播间的群里发文字消息。anchorId / liveId 不为空时是点赞，同时记到服务器的点赞数里。
     */
    public void sendRoomTextMsg(String userName, String headPic, String textMsg, final String anchorId, final String liveId,
                                final SendTextMessageCallback callback) {
        // Without a group, the error is posted to the handler so that it arrives asynchronously,
        // like the send result.
        if (TextUtils.isEmpty(mGroupId)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null)
                        callback.onError(-1, "还没有进入直播间");
                }
            });
            return;
        }
        Message message = Message.obtain(mGroupId, Conversation.ConversationType.GROUP, TextMessage.obtain(textMsg));
        // Recorded before the send starts, and removed again in onError if sending fails.
        mSent.add(message);
        // Final copy for onError, whose own parameter shadows the outer name.
        final Message sent = message;
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                // Only a send with both anchorId and liveId counts as a like; addLiveLike sends
                // anchorId as the uid.
                if (!TextUtils.isEmpty(anchorId) && !TextUtils.isEmpty(liveId)) {
                    addLiveLike(liveId, anchorId);
                }
                if (callback != null)
                    callback.onSuccess();
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                mSent.remove(sent);
                if (callback != null)
                    callback.onError(errorCode == null ? -1 : errorCode.ordinal(), "消息发送失败");
            }
        });
    }

    /**
     * 记一次点赞
     */
    private void addLiveLike(String liveId, String uid) {
        // Posts to the same endpoint as getLiveLikeCount, but adds a uid; its results and errors
        // are ignored.
        Map<String, String> params = new HashMap<>();
        params.put("live_id", liveId);
        params.put("uid", uid);
        api().executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
            }

            @Override
            public void onFailure(String errMessage) {
            }

            @Override
            public void onCookieInvalid(String errMessage) {
            }
        }, String.class, ServerConstant.LIVE_LIKE_COUNT, params);
    }

    /**
     * 退出直播间：停止推流、离开群
     */
    public void exitRoom(final ExitRoomCallback callback) {
        // Stops pushing first, then leaves the current group; with no group, quitGroup returns at
        // once and the callback still succeeds.
        stopPushStream();
        quitGroup(mGroupId);
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /**
     * 观看人数
     */
    public void getLiveWatchCount(String liveId, final GetLiveWatchCountInterface callback) {
        // Reads the count from the result key, while getLiveLikeCount reads data; callback is used
        // without a null check, so it must not be null.
        Map<String, String> params = new HashMap<>();
        params.put("live_id", liveId);
        api().executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                String count = readValue(resultData, "result");
                if (count == null) {
                    callback.onGetgetLiveWatchCountFail();
                } else {
                    callback.onGetLiveWatchCountSuccess(count);
                }
            }

            @Override
            public void onFailure(String errMessage) {
                callback.onGetgetLiveWatchCountFail();
            }

            @Override
            public void onCookieInvalid(String errMessage) {
                callback.onGetgetLiveWatchCountFail();
            }
        }, String.class, ServerConstant.GET_LIVEWATCH_COUNT, params);
    }

    /**
     * 点赞数
     */
    public void getLiveLikeCount(String liveId, final GetLiveLikeCountInterface callback) {
        Map<String, String> params = new HashMap<>();
        params.put("live_id", liveId);
        api().executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                // Any non-null value counts as success, an empty string included; a code other
                // than 1 reports failure, and callback must not be null.
                String count = readValue(resultData, "data");
                if (count == null) {
                    callback.onGetLiveLikeCountFail();
                } else {
                    callback.onGetLiveLikeCountSuccess(count);
                }
            }

            @Override
            public void onFailure(String errMessage) {
                callback.onGetLiveLikeCountFail();
            }

            @Override
            public void onCookieInvalid(String errMessage) {
                callback.onGetLiveLikeCountFail();
            }
        }, String.class, ServerConstant.LIVE_LIKE_COUNT, params);
    }
}
