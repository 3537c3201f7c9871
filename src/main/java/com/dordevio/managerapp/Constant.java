package com.dordevio.managerapp;

/**
 * Holds app-wide keys and ids; the APPMODEL values are mode tags, so each must stay distinct from
 * the others.
 */
public class Constant {
	/* common varable */
	public static final String SHARED_PREFERENCE_NAME = "cookie"; // 存储cookie

	/* wx varable */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID"; // 微信的id

	/* qq varable */
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID"; // qq应用id

	public static final String APPSECRET = "YOUR_APP_SECRET";

	/* APP model select */
	public static final String APPMODEL_WX = "AppModel_wx";// 微信
	public static final String APPMODEL_FX = "AppModel_fx";
	public static final String APPMODEL_QQ = "AppModel_qq";
	public static final String APPMODE_CAMERA = "AppModel_camera";// 拍照

}
