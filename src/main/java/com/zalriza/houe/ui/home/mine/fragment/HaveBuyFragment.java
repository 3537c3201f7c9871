/*
 * Shows a paged list of the user's orders, filtered to bought, awaiting payment or expired by the
 * type given to newInstance. initData reads the type back from the arguments. initAdapter builds a
 * BuyAdapter set to the same type and wires row and pay-button taps. getDataList fetches a page
 * for the matching pay state and either replaces the list or appends to it, depending on
 * pageIndex. Taps copy the chosen order into the shared getAllListBean, which the play screen, the
 * pay screen and createOrder then read.
 */
package com.zalriza.houe.ui.home.mine.fragment;

import android.content.Intent;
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
import com.zalriza.houe.bean.OrderBean;
import com.zalriza.houe.content.PayConn;
import com.zalriza.houe.live.model.GetAllListBean;
import com.zalriza.houe.ui.home.mine.adapter.BuyAdapter;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.MyLogUtils;
import com.zalriza.houe.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HaveBuyFragment extends BaseRecyclerViewFragment {

    /**
     * 父页面传递的参数
     */
    public static final int TYPE_HAVE_BOUGHT = 1;
    /**
     * Compared with mCurrentType here; BuyAdapter receives the same numbers 1, 2 and 3 to choose
     * its row layout.
     */
    public static int TYPE_WAIT_PAY = 2;
    public static int TYPE_HAVE_EXPIRED = 3;

    private int mCurrentType;
    private ArrayList<OrderBean> mOrderList;
    private LinearLayout top_friend;
    /**
     * Next page to request, starting at 1. It rises by one after each successful response, so a
     * value of 2 right after a response means the first page just arrived.
     */
    int pageIndex = 1;

    public static HaveBuyFragment newInstance(int type) {
        HaveBuyFragment fragment = new HaveBuyFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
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
    public void initData() {
        super.initData();
        // Reads the value stored by newInstance under "type"; any value other than 2 or 3 is
        // fetched as bought in getDataList.
        mCurrentType = getArguments().getInt("type");
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.base_list_title).setVisibility(View.GONE);
        // getDataList switches between this state layout and the swipe-refresh layout depending on
        // whether any orders are held.
        viewAnimator = (ViewAnimator) view.findViewById(R.id.state_layout);
    }

    @Override
    protected BaseQuickAdapter initAdapter() {
        // Row clicks below index mOrderList by adapter position, so the rows must keep the order
        // of mOrderList; getDataList keeps them in step by passing mOrderList itself to
        // setNewData.
        mBaseQuickAdapter = new BuyAdapter(R.layout.item_travel_study, getActivity(), mOrderList);
        ((BuyAdapter) mBaseQuickAdapter).setmCurrentType(mCurrentType);
        mBaseQuickAdapter.setEnableLoadMore(true);
        mBaseQuickAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mBaseQuickAdapter.setEnableLoadMore(true);
        mRecyclerView.setAdapter(mBaseQuickAdapter);
        //去掉RecyclerView抢占焦点问题
        mRecyclerView.setFocusableInTouchMode(false);
        mBaseQuickAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mCurrentCounter = mBaseQuickAdapter.getData().size();
        mBaseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderBean order = mOrderList.get(position);
                if (order != null) {
                    transferPlayData(order);
                    // transferPlayData runs first so the play screen receives the tapped order's
                    // data.
                    GotoUtils.gotoCoursePlayActivity(getActivity(), getAllListBean, true, order.getXyConId());
                }
            }
        });
        mBaseQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.id_tv_pay) {
                    OrderBean order = mOrderList.get(position);
                    if (order != null) {
                        transferPlayData(order);
                    }
                    // Awaiting-payment orders keep their existing order id and go straight to
                    // payment. Expired orders first need a new order from createOrder, which reads
                    // the content id placed in getAllListBean just above.
                    if (mCurrentType == TYPE_WAIT_PAY) {
                        GotoUtils.gotoPayOrderActivity(getActivity(), getAllListBean, 0);
                    } else if (mCurrentType == TYPE_HAVE_EXPIRED) {
                        createOrder();
                    }
                }
            }
        });
        return mBaseQuickAdapter;
    }

    /**
     * Overwrites the single shared GetAllListBean, creating it on first use, with the order's ids,
     * time, image, title, price and buy flags plus fixed apply_from, code and check_status values.
     */
    private void transferPlayData(OrderBean order) {
        if (getAllListBean == null) {
            getAllListBean = new GetAllListBean();
        }
        getAllListBean.setApply_from("2");
        getAllListBean.setCode(3);
        getAllListBean.setId(order.getXyConId());
        getAllListBean.setOrderId(order.getXyOrderId());
        getAllListBean.setOrderTime(order.getXyCrtTim());
        getAllListBean.setImage(order.getImage());
        getAllListBean.setTitle(order.getXyBxbName());
        getAllListBean.setPrice(order.getXyPayAmt());
        getAllListBean.setBuy_type(order.getBuy_type());
        getAllListBean.setCheck_status("4");
        getAllListBean.setHas_buy(order.isHas_bought());
    }

    private GetAllListBean getAllListBean;

    @Override
    protected void start() {
        super.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start and reloads from page 1.
        pageIndex = 1;
        getDataList();
        MyLogUtils.v(" onStart()");
    }

    @Override
    public void onRecyclerViewRefresh() {
        // Resetting to page 1 and clearing the list makes the next success take the replace branch
        // in getDataList.
        pageIndex = 1;
        if (mOrderList != null)
            mOrderList.clear();
        getDataList();
    }

    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
    }

    @Override
    public void onLoadMoreData() {
        // Uses the current pageIndex, which the last successful response already moved to the next
        // page.
        getDataList();
    }

    public void getDataList() {
        //payState	支付状态 0待支付 1已支付
        int payState;
        if (mCurrentType == TYPE_WAIT_PAY) {
            payState = 0;
        } else if (mCurrentType == TYPE_HAVE_EXPIRED) {
            payState = 4;
        } else {
            payState = 1;
        }
        MyLogUtils.v("订单+payState：" + payState);
        MyLogUtils.v("订单+pageIndex：" + pageIndex);
        PayConn.getMyOrders(getActivity(), payState, pageIndex + "", new PayConn.OnFisrtPageLintener() {
            @Override
            public void onRequestSuccess(String data) {
                MyLogUtils.v("订单+payState：" + data);
                try {
                    JSONObject jsobject = new JSONObject(data);
                    final String state = jsobject.getString("code");
                    String resultJson = jsobject.getString("result");
                    // On any code other than "1", pageIndex stays put, so the same page is
                    // requested again next time.
                    if (!"".equals(state) && state.equals("1")) {// 请求成功
                        pageIndex++;
                        ArrayList<OrderBean> pageOrders = null;
                        if (!TextUtils.isEmpty(resultJson))
                            pageOrders = new Gson().fromJson(resultJson, new TypeToken<ArrayList<OrderBean>>() {
                            }.getType());
                        if (mOrderList == null) {
                            mOrderList = new ArrayList<>();
                        }
                        // Worked example: after a refresh pageIndex is 1, and the first success
                        // raises it to 2 and replaces the whole list. The next load-more requests
                        // page 2, raises the index to 3 and goes to onLoadMoreFinish instead.
                        if (pageIndex == 2) {
                            mOrderList.clear();
                            mOrderList.addAll(pageOrders);
                            setNewData(mOrderList);
                        } else {
                            onLoadMoreFinish(pageOrders);
                        }

                    } else {
                        setNewData(mOrderList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // Any other failure while parsing or applying the page, including Gson errors,
                    // is logged and falls through to the empty-state check.
                    e.printStackTrace();
                    MyLogUtils.v("11" + e.getMessage());
                }
                // Runs after every response, successful or not, so the empty view appears whenever
                // no orders are held, for example after an error on the very first load.
                if (mOrderList == null || mOrderList.size() < 1) {
                    viewAnimator.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    showEmptyView();
                } else {
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    viewAnimator.setVisibility(View.GONE);
                    //隐藏空View
                }
            }
        });
    }


    /**
     * Requires getAllListBean to be filled by transferPlayData first. It supplies the content id
     * for the request and receives the new order id and time before the pay screen opens.
     */
    public void createOrder() {
        PayConn.createOrder(getActivity(), getAllListBean.getId(), new PayConn.OnFisrtPageLintener() {
            @Override
            public void onRequestSuccess(String data) {
                MyLogUtils.v("创建订单" + data);
                try {
                    JSONObject jsobject = new JSONObject(data);
                    final String state = jsobject.getString("code");//0表示失败
                    final String message = jsobject.getString("message");
                    if (!"".equals(state) && state.equals("1")) {// 请求成功
                        String orderId = jsobject.getString("data");
                        String orderTime = jsobject.getString("orderTime");
                        getAllListBean.setOrderId(orderId);
                        getAllListBean.setOrderTime(orderTime);
                        ToastUtil.shortToast("创建订单成功！");
                        GotoUtils.gotoPayOrderActivity(getActivity(), getAllListBean, 0);
                    } else {
                        ToastUtil.shortToast("创建订单错误：" + message);
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged; no toast is shown and the pay screen
                    // does not open.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Adds only logging of the request and result codes on top of the base handling.
        super.onActivityResult(requestCode, resultCode, data);
        MyLogUtils.v("HaveBuyFragment requestCode:" + requestCode);
        MyLogUtils.v("HaveBuyFragment resultCode:" + resultCode);
    }
}
