/*
 * Loads the user's friends from the server, sorts them by the first letter of their pinyin, and
 * shows them in a list with a letter side bar and a nickname filter; tapped contacts appear as
 * avatars in a grid above. The "sharePage" extra picks what the confirm button does: "0" posts one
 * invitation, "1" or "2" sends a rich-content message to each chosen friend, and any other value
 * opens a private chat for one contact or passes two or more to GroupEstablishActivity. Selection
 * is stored on the UserInfo objects, which adapterList, searchList and gridList share, so a tick
 * made while filtering also shows in the full list. The activity registers with EventBus in
 * initView and unregisters in onDestroy.
 */
package com.zalriza.houe.ui.groups;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.content.FirstPageConn;
import com.zalriza.houe.event.MobileContactEvent;
import com.zalriza.houe.ui.groups.adapter.GroupMemberChoiceAdapter;
import com.zalriza.houe.ui.groups.adapter.GroupMemberChoiceGridAdapter;
import com.zalriza.houe.ui.home.contact.view.LetterSideBar;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.ui.web.WebUrl;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.PinYinUtils;
import com.zalriza.houe.utils.ToastUtil;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊成员选择
 */

public class GroupMemberChoiceActivity extends BaseActivity {
    private GridView group_choice_grid;
    private ListView contactsList;
    private ImageView moblie_back;
    private TextView moblie_yes;
    private LetterSideBar letter_bar;

    private GroupMemberChoiceAdapter moblieAdapter;
    private GroupMemberChoiceGridAdapter gridAdapter;

    /**
     * Holds only friends whose pinyin is non-empty, sorted by initial; when no filter is active,
     * list click positions index into this list.
     */
    private ArrayList<UserInfo> adapterList = new ArrayList<UserInfo>();//适配器ListView
    /**
     * Friends parsed from the latest server response, in server order; cleared at the start of
     * each response.
     */
    private ArrayList<UserInfo> mList = new ArrayList<UserInfo>();//数据源List的值
    /**
     * Chosen contacts in the order they were tapped; its size drives the confirm label, the grid
     * width and which confirm branch runs.
     */
    private ArrayList<UserInfo> gridList = new ArrayList<UserInfo>();

    private EditText moblie_et;
    /**
     * A subset of adapterList holding the same objects, so toggling an entry here also changes
     * adapterList.
     */
    private ArrayList<UserInfo> searchList = new ArrayList<UserInfo>();//搜索列表
    /**
     * Tells the click handler which list the adapter is showing, so that a position maps to the
     * row the user sees.
     */
    private boolean isSearch = false;
    /**
     * Sent as a string to the friends request together with allFriend; neither value is changed in
     * this class.
     */
    private int pageIndex = 1;
    private int allFriend = 1;

    /**
     * getStringExtra returns null when the extra is absent, so this initial value is replaced. A
     * null value matches none of "0", "1" or "2" and falls through to the chat/group branch.
     */
    private String sharePage = "";
    private String shareTitle = "";
    private String shareDesc = "";
    private String shareWebUrl = "";

    private String mInvitingFriendsId;
    /**
     * When false, at most one contact can be selected.
     */
    private boolean mMyGroups;//是否是自己的群聊

    private TextView headerTitle;

    protected int initContentView() {
        return R.layout.activity_moblie_contacts;
    }

    protected void getIntentData(Intent intent) {

    }

    protected void initInjector() {

    }

    protected void initData() {

    }

