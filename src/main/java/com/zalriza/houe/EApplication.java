/*
 * Sets up process-wide services when the app starts: analytics, crash reporting, a Volley request
 * queue, leak detection, the RongIM chat client, JPush and JShare, and activity tracking. It keeps
 * static state that other code reads: the shared Context and instance, a map holding the home
 * screen, and a synchronized list of live activities that lifecycle callbacks fill. Two event
 * buses deliver events here. A RongIM kick-off status posts an UnLoginEvent, and its handler
 * finishes every tracked activity except the login screen. RongIM asks for group details on
 * demand, and a server request answers by refreshing the chat SDK's group cache.
 */
package com.zalriza.houe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.support.v4.util.ArrayMap;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mobstat.StatService;
import com.google.gson.reflect.TypeToken;
import com.squareup.leakcanary.LeakCanary;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.common.utils.GsonUtil;
import com.zalriza.common.utils.LogUtil;
import com.zalriza.houe.bean.GroupInfo;
import com.zalriza.houe.bean.OnReceiveXZSMsg;
import com.zalriza.houe.bean.PortraitInfo;
import com.zalriza.houe.bean.UnLoginEvent;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.content.JurisdictionConn;
import com.zalriza.houe.content.UserConn;
import com.zalriza.houe.live.model.GetAllListBean;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.login.LoginNativeActivity;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class EApplication extends Application {
    /**
     * Absolute paths of the sample image and video that the background thread in initJShareAndPush
     * copies out of assets; they stay null until that thread sets them.
     */
    public static String ImagePath;
    public static String VideoPath;
    private static EApplication instance;
    /**
     * Holds the home screen under the single key "HomeActivity"; setHomeActivity replaces any
     * earlier entry, and only clearMap drops the stored reference.
     */
    public static Map<String, HomeActivity> mActivityMap = new HashMap<>();

    public static boolean isNeedRefreshLogin = false;//是否需要刷新登录

    /**
     * Created in onCreate, so getHttpQueues returns null if called before then.
     */
    private static RequestQueue queues;

    public static RequestQueue getHttpQueues() {
        return queues;
    }

    public static com.zalriza.houe.ui.home.HomeActivity getHomeActivity() {
        return mActivityMap.get("HomeActivity");
    }







    /**activity管理*********************************************************************************/
    public static boolean hasHomeActivity(){
        // True once any entry is in the map; since setHomeActivity is the only method here that
        // adds entries, this means a home screen was stored and not cleared.
        return mActivityMap==null||mActivityMap.size()==0?false:true;
    }

    public static void setHomeActivity(HomeActivity activity) {
        mActivityMap.put("HomeActivity",activity);
    }

    public static void clearMap() {
        mActivityMap.clear();
    }
    /**activity管理*********************************************************************************/

    private List<GroupInfo> groupInfos;
    /**
     * Holds the portrait list of the group last matched in getGroupInfoFromServer, kept as a field
     * rather than a local.
     */
    private List<PortraitInfo> img;

    public static Context mApplicationContext; // 全局Context
    public GetAllListBean mGetAllListBean;
    public boolean isRefresh = false;

    /**
     * Baidu StatService setup runs before super.onCreate and is repeated with the same values;
     * autoTrace hooks activity tracking for the whole app.
     */
    @Override
    public void onCreate() {

        StatService.setDebugOn(false);
        //			Appkey
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
        StatService.setStartType(true);
        StatService.autoTrace(this);
        //调试模式设置（上线时，设置为false）
        StatService.setDebugOn(false);
        //设置appkey
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
        StatService.setStartType(true);
        //统计所有与activity相关的内容，在整个应用的oncreate方法中加入
        StatService.autoTrace(this);
        super.onCreate();
        // The context and instance are assigned before the SDK setup below, because getPhoneKey,
        // called from initJShareAndPush, goes through getApplication(), which returns instance.
        mApplicationContext = this;


        // Registering on both buses routes the UnLoginEvent, OnReceiveXZSMsg and RongIM
        // ConnectionStatus events to the @Subscribe methods below; onTerminate undoes it.
        EventBus.getDefault().register(this);
        io.rong.eventbus.EventBus.getDefault().register(this);
        instance = this;


        // Bugly crash reporting runs in debug mode only when BuildConfig.DEBUG is true.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", BuildConfig.DEBUG);
        queues = Volley.newRequestQueue(getApplicationContext());
        StatService.start(this);

        initLeakCanary();
        initRongIM();

        // Besides SDK init, this sets the push alias from getPhoneKey and starts the asset-copy
        // thread.
        initJShareAndPush();

        JurisdictionConn.getJurisdictionConn(getApplicationContext());


        MobclickAgent.setScenarioType(this,
                MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Activities created after this registration are pushed to mActivitys; one created before
        // it would never be tracked.
        addActivityManagement();

    }

    /**
     * Not called from onCreate, so WeChat registration happens only when other code calls this
     * method.
     */
    public void initWXSDK() {
        //微信初始化
        WXAPIFactory.createWXAPI(this, null).registerApp("YOUR_WECHAT_APP_ID");
    }

    private void addActivityManagement() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Activities are appended in creation order, so the list tail is the newest, which
                // currentActivity relies on.
                pushActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            // Removing the destroyed activity keeps the list from holding references to finished
            // screens.
            @Override
            public void onActivityDestroyed(Activity activity) {
                if (mActivitys == null && mActivitys.isEmpty()) return;
                if (mActivitys.contains(activity)) {
                    popActivity(activity);
                }
            }
        });
    }


    //Activity 管理
    protected static List<Activity> mActivitys =
            Collections.synchronizedList(new LinkedList<Activity>());

    public void pushActivity(Activity activity) {
        mActivitys.add(activity);
        LogUtil.v("activityList:size:" + mActivitys.size());

    }

    public void popActivity(Activity activity) {
        mActivitys.remove(activity);
        LogUtil.v("activityList:size:" + mActivitys.size());

    }

    /**
     * Finishes every tracked activity that is not a LoginNativeActivity, then empties the whole
     * list, so the login screen also drops out of tracking. The list's own lock is held while
     * iterating, as a synchronizedList requires; without it, a concurrent push or pop from
     * lifecycle callbacks could throw ConcurrentModificationException.
     */
    public static void finishAllActivityExcepetLogin() {
        if (mActivitys == null) return;
        synchronized (mActivitys) {
            for (Activity activity : mActivitys) {
                if (!(activity instanceof LoginNativeActivity)) {
                    activity.finish();
                }
            }
            mActivitys.clear();
        }
    }

    /**
     * Runs on an EventBus background thread (ASYNC); setNotificationBarVisibility posts this event
     * when RongIM reports that the account was kicked offline.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.ASYNC)
    public void onEvent(UnLoginEvent msg) {
        LogUtil.v("UnLoginEvent");
        finishAllActivityExcepetLogin();
    }

    /**
     * Returns the most recently created activity still tracked, or null when there is none; for
     * example, after Home and then Detail are created and neither is destroyed, it returns Detail.
     */
    public static Activity currentActivity() {
        if (mActivitys == null || mActivitys.isEmpty()) return null;
        return mActivitys.get(mActivitys.size() - 1);
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.ASYNC)
    public void onEventMainThread(OnReceiveXZSMsg msg) {
    }

    /**
     * LeakCanary's analyzer runs in its own process, which also creates this Application;
     * returning there keeps LeakCanary from installing itself inside that process.
     */
    private void initLeakCanary() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        LeakCanary.install(this);
    }


    private void initJShareAndPush() {
        // JPush and JShare debug logging is on in every build.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);


        /**
         * 设置分享SDK的Log开关，true时将产生日志
         */
        JShareInterface.setDebugMode(true);
        JShareInterface.init(this);

        // Sequence number 1 tags this alias request; the alias is the registration ID or device ID
        // from getPhoneKey, or an empty string when neither can be read.
        JPushInterface.setAlias(this, 1, getPhoneKey());

        // Asset copying runs on its own thread to keep file I/O off startup; ImagePath and
        // VideoPath are set only when the copy returns a file.
        new Thread() {
            @Override
            public void run() {
                //视频和图片准备
                File file = copyResurces("jiguang_test_img.png", "test_img.png", 0);
                File video = copyResurces("jiguang.mp4", "jiguang.mp4", 0);
                if (file != null)
                    ImagePath = file.getAbsolutePath();

                if (video != null)
                    VideoPath = video.getAbsolutePath();
                super.run();
            }
        }.start();
    }

    /**
     * Resolves a device key in three steps. It first uses the stored registration ID. If that is
     * empty, it fetches JPush's registration ID and stores it. If that is still empty, it reads
     * the telephony device ID, stores it and returns it, but only when READ_PHONE_STATE is
     * granted. Without that permission it returns an empty string and stores nothing, so the whole
     * lookup repeats on the next call.
     */
    public String getPhoneKey() {
        if (TextUtils.isEmpty(AccountUtil.getRegistrationID())) {
            AccountUtil.setRegistrationID(JPushInterface.getRegistrationID(getApplication()));
        }
        if (TextUtils.isEmpty(AccountUtil.getRegistrationID())) {
            // 没有推送注册ID时改用设备ID
            TelephonyManager TelephonyMgr =
                    (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            AccountUtil.setRegistrationID(TelephonyMgr.getDeviceId());
            return TelephonyMgr.getDeviceId();
        }
        return AccountUtil.getRegistrationID();
    }

    /**
     * Copies an asset to a file once and returns that file. Status 0 targets a jiguang folder on
     * external storage; any other status targets the app's private files directory. A file that
     * already exists is returned without copying. On IOException the file is deleted, and a
     * status-0 call retries once with status 1.
     */
    private File copyResurces(String srcFileName, String saveFileName, int status) {
        File file = null;
        try {
            if (status == 0) {
                file = new File(Environment.getExternalStorageDirectory()
                        .getAbsoluteFile() + "/jiguang/" + saveFileName);
                File fileParent = file.getParentFile();
                // The mkdirs result is not checked; if the directory is still missing,
                // createNewFile throws, and that leads to the internal-storage fallback.
                if (!fileParent.exists()) {
                    fileParent.mkdirs();
                }
            } else file = new File(getFilesDir(), saveFileName);

            if (!file.exists()) {
                file.createNewFile();
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = getAssets().open(srcFileName);
                    fos = new FileOutputStream(file);

                    // Copies in 4 KB chunks and writes only the len bytes each read returned; for
                    // example, a 10,000-byte asset is written as 4096, 4096 and 1808 bytes.
                    byte[] buffer = new byte[4096];
                    int len = -1;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                } finally {
                    // The nested finally blocks close the output stream even if closing the input
                    // stream throws.
                    try {
                        if (is != null) is.close();
                    } finally {
                        if (fos != null) fos.close();
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (file != null) file.delete();
            // 外部存储失败时改存到应用内部目录
            if (status == 0) file = copyResurces(srcFileName, saveFileName, 1);
        }
        return file;
    }

    private void initRongIM() {
        RongIM.init(this);


        /*
         * 设置用户信息提供者。
         * 上下文，若此次调用设置为全局UserInfoProvider，则均可以用
         */
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {


            // Starts a lookup through UserConn and returns null at once instead of blocking, so no
            // user info is handed back from this call.
            @Override
            public UserInfo getUserInfo(String userId) {
                UserConn.getUesrInfo(getApplicationContext(), userId);
                return null;
            }

        }, true);


        /*
         * 获取群组（Group）信息的提供者
         * 上下文，若此次调用设置为全局GroupInfoProvider，则均可以用
         */
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {


            // Returns null immediately; getGroupData fetches the group in the background and, on
            // success, pushes it into RongIM through refreshGroupInfoCache.
            @Override
            public Group getGroupInfo(String groupsId) {
                getGroupData(groupsId);
                return null;
            }

        }, true);

        // Attaches the sender's user info to outgoing messages.
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
        RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目

    }

    @Subscribe
    public void onEventMainThread(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        // Every status change is logged; setNotificationBarVisibility decides whether anything
        // more happens.
        Log.v("TAG", "EApplication ConnectionStatus, " + status.toString());
        setNotificationBarVisibility(status);
    }

    private void setNotificationBarVisibility(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        // Only KICKED_OFFLINE_BY_OTHER_CLIENT acts: it shows a long toast and posts an
        // UnLoginEvent, whose handler finishes all non-login activities.
        if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
            ToastUtil.showToast(getApplication(),
                    getResources().getString(R.string.rc_pub_service_info_account), Toast.LENGTH_LONG);
            EventBus.getDefault().post(new UnLoginEvent());
        }
    }

    /**
     * Group list cache that getGroupInfoFromServer searches and fills from the server when it is
     * empty.
     */
    public List<GroupInfo> getGroupInfos() {
        return groupInfos;
    }

    public void setGroupInfos(List<GroupInfo> groupInfos) {
        this.groupInfos = groupInfos;
    }

    /**
     * Resolves a group for RongIM from the cached groupInfos and fetches the user's full group
     * list only when the cache is null or empty. A cached list that lacks groupsId sends no
     * request. The portrait URI joins every non-null member headimg with commas; for example,
     * heads a and b give "a,b".
     */
    private void getGroupInfoFromServer(final String groupsId) {

        Log.i("EApplication666", "groupsId = " + groupsId);

        if (groupInfos != null && groupInfos.size() > 0) {
            Log.i("EApplication666", "本地=" + groupInfos.size());
            for (GroupInfo g :
                    groupInfos) {
                if (g != null && groupsId.equals(g.getId())) {

                    img = g.getImg();
                    String portraitUri;
                    StringBuilder stringBuilder = new StringBuilder();
                    if (img != null && img.size() > 0) {
                        for (PortraitInfo p :
                                img) {
                            if (p != null) {
                                stringBuilder.append(p.getHeadimg()).append(",");
                            }
                        }
                        if (stringBuilder.length() > 0) {
                            portraitUri = stringBuilder.toString();
                            // Drops the trailing comma appended after the last head image.
                            portraitUri = portraitUri.substring(0, portraitUri.length() - 1);
                        } else {
                            portraitUri = null;
                        }
                    } else {
                        portraitUri = null;
                    }
                    Group group = new Group(g.getId(), g.getGroup_name(), Uri.parse(portraitUri));
                    RongIM.getInstance().refreshGroupInfoCache(group);
                    return;
                }
            }

        } else {

            // The request sends only the current user's uid, to GET_GROUPS_PATH.
            Map<String, String> data = new ArrayMap<>();
            String user_id = AccountUtil.getUserId(this);
            data.put("uid", user_id);


            RxBaseApi.getDefault(this, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                    .executeGet(this, new HttpResultSubscriber<String>() {
                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            // A parse failure is caught silently and leaves groupInfos as it was,
                            // so the search below runs on the earlier value.
                            groupInfos =
                                    GsonUtil.getInstance().<List<GroupInfo>>fromJson(result,
                                            new TypeToken<List<GroupInfo>>() {
                                            }.getType());
                        } catch (Exception e) {

                        }

                        Log.i("EApplication666", result);


                        // Same matching and portrait building as the cached branch, now run
                        // against the freshly fetched list.
                        if (groupInfos != null && groupInfos.size() > 0) {
                            for (GroupInfo g :
                                    groupInfos) {
                                if (g != null && groupsId.equals(g.getId())) {

                                    img = g.getImg();
                                    String portraitUri;
                                    StringBuilder stringBuilder = new StringBuilder();
                                    if (img != null && img.size() > 0) {
                                        for (PortraitInfo p :
                                                img) {
                                            if (p != null) {
                                                stringBuilder.append(p.getHeadimg()).append(",");
                                            }
                                        }
                                        if (stringBuilder.length() > 0) {
                                            portraitUri = stringBuilder.toString();
                                            portraitUri = portraitUri.substring(0, portraitUri.length() - 1);
                                        } else {
                                            portraitUri = null;
                                        }
                                    } else {
                                        portraitUri = null;
                                    }
                                    Group group = new Group(g.getId(), g.getGroup_name(), Uri.parse(portraitUri));
                                    RongIM.getInstance().refreshGroupInfoCache(group);
                                    return;
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    LogUtil.i("失败" + msg);
                }

                @Override
                public void onCookieInvalid(String msg) {
                    LogUtil.i("失败");
                }
            }, String.class, ServerConstant.GET_GROUPS_PATH, data);


        }


    }


    /**
     * Posts the group id as gid to GET_GROUP_MESSAGE. When the response code is 1, it refreshes
     * RongIM's cache with the group name and uses the userInfo entries, joined by commas, as the
     * portrait URI. Failure and cookie callbacks do nothing, so the group stays unresolved.
     */
    public void getGroupData(String groupId) {
        Map<String , String> map = new HashMap<String , String>();
        map.put("gid", groupId);

        RxBaseApi.getDefault(this, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(this, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                            JSONObject jb = new JSONObject(resultData);
                            // data, group_name and userInfo are read before code is checked, so a
                            // response missing those keys throws JSONException, which is only
                            // printed.
                            int code = JsonUtils.getJsonInt(jb, "code");
                            JSONObject data = jb.getJSONObject("data");
                            String group_name = data.getString("group_name");
                            JSONArray userInfo = data.getJSONArray("userInfo");
                            String groupUrl = "";
                            if (code == 1) {
                                // 成员头像以逗号拼接作为群头像
                                boolean needsComma = false;
                                for (int i = 0; i < userInfo.length(); i++) {
                                    if (needsComma) {
                                        groupUrl += ",";
                                    }
                                    groupUrl += userInfo.get(i);
                                    needsComma = true;
                                }

                                RongIM.getInstance().refreshGroupInfoCache(new Group(groupId, group_name, Uri.parse(groupUrl)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    }

                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onCookieInvalid(String msg) {

                    }
                }, String.class, ServerConstant.GET_GROUP_MESSAGE, map);
    }

    /**
     * getApplication and getInstance both return the instance set in onCreate, which is null
     * before that.
     */
    public static EApplication getApplication() {
        return instance;
    }

    public static EApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return mApplicationContext;
    }

    /**
     * MultiDex is installed here, before onCreate, so classes in secondary dex files can be loaded
     * when onCreate uses them.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Unregisters from both buses; Android calls onTerminate only in emulated process
     * environments, never on production devices.
     */
    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
        EventBus.getDefault().unregister(this);
        io.rong.eventbus.EventBus.getDefault().unregister(this);
    }

}
