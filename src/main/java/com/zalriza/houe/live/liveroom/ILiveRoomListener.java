/*
 * Callbacks a live room sends to its screen: login and room-entry results, pusher list changes,
 * incoming text and custom messages, room closure and errors.
 */
package com.zalriza.houe.live.liveroom;

import com.zalriza.houe.live.model.PusherInfo;

import java.util.List;

/**
 * 直播间事件回调
 */
public interface ILiveRoomListener {

    /**
     * 登录直播间的 IM 成功
     */
    void onLoginSuccess(String userSig);

    void onLoginFail(String msg);

    /**
     * 进入直播间成功，groupId 是直播间的群
     */
    void onEnterRoomSuccess(String groupId);

    void onEnterRoomFail(String msg);

    void onGetPusherList(List<PusherInfo> pusherList);

    void onPusherJoin(PusherInfo pusherInfo);

    void onPusherQuit(PusherInfo pusherInfo);

    /**
     * 收到直播间的文字消息
     */
    void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String textMsg);

    /**
     * 收到直播间的自定义消息
     */
    void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmdID, String cmdMsg);

    /**
     * LiveRoom passes the group id here when the group is dismissed.
     */
    void onRoomClosed(String roomID);

    void onError(int errorCode, String errorMessage);
}
