/*
 * Opens the code-scanning screen for a logged-in user; otherwise shows a dialog whose confirm
 * button starts the login screen for a result under HOME_REQUEY.
 */
package com.zalriza.houe.ui.home.contact.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dordevio.managerapp.colorcode.zxing.client.android.CaptureActivity;
import com.zalriza.houe.ui.home.dialog.ChoiceDialog;
import com.zalriza.houe.ui.login.LoginNativeActivity;
import com.zalriza.houe.utils.AccountUtil;

public class StartActivityUtils {
	/**
	 * Request code that the calling Activity receives in onActivityResult when the login screen
	 * returns.
	 */
	public static int HOME_REQUEY = 10001;
	public static void startCaptureActivity(final Context context ){
		String userId = AccountUtil.getUserId(context);
		String rongToken=AccountUtil.getRongimToken(context);
		// A missing user id, a user id of "0", or a missing messaging token all count as logged
		// out.
		if (TextUtils.isEmpty(userId) || userId.equals("0") || TextUtils.isEmpty(rongToken)) {
			final ChoiceDialog mChoiceDialog=new ChoiceDialog(context);
			mChoiceDialog.setTitle("提示");
			mChoiceDialog.setContent("请先登录");
			mChoiceDialog.getDialog(new ChoiceDialog.OnChoiceClicListener() {
				@Override
				public void onDetermineCilck() {
					showLoginDialog(context);
					mChoiceDialog.dismiss();
				}
			});
			mChoiceDialog.show();
			return;
		}
		Intent intent = new Intent(context, CaptureActivity.class);
		intent.putExtra("userId", AccountUtil.getUserId(context));
		intent.putExtra("scanType", 1);
		context.startActivity(intent);
	}
	public static void showLoginDialog(Context mContext) {
		// The context must be an Activity for startActivityForResult; any other Context makes this
		// cast throw.
		Activity activity = (Activity) mContext;
		Intent intent = new Intent(mContext, LoginNativeActivity.class);
		activity.startActivityForResult(intent, HOME_REQUEY);
	}
	public static void showLoginDialog(Context mContext,boolean isFromShiYeErJi ) {
		Activity activity = (Activity) mContext;
		Intent intent = new Intent(mContext, LoginNativeActivity.class);
		activity.startActivityForResult(intent, HOME_REQUEY);
	}
}
