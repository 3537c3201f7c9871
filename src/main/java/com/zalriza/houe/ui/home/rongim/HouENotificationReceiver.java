/*
 * Receives RongIM push notifications. On arrival and on click it writes one log line with the push
 * id, sender id, target id and push content. Both callbacks return false, leaving the notification
 * to the SDK's own handling.
 */
package com.zalriza.houe.ui.home.rongim;

import android.content.Context;

import com.zalriza.houe.utils.Logger;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class HouENotificationReceiver extends PushMessageReceiver{
    /**
     * 推送消息到达时回调，只记录日志
     *
     * @param context               上下文
     * @param message               推送消息内容
     * @return  false
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage message) {
        // The dotted prefix marks arrival lines, and the starred prefix in the click callback
        // marks click lines, so the two can be told apart in the log.
        Logger.i(".......................getPushId:"+message.getPushId()+
                " getSenderId:"+message.getSenderId()+" getTargetId:"+message.getTargetId()+" getPushContent:"+message.getPushContent());
        return false;
    }

    /**
     * 用户点击通知时回调，只记录日志
     *
     * @param context       上下文
     * @param message       推送消息内容
     * @return  false
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage message) {
        Logger.i("**********************getPushId:"+message.getPushId()+
                " getSenderId:"+message.getSenderId()+" getTargetId:"+message.getTargetId()+" getPushContent:"+message.getPushContent());
        return false;
    }
}
