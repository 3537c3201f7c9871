/*
 * Bridge object whose methods the web member-management page calls from JavaScript in
 * GroupWebMangerActivity. On success it clears the cached group list in the application, then on
 * the UI thread posts GroupMemberOperateEvent, which makes GroupManagerActivity reload its
 * members, and closes the page. A failure calls setIsCanSureOperate(true) on the activity, and
 * clickUser opens a user's home page.
 */
package com.zalriza.houe.ui.home.group;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.zalriza.common.utils.LogUtil;
import com.zalriza.houe.EApplication;
import com.zalriza.houe.event.GroupMemberOperateEvent;
import com.zalriza.houe.ui.user.UserHomePageActivity;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class GroupWebManagerJs implements Serializable {

    private GroupWebMangerActivity activity;

    public GroupWebManagerJs(GroupWebMangerActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void operateSucceed(int msg) {
        LogUtil.i("LoginJs", "JS调用了Android的operateSucceed方法 msg==" + msg);
        operateSucceedAndReturn();
    }

    @JavascriptInterface
    public void operateFailed(int msg) {
        LogUtil.i("LoginJs", "JS调用了Android的operateFailed方法 msg==" + msg);
        activity.setIsCanSureOperate(true);
    }

    private void operateSucceedAndReturn() {
        ((EApplication) activity.getApplication()).setGroupInfos(null);
        // JavascriptInterface methods run off the main thread, so posting and going back are moved
        // to the UI thread; the subscriber in GroupManagerActivity uses the default thread mode
        // and so also handles the event there, where it can touch views.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new GroupMemberOperateEvent());
                activity.onBackPressed();
            }
        });
    }

    @JavascriptInterface
    public void clickUser(String msg) {
        LogUtil.i("LoginJs", "JS调用了Android的clickUser方法 msg==" + msg);
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The message must be "id,name" with exactly one comma: "12,Tom" opens user "12" named
        // "Tom", while a name containing a comma gives three parts and nothing is opened.
        String[] params = msg.split(",");
        if (null != params && params.length == 2) {
            String targetId = params[0];
            String targetName = params[1];
            //转入用户详情页
            Intent intent = new Intent(activity, UserHomePageActivity.class);
            intent.putExtra("userTargetId", targetId);
            intent.putExtra("userTargetName", targetName);
            activity.startActivity(intent);
        }
    }
}