    /**
     * Reads the extras, wires the views and their listeners, and then starts the friends request.
     * The list fills in later, when the response arrives.
     */
    protected void initView() {
        EventBus.getDefault().register(this);

        sharePage = getIntent().getStringExtra("sharePage");
        shareTitle = getIntent().getStringExtra("title");
        shareDesc = getIntent().getStringExtra("desc");
        shareWebUrl = getIntent().getStringExtra("webUrl");
        mMyGroups = getIntent().getBooleanExtra("myGroups", false);

        group_choice_grid = (GridView) findViewById(R.id.group_choice_grid);
        group_choice_grid.setFocusable(false);
        contactsList = (ListView) findViewById(R.id.moblie_contacts_list);
        moblie_back = (ImageView) findViewById(R.id.moblie_back);
        moblie_yes = (TextView) findViewById(R.id.moblie_yes);

        // The confirm button starts disabled and gray. It is enabled only after a selection.
        moblie_yes.setClickable(false);
        moblie_yes.setTextColor(getResources().getColor(R.color.gray_dfdfdf));

        letter_bar = (LetterSideBar) findViewById(R.id.letter_bar);
        moblie_et = (EditText) findViewById(R.id.moblie_et);


        moblieAdapter = new GroupMemberChoiceAdapter(this);
        contactsList.setAdapter(moblieAdapter);
        gridAdapter = new GroupMemberChoiceGridAdapter(this);
        group_choice_grid.setAdapter(gridAdapter);

        moblie_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        contactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // While filtering, the position refers to searchList, not adapterList.
                if (isSearch) {
                    UserInfo contactsInfo = searchList.get(i);
                    boolean isSelected = contactsInfo.isSelected();
                    // Selecting a second contact is ignored outside the user's own group, but
                    // deselecting is always allowed. For example, with one contact chosen and
                    // mMyGroups false, tapping another unchosen row returns with nothing changed.
                    if (!isSelected && !mMyGroups && gridList.size() >= 1) {
                        return;
                    }
                    contactsInfo.setSelected(!isSelected);
                    if (!isSelected) {
                        gridList.add(contactsInfo);
                        // Holds only the uid of the most recently selected contact still selected.
                        // InvitationFriends sends just this one id as fid[0].
                        mInvitingFriendsId = contactsInfo.getUid();
                    } else {
                        // Removes the same object that was added, since both lists share it.
                        gridList.remove(contactsInfo);
                        // Falls back to the uid of the last contact still selected, or null when
                        // none remain.
                        mInvitingFriendsId = gridList.isEmpty() ? null : gridList.get(gridList.size() - 1).getUid();
                    }
                    // Passing the same list again redraws the rows so the changed tick shows.
                    moblieAdapter.setListItem(searchList);
                } else {
                    UserInfo contactsInfo = adapterList.get(i);
                    boolean isSelected = contactsInfo.isSelected();
                    if (isSelected == false) {
                        if (!mMyGroups && gridList.size() >= 1) {
                            return;
                        }
                        contactsInfo.setSelected(!isSelected);
                        gridList.add(contactsInfo);
                        mInvitingFriendsId = contactsInfo.getUid();
                        moblieAdapter.setListItem(adapterList);
                    } else {
                        contactsInfo.setSelected(!isSelected);
                        gridList.remove(contactsInfo);
                        mInvitingFriendsId = gridList.isEmpty() ? null : gridList.get(gridList.size() - 1).getUid();
                        moblieAdapter.setListItem(adapterList);
                    }
                }
                // For example, three selections show "完成(3)" in red and enable the button; zero
                // selections restore the plain gray, disabled label.
                if (gridList.size() > 0) {
                    moblie_yes.setText("完成(" + gridList.size() + ")");
                    moblie_yes.setClickable(true);
                    moblie_yes.setTextColor(getResources().getColor(R.color.red_a63030));
                } else {
                    moblie_yes.setText("完成");
                    moblie_yes.setClickable(false);
                    moblie_yes.setTextColor(getResources().getColor(R.color.gray_dfdfdf));
                }
                setGridWith();
            }
        });

        moblie_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selects the action from the extra read in initView.
                if ("0".equals(sharePage)) {
                    InvitationFriends();
                } else if ("1".equals(sharePage) || "2".equals(sharePage)) {
                    // Sends one message per chosen friend. Each send callback calls finish, so the
                    // first reply closes the screen.
                    for (int i = 0; i < gridList.size(); i++) {//多个发给好友
                        sendShare(gridList.get(i));
                    }
                } else {
                    // A single selection opens a private chat with that contact instead of
                    // creating a group.
                    if (gridList.size() < 2) {
                        if (gridList == null || gridList.size() == 0 || gridList.get(0) == null) {
                            return;
                        }
                        RongIM.getInstance().startPrivateChat(mContext, gridList.get(0).getUid(), gridList.get(0).getNickname());
                        // Posts a MobileContactEvent with a null payload; the onEvent subscriber
                        // in this class does nothing with it.
                        EventBus.getDefault().post(new MobileContactEvent(null));
                        finish();
                    } else {
                        // Two or more selections go to group creation. Request code 20002 is
                        // matched in onActivityResult.
                        Intent intent = new Intent();
                        intent.setClass(mContext, GroupEstablishActivity.class);
                        intent.putExtra("userList", gridList);
                        startActivityForResult(intent, 20002);
                    }
                }
            }
        });
        // Setting the click listener made the button clickable, so it is disabled again until a
        // contact is chosen.
        moblie_yes.setClickable(false);
        letter_bar.setmOnTouchMoavLintener(new LetterSideBar.OnTouchMoavLintener() {
            @Override
            public void OnTouchMoav(String str) {
                // Asks the adapter for the first row of the touched letter; -1 means no row starts
                // with it, so the scroll position is kept.
                int p = moblieAdapter.getPositionForSelection(str.charAt(0));
                if (p != -1) {
                    contactsList.setSelection(p);
                }
            }
        });
        moblie_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Focus is granted first, and the keyboard is shown 500 ms later through
                // showKeyboard.
                moblie_et.requestFocus();
                moblie_et.setFocusable(true);
                moblie_et.setFocusableInTouchMode(true);
                // The no-argument Handler binds to the current thread's looper, which is the UI
                // thread inside a click callback.
                Handler fouceHandle = new Handler();
                fouceHandle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard(moblie_et);
                    }
                }, 500);
            }
        });

        moblie_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming makes whitespace-only input count as empty, which restores the full
                // sorted list.
                String etString = moblie_et.getText().toString().trim();
                if (!"".equals(etString)) {
                    searchName(etString);
                    isSearch = true;
                } else {
                    moblieAdapter.setListItem(adapterList);
                    isSearch = false;
                }
            }
        });
        getDataList();
    }

    /**
     * 根据名字进行搜索操作
     *
     * @param search 搜索的字段
     */
    private void searchName(String search) {
        // Matching is a case-sensitive substring test on the nickname. For example, "Li" matches
        // "Lily" but not "lily". Results keep adapterList's sorted order.
        searchList.clear();
        for (UserInfo mInfo : adapterList) {
            if (mInfo.getNickname().contains(search)) {
                searchList.add(mInfo);
            }

        }

        moblieAdapter.setListItem(searchList);
    }


    /**
     * 根据gridView 选择，动态GridView宽度
     */
    private void setGridWith() {
        // Each selected avatar gets 34 dp and one column, up to six (204 dp). For example, three
        // selections give three columns and 102 dp. With seven or more, the grid stays at six
        // columns and 204 dp, so extra avatars wrap to later rows.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        switch (gridList.size()) {
            case 0:
                // A width of 0 makes the grid take no space when nothing is selected.
                group_choice_grid.setNumColumns(0);
                params.width = 0;
                break;
            case 1:
                group_choice_grid.setNumColumns(1);
                params.width = DensityUtil.dp2px(mContext, 34);
                break;
            case 2:
                group_choice_grid.setNumColumns(2);
                params.width = DensityUtil.dp2px(mContext, 68);
                break;
            case 3:
                group_choice_grid.setNumColumns(3);
                params.width = DensityUtil.dp2px(mContext, 102);
                break;
            case 4:
                group_choice_grid.setNumColumns(4);
                params.width = DensityUtil.dp2px(mContext, 136);
                break;
            case 5:
                group_choice_grid.setNumColumns(5);
                params.width = DensityUtil.dp2px(mContext, 170);
                break;
            case 6:
                group_choice_grid.setNumColumns(6);
                params.width = DensityUtil.dp2px(mContext, 204);
                break;
            default:
                group_choice_grid.setNumColumns(6);
                params.width = DensityUtil.dp2px(mContext, 204);
                break;
        }
        group_choice_grid.setLayoutParams(params);
        // Reverses a copy for display, so gridList itself keeps the selection order.
        ArrayList<UserInfo> reversedList = new ArrayList<UserInfo>(gridList);
        Collections.reverse(reversedList);
        gridAdapter.setData(reversedList);
    }


    /**
     * 由 mList 生成按首字母排序的 adapterList ,用在ListView 上
     */
    public void setAdapterList() {
        // Rebuilds the sorted list from mList. Entries with null or empty pinyin are dropped, and
        // each kept entry's pinyin is replaced by a section key. For example, "zhang" becomes "Z"
        // and "3abc" becomes "#".
        adapterList.clear();
        for (UserInfo mInfo : mList) {
            if (mInfo.getPinyin() != null && !"".equals(mInfo.getPinyin())) {
                String zm = mInfo.getPinyin().substring(0, 1);
                // The pattern accepts one ASCII letter, so any other first character is grouped
                // under "#".
                Pattern p = Pattern.compile("[a-zA-Z]");
                Matcher m = p.matcher(zm);
                if (m.matches()) {
                    // This overwrites the pinyin on the shared UserInfo, and
                    // getPositionForSelection later looks up these one-character keys.
                    mInfo.setPinyin(zm.toUpperCase());
                } else {
                    mInfo.setPinyin("#");
                }
                adapterList.add(mInfo);
            }
        }
        //根据a-z进行排序
        Collections.sort(adapterList, new Comparator<UserInfo>() {

            @Override
            public int compare(UserInfo lhs, UserInfo rhs) {
                // Collections.sort is stable, so contacts with the same initial keep their server
                // order.
                return Collator.getInstance(Locale.CHINA).compare(lhs.getPinyin(), rhs.getPinyin());
            }
        });
        // Shows the full list. An active filter is not re-applied here.
        moblieAdapter.setListItem(adapterList);
    }

    /**
     * 获取联系人列表数据
     */
    private void getDataList() {
        //调用接口获取数据
        FirstPageConn.getFriends(mContext, "", pageIndex + "", String.valueOf(allFriend), new FirstPageConn.OnFisrtPageLintener() {
            @Override
            public void pageLintener(String response) {
                // Cleared first so that a repeated response does not duplicate entries.
                mList.clear();
                try {
                    JSONObject jsobject = new JSONObject(response);
                    // getString and getJSONArray throw when a key is missing. That case is caught
                    // below, leaving mList empty and the shown list unchanged.
                    String state = jsobject.getString("state");
                    JSONArray mData = jsobject.getJSONArray("friendsInfo");
                    if (!"".equals(state)) {
                        // Only state "1" fills the list. Any other state leaves mList empty and
                        // does not rebuild the adapter list.
                        if (state.equals("1")) {
                            for (int i = 0; i < mData.length(); i++) {
                                JSONObject jsonObject = mData.getJSONObject(i);
                                String uid = jsonObject.getString("uid");
                                String nickname = jsonObject.getString("nickname");
                                String headimg = jsonObject.getString("headimg");
                                String sex = jsonObject.getString("sex");
                                String company = jsonObject.getString("company");
                                String position = jsonObject.getString("position");
                                String area = jsonObject.getString("area");
                                String name_spell = jsonObject.getString("name_spell");
                                String autograph = jsonObject.getString("autograph");
                                String type = jsonObject.getString("type");
                                UserInfo info = new UserInfo();
                                // Pinyin is derived from the nickname and later reduced to its
                                // first letter by setAdapterList.
                                info.setPinyin(PinYinUtils.getPinyin(nickname));
                                info.setUid(uid);
                                info.setNickname(nickname);
                                info.setHeadimg(headimg);
                                info.setSex(sex);
                                info.setCompany(company);
                                info.setPosition(position);
                                info.setArea(area);
                                info.setAutograph(autograph);
                                info.setType(type);
                                mList.add(info);
                            }
                            // Sorting and display run only after every entry has parsed. A
                            // JSONException partway through skips this call.
                            setAdapterList();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 邀请好友
     */
    private void InvitationFriends() {
        // Sends the current user's id plus one friend id, taken from mInvitingFriendsId, as the
        // "fid[0]" form field.
        Map<String, String> map = new HashMap<>();
        map.put("uid", AccountUtil.getUserId(mContext));
        map.put("fid[0]", mInvitingFriendsId);

        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null).executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                Log.i("数据", "邀请好友查看主页:" + resultData);
                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        JSONObject jobect = new JSONObject(resultData);
                        int code = JsonUtils.getJsonInt(jobect, "code");
                        // Only code 1 shows the toast and closes the screen. Any other code, a
                        // blank body or a parse error leaves it open with no message.
                        if (code == 1) {
                            ToastUtil.showToast(mContext, "发送成功", Toast.LENGTH_LONG);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            // Failures and invalid-cookie replies are ignored, so the screen stays open with no
            // feedback.
            @Override
            public void onFailure(String errMessage) {

            }

            @Override
            public void onCookieInvalid(String msg) {

            }
        }, String.class, ServerConstant.USER_INVITATION_COMMENT, map);
    }

    /**
     * 分享图文
     *
     * @param userInfo 接收分享的好友
     */
    private void sendShare(UserInfo userInfo) {
        // For "1", the link is built per recipient: BUSINESS_CARD_PATH, then the recipient uid,
        // "/fid/", the current user's id and "/type/app". This overwrites the shareWebUrl field on
        // each call. For "2", the webUrl extra is used unchanged.
        String userId = AccountUtil.getUserId(mContext);
        RichContentMessage risContent = null;
        if ("1".equals(sharePage)) {
            shareWebUrl = ServerConstant.BUSINESS_CARD_PATH + userInfo.getUid() + "/fid/" + userId + "/type/app";
            risContent = RichContentMessage.obtain(shareTitle, shareDesc, WebUrl.IC_LAUNCHER, shareWebUrl);
            // The URL is also stored as the message extra, next to its link field.
            risContent.setExtra(shareWebUrl);
        } else if ("2".equals(sharePage)) {
            risContent = RichContentMessage.obtain(shareTitle, shareDesc, WebUrl.IC_LAUNCHER, shareWebUrl);
            risContent.setExtra(shareWebUrl);
        }
        // Targets a private conversation whose id is the recipient's uid.
        final io.rong.imlib.model.Message myMessage = io.rong.imlib.model.Message.obtain(userInfo.getUid(), Conversation.ConversationType.PRIVATE, risContent);
        RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {

            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                // A success and an error both close the activity, whichever callback arrives
                // first.
                ToastUtil.showToast(GroupMemberChoiceActivity.this, "分享成功", Toast.LENGTH_SHORT);
                finish();
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                ToastUtil.showToast(GroupMemberChoiceActivity.this, "分享失败，您的账号在别处登陆了", Toast.LENGTH_LONG);
                GroupMemberChoiceActivity.this.finish();
            }
        });
    }


    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Subscribe
    public void onEvent(MobileContactEvent event) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20002 matches the group-creation request. On RESULT_OK, the caller receives result code
        // 10001 with extra "RESULT_OK" = 1, and this screen closes.
        switch (requestCode) {
            case 20002:
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent();
                    intent.putExtra("RESULT_OK", 1);
                    setResult(10001, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 启动键盘
     *
     * @param edit
     */
    private void showKeyboard(EditText edit) {
        // Focus is set again because the call runs 500 ms after the click, and the field must hold
        // focus for showSoftInput to apply.
        moblie_et.requestFocus();
        moblie_et.setFocusable(true);
        moblie_et.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        /*接受软键盘输入的编辑文本或其它视图*/
        imm.showSoftInput(edit, 0);
    }

    /**
     * 生成群组
     */
    public void goToGoup(final ArrayList<UserInfo> userInfoList) {
        // Builds a two-member group named after the first contact in the list: the current user is
        // both creator and user_id[0], and the first contact is user_id[1]. Any further entries
        // are not sent.
        final Dialog loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "创建中...");
        Map<String, String> param = new HashMap<>();
        param.put("group_name", userInfoList.get(0).getNickname());
        param.put("creator_id", AccountUtil.getUserId(mContext));
        param.put("user_id[0]", AccountUtil.getUserId(mContext));
        param.put("user_id[1]", userInfoList.get(0).getUid());

        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null).executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                WeiboDialogUtils.closeDialog(loadingDialog);
                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        JSONObject jobect = new JSONObject(resultData);
                        int code = JsonUtils.getJsonInt(jobect, "code");
                        // "data" and "group_id" are read before the code is checked. If either is
                        // missing, the exception is swallowed silently, and the loading dialog has
                        // already closed.
                        JSONObject data = jobect.getJSONObject("data");
                        String groupid = data.getString("group_id");
                        String groupUrl = "";
                        if (code == 1) {
                            groupUrl += userInfoList.get(0).getHeadimg();
                            // Caches the new group in RongIM with the first contact's nickname and
                            // avatar as its name and picture.
                            RongIM.getInstance().refreshGroupInfoCache(new Group(groupid, userInfoList.get(0).getNickname(), Uri.parse(groupUrl)));
                            // The result is set before finishing, so the caller sees RESULT_OK;
                            // the group chat is then opened from this context.
                            setResult(RESULT_OK, new Intent());
                            finish();
                            startGroupChat(GroupMemberChoiceActivity.this, groupid, userInfoList.get(0).getNickname(), "1", "0");
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(String errMessage) {
                // Shows the server's error text and closes the loading dialog.
                ToastUtil.showToast(mContext, errMessage, Toast.LENGTH_SHORT);
                WeiboDialogUtils.closeDialog(loadingDialog);
            }

            @Override
            public void onCookieInvalid(String msg) {
                // Each callback closes the loading dialog, so it never stays on screen after a
                // reply.
                WeiboDialogUtils.closeDialog(loadingDialog);
            }
        }, String.class, ServerConstant.ESTABLISH_GROUP, param);
    }

    /**
     * 启动 Group 页面
     *
     * @param context       应用上下文
     * @param targetGroupId 要 Group 的 Id
     * @param title         Group 的标题
     */
    public void startGroupChat(Context context, String targetGroupId, String title, String myGroupIdentity, String type) {
        // Requires a context and a non-empty group id; otherwise it throws
        // IllegalArgumentException.
        if (context == null || TextUtils.isEmpty(targetGroupId)) {
            throw new IllegalArgumentException();
        }

        // Throws when RongContext has no instance.
        if (RongContext.getInstance() == null) {
            throw new ExceptionInInitializerError("RongCloud SDK not init");
        }

        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase())
                .appendQueryParameter("targetId", targetGroupId).appendQueryParameter("title", title)
                .appendQueryParameter("myGroupIdentity", myGroupIdentity)
                .appendQueryParameter("type", type).build();
        // Opens the conversation with a VIEW intent on the built URI, so the matching screen is
        // chosen by its intent filter.
        context.startActivity(new Intent("android.intent.action.VIEW", uri));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
