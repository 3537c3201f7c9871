/*
 * Shows the details screen of one chat group, whose id arrives as the "targetId" intent extra, and
 * lets the user act on it according to their role. Each resume asks the server for the user's role
 * and group type. That answer sets the member page size, which feeds the member request, and the
 * resulting list fills the grid adapter with add and remove tiles appended. Row clicks check the
 * stored role before opening rename, notice, transfer or member screens, or clearing history.
 * Leaving the group either goes through the transfer screen or posts a leave request, and it ends
 * through finishActivity with an isExitGroup result.
 */
package com.zalriza.houe.ui.groups;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.common.utils.LogUtil;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.live.view.LiveDialog;
import com.zalriza.houe.ui.groups.adapter.GroupDataAdapter;
import com.zalriza.houe.ui.home.dialog.ChoiceDialog;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class GroupDataActivity extends BaseActivity implements View.OnClickListener{
    private ImageView header_left_img;
    private TextView header_title;
    /**
     * mTargetId is the group id sent as "gid" or "group_id" in every request. Each request method
     * returns early when it is empty. myGroupIdentity is the role string from the identity
     * response and stays null until one succeeds.
     */
    private String mTargetId="",myGroupIdentity;
    private TextView exit_group;
    private GridView group_grid;
    private GroupDataAdapter groupAdapter;
    /**
     * Only getGroupMember is assigned. The identity, member and owner-leave requests all store
     * into it, so it holds whichever of them started last.
     */
    private Subscription getGroupMember,getGroups;
    /**
     * Parsed members followed by the appended item-flag tiles. The grid adapter is given this same
     * list, so grid positions index it directly.
     */
    private ArrayList<UserInfo> allUserInfos=new ArrayList<UserInfo>();
    private LinearLayout group_name,group_gonggao,group_delete_jilu,
            group_my_nickname,group_zhuanrang,look_all_member;
    /**
     * Page size sent with the member request. isGroupMain recomputes it from the role before each
     * load.
     */
    private String mTitle="",limit="8";
    private LiveDialog mNetNoticeDialog;
    private boolean isExit;
    /**
     * Request code for the transfer screen. It is the only code passed to startActivityForResult
     * here.
     */
    private static final int REQUES_GROUP_ZHUAN=11111;
    /**
     * The member entry whose state is "0" in the last member response. deleteGroupMemberHttp reads
     * it.
     */
    UserInfo mUserInfo;
    /**
     * Group type from the identity response. "0" lets any member rename the group.
     */
    private String type="";
    @Override
    protected int initContentView() {
        return R.layout.activity_group_data;
    }

    @Override
    protected void getIntentData(Intent mIntent) {

    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Views must be bound before the listeners below are attached. The identity request
        // started in onResume also writes to exit_group and group_zhuanrang.
        header_left_img=(ImageView) findViewById(R.id.header_left_img);
        header_title=(TextView) findViewById(R.id.header_title);
        exit_group=(TextView) findViewById(R.id.exit_group);
        group_grid=(GridView) findViewById(R.id.group_grid);
        group_name=(LinearLayout) findViewById(R.id.group_name);
        group_gonggao=(LinearLayout) findViewById(R.id.group_gonggao);
        group_zhuanrang=(LinearLayout) findViewById(R.id.group_zhuanrang);
        group_my_nickname=(LinearLayout) findViewById(R.id.group_my_nickname);
        group_delete_jilu=(LinearLayout) findViewById(R.id.group_delete_jilu);
        look_all_member=(LinearLayout) findViewById(R.id.look_all_member);
        Intent intent=getIntent();
        if(intent!=null){
            mTargetId=intent.getStringExtra("targetId");
            mTitle=intent.getStringExtra("mTitle");
            // The header always shows this fixed title, whatever extras the intent carries.
            header_title.setText("群信息");
        }
        header_left_img.setOnClickListener(this);
        group_name.setOnClickListener(this);
        group_gonggao.setOnClickListener(this);
        look_all_member.setOnClickListener(this);
        group_zhuanrang.setOnClickListener(this);
        group_my_nickname.setOnClickListener(this);
        group_delete_jilu.setOnClickListener(this);
        exit_group.setOnClickListener(this);

        // The adapter is created empty. Rows appear only after getGroupMember succeeds, which runs
        // after the identity response that onResume triggers.
        groupAdapter=new GroupDataAdapter(this);
        group_grid.setAdapter(groupAdapter);
        group_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight into allUserInfos because the adapter and the field are
                // given the same list together. For example, for an owner with three members,
                // positions 0 to 2 are members, 3 is the add tile and 4 is the remove tile.
                final UserInfo userInfo=allUserInfos.get(position);
                // Owners and admins get the remove branch, but only an owner's list ever contains
                // a flag "2" tile. Any other role reaches only the add tile or a member profile.
                if(GroupType.TYPE_GROUP_MIAN.equals(myGroupIdentity)||GroupType.TYPE_ADMINS.equals(myGroupIdentity)){
                    if("1".equals(userInfo.getItemFlag())){
                        Intent intent=new Intent(mContext,GroupAddActivity.class);
                        intent.putExtra("targetId",mTargetId);
                        startActivity(intent);
                    }else if("2".equals(userInfo.getItemFlag())){
                        Intent intent=new Intent(mContext,GroupDeleteActivity.class);
                        intent.putExtra("targetId",mTargetId);
                        startActivity(intent);
                    }else if(!TextUtils.isEmpty(userInfo.getUid())){
                        GotoUtils.gotoUserData(mContext,userInfo.getUid());
                    }
                }else{
                    if("1".equals(userInfo.getItemFlag())){
                        Intent intent=new Intent(mContext,GroupAddActivity.class);
                        intent.putExtra("targetId",mTargetId);
                        startActivity(intent);
                    }else if(!TextUtils.isEmpty(userInfo.getUid())){
                        GotoUtils.gotoUserData(mContext,userInfo.getUid());
                    }
                }
            }
        });
    }
    /**
     * Owners and admins request 8 members, everyone else 10. A null role, as before the first
     * successful identity response, takes the 10 branch.
     */
    private void isGroupMain(){
        if(GroupType.TYPE_GROUP_MIAN.equals(myGroupIdentity)||GroupType.TYPE_ADMINS.equals(myGroupIdentity)){
            limit="8";
        }else{
            limit="10";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The role and the member list are reloaded on every resume, so returning from the add,
        // remove or rename screens refreshes the grid and the exit label.
        getUserGroupidentity();
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.header_left_img: //返回
                finish();
                break;
            case R.id.group_name: //修改组名称
                // When the group type is "0" anyone may rename. For any other type only the owner
                // may, so an admin also gets the notice dialog.
                if("0".equals(type)){
                    startGroupName();
                }else{
                    if(GroupType.TYPE_GROUP_MIAN.equals(myGroupIdentity)){
                        startGroupName();
                    }else{
                        dialogShow("提示","班级群只有群主才可以修改群名称！","我知道了");
                    }
                }
                break;
            case R.id.exit_group: //退出并删除群聊
               // isExit is set before exitGroups, which may open the transfer screen with exit set
               // to true.
               isExit=true;
               exitGroups();
                break;
            case R.id.group_zhuanrang://转让群聊
                // transfer only starts the screen and returns at once, so resetting isExit just
                // after it still happens before any result arrives.
                transfer(false);
                isExit=false;
                break;
            case R.id.group_delete_jilu://清空记录
                ChoiceDialog choiceDialog=new ChoiceDialog(mContext);
                choiceDialog.setTitle("提示");
                choiceDialog.setContent("确定清空聊天记录吗？");
                choiceDialog.getDialog(new ChoiceDialog.OnChoiceClicListener() {
                    @Override
                    public void onDetermineCilck() {
                        // Clears the local history of this group conversation through RongIM. The
                        // dialog is dismissed at once, and the outcome is reported later by a
                        // toast.
                        RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, mTargetId, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                ToastUtil.showToast(mContext,"聊天记录已清空！",Toast.LENGTH_LONG);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                ToastUtil.showToast(mContext,"聊天记录清空失败！",Toast.LENGTH_LONG);
                            }
                        });
                        choiceDialog.dismiss();
                    }
                });
                choiceDialog.show();

                break;
            case R.id.group_gonggao: //群公告
                if(GroupType.TYPE_GROUP_MIAN.equals(myGroupIdentity)){
                    Intent nameIntent=new Intent(this, GroupNoticeActivity.class);
                    nameIntent.putExtra("targetId",mTargetId);
                    startActivity(nameIntent);
                }else{
                    dialogShow("提示","只有群主才可以修改群公告！","我知道了");
                }
                break;
            case R.id.look_all_member:
                Intent intent=new Intent(this,GroupAllMemberActivity.class);
                intent.putExtra("targetId",mTargetId);
                startActivity(intent);
                break;
        }
    }
    /**
     * Only the owner may open the transfer screen. The exit flag is passed through so that screen
     * knows whether the owner is also leaving. Its result comes back in onActivityResult under
     * REQUES_GROUP_ZHUAN.
     */
    private void transfer(boolean exit){
        if(GroupType.TYPE_GROUP_MIAN.equals(myGroupIdentity)){
            Intent zhuanIntent=new Intent(this,GroupZhuanRangActivity.class);
            zhuanIntent.putExtra("targetId",mTargetId);
            zhuanIntent.putExtra("exit",exit);
            startActivityForResult(zhuanIntent,REQUES_GROUP_ZHUAN);
        }else{
            dialogShow("提示","只有群主才可以执行转让操作！","我知道了");
        }
    }
    /**
     * Builds a one-message notice in which both buttons just dismiss it. Each call replaces
     * mNetNoticeDialog, so the callbacks dismiss the most recently created dialog.
     */
    private void dialogShow(String mTitle, String mContent, String bt_tv){
        mNetNoticeDialog=new LiveDialog(this, mTitle, mContent, new LiveDialog.OnLiveDialogPressListener() {
            @Override
            public void onPressSure() {
                mNetNoticeDialog.dissmissDialog();
            }

            @Override
            public void onPressGiveUp() {
                mNetNoticeDialog.dissmissDialog();
            }
        });
        mNetNoticeDialog.showDialog();
    }
    public void onBack() {

    }
    private void startGroupName(){
        Intent nameIntent=new Intent(this, GroupEditNameActivity.class);
        nameIntent.putExtra("targetId",mTargetId);
        startActivity(nameIntent);
    }
    /**
     * Loads the member list for the current limit. It must run after isGroupMain so the page size
     * matches the role, as the identity callbacks arrange.
     */
    private void getGroupMember(){
        if(TextUtils.isEmpty(mTargetId)){
            return;
        }
        Map<String, String> param = new ArrayMap<String, String>();
        param.put("gid", mTargetId);
        param.put("limit", limit);
        // Stored in the shared subscription field, replacing the identity request that started
        // this one, so onDestroy cancels this load if it is still running.
        getGroupMember = RxBaseApi.getDefault(this,CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executeGet(this, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        if (!TextUtils.isEmpty(resultData)) {
                            // The list is emptied before parsing. On a parse exception or an empty
                            // array, the adapter is left with the emptied list.
                            allUserInfos.clear();
                            groupAdapter.setData(allUserInfos);
                            try {
                                JsonParser parser = new JsonParser();  //创建JSON解析器
                                // The body must be a bare JSON array. An object or malformed text
                                // throws into the silent catch below, and the grid stays empty.
                                JsonArray jsonArray = parser.parse(resultData).getAsJsonArray();  //创建JsonArray数组，从JOSN对象中提取
                                Gson gson = new Gson();
                                ArrayList<UserInfo> userBeanList = new ArrayList<UserInfo>();
                                UserInfo userBean;
                                for (JsonElement user : jsonArray) {
                                    userBean = gson.fromJson(user, UserInfo.class);
                                    // When several entries have state "0", the last one wins. When
                                    // none do, mUserInfo keeps its previous value.
                                    if("0".equals(userBean.getState())){
                                        mUserInfo=userBean;
                                    }
                                    userBeanList.add(userBean);
                                }
                                if (userBeanList.size() > 0) {
                                    // A new list replaces the field. The add tile is appended for
                                    // every role and the remove tile only for the owner, so the
                                    // grid always ends with these action cells.
                                    allUserInfos=(ArrayList<UserInfo>) userBeanList.clone();
                                    UserInfo tile = new UserInfo();
                                    tile.setItemFlag("1");
                                    allUserInfos.add(tile);
                                    if(GroupType.TYPE_GROUP_MIAN.equals(myGroupIdentity)){
                                        tile = new UserInfo();
                                        tile.setItemFlag("2");
                                        allUserInfos.add(tile);
                                        // The size counts the two owner tiles. For example, one
                                        // member plus two tiles gives 3, which hides the transfer
                                        // row, while two members give 4 and leave it as it is.
                                        if(allUserInfos.size()<4){  //只有群主一个人
                                            group_zhuanrang.setVisibility(View.GONE);
                                            exit_group.setText("删除并退出群聊");
                                        }
                                    }
                                    groupAdapter.setData(allUserInfos);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    @Override
                    public void onFailure(String errMessage) {
                        LogUtil.i("失败"+errMessage);
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                        LogUtil.i("失败");
                    }
                }, String.class, ServerConstant.GET_GROUP_MEMBER_PATH, param);
    }
    /**
     * Asks the server for the current user's role and the group type, then chains into the member
     * load so the page size and tiles follow that role.
     */
    private void getUserGroupidentity(){
        if(TextUtils.isEmpty(mTargetId)){
            return;
        }
        String userId= AccountUtil.getUserId(this);
        Map<String, String> param = new ArrayMap<String, String>();
        param.put("gid", mTargetId);
        param.put("uid", userId);
        // Shares the subscription field with the member and leave requests. The chained member
        // request overwrites it once this response is handled.
        getGroupMember = RxBaseApi.getDefault(this,CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(this, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsonObject=new JSONObject(resultData);
                                int code=jsonObject.getInt("code");
                                // For any code other than 1, the role, type and labels keep their
                                // previous values, but the member list is still reloaded below.
                                if(code==1){
                                    JSONObject data=jsonObject.getJSONObject("data");
                                    myGroupIdentity=data.getString("state");
                                    if(GroupType.TYPE_GROUP_MIAN.equals(myGroupIdentity)){
                                        exit_group.setText("转让并退出群聊");
                                    }else{
                                        // Non-owners have nothing to transfer, so the row is
                                        // hidden and the exit label reads as a plain leave.
                                        group_zhuanrang.setVisibility(View.GONE);
                                        exit_group.setText("删除并退出群聊");
                                    }
                                    // The type is read after the labels change. If the field is
                                    // missing, the JSONException skips the member load below.
                                    type=data.getString("type");
                                }
                                // Runs after myGroupIdentity is assigned, so the limit and the
                                // member request use the identity from this response.
                                isGroupMain();
                                getGroupMember();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    @Override
                    public void onFailure(String errMessage) {
                        LogUtil.i("失败"+errMessage);
                        // On a network failure the members still load, using whatever role was
                        // last stored. On the first load that role is null, so the limit is 10 and
                        // no remove tile is added.
                        isGroupMain();
                        getGroupMember();
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                        // An invalid cookie loads nothing further, so the grid stays as it was.
                        LogUtil.i("失败");
                    }
                }, String.class, ServerConstant.GET_USER_GROUP_IDENTITY, param);
    }
    /**
     * Owners go through transfer or a direct leave, depending on the member count. Other roles
     * confirm first and then call deleteMemberHttp.
     */
    private void exitGroups(){
        if(GroupType.TYPE_GROUP_MIAN.equals(myGroupIdentity)){
            // The owner's list holds the members plus two tiles, so more than 3 means at least one
            // other member, and the owner must transfer before leaving. A list left empty by a
            // failed load has size 0 and takes the direct-leave branch.
            if(allUserInfos.size()>3){
                transfer(true);
            }else{
                if(TextUtils.isEmpty(mTargetId)){
                    return;
                }
                String userId= AccountUtil.getUserId(this);
                Map<String, String> param = new ArrayMap<String, String>();
                // This endpoint takes the id under "group_id", not the "gid" key used by the
                // identity and member requests.
                param.put("group_id", mTargetId);
                param.put("uid", userId);
                getGroupMember = RxBaseApi.getDefault(this,CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                        .executePost(this, new HttpResultSubscriber<String>() {
                            @Override
                            public void onSuccess(String resultData) {
                                if (!TextUtils.isEmpty(resultData)) {
                                    try {
                                        JSONObject jsonObject=new JSONObject(resultData);
                                        int code=jsonObject.getInt("code");
                                        if(code==1){
                                            // The local conversation is removed only after the
                                            // server returns code 1. The screen closes whether or
                                            // not that removal succeeds.
                                            RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP,mTargetId,new RongIMClient.ResultCallback<Boolean>() {
                                                @Override
                                                public void onSuccess(Boolean aBoolean) {
                                                    finishActivity();
                                                }
                                                @Override
                                                public void onError(RongIMClient.ErrorCode errorCode) {
                                                    finishActivity();
                                                }
                                            });
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                            @Override
                            public void onFailure(String errMessage) {
                                // A failed leave request only logs. The screen stays open and no
                                // message is shown.
                                LogUtil.i("失败"+errMessage);

                            }

                            @Override
                            public void onCookieInvalid(String errMessage) {
                                LogUtil.i("失败");
                            }
                        }, String.class, ServerConstant.USER_OUT_GROUP, param);
            }
        }else{
            // The dialog's confirm callback only starts the request. Nothing in this method
            // dismisses it.
            ChoiceDialog dialog=new ChoiceDialog(mContext);
            dialog.setContent("确定退出本群吗？");
            dialog.setTitle("提示");
            dialog.getDialog(new ChoiceDialog.OnChoiceClicListener() {
                @Override
                public void onDetermineCilck() {
                    deleteMemberHttp();
                }
            });
            dialog.show();
        }
    }

    /**
     * Returns RESULT_OK with isExitGroup set to true to whichever screen started this one, then
     * closes, so the caller can react to the user having left.
     */
    private void finishActivity(){
        Intent intent = new Intent();
        intent.putExtra("isExitGroup", true);
        setResult(RESULT_OK, intent);
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the transfer screen means ownership moved, so the stored role drops to
        // member and the screen closes with the isExitGroup result.
        if(requestCode==REQUES_GROUP_ZHUAN){
            if(resultCode==RESULT_OK){
                myGroupIdentity=GroupType.TYPE_MEMBER;
                if(resultCode==RESULT_OK){
                    finishActivity();
                }else if(requestCode==REQUES_GROUP_ZHUAN){
                    if(isExit){
                        deleteGroupMemberHttp();
                    }else{
                        isGroupMain();
                        getGroupMember();
                    }
                }
            }
        }else{
            // A RESULT_OK for any other request code just closes the screen, without the
            // isExitGroup extra.
            if(resultCode==RESULT_OK){
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels only the request held in the shared field. Requests from deleteGroupMemberHttp
        // and deleteMemberHttp are not stored and are not cancelled here.
        if(getGroupMember!=null&&!getGroupMember.isUnsubscribed()){
            getGroupMember.unsubscribe();
        }
        allUserInfos=null;
        System.gc();
        super.onDestroy();
    }
    /**
     * Posts a removal of the member held in mUserInfo from this group. mUserInfo must already be
     * set by a member load that found a state "0" entry, because it is dereferenced without a
     * check.
     */
    public void deleteGroupMemberHttp(){
        final Dialog loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "正在执行");
        String userId=AccountUtil.getUserId(mContext);
        String userName=AccountUtil.getUserNickname(mContext);
        Map<String,String> param=new HashMap<String,String>();
        param.put("pName",mUserInfo.getNickname());
        param.put("id", mUserInfo.getUid());
        param.put("gid",mTargetId);
        try {
            // The text is parsed leniently by org.json, which accepts unquoted keys and single
            // quotes. For example, uid 42 with nickname Li gives {"uid":42,"nickname":"Li"}. The
            // nickname is quoted and escaped, so any characters in it stay part of the value.
            String uidAndUserName="{uid:"+mUserInfo.getUid()+",nickname:"+JSONObject.quote(mUserInfo.getNickname())+"}";
            // The member goes as a JSON text value under the array-style form key "users[0]". If
            // building that text fails, the trace is printed and the request is sent without the
            // key.
            param.put("users[0]",new JSONObject(uidAndUserName).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        Log.i("删除成员","添加："+resultData);
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultData);
                                int code = JsonUtils.getJsonInt(jsonObject, "code");
                                // Only code 1 closes the screen and shows the toast. Any other
                                // code or an unparsable body just removes the loading dialog and
                                // leaves the screen open.
                                if (code == 1) {
                                    finish();
                                    ToastUtil.showToast(mContext, "删除成员完成", Toast.LENGTH_LONG);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        // The server's error text is shown to the user as it is.
                        ToastUtil.showToast(mContext, errMessage, Toast.LENGTH_SHORT);
                        WeiboDialogUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                        WeiboDialogUtils.closeDialog(loadingDialog);
                    }

                }, String.class, ServerConstant.DELETE_GROUP_USERR, param);
    }
    /**
     * The leave request used for non-owners after they confirm. It posts the signed-in user id and
     * group id to the same endpoint as the owner's direct leave.
     */
    public void deleteMemberHttp(){
        final Dialog loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "正在执行");
        String userId=AccountUtil.getUserId(mContext);
        Map<String,String> param=new HashMap<String,String>();
        param.put("uid",userId);
        param.put("group_id",mTargetId);
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultData);
                                int code = JsonUtils.getJsonInt(jsonObject, "code");
                                // On code 1 the screen closes with the isExitGroup result. Unlike
                                // the owner path in exitGroups, the local RongIM conversation is
                                // not removed first.
                                if (code == 1) {
                                    finishActivity();
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        // The loading dialog is closed on every callback path, including failure
                        // and invalid cookie, so it never stays on screen.
                        ToastUtil.showToast(mContext, errMessage, Toast.LENGTH_SHORT);
                        WeiboDialogUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                        WeiboDialogUtils.closeDialog(loadingDialog);
                    }

                }, String.class, ServerConstant.USER_OUT_GROUP, param);
    }
}
