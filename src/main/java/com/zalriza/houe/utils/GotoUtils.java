/*
 * Static navigation helpers that open the app's screens. Each method builds an explicit Intent for
 * one target screen, fills in extras under string keys that the target reads back, and starts it
 * from the caller's Context. Most gate the jump on isLogin, which only checks for a stored user
 * id; when it fails they show a login dialog, either directly or behind a "请先登录" confirm dialog.
 * Several also check a permission key through JurisdictionUtils and silently do nothing when it is
 * off. No state is shared between calls. A few methods cast the Context to a specific Activity so
 * they can use startActivityForResult, so callers must pass that Activity.
 */
package com.zalriza.houe.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalriza.houe.EApplication;
import com.zalriza.houe.bean.CollectionInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.live.CoursePlayActivity;
import com.zalriza.houe.live.model.GetAllListBean;
import com.zalriza.houe.ui.groups.MyGroupsActivity;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.home.activity.CoursesOrderListActivity;
import com.zalriza.houe.ui.home.activity.HomeFragmentTabActivity;
import com.zalriza.houe.ui.home.activity.HomeSearchActivity;
import com.zalriza.houe.ui.home.activity.PhoneBookActivity;
import com.zalriza.houe.ui.home.activity.ShangJiListActivity;
import com.zalriza.houe.ui.home.collection.CollcetionActivity;
import com.zalriza.houe.ui.home.connections.MessageActivity;
import com.zalriza.houe.ui.home.connections.activity.MoreSelectRequirementActivity;
import com.zalriza.houe.ui.home.contact.activity.AllCompaniesActivity;
import com.zalriza.houe.ui.home.contact.activity.AlumnusActivity;
import com.zalriza.houe.ui.home.contact.activity.ChooseShangjiTypeActivity;
import com.zalriza.houe.ui.home.contact.activity.CreateLiveActivity;
import com.zalriza.houe.ui.home.contact.activity.MyReleaseActivity;
import com.zalriza.houe.ui.home.contact.activity.MyShangjiActivity;
import com.zalriza.houe.ui.home.contact.activity.ReleaseNewThings;
import com.zalriza.houe.ui.home.contact.activity.ReleaseShangjiActivity;
import com.zalriza.houe.ui.home.contact.activity.SearchActivity;
import com.zalriza.houe.ui.home.contact.activity.UserDataActivity;
import com.zalriza.houe.ui.home.contact.util.StartActivityUtils;
import com.zalriza.houe.ui.home.details.MyShangjiDetailsActivity;
import com.zalriza.houe.ui.home.details.ShangjiDetailsActivity;
import com.zalriza.houe.ui.home.dialog.ChoiceDialog;
import com.zalriza.houe.ui.home.dialog.VipUpgradeDialog;
import com.zalriza.houe.ui.home.fragment.CourseActLiveActivity;
import com.zalriza.houe.ui.home.homeview.PhotoDetailsActivity;
import com.zalriza.houe.ui.home.industryinfo.ChooseInterestIndustryActivity;
import com.zalriza.houe.ui.home.mine.IFollowActivity;
import com.zalriza.houe.ui.home.mine.MyFollowerActivity;
import com.zalriza.houe.ui.home.mine.MyLiveActivity;
import com.zalriza.houe.ui.home.mine.MyPageActivity;
import com.zalriza.houe.ui.home.mine.VisitRecordActivity;
import com.zalriza.houe.ui.home.mytrade.MyTradeActivity;
import com.zalriza.houe.ui.home.mytrade.PayOrderActivity;
import com.zalriza.houe.ui.home.travelstudy.ReportDetailActivity;
import com.zalriza.houe.ui.home.travelstudy.TravelStudyDetailActivity;
import com.zalriza.houe.ui.home.travelstudy.TravelStudyListActivity;
import com.zalriza.houe.ui.home.travelstudy.TravelStudySecondListActivity;
import com.zalriza.houe.ui.login.LoginActivity;
import com.zalriza.houe.ui.login.LoginNativeActivity;
import com.zalriza.houe.ui.login.RegisterActivity;
import com.zalriza.houe.ui.login.SettingPasswordActivity;
import com.zalriza.houe.ui.login.ValidatePhoneNumActivity;
import com.zalriza.houe.ui.page.GuiderPageActivity;
import com.zalriza.houe.ui.splash.SplashActivity;
import com.zalriza.houe.ui.web.BusinessCardActivity;
import com.zalriza.houe.ui.web.ConsultationListActivity;
import com.zalriza.houe.ui.web.ShiYeDetailsActivity;
import com.zalriza.houe.ui.web.WebActivity;

import java.util.ArrayList;

