/*
 * Shows a paged friend list in the base recycler-view fragment and opens chats from it.
 * getDataList requests the page in pageIndex through FirstPageConn and parses the JSON reply. On
 * state "1" it advances pageIndex and either replaces the list (first page) or passes the page to
 * onLoadMoreFinish. start, pull-to-refresh (which first resets pageIndex to 1) and the adapter's
 * load-more callback all go through getDataList. Tapping a row opens a RongIM private chat with
 * that user, and the header row opens the system sub-conversation list.
 */
package com.zalriza.houe.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseRecyclerViewFragment;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.content.FirstPageConn;
import com.zalriza.houe.ui.home.connections.adapter.MyEFriendAdapter;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TabForumFragment extends BaseRecyclerViewFragment {
    /**
     * Next page to request. It starts at 1 and grows by one per successful reply.
     */
    int pageIndex = 1;
    /**
     * Created on the first successful reply, so it is still null when initAdapter builds the
     * adapter.
     */
    private ArrayList<UserInfo> mEFriendList;
    private LinearLayout top_friend;

    public TabForumFragment() {
    }

    public static TabForumFragment newInstance() {
        Bundle args = new Bundle();
        TabForumFragment fragment = new TabForumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initInjector() {

    }

    @Override
    protected void start() {
        super.start();
        getDataList();
    }

    @Override
    public void getBundle(Bundle bundle) {
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Hides the title view from the base layout.
        rootView.findViewById(R.id.base_list_title).setVisibility(View.GONE);
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected BaseQuickAdapter initAdapter() {
        mBaseQuickAdapter = new MyEFriendAdapter(R.layout.item_travel_study, getActivity(), mEFriendList);
        mBaseQuickAdapter.setEnableLoadMore(true);
        mBaseQuickAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mBaseQuickAdapter.setEnableLoadMore(true);
        mRecyclerView.setAdapter(mBaseQuickAdapter);
        mRecyclerView.setFocusableInTouchMode(false);
        mBaseQuickAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mCurrentCounter = mBaseQuickAdapter.getData().size();

        mBaseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                /**聊天**/
                UserInfo userInfo = mEFriendList.get(position);
                // Only users with a non-empty uid open a chat, titled with their nickname.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getUid())) {
                    RongIM.getInstance().startPrivateChat(getActivity(), userInfo.getUid(), userInfo.getNickname());
                }
            }
        });
        View view = getLayoutInflater().inflate(R.layout.my_e_friend_header, null);
       top_friend = (LinearLayout) view.findViewById(R.id.top_friend);
        top_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    /**系统消息**/
                //启动单一子会话界面。
                Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                        .appendPath("subconversationlist")
                        .appendQueryParameter("type", getString(R.string.de_actionbar_sub_system))
                        .build();
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                getActivity().startActivity(intent);

            }
        });

        mBaseQuickAdapter.setHeaderView(view);

        return mBaseQuickAdapter;
    }

    @Override
    public void onRecyclerViewRefresh() {
        // Resetting to 1 makes the next reply take the first-page branch, which replaces the list.
        pageIndex = 1;
        getDataList();
    }

    @Override
    public void onLoadMoreData() {

        getDataList();
    }

    public void getDataList() {
        // Requests page pageIndex; the other two string arguments are fixed as an empty string and
        // "0".
        FirstPageConn.getFriends(getActivity(), "", "" + pageIndex, "0", new FirstPageConn.OnFisrtPageLintener() {
            @Override
            public void pageLintener(String data) {
                try {
                    JSONObject jsobject = new JSONObject(data);
                    String state = jsobject.getString("state");
                    String friendsInfo = jsobject.getString("friendsInfo");// 好友列表
                    if (!"".equals(state) && state.equals("1")) {
                        pageIndex++;
                        Gson gson = new Gson();// 新建Gson
                        ArrayList<UserInfo> mInfoList = gson.fromJson(friendsInfo, new TypeToken<ArrayList<UserInfo>>() {
                        }.getType());
                        if (mEFriendList == null) {
                            mEFriendList = new ArrayList<>();
                        }
                        // pageIndex is incremented before this check, so 2 means the first page
                        // just arrived. After a refresh, 1 becomes 2 and the list is replaced; at
                        // 3 or more the page is appended through onLoadMoreFinish.
                        if (pageIndex == 2) {
                            mEFriendList.clear();
                            mEFriendList.addAll(mInfoList);
                            setNewData(mEFriendList);
                        } else {
                            onLoadMoreFinish(mInfoList);
                        }
                    } else if (pageIndex > 1) {
                        mBaseQuickAdapter.loadMoreFail();
                    }
                } catch (JSONException e) {
                    // A failed load-more shows its retry footer. pageIndex is unchanged, so the same
                    // page is requested next time.
                    e.printStackTrace();
                    if (pageIndex > 1) {
                        mBaseQuickAdapter.loadMoreFail();
                    }
                }
                // When no friends are held, setNewData is called with the empty or null list so
                // the adapter reflects that.
                if (mEFriendList == null || mEFriendList.size() < 1) {
                    setNewData(mEFriendList);
                }
            }
        });

    }

}
