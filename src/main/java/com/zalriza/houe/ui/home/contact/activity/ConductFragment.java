/*
 * Shows a paged, pull-to-refresh list of ShangJiInfo items fetched with status 1, with
 * swipe-to-delete and tap-to-open details. initView wires the views, registers with EventBus and
 * loads page 1. Refresh, load-more and incoming UserInfo events all go back through
 * getShangjiItemListData. That method appends pages to firstList, which the adapter and every
 * click or delete handler share. The EventBus registration made in initView is released in
 * onDestroy, so events can trigger reloads only between those two calls.
 */
package com.zalriza.houe.ui.home.contact.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewAnimator;

import cn.jiguang.share.android.api.AbsPlatform;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseFragment;
import com.zalriza.houe.bean.ShangJiInfo;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.content.DeleteConn;
import com.zalriza.houe.content.FirstPageConn;
import com.zalriza.houe.content.JsonResp.JsonRespUtils;
import com.zalriza.houe.ui.home.dialog.ChoiceDialog;
import com.zalriza.houe.ui.home.fragment.adapter.HomeFragment3Adapter;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.zalriza.houe.utils.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ConductFragment extends BaseFragment {
    private final String TAG = "ConductFragmentextends";
    /**
     * Shared by the adapter and every position-based handler, so a list position indexes straight
     * into it. It is cleared on refresh and on a qualifying UserInfo event.
     */
    private ArrayList<ShangJiInfo> firstList = new ArrayList<>();
    private PullToRefreshLayout frist_RefreshLayout;
    private SwipeMenuListView my_sj_list;
    private HomeFragment3Adapter adpater;
    private RelativeLayout error_not_data;

    /**
     * The page to request next. It increments only on a code 1 response and is reset to 1 by
     * refresh and by onEvent.
     */
    private int indexPage = 1;

    @Override
    public void initInjector() {

    }

    @Override
    public int initContentView() {
        return R.layout.fragment_conduct;
    }

    @Override
    public void getBundle(Bundle bundle) {

    }

    @Override
    public void initView(View view) {

        // Registered before anything else, so a UserInfo event can trigger a reload for as long as
        // the fragment lives. onDestroy undoes it.
        EventBus.getDefault().register(this);

        viewAnimator = (ViewAnimator) view.findViewById(R.id.state_layout);
        frist_RefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.my_conduct_sj_RefreshLayout);
        my_sj_list = (SwipeMenuListView) view.findViewById(R.id.my_conduct_sj_list);

        adpater = new HomeFragment3Adapter(getContext());
        my_sj_list.setAdapter(adpater);

        // Must follow the refresh layout lookup, because it may hide that layout. It also assigns
        // error_not_data, which the load and delete callbacks use.
        errorPage(view);
        // First load: page 1 with status 1.
        getShangjiItemListData(1);

        frist_RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Waits 2000 ms, then clears the data, resets to page 1 and reloads. The refresh
                // indicator stops once the request is sent, not when the response comes back.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        firstList.clear();
                        adpater.setData(firstList);
                        indexPage = 1;
                        getShangjiItemListData(1);
                        frist_RefreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {

                // Reuses the current indexPage. A page that did not return code 1 leaves it
                // unchanged, so the same page is requested again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getShangjiItemListData(1);
                        frist_RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
        my_sj_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes firstList directly, because the adapter shows that same
                // list.
                ShangJiInfo shangJiInfo = firstList.get(position);
                GotoUtils.gotoShangJiDetails((MyShangjiActivity) getContext(), shangJiInfo.getTid(), shangJiInfo.getUid());
            }
        });

        // Exactly one swipe item per row, so menu index 0 always means delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(AbsPlatform.getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#eaeaea")));
                //设置item的宽度
                deleteItem.setWidth(DensityUtil.dp2px(getContext(), 90));
                // set a icon
                deleteItem.setIcon(R.drawable.icon_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        //设置侧滑菜单
        my_sj_list.setMenuCreator(creator);

        //创建监听
        my_sj_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                switch (index) {
                    case 0:
                        itemDelete(position);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        my_sj_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShangJiInfo shangJiInfo = firstList.get(position);
                GotoUtils.gotoShangJiDetails((MyShangjiActivity) getContext(), shangJiInfo.getTid(), shangJiInfo.getUid());
            }
        });
    }

    /**
     * Shows a confirmation dialog. On confirm, it sends the delete for the item's tid and changes
     * the list only in DeleteConn's success callback.
     */
    private void itemDelete(int index) {
        // Holds the item itself, so removal after the asynchronous delete goes by object and is
        // not thrown off by list changes in between.
        ShangJiInfo firstPageInfo = firstList.get(index);
        String tid = firstPageInfo.getTid();
        ChoiceDialog choiceDialog = new ChoiceDialog(getContext());
        choiceDialog.setTitle("提示");
        choiceDialog.setContent("确定删除这条商机吗？");
        choiceDialog.getDialog(new ChoiceDialog.OnChoiceClicListener() {
            @Override
            public void onDetermineCilck() {
                DeleteConn.deleteNews(getContext(), tid, new DeleteConn.OnDeleteListener() {
                    @Override
                    public void onDelete() {
                        firstList.remove(firstPageInfo);
                        adpater.notifyDataSetChanged();
                        // Removing the final item replaces the list with the empty placeholder.
                        if (firstList.size() == 0) {
                            error_not_data.setVisibility(View.VISIBLE);
                            frist_RefreshLayout.setVisibility(View.GONE);
                        }
                        ToastUtil.showToast(getContext(), "删除成功！", Toast.LENGTH_LONG);

                    }
                });

                // Dismissed immediately after the request is sent, before success or failure is
                // known.
                choiceDialog.dismiss();
            }
        });
        choiceDialog.show();
    }


    @Override
    public void initData() {

    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return viewAnimator;
    }

    /**
     * Fetches page indexPage for the given status. On code 1 it advances the page and appends the
     * parsed items. For example, after two successful loads indexPage is 3, and firstList holds
     * both pages in order.
     */
    public void getShangjiItemListData(int stuts) {
        FirstPageConn.MyShangJi(getActivity(), stuts, indexPage + "", new FirstPageConn.OnFisrtPageLintener() {
            @Override
            public void pageLintener(String data) {

                Log.i(TAG, "获取进行商机列表数据：" + data);
                try {
                    JSONObject object = new JSONObject(data);
                    int code = object.getInt("code");

                    if (code == 1) {
                        ++indexPage;
                        firstList.addAll(JsonRespUtils.shangJiAnalysis(object));
                        adpater.setData(firstList);
                    } else if (3 == code) {
                        if (firstList.size() <= 0) {
                            error_not_data.setVisibility(View.VISIBLE);
                            frist_RefreshLayout.setVisibility(View.GONE);
                        } else {
                            ToastUtil.showToast(getContext(), getString(R.string.no_data), Toast.LENGTH_LONG);
                        }
                    }
                    // Runs whatever the code was, and bases the visibility of the list, the
                    // placeholder and viewAnimator only on whether firstList has items.
                    if (firstList.size() > 0) {
                        frist_RefreshLayout.setVisibility(View.VISIBLE);
                        viewAnimator.setVisibility(View.GONE);
                    } else {
                        frist_RefreshLayout.setVisibility(View.GONE);
                        error_not_data.setVisibility(View.VISIBLE);
                        viewAnimator.setVisibility(View.VISIBLE);
                        showEmptyView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A one-time connectivity check at view creation. With no network, the error layout is shown
     * and the refresh layout is hidden.
     */
    private void errorPage(View view) {

        RelativeLayout rlError = (RelativeLayout) view.findViewById(R.id.rlError);
        error_not_data = (RelativeLayout) view.findViewById(R.id.error_not_data);

        if (!Utils.isNetworkConnected(getContext())) {
            rlError.setVisibility(View.VISIBLE);
            frist_RefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads from page 1 when a posted UserInfo has non-null content. A null event, or one with
     * null content, is ignored. Unlike refresh, this does not push the cleared list to the adapter
     * before reloading.
     */
    @Subscribe
    public void onEvent(UserInfo userInfo) {
        if (userInfo != null) {
            if (userInfo.getmContent() != null) {
                firstList.clear();
                indexPage = 1;
                getShangjiItemListData(1);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base teardown, so no event reaches this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
