/*
 * Shows a paged, pull-to-refresh list of ShangJiInfo items fetched with status 2, with
 * swipe-to-delete and tap-to-open details. initView wires the views and loads the first page.
 * After that, pull-to-refresh and load-more call getShangjiItemListData again, and it appends each
 * page to firstList. firstList is the single list shared by the adapter, the click handlers and
 * the delete flow, so list positions always index straight into it. indexPage and the visibility
 * of the list, the empty placeholder and viewAnimator change only inside the network and delete
 * callbacks.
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

import org.json.JSONException;
import org.json.JSONObject;

public class CloseFragment extends BaseFragment {

    private final String TAG = "CloseFragment";

    private PullToRefreshLayout frist_RefreshLayout;
    private SwipeMenuListView my_sj_list;
    /**
     * The same list object is handed to the adapter, so a position reported by the list view maps
     * directly to an element here. Pages are appended to it, and a refresh clears it.
     */
    private ArrayList<ShangJiInfo> firstList = new ArrayList<>();
    private HomeFragment3Adapter adpater;

    /**
     * The next page number to request, sent as a string. It starts at 1, rises only when a
     * response carries code 1, and goes back to 1 on refresh.
     */
    private int indexPage = 1;

    /**
     * Assigned in errorPage rather than in initView. It must be set before any load or delete
     * callback runs, because those callbacks toggle it.
     */
    private RelativeLayout error_not_data;

    @Override
    public void initInjector() {

    }

    @Override
    public int initContentView() {
        return R.layout.fragment_shangji_close;
    }

    @Override
    public void getBundle(Bundle bundle) {

    }

    @Override
    public void initView(View view) {
        // viewAnimator is the field inherited from BaseFragment, and initViewAnimator returns it
        // to the base class.
        viewAnimator = (ViewAnimator) view.findViewById(R.id.state_layout);
        frist_RefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.my_close_sj_RefreshLayout);
        my_sj_list = (SwipeMenuListView) view.findViewById(R.id.my_close_sj_list);

        adpater = new HomeFragment3Adapter(getContext());
        my_sj_list.setAdapter(adpater);
        // This must come after frist_RefreshLayout is found, because errorPage may hide it. It
        // also sets error_not_data, which the load callback below relies on.
        errorPage(view);

        // Loads the first page (indexPage 1) with status 2.
        getShangjiItemListData(2);

        frist_RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Both gestures wait 2000 ms before acting. finishRefresh is called right after
                // the request is sent, not when its response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The list is emptied and pushed to the adapter before the page resets, so
                        // the reload starts from page 1 with no duplicates.
                        firstList.clear();
                        adpater.setData(firstList);
                        indexPage = 1;
                        getShangjiItemListData(2);
                        frist_RefreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Requests whatever indexPage currently holds. If the previous response
                        // was not code 1, the page number never advanced, so the same page is
                        // asked for again.
                        getShangjiItemListData(2);
                        frist_RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });

        // Each row gets exactly one menu item, so the menu index 0 handled below is the delete
        // action.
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
                // Valid because the adapter shows firstList itself, so the positions match.
                ShangJiInfo shangJiInfo = firstList.get(position);
                GotoUtils.gotoShangJiDetails((MyShangjiActivity) getContext(), shangJiInfo.getTid(), shangJiInfo.getUid());
            }
        });
    }

    /**
     * Asks for confirmation, then sends the delete request for the item's tid. The local list is
     * changed only when DeleteConn reports success.
     */
    private void itemDelete(int index) {
        // Captures the item object, not the position, so the later removal still finds it even if
        // the list shifted while the request was in flight.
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
                        // Deleting the last remaining item swaps the list for the empty
                        // placeholder.
                        if (firstList.size() == 0) {
                            error_not_data.setVisibility(View.VISIBLE);
                            frist_RefreshLayout.setVisibility(View.GONE);
                        }
                        ToastUtil.showToast(getContext(), "删除成功！", Toast.LENGTH_LONG);
                    }
                });

                // The dialog closes as soon as the request is sent, without waiting for the
                // result.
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
     * Requests page indexPage with the given status. Code 1 appends the parsed items and advances
     * the page. For example, the first call sends "1", and on success indexPage becomes 2, which
     * the next load-more sends. Code 3 means no more items.
     */
    public void getShangjiItemListData(int stuts) {
        FirstPageConn.MyShangJi(getContext(), stuts, indexPage + "", new FirstPageConn.OnFisrtPageLintener() {
            @Override
            public void pageLintener(String data) {

                Log.i(TAG, indexPage + "获取关闭商机列表数据：" + data);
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
                    // This runs for every code, including codes other than 1 and 3. It decides the
                    // final visibility from the list size alone.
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
     * Checks connectivity once, when the view is created. Offline, it shows the network error
     * layout in place of the refresh layout.
     */
    private void errorPage(View view) {

        RelativeLayout rlError = (RelativeLayout) view.findViewById(R.id.rlError);
        error_not_data = (RelativeLayout) view.findViewById(R.id.error_not_data);

        if (!Utils.isNetworkConnected(getContext())) {
            rlError.setVisibility(View.VISIBLE);
            frist_RefreshLayout.setVisibility(View.GONE);
        }
    }
}
