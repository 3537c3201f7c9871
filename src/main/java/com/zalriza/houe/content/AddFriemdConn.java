/*
 * Sends a friend request from the signed-in user to another user while a loading dialog is shown.
 * addFriend returns at once for an empty fid. Otherwise it opens the dialog and posts uid, fid and
 * nickname under APPLY_NEW_FRIEND_PATH. Each of the three result callbacks closes the dialog. The
 * listener fires and a long toast appears only when the reply parses as JSON with integer code 1.
 */
package com.zalriza.houe.content;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.ToastUtil;

import java.util.Map;

import org.json.JSONObject;

public class AddFriemdConn {
    /**
     * Called with no arguments once the server reports code 1, just before the confirmation toast.
     */
    public interface AddFriendLinener{
        void addfriend();
    }

    public static void addFriend(final Context mContext, String fid, String nickname, final AddFriendLinener friendLinener){
        // Only the exact empty string is rejected here. A null fid passes this check and is put
        // into the map.
        if("".equals(fid)){
            return;
        }
        // The dialog is created before the request so it stays up for the whole round trip. Each
        // callback below closes it, so any new callback must do the same or the dialog stays on
        // screen.
        final Dialog loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "发送中...");
        String userId = AccountUtil.getUserId(mContext);
        Map<String, String> param = new ArrayMap<>();
        param.put("uid", userId);
        param.put("fid", fid);
        param.put("nickname", nickname);
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultData);
                                // getInt throws when code is missing or not numeric. That case
                                // lands in the catch below, with no listener call and no toast.
                                int code = jsonObject.getInt("code");
                                // Any other code, such as 0, falls through silently; the dialog is
                                // already closed at this point.
                                if(code==1){
                                    if(friendLinener!=null){
                                        friendLinener.addfriend();
                                    }
                                    ToastUtil.showToast(mContext,"申请已发送",Toast.LENGTH_LONG);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        // Shows the error text as a short toast, then closes the dialog.
                        ToastUtil.showToast(mContext,errMessage,Toast.LENGTH_SHORT);
                        WeiboDialogUtils.closeDialog(loadingDialog);
                    }
                    @Override
                    public void onCookieInvalid(String errMessage) {
                        WeiboDialogUtils.closeDialog(loadingDialog);
                    }
                }, String.class, ServerConstant.APPLY_NEW_FRIEND_PATH, param);
    }
}
