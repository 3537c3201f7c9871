/*
 * Shows the current user's friend list with a header row that opens the sub-conversation list, and
 * starts a RongIM private chat when a friend is tapped. Refresh resets pageIndex to 1 and, like
 * load-more, calls getDataList. getDataList asks FirstPageConn for that page and parses the
 * friendsInfo array with Gson. The first page replaces mEFriendList and the adapter data, while
 * later pages go to onLoadMoreFinish.
 */
package com.zalriza.houe.ui.home.connections.fragment;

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

/**
 * 我的e友
 *
 */

public class MyEFriendFragment extends BaseRecyclerViewFragment {

    /**
     * Next page to request. Any reply with state "1" advances it, whichever request that reply
     * answers.
     */
    int pageIndex = 1;
    /**
     * Null until a reply with state "1" arrives. The click handler reads rows by position from it,
     * so the first page is copied into it before being passed to setNewData.
     */
    private ArrayList<UserInfo> mEFriendList;
    private LinearLayout top_friend;

    public static MyEFriendFragment newInstance() {
        Bundle args = new Bundle();
        MyEFriendFragment fragment = new MyEFriendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initInjector() {

    }

    @Override
    public void getBundle(Bundle bundle) {

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        View baseTitleView = view.findViewById(R.id.base_list_title);
        baseTitleView.setVisibility(View.GONE);//隐藏标题栏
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
                //发起私聊
                UserInfo userInfo = mEFriendList.get(position);
                // Rows without a uid are skipped, since the chat is keyed by that uid. The
                // nickname is passed as the chat title.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getUid())) {
                    RongIM.getInstance().startPrivateChat(getActivity(), userInfo.getUid(), userInfo.getNickname());
                }
            }
        });


        View headerView = getLayoutInflater().inflate(R.layout.my_e_friend_header, null);
        top_friend = (LinearLayout) headerView.findViewById(R.id.top_friend);
        top_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                        .appendPath("subconversationlist")
                        .appendQueryParameter("type", getString(R.string.de_actionbar_sub_system)).build();

                getActivity().startActivity(new Intent("android.intent.action.VIEW", uri));
            }
        });
        mBaseQuickAdapter.setHeaderView(headerView);


        return mBaseQuickAdapter;


    }

    @Override
    protected void start() {
        super.start();
        getDataList();
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    public void onRecyclerViewRefresh() {
        pageIndex = 1;
        getDataList();
    }

    @Override
    public void onLoadMoreData() {
        getDataList();
    }


    public void getDataList() {
        FirstPageConn.getFriends(getActivity(), "", pageIndex + "", "0", new FirstPageConn.OnFisrtPageLintener() {
            @Override
            public void pageLintener(String data) {
                try {
                    JSONObject jsobject = new JSONObject(data);
                    // getString throws JSONException when state or friendsInfo is missing, which
                    // skips the whole update. Only the exact value "1" is applied.
                    String state = jsobject.getString("state");
                    String friendsInfo = jsobject.getString("friendsInfo");
                    ArrayList<UserInfo> eFriendList;
                    if (!"".equals(state) && state.equals("1")) {
                        pageIndex++;
                        eFriendList = (ArrayList<UserInfo>) new Gson().fromJson(friendsInfo, new TypeToken<ArrayList<UserInfo>>() {
                        }.getType());
                        if (mEFriendList == null) {
                            mEFriendList = new ArrayList<UserInfo>();
                        }
                        // pageIndex has just been incremented, so 2 means the first page arrived.
                        // For example, after a refresh pageIndex goes from 1 to 2, and the adapter
                        // receives a freshly rebuilt list.
                        if (pageIndex == 2) {
                            mEFriendList.clear();
                            mEFriendList.addAll(eFriendList);
                            setNewData(mEFriendList);
                        } else {
                            onLoadMoreFinish(eFriendList);//上拉加载
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after every reply, including replies that failed to parse. While nothing
                // has loaded, the adapter is still given the current null or empty list, so an
                // empty result reaches it.
                if (mEFriendList == null || mEFriendList.size() < 1) {
                    setNewData(mEFriendList);
                }
            }
        });
    }


}
