/*
 * Shows a scrolling list of users fetched with FirstPageConn.getNotFollowList, topped by a header
 * view that holds navigation rows, a category grid, an invitation button, a reload button and a
 * load/error state layout. initView builds the header and both adapters, starts the user-list and
 * grid requests, registers a broadcast receiver and wires every click handler. The network
 * callbacks parse a JSON envelope, act only when "code" is 1, and replace mList or bannerList,
 * which the click handlers then index. A contact returned to onActivityResult leads to a
 * confirmation dialog and a server-side SMS request. The receiver is released in onDestroyView and
 * the SMS subscription in onDestroy.
 */
package com.zalriza.houe.ui.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseFragment;
import com.zalriza.houe.bean.ContactsInfo;
import com.zalriza.houe.bean.HumanVeinInfo;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.content.FirstPageConn;
import com.zalriza.houe.content.HumanVeinConn;
import com.zalriza.houe.content.OnResponseDataLinstenr;
import com.zalriza.houe.content.OnResponseDataWithFailLinstener;
import com.zalriza.houe.live.view.LiveDialog;
import com.zalriza.houe.ui.home.activity.InvitationActivity;
import com.zalriza.houe.ui.home.activity.MailListActivity;
import com.zalriza.houe.ui.home.dialog.ChoiceDialog;
import com.zalriza.houe.ui.home.fragment.adapter.MessageGridAdapter;
import com.zalriza.houe.ui.home.fragment.adapter.UserAdaper;
import com.zalriza.houe.ui.home.homeview.NotGridView;
import com.zalriza.houe.ui.web.WebUrl;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.JurisdictionUtils;
import com.zalriza.houe.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class HaoYouFragment extends BaseFragment {
    /**
     * Broadcast action that triggers a reload of the user list; the receiver's filter matches only
     * this action, and onReceive checks it again.
     */
    public static final String ACTION_HAOYOU = "com.broadcast.haoyou";
    private ListView haoyou_list;
    private LinearLayout linear_moblie, linear_my_guanzhu, linear_xiaoyou, linear_my_groups, linear_my_fans;
    private TextView invitation, another_batch;
    private UserAdaper userAdapter;
    private MessageGridAdapter gridAdapter;
    /**
     * Replaced as a whole on each successful load rather than edited in place, so it always
     * matches the list last given to userAdapter, which the item click handler relies on.
     */
    private List<UserInfo> mList = new ArrayList<>();
    private NotGridView haoe_grid_view;
    ArrayList<HumanVeinInfo> gridList = new ArrayList<>();
    /**
     * Stays null until the grid request succeeds with code 1; afterwards it is the same list the
     * grid adapter shows, so grid positions index it directly.
     */
    private List<HumanVeinInfo> bannerList;
    /**
     * Created lazily on the first call to showNotOpenNotice and reused after that.
     */
    private LiveDialog mNetNoticeDialog;
    //收到刷新广播后重新获取好友列表
    private RefreshReceiver mRefreshReceiver;
    private int pageIndex = 1;

    @Override
    public int initContentView() {
        return R.layout.fragment_haoyou;
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        // Returning null here lets the end of initView take viewAnimator from the header layout,
        // unless something else has already set it.
        return null;
    }

    @Override
    public void getBundle(Bundle bundle) {
    }

    @Override
    public void initView(View view) {
        haoyou_list = (ListView) view.findViewById(R.id.haoyou_list);
        // Inflated with no parent and added to the list as a header at the end of initView; the
        // state layout and retry button are looked up inside it.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_haoyou_list_top, null);
        linear_moblie = (LinearLayout) inflate.findViewById(R.id.linear_moblie);
        linear_my_guanzhu = (LinearLayout) inflate.findViewById(R.id.linear_my_guanzhu);
        linear_xiaoyou = (LinearLayout) inflate.findViewById(R.id.linear_xiaoyou);
        haoe_grid_view = (NotGridView) inflate.findViewById(R.id.haoe_grid_view);
        linear_my_groups = (LinearLayout) inflate.findViewById(R.id.linear_my_groups);
        linear_my_fans = (LinearLayout) inflate.findViewById(R.id.linear_my_fans);

        invitation = (TextView) inflate.findViewById(R.id.invitation);
        another_batch = (TextView) inflate.findViewById(R.id.another_batch);

        gridAdapter = new MessageGridAdapter(getContext());
        haoe_grid_view.setAdapter(gridAdapter);

        userAdapter = new UserAdaper(getContext());
        haoyou_list.setAdapter(userAdapter);

        /*
         * 获取好友列表
         * */
        getDataList();
        //获取风云际会的数据
        getFengYunJiHui();

        // Registered on the context for each initView and unregistered in onDestroyView, so each
        // registration lasts as long as the view.
        mRefreshReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_HAOYOU);
        getContext().registerReceiver(mRefreshReceiver, filter);

        linear_moblie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MailListActivity.class));
            }
        });
        linear_my_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoIFollowActivity(getActivity());
            }
        });
        linear_my_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoMyFollowerActivity(getActivity(), AccountUtil.getUserId(getActivity()));
            }
        });
        linear_xiaoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoAlumnus(getActivity(), 1);
            }
        });
        linear_my_groups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoMyGroups(getActivity());
            }
        });
        // The header takes list position 0 and pushes every user row down by one, which is why the
        // item click handler subtracts 1.
        haoyou_list.addHeaderView(inflate);

        haoyou_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //位置0是头部视图
                if (position < 1)
                    return;
                // Tapping the first user gives position 1, which reads mList index 0.
                UserInfo userInfo = mList.get(position - 1);
                if (userInfo != null)
                    GotoUtils.gotoUserData(getContext(), userInfo.getUid());
            }
        });
        invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission check is looked up by the "invitation_friends_add_houe" key; when
                // it returns false, this handler does nothing.
                boolean jurisdictionType = JurisdictionUtils.getJurisdictionType(getContext(), "invitation_friends_add_houe");
                if (jurisdictionType)
                    getContext().startActivity(new Intent(getContext(), InvitationActivity.class));
            }
        });
        another_batch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same request as the first load, and the new result replaces mList
                // entirely.
                getDataList();
            }
        });

        gridAdapter.setItemClickListener(new MessageGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The grid position indexes bannerList, the same list passed to
                // gridAdapter.setData, so the item tapped and the item read stay aligned.
                HumanVeinInfo humanVeinInfo = bannerList.get(position);
                // Type "6" shows the not-open notice and returns before any permission check or
                // URL is built.
                if ("6".equals(humanVeinInfo.getType())) {
                    showDialog();
                    return;
                }
                // Only types "1" to "5" set this; any other type reaches gotoConsultation with it
                // unchanged.
                String webUrl = "";
                if ("1".equals(humanVeinInfo.getType())) {
                    /*本地校友会*/
                    boolean jurisdictionType = JurisdictionUtils.getJurisdictionType(getContext(), "local_alumni_association");
                    if (!jurisdictionType)
                        return;
                    // Each branch builds its URL as base + user id + "/type/" + item id; for user
                    // id 42 and item id 7 that is the base followed by "42/type/7". A failed
                    // permission check returns before any URL is built.
                    webUrl = WebUrl.THE_ALUMNI_ASSOCIATION + AccountUtil.getUserId(getContext()) + "/type/" + humanVeinInfo.getId();
                } else if ("2".equals(humanVeinInfo.getType())) {
                    /*行业联盟*/
                    boolean jurisdictionType = JurisdictionUtils.getJurisdictionType(getContext(), "industrial_alliance");
                    if (!jurisdictionType)
                        return;
                    webUrl = WebUrl.INDUSTRIAL_ALLIANCE + AccountUtil.getUserId(getContext()) + "/type/" + humanVeinInfo.getId();
                } else if ("3".equals(humanVeinInfo.getType())) {
                    /*兴趣小组*/
                    boolean jurisdictionType = JurisdictionUtils.getJurisdictionType(getContext(), "interest_group");
                    if (!jurisdictionType)
                        return;
                    webUrl = WebUrl.INTEREST_GROUP + AccountUtil.getUserId(getContext()) + "/type/" + humanVeinInfo.getId();
                } else if ("4".equals(humanVeinInfo.getType())) {
                    /*推动会*/
                    boolean jurisdictionType = JurisdictionUtils.getJurisdictionType(getContext(), "promotion_association");
                    if (!jurisdictionType)
                        return;
                    webUrl = WebUrl.PROMOTION_ASSOCIATION + AccountUtil.getUserId(getContext()) + "/type/" + humanVeinInfo.getId();
                } else if ("5".equals(humanVeinInfo.getType())) {
                    /*老板故事*/
                    boolean jurisdictionType = JurisdictionUtils.getJurisdictionType(getContext(), "boss_story");
                    if (!jurisdictionType)
                        return;
                    webUrl = WebUrl.BOSS_STORY + AccountUtil.getUserId(getContext()) + "/type/" + humanVeinInfo.getId();
                }
                GotoUtils.gotoConsultation(getContext(), webUrl);
            }
        });

        // The state layout sits in the header, so it scrolls with the list and is shown or hidden
        // by the user-list callbacks.
        if (viewAnimator == null)
            viewAnimator = (ViewAnimator) inflate.findViewById(R.id.state_layout);
        // Retry reloads only the user list; the grid data is requested once, from initView.
        viewAnimator.findViewById(R.id.id_bt_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDataList();
            }
        });
    }

    //获取风云际会信息
    private void getFengYunJiHui() {
        // The listener has no failure callback, so a failed request leaves the grid as it was. A
        // code other than 1, or a parse error, also leaves bannerList unchanged.
        HumanVeinConn.fengYunJiHui(getContext(), new OnResponseDataLinstenr() {
            @Override
            public void onBackData(String resultData) {
                Log.i("数据", "风云际会：" + resultData);
                try {
                    JSONObject jsonObject = new JSONObject(resultData);
                    int code = JsonUtils.getJsonInt(jsonObject, "code");
                    if (code == 1) {
                        String data = JsonUtils.getJsonString(jsonObject, "data");
                        // The "data" string is parsed as a JSON array of HumanVeinInfo, and the
                        // same list object goes to the adapter so that click indices match.
                        bannerList = JSONArray.parseArray(data, HumanVeinInfo.class);
                        gridAdapter.setData(bannerList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * 获取好友列表
     * */
    public void getDataList() {
        FirstPageConn.getNotFollowList(getActivity(), new OnResponseDataWithFailLinstener() {
            @Override
            public void onBackData(String resultData) {
                // The response can arrive after the fragment is detached; the divider colour
                // lookup below needs the activity, so the callback stops here.
                if (getActivity() == null)
                    return;
                try {
                    JSONObject jsobject = new JSONObject(resultData);
                    // getInt and getString throw JSONException when a key is missing, and the
                    // catch below handles it. "data" is read before "code" is checked, so a reply
                    // without "data" also lands in the catch.
                    int code = jsobject.getInt("code");
                    String mData = jsobject.getString("data");
                    if (code == 1) {
                        // On success the state layout is hidden and the rows get a
                        // line_item-coloured divider 3 pixels high.
                        viewAnimator.setVisibility(View.GONE);
                        haoyou_list.setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.line_item)));
                        haoyou_list.setDividerHeight(3);
                        // The parsed list becomes mList, and the same object goes to the adapter
                        // so click positions map onto it.
                        mList = JSONArray.parseArray(mData, UserInfo.class);
                        userAdapter.setShowClass(true);
                        userAdapter.setListData(mList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String errMessage) {
                if (getActivity() == null)
                    return;
                // On failure the message is shown as a toast, the divider turns white, and the
                // state layout becomes visible before showErrorView runs.
                ToastUtil.showToast(getContext(), errMessage, Toast.LENGTH_SHORT);
                haoyou_list.setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.white)));
                viewAnimator.setVisibility(View.VISIBLE);
                showErrorView();
            }
        });
    }

    @Override
    public void initInjector() {

    }

    @Override
    public void initData() {

    }


    /**
     * The entry point the broadcast receiver uses; it reloads the list the same way getDataList
     * does.
     */
    public void onHaoyouRefresh() {
        getDataList();
    }

    /**
     * An inner class, so onReceive can call onHaoyouRefresh on the fragment instance that
     * registered it.
     */
    public class RefreshReceiver extends BroadcastReceiver {
        private Activity mContext;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_HAOYOU.equals(intent.getAction())) {
                onHaoyouRefresh();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 10001 and RESULT_OK is handled; it expects a
        // ContactsInfo in the "contactsInfo" extra and reads its phone for the dialog.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            final ContactsInfo contactsInfo = (ContactsInfo) data.getSerializableExtra("contactsInfo");
            final ChoiceDialog choiceDialog = new ChoiceDialog(getContext());
            choiceDialog.setTitle("提示");
            choiceDialog.setContent("是否发送短信给朋友");
            choiceDialog.setContent_moble(contactsInfo.getPhone());
            // Confirming sends the SMS request with the contact's name and phone, then dismisses
            // the dialog; cancelling is left to ChoiceDialog.
            choiceDialog.getDialog(new ChoiceDialog.OnChoiceClicListener() {
                @Override
                public void onDetermineCilck() {
                    sendSmsFromServer(contactsInfo.getName(), contactsInfo.getPhone());
                    choiceDialog.dismiss();
                }
            });
            choiceDialog.show();
        }
    }

    /**
     * Holds only the most recent SMS request; a new send overwrites the reference, so onDestroy
     * can cancel only the latest one.
     */
    private Subscription subscription;

    private void sendSmsFromServer(String receiveName, String phoneNum) {
        // A null or empty phone number returns before any request is built.
        if (TextUtils.isEmpty(phoneNum)) return;
        String userId = AccountUtil.getUserId(getContext());
        Map<String, String> param = new ArrayMap<>();
        param.put("mobile", phoneNum);
        param.put("friend_name", receiveName);
        param.put("uid", userId);
        // Posts mobile, friend_name and uid to SEND_SMS_PATH on the common server base URL and
        // takes the reply as a String. Only a reply with code 1 shows the success toast.
        subscription = RxBaseApi.getDefault(getContext(), CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(getContext(), new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        try {
                            JSONObject jsobject = new JSONObject(resultData);
                            int code = JsonUtils.getJsonInt(jsobject, "code");
                            if (code == 1) {
                                ToastUtil.showToast(getContext(), "发送成功", Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                    }
                }, String.class, ServerConstant.SEND_SMS_PATH, param);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a pending SMS reply from reaching the callback, which calls
        // getContext, once the fragment is destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        // The null check and reset make the unregister run once per registration, before the view
        // is torn down in super.
        if (mRefreshReceiver != null) {
            getContext().unregisterReceiver(mRefreshReceiver);
            mRefreshReceiver = null;
        }
        super.onDestroyView();
    }

   /*好友，好友提示框*/
    public void showNotOpenNotice() {
        // Both dialog buttons only dismiss it, and the same instance is shown again on later
        // calls.
        if (mNetNoticeDialog == null) {
            mNetNoticeDialog = new LiveDialog(getActivity(), "提示", "暂未开放，敬请期待！", new LiveDialog.OnLiveDialogPressListener() {
                @Override
                public void onPressSure() {
                    mNetNoticeDialog.dissmissDialog();
                }

                @Override
                public void onPressGiveUp() {
                    mNetNoticeDialog.dissmissDialog();
                }
            });
        }
        mNetNoticeDialog.showDialog();
    }

    /**
     * Used by grid items of type "6" and shows the same notice as showNotOpenNotice.
     */
    private void showDialog() {
        showNotOpenNotice();
    }
}