/**
 * Holds no fields, so every helper is independent and reentrant; the only inputs besides the
 * arguments are the account values read through AccountUtil and the permission flags read through
 * JurisdictionUtils.
 */
public class GotoUtils {
    //是否登陆
    public static boolean isLogin(Context mContext){

        // Login is decided by the stored user id alone. The token read on the next line plays no
        // part in the result.
        String userID = AccountUtil.getUserId(mContext);
        String RCToken = AccountUtil.getRongimToken(mContext);

        // TextUtils.isEmpty treats both null and "" as empty, so a cleared account and one that
        // was never written both count as logged out.
        if (TextUtils.isEmpty(userID)) {
            return false;
        } else {
            return true;
        }
    }

    //跳转到登录页面
    public static void gotoLogin(Context mContext){
        // Opens the native login screen, adding the extras and flags it needs from where the jump
        // started.
        Intent intent = new Intent(mContext, LoginNativeActivity.class);
        // The flag is set only when the jump starts on the splash, guide or home screen, so the
        // login screen can tell it was opened from one of the entry screens rather than from a
        // deeper page.
        if (mContext instanceof SplashActivity || mContext instanceof GuiderPageActivity || mContext instanceof HomeActivity) {
            intent.putExtra("isFromSplash", true);
        }
        // 没有首页时以新任务启动
        if (!EApplication.hasHomeActivity()) {
            // When no home activity is alive, the caller may not be an Activity. Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context; without it,
            // startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    //跳注册页面
    public static void gotoRegister(Context mContext){
        // Opens registration with no extras. gotoJuniorVipDialog also reaches this screen from its
        // confirm button.
        Intent intent = new Intent(mContext, RegisterActivity.class);
        mContext.startActivity(intent);
    }

    //跳转到首页
    public static void gotoHomeActivity(Context mContext){
        // Opens the home screen without flags, so it is stacked on top of the caller rather than
        // clearing the back stack.
        Intent intent = new Intent(mContext, HomeActivity.class);
        mContext.startActivity(intent);
    }

    //登录
    public static void gotoLoginWithParam(Context mContext, boolean isRegisterSuccess) {
        // Like gotoLogin, but it only passes the registration result. It never adds the splash
        // flag or the new-task flag, so the caller must be an Activity context.
        Intent intent = new Intent(mContext, LoginNativeActivity.class);
        intent.putExtra("isRegisterSuccess", isRegisterSuccess);
        mContext.startActivity(intent);
    }

    //跳转到vip页面
    public static void gotoVipDialog(Context mContext){
        // Builds the upgrade dialog with a confirm listener. Nothing happens until the user
        // confirms, and then the URL is assembled from the account values current at that moment.
        VipUpgradeDialog dialog = new VipUpgradeDialog(mContext, new VipUpgradeDialog.OnChoiceClicListener() {
            @Override
            public void onDetermineCilck() {
                // The VIP page path is filled from the stored account. For example, user type "2",
                // nickname "Tom" and id "15" give VIP_URL +
                // "#!/memberGrade/grade/2/name/Tom/uid/15/fid/15"; uid and fid both carry the
                // current user id.
                String url = ServerConstant.VIP_URL + "#!/memberGrade"
                        + "/grade/" + AccountUtil.getUserType(mContext)
                        + "/name/" + AccountUtil.getUserNickname(mContext)
                        + "/uid/" + AccountUtil.getUserId(mContext)
                        + "/fid/" + AccountUtil.getUserId(mContext);

                // Uses the overload without a login check, since the dialog is already tied to the
                // current account.
                gotoConsultation(mContext,url);
            }
        });
    }

    //跳转到升级初级vip页面
    public static void gotoJuniorVipDialog(Context mContext){
        // The leading true selects the junior-upgrade form of the dialog. Its confirm action sends
        // the user to registration instead of to a web page.
        VipUpgradeDialog dialog = new VipUpgradeDialog(true,mContext, new VipUpgradeDialog.OnChoiceClicListener() {
            @Override
            public void onDetermineCilck() {
                gotoRegister(mContext);
            }
        });
    }

    //跳转到我的社团
    public static void gotoMyGroups(Context mContext){
        // Opens the groups screen directly, with no login or permission check.
        mContext.startActivity(new Intent(mContext, MyGroupsActivity.class));
    }

    //跳转到同学会页面
    public static void gotoAlumnus(Context mContext,int type){
        // The permission flag is read before the login check, but it only matters for logged-in
        // users. Logged-out users always get the login dialog, while logged-in users without
        // "houe_chinaren" get no reaction at all.
        boolean isOpen = JurisdictionUtils.getJurisdictionType(mContext,"houe_chinaren");
        if(isLogin(mContext)) {
            if(isOpen) {
                Intent intent = new Intent(mContext, AlumnusActivity.class);
                intent.putExtra("type",type);
                mContext.startActivity(intent);
            }
        } else {
            StartActivityUtils.showLoginDialog(mContext);
        }
    }

    //跳转到同学圈
    public static void gotoAlumnusFriends(Context mContext,int type){
        // Same flow and target screen as gotoAlumnus; only the permission key differs
        // ("houe_friends"), so the two entries can be switched on separately while the screen is
        // told which mode to show through type.
        boolean isOpen = JurisdictionUtils.getJurisdictionType(mContext,"houe_friends");
        if(isLogin(mContext)) {
            if(isOpen) {
                Intent intent = new Intent(mContext, AlumnusActivity.class);
                intent.putExtra("type",type);
                mContext.startActivity(intent);
            }
        } else {
            StartActivityUtils.showLoginDialog(mContext);
        }
    }

    //跳转到旅课栏目子列表
    public static void gotoTravelStudySecondListActivity(Context mContext,String columnId,int type){
        // Column type 4 needs the user's interest industries first. For example, type 4 with the
        // "industry" flag still false opens the industry picker instead of the list, and the
        // requested column is not opened afterwards by this method. Any other type, or type 4 once
        // the flag is true, goes straight to the list.
        if(type == 4 && !AccountUtil.getBoolean(mContext,"industry")){
            gotoChooseInterestIndustryActivity(mContext);
        }else{
            // The column id travels under "id", and type goes along so the list screen can match
            // the column kind.
            Intent intent = new Intent(mContext, TravelStudySecondListActivity.class);
            intent.putExtra("id",columnId);
            intent.putExtra("type",type);
            mContext.startActivity(intent);
        }
    }

    //跳转到旅课单页
    public static void gotoTravelStudyDetailActivity(Context mContext,int type,String noteId,String noteName){
        // Opens a single travel-study entry with its id and name. The name goes under "title" so
        // the detail screen can show it without fetching it first.
        Intent intent = new Intent(mContext, TravelStudyDetailActivity.class);
        intent.putExtra("id",noteId);
        intent.putExtra("title",noteName);
        intent.putExtra("type",type);
        mContext.startActivity(intent);
    }

    //跳转到兴趣行业页面
    public static void gotoChooseInterestIndustryActivity(Context mContext){
        // Opens the industry picker. The travel-study column flow above falls back to this screen
        // for type 4.
        Intent intent = new Intent(mContext, ChooseInterestIndustryActivity.class);
        mContext.startActivity(intent);
    }

    //gotoMoreSelectRequirementActivity
    public static void gotoMoreSelectRequirementActivity(Context mContext){
        // The caller must be a HomeSearchActivity; any other Context throws ClassCastException
        // here. Request code 1000 routes the selected requirements back to that activity's
        // onActivityResult.
        Intent intent = new Intent(mContext, MoreSelectRequirementActivity.class);
        ((HomeSearchActivity)mContext).startActivityForResult(intent,1000);
    }


    //跳转到同学会校友圈列表
    public static void gotoAllCompaniesActivity(Context mContext, int type) {
        // Same gate order as gotoAlumnus with the "houe_chinaren" key: logged-out users get the
        // login dialog, and logged-in users without the permission get nothing.
        boolean isOpen = JurisdictionUtils.getJurisdictionType(mContext,"houe_chinaren");
        if(isLogin(mContext)) {
            if(isOpen) {
                Intent intent = new Intent(mContext, AllCompaniesActivity.class);
                intent.putExtra("type", type);
                mContext.startActivity(intent);
            }
        } else {
            StartActivityUtils.showLoginDialog(mContext);
        }
    }

    //跳转到课程或活动页面
    public static void gotoCourseActLiveActivity(Context mContext, int type, boolean isMine){
        // Opens the course or activity list with no gate. isMine lets the same screen show either
        // the user's own entries or all entries, depending on type.
        Intent intent = new Intent(mContext, CourseActLiveActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isMine", isMine);
        mContext.startActivity(intent);
    }

    //goto首页subactivity
    public static void gotoHomeFragmentTabActivity(Context mContext,int type){
        // Only a login check, with no permission key, before opening the tab host with the
        // requested type.
        if(isLogin(mContext)) {
            Intent intent = new Intent(mContext, HomeFragmentTabActivity.class);
            intent.putExtra("type",type);
            mContext.startActivity(intent);
        } else {
            StartActivityUtils.showLoginDialog(mContext);
        }

    }

    //跳转到我的课程列表
    public static void gotoCoursesOrderListActivity(Context mContext) {
        // Gated by the "houe_chinaren" key, the same key as the alumni screens, with the same
        // silent no-op for logged-in users without the permission.
        boolean isOpen = JurisdictionUtils.getJurisdictionType(mContext,"houe_chinaren");
        if(isLogin(mContext)) {
            if(isOpen) {
                Intent intent = new Intent(mContext, CoursesOrderListActivity.class);
                mContext.startActivity(intent);
            }
        } else {
            StartActivityUtils.showLoginDialog(mContext);
        }
    }

    //goto直播
    public static void gotoLive(Context mContext,String type) {
        // Uses the "live_apply" key. Here type is a String extra, unlike the int type extras
        // elsewhere, so MyLiveActivity must read it as a string.
        boolean isOpen = JurisdictionUtils.getJurisdictionType(mContext,"live_apply");
        if(isLogin(mContext)) {
            if(isOpen) {
                Intent intent = new Intent(mContext, MyLiveActivity.class);
                intent.putExtra("type",type);
                mContext.startActivity(intent);
            }
        } else {
            StartActivityUtils.showLoginDialog(mContext);
        }
    }

    //goto订单支付页面
    public static void gotoPayOrderActivity(Context mContext,GetAllListBean g,int type) {
        // The course bean travels as an extra under "course_bean", so GetAllListBean must be
        // Serializable or Parcelable for putExtra to accept it.
        if(isLogin(mContext)) {
            Intent intent = new Intent(mContext, PayOrderActivity.class);
            intent.putExtra("type",type);
            intent.putExtra("course_bean",g);
            // Only type 0 started from the course player or the trade screen waits for a result,
            // with request code 1000, so that screen can react when payment finishes. For example,
            // type 0 from MyTradeActivity returns a result, while type 1 from the same screen, or
            // type 0 from any other screen, starts without one.
            if (type == 0 && mContext instanceof CoursePlayActivity) {
                ((CoursePlayActivity) mContext).startActivityForResult(intent, 1000);
            } else if (type == 0 && mContext instanceof MyTradeActivity) {
                ((MyTradeActivity) mContext).startActivityForResult(intent, 1000);
            } else {
                mContext.startActivity(intent);
            }
        } else {
            StartActivityUtils.showLoginDialog(mContext);
        }
    }

    //goto订单支付页面
    public static void gotoPayOrderActivity(Context mContext,int type) {
        // Overload without a course bean; it never requests a result, whatever the caller.
        if(isLogin(mContext)) {
            Intent intent = new Intent(mContext, PayOrderActivity.class);
            intent.putExtra("type",type);
            mContext.startActivity(intent);
        } else {
            StartActivityUtils.showLoginDialog(mContext);
        }
    }

    //跳转到旅课栏目列表
    public static void gotoTravelStudyListActivity(Context mContext){
        // Opens the top-level travel-study column list with no gate.
        Intent intent = new Intent(mContext, TravelStudyListActivity.class);
        mContext.startActivity(intent);
    }

    //跳转到设置密码页面
    public static void gotoSettingPasswordActivity(Context mContext) {
        // Gated like the alumni screens by "houe_chinaren": the login check comes first in effect,
        // and then the permission flag, which decides silently.
        boolean isOpen = JurisdictionUtils.getJurisdictionType(mContext,"houe_chinaren");
        if(isLogin(mContext)) {
            if(isOpen) {
                Intent intent = new Intent(mContext, SettingPasswordActivity.class);
                mContext.startActivity(intent);
            }
        } else {
            StartActivityUtils.showLoginDialog(mContext);
        }
    }

    //跳转到验证手机号页面
    public static void gotoValidatePhoneNumActivity(Context mContext,String json) {
        // The json string is handed over unchanged under "upload_data" for the phone validation
        // screen to use; like the other "houe_chinaren" jumps, it does nothing for logged-in users
        // without the permission.
        boolean isOpen = JurisdictionUtils.getJurisdictionType(mContext,"houe_chinaren");
        if(isLogin(mContext)) {
            if(isOpen) {
                Intent intent = new Intent(mContext, ValidatePhoneNumActivity.class);
                intent.putExtra("upload_data", json);
                mContext.startActivity(intent);
            }
        } else {
            StartActivityUtils.showLoginDialog(mContext);
        }
    }


    //首页搜索
    public static void gotoHomeSearch(Context mContext){
        // Plain search entry: there are no extras, so the search screen starts with its default
        // state.
        if(isLogin(mContext)) {
            Intent intent = new Intent(mContext, HomeSearchActivity.class);
            mContext.startActivity(intent);
        }else{
            StartActivityUtils.showLoginDialog(mContext);
        }
    }

    //首页搜索
    public static void gotoHomeSearch(Context mContext,int type,String id){
        // Despite its name, id is sent as the search words, and type selects what the search
        // screen looks for.
        if(isLogin(mContext)) {
            Intent intent = new Intent(mContext, HomeSearchActivity.class);
            intent.putExtra("type",type);
            intent.putExtra("searchWords",id);
            mContext.startActivity(intent);
        }else{
            StartActivityUtils.showLoginDialog(mContext);
        }
    }

    //首点搜索
    public static void gotoHomeSearch(Context mContext,boolean type){
        // The boolean is sent as "isFromAlumnus", not as a type, so the search screen can tell it
        // was opened from the alumni section.
        if(isLogin(mContext)) {
            Intent intent = new Intent(mContext, HomeSearchActivity.class);
            intent.putExtra("isFromAlumnus",type);
            mContext.startActivity(intent);
        }else{
            StartActivityUtils.showLoginDialog(mContext);
        }
    }

    //忘记密码
    public static void gotoForgetPassword(Context mContext){
        // The forgot-password flow reuses LoginActivity; type 1 selects that mode.
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("type",1);
        mContext.startActivity(intent);
    }

    //如何成为VIP
    public static void gotoHowToBecomeVip(Context mContext){
        // Same LoginActivity as gotoForgetPassword; type 2 selects the VIP explanation mode
        // instead.
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("type",2);
        mContext.startActivity(intent);
    }

    public static void gotoH5Card(){
    }

    //跳转到个人主页
    public static void gotoUserData(Context mContext,String uid){
        // Delegates to the personal page, so the login gate of gotoMyPageActivity applies and
        // UserDataActivity is not used.
        gotoMyPageActivity(mContext,uid);
    }

    //跳转到申请加好友
    public static void gotoApplyFriend(Context mContext,String uid){
        // Opens the add-friend screen with no login check, unlike most profile jumps.
        Intent intent = new Intent(mContext, UserDataActivity.class);
        intent.putExtra("uid",uid);
        mContext.startActivity(intent);
    }

    //查看图片详情
    public static void gotolookPhotoDetails(Context mContext, ArrayList<String> imageAll, int position){
        // The Context must be an Activity, or this cast throws ClassCastException before the
        // intent is built.
        Activity activity = (Activity) mContext;
        Intent intent = new Intent(mContext, PhotoDetailsActivity.class);
        // The full image list and the tapped position are passed so the viewer can open on that
        // image and page through the rest; type 0 selects its default viewing mode.
        intent.putExtra("imageAll", imageAll);
        intent.putExtra("position", position);
        intent.putExtra("type",0);
        activity.startActivity(intent);
    }

    //跳转到通讯录
    public static void gotoPhoneBookActivity(Context mContext,boolean isFirst){
        // isFirst is passed through unchanged so the phone-book screen can tell a first visit from
        // later ones.
        if(isLogin(mContext)) {
            Intent intent = new Intent(mContext, PhoneBookActivity.class);
            intent.putExtra("isFirst", isFirst);
            mContext.startActivity(intent);
        } else {
            StartActivityUtils.showLoginDialog(mContext);
        }
    }

    //跳转到消息页面
    public static void gotoMessageActivity(Context mContext){
        // Opens messages only for logged-in users; otherwise it shows the login dialog.
        if(isLogin(mContext)) {
            mContext.startActivity(new Intent(mContext, MessageActivity.class));
        }else{
            StartActivityUtils.showLoginDialog(mContext);
        }
    }

    //跳转到发布新动态
    public static void gotoReleaseNewThings(Context mContext){
        // Posting a new update follows the same login-only gate as messages.
        if(isLogin(mContext)) {
            mContext.startActivity(new Intent(mContext, ReleaseNewThings.class));
        }else{
            StartActivityUtils.showLoginDialog(mContext);
        }
    }

    //跳转到选择类型
    public static void gotoChooseShangjiType(Context mContext){
        // The permission key is checked before login here, the reverse of the alumni jumps, so
        // without "business_publish" even a logged-out user gets no login prompt and no reaction
        // at all.
        boolean isOpen = JurisdictionUtils.getJurisdictionType(mContext, "business_publish");
        if (isOpen) {
            if (isLogin(mContext)) {
                mContext.startActivity(new Intent(mContext, ChooseShangjiTypeActivity.class));
            } else {
                StartActivityUtils.showLoginDialog(mContext);
            }
        }
    }

    //发布商机
    public static void gotoReleaseShangji(final Context mContext){
        // Gated like gotoChooseShangjiType. The context is final because the anonymous listener
        // below captures it.
        boolean isOpen = JurisdictionUtils.getJurisdictionType(mContext,"business_publish");
        if(isOpen) {
            if (isLogin(mContext)) {
                mContext.startActivity(new Intent(mContext, ReleaseShangjiActivity.class));
            } else {
               // A logged-out user first sees a confirm dialog; only its confirm button opens the
               // login dialog. The dialog variable is final so the listener can dismiss it.
               final ChoiceDialog mChoiceDialog = new ChoiceDialog(mContext);
                mChoiceDialog.setTitle("提示");
                mChoiceDialog.setContent("请先登录");
                mChoiceDialog.getDialog(new ChoiceDialog.OnChoiceClicListener() {
                    @Override
                    public void onDetermineCilck() {
                        StartActivityUtils.showLoginDialog(mContext);
                        // Dismissing after the login dialog is requested closes the confirm
                        // dialog, so it does not remain stacked behind the login dialog.
                        mChoiceDialog.dismiss();
                    }
                });
                mChoiceDialog.show();
            }
        }
    }

    //goto新建直播间
    public static void gotoCreateLiveActivity(Context mContext) {
        // Creating a live room shares the "business_publish" key with posting an opportunity, so
        // both are switched on and off together.
        boolean isOpen = JurisdictionUtils.getJurisdictionType(mContext,"business_publish");
        if(isOpen) {
            if (isLogin(mContext)) {
                mContext.startActivity(new Intent(mContext, CreateLiveActivity.class));
            } else {
                // Same two-step prompt as gotoReleaseShangji: a confirm dialog, then the login
                // dialog on confirm.
                final ChoiceDialog mChoiceDialog = new ChoiceDialog(mContext);
                mChoiceDialog.setTitle("提示");
                mChoiceDialog.setContent("请先登录");
                mChoiceDialog.getDialog(new ChoiceDialog.OnChoiceClicListener() {
                    @Override
                    public void onDetermineCilck() {
                        StartActivityUtils.showLoginDialog(mContext);
                        mChoiceDialog.dismiss();
                    }
                });
                mChoiceDialog.show();
            }
        }
    }

    //搜索标签
    public static void gotoSearch(Context mContext){
        // Tag search is gated by login only.
        if(isLogin(mContext)) {
            mContext.startActivity(new Intent(mContext, SearchActivity.class));
        }else{
            StartActivityUtils.showLoginDialog(mContext);
        }
    }

    //跳转到我的发布
    public static void gotoMyRelease(Context mContext,String uid){
        // Opens the posts of the given uid with no login check. The uid may belong to any user,
        // not only the current one.
        Intent intent = new Intent(mContext, MyReleaseActivity.class);
        intent.putExtra("uid",uid);
        mContext.startActivity(intent);
    }

    //新的页面跳转详情页面
    public static void gotoNewsDetails(Activity mContext,String tid,String uid,String type,String is_relay,int position){
        // Only type "1" opens anything; every other value, including null, does nothing. Writing
        // "1".equals(type) keeps a null type from throwing.
        if("1".equals(type)){
            String id = AccountUtil.getUserId(mContext);
            // When the item belongs to the current user, the owner's detail screen opens without a
            // uid; otherwise the viewer screen gets the author's uid.
            if(id.equals(uid)){
                Intent intent = new Intent(mContext, MyShangjiDetailsActivity.class);
                intent.putExtra("tid",tid);
                intent.putExtra("position",position);
                // Both branches use request code 20001 and pass position, so the list that started
                // the jump can match the returned result to the row that was tapped.
                mContext.startActivityForResult(intent,20001);
            }else{
                Intent intent = new Intent(mContext, ShangjiDetailsActivity.class);
                intent.putExtra("tid",tid);
                intent.putExtra("uid",uid);
                intent.putExtra("position",position);
                mContext.startActivityForResult(intent,20001);
            }
        }
    }

    //旅课详情页面
    public static void gotoReportDetailActivity(Activity activity,String controlName,String id,int type,
                                                String title,String imageUrl){
        // The extra keys do not follow the parameter names: controlName goes under "title" and the
        // title argument goes under "shareContent", together with the image under "shareImg" for
        // sharing.
        Intent intent = new Intent(activity, ReportDetailActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("type",type);
        intent.putExtra("title",controlName);
        intent.putExtra("shareContent",title);
        intent.putExtra("shareImg",imageUrl);
        activity.startActivity(intent);
    }

    /**
     * Same as the overload above, with liveId added under the "url" key.
     */
    public static void gotoReportDetailActivity(Activity activity,String controlName,String id,int type,
                                                String title,String imageUrl,String liveId){
        Intent intent = new Intent(activity, ReportDetailActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("type",type);
        intent.putExtra("title",controlName);
        intent.putExtra("shareContent",title);
        intent.putExtra("shareImg",imageUrl);
        intent.putExtra("url",liveId);
        activity.startActivity(intent);
    }

    //goto课程详情或活动详情
    public static void gotoCoursePlayActivity(Activity activity,GetAllListBean bean,boolean isCourse,String liveId){
        // The bean travels under "livebean", isCourse tells the player whether it shows a course
        // or an activity, and liveId goes under "course_id".
        Intent intent = new Intent(activity, CoursePlayActivity.class);
        intent.putExtra("livebean",bean);
        intent.putExtra("isCourse",isCourse);
        intent.putExtra("course_id", liveId);
        activity.startActivity(intent);
    }

    //goto直播详情
    public static void gotoCoursePlayActivity(Activity activity,GetAllListBean bean){
        // Passes only the bean, so the player gets no isCourse flag or course id and falls back to
        // whatever defaults it reads for missing extras.
        Intent intent = new Intent(activity, CoursePlayActivity.class);
        intent.putExtra("livebean",bean);
        activity.startActivity(intent);
    }

    //新的页面跳转详情页面
    public static void gotoShangJiDetails(Activity mContext,String tid,String uid){
        // Gated by "business_detail" instead of by login. Like gotoNewsDetails, it picks the owner
        // or viewer screen by comparing the stored user id with uid, but it passes no position and
        // has no type filter.
        boolean isOpen = JurisdictionUtils.getJurisdictionType(mContext,"business_detail");
        if(isOpen) {
            String id = AccountUtil.getUserId(mContext);
            if (id.equals(uid)) {
                Intent intent = new Intent(mContext, MyShangjiDetailsActivity.class);
                intent.putExtra("tid", tid);
                // Request code 20001 matches gotoNewsDetails, so one onActivityResult branch can
                // handle returns from either entry point.
                mContext.startActivityForResult(intent, 20001);
            } else {
                Intent intent = new Intent(mContext, ShangjiDetailsActivity.class);
                intent.putExtra("tid", tid);
                intent.putExtra("uid", uid);
                mContext.startActivityForResult(intent, 20001);
            }
        }
    }

    //跳转到我的交易界面
    public static void gotoMyTradeActivity(Activity mContext){
        // Logged-out users get neither the screen nor a login dialog; this is the only login-gated
        // jump here with no fallback.
        if(isLogin(mContext)) {
            Intent intent = new Intent(mContext, MyTradeActivity.class);
            mContext.startActivity(intent);
        }
    }

    //跳转到---我的收藏
    public static void gotoMyActivityCollection(Context mContext){
        if(isLogin(mContext)) {
            // Opens the collection list only for logged-in users; otherwise it shows the login
            // dialog.
            mContext.startActivity(new Intent(mContext, CollcetionActivity.class));
        }else{
            StartActivityUtils.showLoginDialog(mContext);
        }
    }

    //跳转到---访问记录
    public static void gotoVisitRecordActivity(Context mContext){
        if(isLogin(mContext)) {
            // Visit records follow the same login-only gate as the collection list.
            mContext.startActivity(new Intent(mContext, VisitRecordActivity.class));
        }else{
            StartActivityUtils.showLoginDialog(mContext);
        }
    }

    //跳转到---我的商机
    public static void gotoMyShangji(Context mContext){
        // Uses the two-step confirm-then-login prompt, without a permission key, unlike the other
        // opportunity jumps.
        if(isLogin(mContext)) {
            mContext.startActivity(new Intent(mContext, MyShangjiActivity.class));
        }else{
            // The dialog variable is final so the anonymous listener can dismiss it after
            // requesting the login dialog.
            final ChoiceDialog mChoiceDialog = new ChoiceDialog(mContext);
            mChoiceDialog.setTitle("提示");
            mChoiceDialog.setContent("请先登录");
            mChoiceDialog.getDialog(new ChoiceDialog.OnChoiceClicListener() {
                @Override
                public void onDetermineCilck() {
                    StartActivityUtils.showLoginDialog(mContext);
                    mChoiceDialog.dismiss();
                }
            });
            mChoiceDialog.show();
        }
    }

    /**
     * Opens the business card for fid, which may be another user's id, after the login check.
     */
    public static void gotoBusinessCard(Context mContext,String fid){
        if(isLogin(mContext)) {
            Intent intent = new Intent(mContext, BusinessCardActivity.class);
            intent.putExtra("fid", fid);
            mContext.startActivity(intent);
        }else{
            StartActivityUtils.showLoginDialog(mContext);
        }
    }

    //跳转到---咨询
    public static void gotoConsultation(Context mContext,String url){
        // Loads the given URL in the in-app web screen with no login check; gotoVipDialog relies
        // on this overload.
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("webUrl",url);
        mContext.startActivity(intent);
    }

    //跳转到---咨询
    public static void gotoConsultation(Context mContext,String url,boolean newHasVersion){
        // Login-gated variant that also tells the web screen, through "has_new_version", whether a
        // newer version exists.
        if(isLogin(mContext)) {
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("webUrl", url);
            intent.putExtra("has_new_version", newHasVersion);
            mContext.startActivity(intent);
        }else{
            StartActivityUtils.showLoginDialog(mContext);
        }
    }

    //跳转到---MyPage页面
    public static void gotoMyPageActivity(Context mContext, String uid) {
        // The uid travels as "user_id"; gotoUserData also ends up here.
        if(isLogin(mContext)) {
            Intent intent = new Intent(mContext, MyPageActivity.class);
            intent.putExtra("user_id", uid);
            mContext.startActivity(intent);
        }else{
            StartActivityUtils.showLoginDialog(mContext);
        }
    }

    //跳转到---MyPage页面
    public static void gotoMyPageActivityCom(Context mContext, String uid,boolean isComefrom,String comName) {
        // Adds "isCompany" and "com_name" so the same personal page can open in a company context
        // with that company's name.
        if(isLogin(mContext)) {
            Intent intent = new Intent(mContext, MyPageActivity.class);
            intent.putExtra("user_id", uid);
            intent.putExtra("isCompany",isComefrom);
            intent.putExtra("com_name",comName);
            mContext.startActivity(intent);
        }else{
            StartActivityUtils.showLoginDialog(mContext);
        }
    }

    //跳转界业详情
    public static void gotoShiYeDetails(Context mContext,CollectionInfo info){
        // Sends the whole CollectionInfo object under "info", so the detail screen needs no
        // reload; the type must be Serializable or Parcelable for putExtra to accept it.
        if(isLogin(mContext)) {
            Intent intent = new Intent(mContext, ShiYeDetailsActivity.class);
            intent.putExtra("info",info);
            mContext.startActivity(intent);
        }else{
            StartActivityUtils.showLoginDialog(mContext);
        }
    }

    //跳转---咨询列表
    public static void gotoConsultationList(Context mContext){
        if(isLogin(mContext)) {
            Intent intent = new Intent(mContext, ConsultationListActivity.class);
            mContext.startActivity(intent);
        }else{
            StartActivityUtils.showLoginDialog(mContext);
        }
    }

    //agents/followers查看某个用户的粉丝列表
    public static void gotoMyFollowerActivity(Context mContext,String uid) {
        // Shows the follower list of the given uid, which need not be the current user.
        if(isLogin(mContext)) {
            Intent intent = new Intent(mContext, MyFollowerActivity.class);
            intent.putExtra("uid", uid);
            mContext.startActivity(intent);
        }else{
            StartActivityUtils.showLoginDialog(mContext);
        }
    }

    //agents/ifollow查看某个用户的关注列表 个人详情
    public static void gotoIFollowActivity(Context mContext) {
        // Without a uid extra, IFollowActivity falls back to its own default, and the caller
        // supplies no user here.
        if(isLogin(mContext)) {
            Intent intent = new Intent(mContext, IFollowActivity.class);
            mContext.startActivity(intent);
        }else{
            StartActivityUtils.showLoginDialog(mContext);
        }
    }

    public static void gotoIFollowActivity(Context mContext,String uid){
        // Same screen, with the uid set explicitly, so another user's follow list can be shown.
        if(isLogin(mContext)) {
            Intent intent = new Intent(mContext, IFollowActivity.class);
            intent.putExtra("uid", uid);
            mContext.startActivity(intent);
        }else{
            StartActivityUtils.showLoginDialog(mContext);
        }
    }

    //商机列表
    public static void gotoShangJiList(final Context mContext, String big_id, String minID, String title, boolean isSearch){
        // Gated first by "business_search", then by login, with the two-step prompt. big_id and
        // minID go under "Bid" and "Pid", title sets the list heading, and isSearch tells the list
        // whether it was opened from search.
        boolean isOpen = JurisdictionUtils.getJurisdictionType(mContext,"business_search");
        if(isOpen) {
            if (isLogin(mContext)) {
                Intent intent = new Intent(mContext, ShangJiListActivity.class);
                intent.putExtra("Bid", big_id);
                intent.putExtra("Pid", minID);
                intent.putExtra("title", title);
                intent.putExtra("isSearch", isSearch);
                mContext.startActivity(intent);
            } else {
                // The confirm-then-login prompt repeats the pattern of gotoReleaseShangji; the
                // final variables let the listener reach both the dialog and the context.
                final ChoiceDialog mChoiceDialog = new ChoiceDialog(mContext);
                mChoiceDialog.setTitle("提示");
                mChoiceDialog.setContent("请先登录");
                mChoiceDialog.getDialog(new ChoiceDialog.OnChoiceClicListener() {
                    @Override
                    public void onDetermineCilck() {
                        StartActivityUtils.showLoginDialog(mContext);
                        mChoiceDialog.dismiss();
                    }
                });
                mChoiceDialog.show();
            }
        }
    }
}
