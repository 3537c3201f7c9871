/*
 * Decides whether the current user may use a feature named by a key string, and shows the matching
 * prompt when the answer is no. getJurisdictionType fetches the identity map from AccountUtil and
 * passes the entry for the key to isJurisdiction. That method reads the integer flags noVip,
 * lowVip and bestVip from the entry, checks the login state, and then picks one flag by the stored
 * user type. The result is true only for a logged-in user of type 1, 2 or 3 whose chosen flag
 * equals 1. Every false path except an unknown user type shows a toast, dialog or page.
 */
package com.zalriza.houe.utils;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalriza.houe.bean.jurisdiction.Vip;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.contact.util.StartActivityUtils;
import com.zalriza.houe.ui.home.dialog.ChoiceDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取身份权限
 * 通过判断身份类型，查询身份MAP对应的段，再对应他的本地Json权限数据，最终返回结果 0 无权限， 1有权限
 * 然后根据结果判断是否显示权限弹框界面
 */
public class JurisdictionUtils {
    private ChoiceDialog mChoiceDialog;
    /**
     * Feature keys meant to be passed as parameterName; each one can only grant access if the
     * identity map holds an entry under exactly that string.
     */
    public static final String MY_FANS = "my_fans";                                   //我的粉丝
    public static final String MY_ATTENTION = "my_attention";                         //我的关注
    public static final String IMPACT_LIST = "impact_list";                           //影响力排行榜
    public static final String ACTIVITY_APPLY = "activity_apply";                     //我要报名
    public static final String ACTIVITY_DETAIL = "activity_detail";                   //活动详情
    public static final String ACTIVITY_LIST = "activity_list";                       //参与活动列表
    public static final String ACTIVITY_SHARE = "activity_share";                     //活动广告模块分享
    public static final String LIVE_CHECK = "live_check";                             //直播查看
    public static final String LIVE_SHARE = "live_share";                             //我要参与直播分享
    public static final String LIVE_APPLY = "live_apply";                             //我要报名直播
    public static final String LIVE_SUBSCRIPTION = "live_subscription";               //预约上线通知提醒
    public static final String LIVE_PARTICIPATION = "live_participation";             //我要参与直播
    public static final String ADD_FIRST_LIGHT_FRIENDS = "add_first_light_friends";   //加入日出帮好友
    public static final String ADD_BURNING_SUN_FRIENDS = "add_burning_sun_friends";   //加入烈日帮好友
    public static final String MY_GROUPS = "my_groups";                               //我的会
    public static final String COURSE_LEAVE = "course_leave";                         //请假
    public static final String INVITATION_FRIENDS_ADD_HOUE = "invitation_friends_add_houe"; //邀请朋友加入HOUE
    public static final String HOUE_FRIENDS = "houe_friends";                         //HOUE好友
    public static final String ADDRESS_BOOK = "address_book";                         //手机通讯录
    public static final String HOUE_CHINAREN = "houe_chinaren";
    public static final String HORIZON_COLLECTION = "horizon_collection";             //收藏
    public static final String HORIZON_COMMENT = "horizon_comment";                   //评论
    public static final String HORIZON_TRANSPOND = "horizon_transpond";               //转发
    public static final String HORIZON_CHECK = "horizon_check";                       //查看朋友圈
    public static final String BUSINESS_CHAT = "business_chat";                       //商圈聊天
    public static final String BUSINESS_PUBLISH = "business_publish";                 //商圈发布
    public static final String BUSINESS_COLLECTION = "business_collection";           //收藏
    public static final String BUSINESS_SEARCH = "business_search";                   //商圈搜索
    public static final String BUSINESS_DETAIL = "business_detail";                   //商圈详情
    public static final String BOSS_STORY = "boss_story";                             //老板故事
    public static final String PROMOTION_ASSOCIATION = "promotion_association";       //招商会
    public static final String HUMAN_VEIN_SEARCH = "human_vein_search";               //人脉资源搜索
    public static final String INDUSTRIAL_ALLIANCE = "industrial_alliance";           //行业联盟
    public static final String LOCAL_ALUMNI_ASSOCIATION = "local_alumni_association";//本地校友会
    public static final String INTEREST_GROUP = "interest_group";                     //兴趣小组




