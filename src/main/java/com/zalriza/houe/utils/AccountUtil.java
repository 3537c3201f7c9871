/*
 * Stores and reads app and user state in SharedPreferences through static setter/getter pairs,
 * each pair sharing one key constant. Plain values such as ids, nickname, portrait, tokens and
 * flags go to the file named by Constant.SHARE_BASE_PATH. Objects such as the logged-in user, the
 * selected course, hidden course ids and splash data are turned into JSON with Gson and kept in
 * the file named by Constant.PAGE. Preferences are opened through the application from
 * EApplication, except in putSplashInfoBean, so a caller's Context does not choose the file. Every
 * write uses apply(), so it returns before the disk write while later reads in the process already
 * see the new value.
 */
package com.zalriza.houe.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalriza.houe.EApplication;
import com.zalriza.houe.bean.CourseListBean;
import com.zalriza.houe.bean.SplashImgBean;
import com.zalriza.houe.bean.SplashInfo;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.Constant;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AccountUtil {

    public static String SHARE_BASE_PATH = "houe_share_base_path";
    public final static String HAS_SET_INTEREST_INDUSTRY = "industry";//已经设置了感兴趣的标签
    public static final String USER_ID = "user_id";//用户ID
    public static final String USER_TYPE = "user_type";//用户状态
    public static final String USER_NICKNAME = "user_nickname";//用户昵称
    public static final String USER_PORTRAIT = "user_portrait";//用户头像
    public static final String SPLASH_LAST_IMG = "splash_last_img";
    public static final String SPLASH_LAST_TEXT = "splash_last_text";
    public static final String RONGIM_TOKEN = "rongim_token";
    public static final String REGISTRATION_ID="registration_id";
    public final static String AD_SHOW_TIME = "";//广告倒计时时间
    public final static String COURSE_TAB_POSITION = "course_tab_position";
    /**
     * Read and written by setIsPage/getIsPage in the Constant.PAGE file rather than the base file.
     */
    public final static String IS_PAGE = "isPage";

    public static final String LIVEJPUSHINFO = "";

    /**
     * 直播间推送信息缓存
     **/
    public static void setLiveJPushInfo(String content) {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.SHARE_BASE_PATH, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(LIVEJPUSHINFO, content).apply();
    }

    public static String getLiveJPushInfo() {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.SHARE_BASE_PATH, Context.MODE_PRIVATE);
        // Returns "" when nothing has been stored.
        return sharedPreferences.getString(LIVEJPUSHINFO, "");

    }

    /**
     * Goes to the base file under USER_ID; the context argument does not affect which file is
     * used.
     */
    public static void setUserId(Context context, String userId) {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.SHARE_BASE_PATH, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(USER_ID, userId).apply();
    }


    /**
     * Returns "" rather than null before setUserId has run, so callers test for emptiness.
     */
    public static String getUserId(Context context) {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.SHARE_BASE_PATH, Context.MODE_PRIVATE);
        return sharedPreferences.getString(USER_ID, "");
    }

    public static void setRegistrationID(String registrationId) {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.SHARE_BASE_PATH, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(REGISTRATION_ID, registrationId).apply();
    }


    /**
     * Returns "" until setRegistrationID has stored an id.
     */
    public static String getRegistrationID() {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.SHARE_BASE_PATH, Context.MODE_PRIVATE);
        return sharedPreferences.getString(REGISTRATION_ID, "");
    }

    /**
     * 欢迎页图片及信息
     **/
    public static void setSplashLastImg(Context context, String lastImg) {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.SHARE_BASE_PATH, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(SPLASH_LAST_IMG, lastImg).apply();
    }

    public static String getSplashLastImg(Context context) {
        // Opens the file through getApplicationContext(), which gives the same named preferences
        // the setter writes, so both see one value.
        SharedPreferences sharedPreferences = EApplication.getApplication().getApplicationContext().getSharedPreferences(Constant.SHARE_BASE_PATH, Context.MODE_PRIVATE);
        return sharedPreferences.getString(SPLASH_LAST_IMG, "");
    }

    public static void setSplashLastText(Context context, String lastText) {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.SHARE_BASE_PATH, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(SPLASH_LAST_TEXT, lastText).apply();
    }

    public static String getSplashLastText(Context context) {
        SharedPreferences sharedPreferences = EApplication.getApplication().getApplicationContext().getSharedPreferences(Constant.SHARE_BASE_PATH, Context.MODE_PRIVATE);
        // Returns "" if setSplashLastText has never run.
        return sharedPreferences.getString(SPLASH_LAST_TEXT, "");
    }

    public static void setRongimToken(Context context, String rongIMToken){
        SharedPreferences sharedPreferences=EApplication.getApplication().getSharedPreferences(Constant.SHARE_BASE_PATH,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(RONGIM_TOKEN,rongIMToken).apply();
    }
    public static String getRongimToken(Context context){
        SharedPreferences sharedPreferences=EApplication.getApplication().getSharedPreferences(Constant.SHARE_BASE_PATH,Context.MODE_PRIVATE);

        // Returns "" when no token has been saved.
        return sharedPreferences.getString(RONGIM_TOKEN,"");
    }

    /**
     * 用户头像
     *
     * @param context
     * @param userPortrait
     */
    public static void setUserPortrait(Context context, String userPortrait) {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.SHARE_BASE_PATH, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(USER_PORTRAIT, userPortrait).apply();
    }

    public static String getUserPortrait(Context context) {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.SHARE_BASE_PATH, Context.MODE_PRIVATE);
        // Returns "" when no portrait has been saved.
        return sharedPreferences.getString(USER_PORTRAIT, "");
    }

    /***
     * 判断用户是不是老师
     *
     * @param context
     */
    public final static String IS_TEACHER = "is_teacher";

    /**
     * Stored as an int; the meaning of each value is left to callers.
     */
    public static void setIsTeacher(Context context, int isteacher) {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.SHARE_BASE_PATH, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(IS_TEACHER, isteacher).apply();
    }

    public static int getIsTeacher(Context context) {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.SHARE_BASE_PATH, Context.MODE_PRIVATE);
        // A missing key reads as 0, so 0 cannot be told apart from never having called
        // setIsTeacher.
        return sharedPreferences.getInt(IS_TEACHER, 0);
    }

    public static void setUserType(Context context, int userType) {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.SHARE_BASE_PATH, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(USER_TYPE, userType).apply();
    }

    public static int getUserType(Context context) {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.SHARE_BASE_PATH, Context.MODE_PRIVATE);
        // Also defaults to 0 when unset, like getIsTeacher.
        return sharedPreferences.getInt(USER_TYPE, 0);
    }

    public final static String IDENTITYINFO = "identityinfo";

    /**
     * 以JSON形式缓存身份信息
     *
     * @param context
     * @param mMap
     */
    public static void setIdentityMap(Context context, Map mMap) {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.SHARE_BASE_PATH, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String strMap = gson.toJson(mMap);
        sharedPreferences.edit().putString(IDENTITYINFO, strMap).apply();
    }

    public static Map getIdentityMap(Context context) {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.SHARE_BASE_PATH, Context.MODE_PRIVATE);
        String string = sharedPreferences.getString(IDENTITYINFO, "");
        Gson gson = new Gson();
        // Parsing into the raw Map.class lets Gson pick its own map type and read JSON numbers as
        // Double, so a stored 3 comes back as 3.0.
        return gson.fromJson(string, Map.class);
    }

    public static void setUserNickname(Context context, String userNickName) {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.SHARE_BASE_PATH, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(USER_NICKNAME, userNickName).apply();
    }

    public static String getUserNickname(Context context) {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.SHARE_BASE_PATH, Context.MODE_PRIVATE);
        return sharedPreferences.getString(USER_NICKNAME, "");
    }

    /**
     * 初始化广告标志
     **/
    public static void setAdShowTime(Context context, String adShowTime) {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.SHARE_BASE_PATH, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(AD_SHOW_TIME, adShowTime).apply();
    }

    public static String getAdShowTime(Context context) {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.SHARE_BASE_PATH, Context.MODE_PRIVATE);
        return sharedPreferences.getString(AD_SHOW_TIME, "");
    }

    public static void setIsPage(Context context, boolean isPage) {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.PAGE, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(IS_PAGE, isPage).apply();
    }

    public static boolean getIsPage(Context context) {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.PAGE, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(IS_PAGE, false);
    }

    /**
     * A null or empty mark returns without writing; e.g. setBoolean(ctx, null, true) changes
     * nothing.
     */
    public static void setBoolean(Context context, String mark, boolean value) {
        if (TextUtils.isEmpty(mark)) return;
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.SHARE_BASE_PATH, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(mark, value).apply();
    }

    public static int getInt(Context context, String mark) {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.SHARE_BASE_PATH, Context.MODE_PRIVATE);
        // Returns 0 for a missing key; SharedPreferences throws ClassCastException if the same key
        // holds a non-int, such as a value from setBoolean.
        return sharedPreferences.getInt(mark, 0);
    }

    public static void setInt(Context context, String mark, int value) {
        // Same empty-mark guard as setBoolean; these generic keys live in the base file beside the
        // fixed keys above.
        if (TextUtils.isEmpty(mark)) return;
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.SHARE_BASE_PATH, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(mark, value).apply();
    }

    public static boolean getBoolean(Context context, String mark) {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.SHARE_BASE_PATH, Context.MODE_PRIVATE);
        // Returns false for a missing key; reading a key written by setInt with this getter throws
        // ClassCastException.
        return sharedPreferences.getBoolean(mark, false);
    }

    public final static String HIDE_BEAN = "hide_bean";

    /***
     * 添加需要隐藏悬浮窗的课程id
     *
     * @param context
     * @param courseId
     */
    public static void putHideCourseStep(Context context, String courseId) {
        ArrayList<String> hideList = getHideCourseStep(context);
        // getHideCourseStep returns null before the first id is stored, so the list is created
        // here.
        if (hideList == null) hideList = new ArrayList<>();
        hideList.add(courseId);
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.PAGE, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(hideList);
        sharedPreferences.edit().putString(HIDE_BEAN, jsonStr).apply();
    }

    public static boolean isShouldHideFloatWindow(Context context, String courseId) {
        ArrayList<String> hideList = getHideCourseStep(context);
        // True only when the stored list holds an equal id; false when no list has been stored.
        if (hideList != null && hideList.contains(courseId)) {
            return true;
        }
        return false;
    }

    public static ArrayList<String> getHideCourseStep(Context context) {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.PAGE, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // The null default makes Gson return null, so both callers above check for null.
        String json = sharedPreferences.getString(HIDE_BEAN, null);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ArrayList<String> rather than a raw list.
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /********************缓存一些信息*********************/
    public final static String USER_BEAN = "user_bean";
    public final static String COURSE_STA_BEAN = "course_sta_bean";
    public final static String ALL_COURSE_STA = "all_course_sta";

    /**
     * 缓存登陆用户的信息
     **/
    public static void putUserInfoBean(Context context, UserInfo userInfo) {
        // A null userInfo serializes to the JSON text "null", which getUserInfoBean reads back as
        // null.
        Gson gson = new Gson();
        String json = gson.toJson(userInfo);
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.PAGE, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(USER_BEAN, json).apply();
    }

    public static UserInfo getUserInfoBean(Context context) {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.PAGE, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // Missing key gives null JSON, for which Gson returns null, so callers must handle a
        // missing user.
        String json = sharedPreferences.getString(USER_BEAN, null);
        Type type = new TypeToken<UserInfo>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * 缓存当前选中的CourseListBean
     **/
    public static CourseListBean getCourseStaBean(Context context) {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.PAGE, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // Null until putCourseStaBean has stored a bean.
        String json = sharedPreferences.getString(COURSE_STA_BEAN, null);
        Type type = new TypeToken<CourseListBean>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Stores the bean first, then records its class_id to step_id pair in the ALL_COURSE_STA map;
     * a null bean is stored as "null" and leaves the map untouched.
     */
    public static void putCourseStaBean(Context context, CourseListBean courseListBean) {
        Gson gson = new Gson();
        String json = gson.toJson(courseListBean);
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.PAGE, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(COURSE_STA_BEAN, json).apply();

        if (courseListBean != null) {
            putAllCourseSta(context, courseListBean.getClass_id(), courseListBean.getStep_id());
        }
    }

    /***
     * 缓存所有课程的脚步id
     *
     * @param context
     * @param courseId
     * @param stepId
     */
    public static void putAllCourseSta(Context context, String courseId, String stepId) {
        // If either id is null or empty, both values are logged and nothing is written.
        if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(stepId)) {
            MyLogUtils.v("courseId:" + courseId);
            MyLogUtils.v("stepId:" + stepId);
            return;
        }

        HashMap<String, String> map = getAllCourseSta(context);
        // The map is null before the first entry is saved, so a new one is created.
        if (map == null) map = new HashMap<>();
        map.put(courseId, stepId);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.PAGE, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(ALL_COURSE_STA, json).apply();
    }

    /***
     * 获取所有课程的脚步id
     *
     * @param context
     */
    public static HashMap<String, String> getAllCourseSta(Context context) {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.PAGE, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString(ALL_COURSE_STA, null);
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }


    /** 缓存启动图SplashImgBean **/
// 与SplashInfo共用同一个键，只能缓存一份启动图数据
    public static void putSplashImgBeann(Context context, SplashImgBean userSplashBean) {
        Gson gson = new Gson();
        String json = gson.toJson(userSplashBean);
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.PAGE, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(SPLASH_BEAN, json).apply();
    }

    public static SplashImgBean getSplashImgBean(Context context) {
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.PAGE, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // Null until a splash entry has been stored.
        String json = sharedPreferences.getString(SPLASH_BEAN, null);
        Type type = new TypeToken<SplashImgBean>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /** 缓存启动图SplashInfo **/
// 与SplashImgBean共用同一个键，只能缓存一份启动图数据
    public static final String SPLASH_BEAN = "splash_bean";
    /**
     * Opens the preferences through the passed context, so context must be non-null; the file name
     * matches the getters', so they read what is written here.
     */
    public static void putSplashInfoBean(Context context, SplashInfo splashBean){
        Gson gson = new Gson();
        String json = gson.toJson(splashBean);
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constant.PAGE, context.MODE_PRIVATE);
        sharedPreferences.edit().putString(SPLASH_BEAN, json).apply();
    }
    public static SplashInfo getSplashInfoBean(Context context){
        SharedPreferences sharedPreferences = EApplication.getApplication().getSharedPreferences(Constant.PAGE, context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString(SPLASH_BEAN, null);
        Type type = new TypeToken<SplashInfo>() {
        }.getType();
        // Gson maps the stored JSON onto SplashInfo by field name, or returns null if nothing is
        // stored.
        return gson.fromJson(json, type);
    }
}