    /**
     * Returns false with a toast when AccountUtil yields no identity map. A key with no entry
     * gives null here, which isJurisdiction turns into a different toast and false, so an unknown
     * key never grants access.
     */
    public static boolean getJurisdictionType(Context mContext, String parameterName){
        Map identityMap = AccountUtil.getIdentityMap(mContext);
        if (identityMap == null){
            ToastUtil.showToast(mContext.getApplicationContext(), "未获取到身份数据！", Toast.LENGTH_LONG);
            return false;
        }
        Object object = identityMap.get(parameterName);
        boolean jurisdiction = isJurisdiction(mContext, object);
        return jurisdiction;
    }

    /**
     * Takes one identity-map entry; a null entry returns false with a toast before the login state
     * is even checked.
     */
    public static boolean isJurisdiction(Context mContext, Object object) {
        if (object == null){
            ToastUtil.showToast(mContext.getApplicationContext(), "暂没有权限，请耐心等待！", Toast.LENGTH_LONG);
            return false;
        }
        Gson mGson = new Gson();
        String toJson = mGson.toJson(object);

        //将Json数据解析成Vip对象
        final Vip vip = new Vip();
        // The entry's toString() is what gets parsed, so it must print as JSON object text, e.g.
        // {"noVip":0,"lowVip":1,"bestVip":1}.
        String samllString = object.toString();
        // If any of the three keys is missing or not an int, getInt throws, the stack trace is
        // printed and the method carries on. The setters after the failing read are skipped, so
        // those fields keep the values a new Vip starts with.
        try {
            JSONObject jsonObject = new JSONObject(samllString);
            int noVip = jsonObject.getInt("noVip");
            int lowVip = jsonObject.getInt("lowVip");
            int bestVip = jsonObject.getInt("bestVip");

            vip.setNoVip(noVip);
            vip.setLowVip(lowVip);
            vip.setBestVip(bestVip);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Context context = mContext;
        int userType = AccountUtil.getUserType(mContext);
        boolean login = GotoUtils.isLogin(context);
        // A logged-out user gets a login prompt and false, whatever the flags say.
        if (login) {
            switch (userType){
                // Each user type checks its own flag. With the sample entry above, type 1 reads
                // noVip=0 and gets the VIP dialog and false, while type 2 reads lowVip=1 and gets
                // true.
                case 1:
                    int noVip = vip.getNoVip();
                    if (noVip == 1){
                        return true;
                    }else {
                        String memberGradeUrl = ServerConstant.VIP_URL + "#!/memberGrade/grade/" + AccountUtil.getUserType(mContext);
                        GotoUtils.gotoVipDialog(context);
                        return false;
                    }

                case 2:
                    int lowVipValue = vip.getLowVip();
                    if (lowVipValue == 1){
                        return  true;
                    }else {
                        GotoUtils.gotoVipDialog(context);
                        return false;
                    }

                // Type 3 checks bestVip, and on denial opens the consultation page at
                // ServerConstant.VIP_URL plus "/uid/" instead of the VIP dialog.
                case 3:
                    int bestVipValue = vip.getBestVip();
                    if (bestVipValue == 1){
                        return  true;
                    }else {
                        String webUrl = ServerConstant.VIP_URL + "/uid/";
                        GotoUtils.gotoConsultation(context, webUrl);
                    }
                    return false;

                // Any other user type, including 0 or a negative value, is denied without any
                // prompt.
                default:
                    return false;


            }
        }else {
            // A new dialog is built on each call. Confirming opens the login dialog through
            // StartActivityUtils and dismisses this one; the listener can reach it because the
            // local is effectively final.
            ChoiceDialog mChoiceDialog = new ChoiceDialog(context);
            mChoiceDialog.setTitle("提示");
            mChoiceDialog.setContent("请先登录");
            mChoiceDialog.getDialog(new ChoiceDialog.OnChoiceClicListener() {
                @Override
                public void onDetermineCilck() {
                    StartActivityUtils.showLoginDialog(context);
                    mChoiceDialog.dismiss();
                }
            });

            mChoiceDialog.show();
            return false;
        }
    }



}
