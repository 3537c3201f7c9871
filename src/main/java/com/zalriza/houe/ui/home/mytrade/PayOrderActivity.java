/*
 * Shows a course order and runs its payment in one of three modes: pay, waiting or re-buy.
 * getIntentData sets mCurrentType and may supply mCourseBean. The list setup then builds the
 * adapter and the inflated header. start() fills the header either from mCourseBean or through
 * getOrderInfo, which also fills mCourseBean. A one-second timer moves an expired order into
 * re-buy mode. On confirm, the payment JSON is built, getSign adds a server signature,
 * PayService.pay runs the payment and mHandler acts on the returned code, with mCourseBean as the
 * record every step reads.
 */
package com.zalriza.houe.ui.home.mytrade;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.garvira.pay.PayService;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.common.utils.GsonUtil;
import com.zalriza.common.utils.LogUtil;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseSwipeRecyclerViewActivity;
import com.zalriza.houe.bean.OrderBean;
import com.zalriza.houe.bean.TopNoticeBean;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.content.PayConn;
import com.zalriza.houe.live.model.GetAllListBean;
import com.zalriza.houe.ui.home.adapter.ReBuyAdapter;
import com.zalriza.houe.ui.home.adapter.TravelStudyAdapter;
import com.zalriza.houe.ui.web.WebActivity;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.DateTimeutils;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.LLUtils;
import com.zalriza.houe.utils.MyLogUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.zalriza.houe.utils.PicassoUtils;
import com.zalriza.houe.utils.SignUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on the swipe-list base class. The list holds the header bound in initHeaderView and, in
 * re-buy mode, pages of recommended courses.
 */
public class PayOrderActivity extends BaseSwipeRecyclerViewActivity implements View.OnClickListener {

    /**
     * Header views: every field from here to id_v_divider15 stays null until initHeaderView runs
     * on the inflated header, so nothing may touch them before the list setup.
     */
    private RelativeLayout id_rl_talk_left;
    private LinearLayout item_linear;
    private ImageView child_image;
    private TextView child_title;
    private TextView id_tv_price;
    private View id_v_divider;
    private LinearLayout id_ll_count_time;
    private TextView child_dateTime;
    private TextView id_tv_countdown_time;
    private View id_v_divider00;
    private RelativeLayout id_rl_vx;
    private ImageView id_iv_vx;
    private TextView id_alipay_tv;
    private ImageView id_iv_check_vx;
    private View id_v_divider000;
    private RelativeLayout id_rl_zfb;
    private ImageView id_iv_zfb;
    private TextView id_tv_zfb;
    private ImageView id_iv_check_zfb;
    private View id_v_divider0000;
    private RelativeLayout id_rl_yl;
    private ImageView id_iv_yl;
    private TextView id_tv_yl;
    private ImageView id_iv_check_yl;
    private View id_v_divider00000;
    private LinearLayout id_ll_contact;
    private TextView id_tv_contact_tip;
    private RelativeLayout id_rl_charge_introduce;
    private TextView id_tv_phone;
    private TextView id_tv_title_other_course;
    private View id_v_divider000000;
    private TextView id_tv_title_talk;
    private TextView id_tv_title_compay;
    private TextView id_tv_company;
    private TextView id_tv_title_regist_money;
    private TextView id_tv_regist_money;
    private TextView id_tv_title_boss;
    private TextView id_tv_boss;
    private TextView id_tv_title_boss_presenter;
    private TextView id_tv_boss_presenter;
    private TextView id_tv_title_cp_address;
    private TextView id_tv_boss_address;
    private TextView id_tv_title_phone;
    private TextView id_tv_boss_phone;
    private View id_v_divider15;
    /**
     * Belongs to the activity layout rather than the header, so initView can find it directly.
     */
    private TextView id_tv_confirm_pay;

    /**
     * Chosen per mode in initRecyclerViewWithSwipeRefreshLayout: TravelStudyAdapter for pay and
     * waiting mode, ReBuyAdapter for re-buy mode.
     */
    private BaseQuickAdapter mTravelStudyAdapter;
    /**
     * Recommended courses for re-buy mode, filled page by page by getCourseRecommendList and read
     * by item clicks using the clicked position.
     */
    private List<TopNoticeBean> mCourseList;

    public static final int TYPE_PAY_ORDER = 0;//支付订单页面
    public static final int TYPE_WAITING_PAY = 1;//等待支付页面
    public static final int TYPE_RE_BUY = 2;//重新购买页面
    /**
     * Screen mode, one of the TYPE_ constants, overwritten from the "type" extra in getIntentData.
     * initTitle, the list setup, setHeaderListener, start, onClick, the timer and the payment
     * handler all branch on it, so it must be set before they run.
     */
    public int mCurrentType = 0; //默认界面加载规则
    /**
     * Selected payment row, one of the PAY_TYPE_ constants, written only by
     * changeChoosedPayTypeState; it starts at PAY_TYPE_VX, so paying without tapping a row uses
     * that one.
     */
    private int mCurrentPayType = 0;

    /**
     * Order creation stamp parsed from the order time string; the timer formats it on every tick.
     */
    private Long mOrderCreateTime;
    /**
     * Created once by startCountTimer and then reused; cancelled and cleared on expiry and in
     * onDestroy.
     */
    private CountDownTimer mCountDownTimer;
    private IWXAPI api;
    private UserInfo userInfoBean;//原始数据
    /**
     * Order and course record, either passed in as "course_bean" or built by getOrderInfo.
     * Confirm-pay needs its order id, order time and title, and every mode switch hands it to the
     * next screen.
     */
    private GetAllListBean mCourseBean;
    /**
     * Course id from the "mCourseId" extra, used by getOrderInfo only while mCourseBean is null.
     */
    private String mCourseId;
    /**
     * Duration handed to the timer, set to a fixed value by countDownTime.
     */
    private long mCountDownTime;
    private String mFromUserId;
    /**
     * Play data built from a clicked recommendation by transferPlayData just before the player
     * opens.
     */
    private GetAllListBean mGetAllListBean;


    /**
     * Values stored in mCurrentPayType; getParamsBeanLLWalletAll maps 0, 1 and 2 to distinct
     * pay_type codes.
     */
    private static final int PAY_TYPE_VX  = 0;
    private static final int PAY_TYPE_ZFB = 1;
    private static final int PAY_TYPE_YL  = 2;


    @Override
    protected int initContentView() {
        return R.layout.activity_pay_order;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initView() {
        super.initView();

        // Only the confirm button can be found here; the header views come from a separately
        // inflated view.
        id_tv_confirm_pay = (TextView) findViewById(R.id.id_tv_confirm_pay);
    }

    @Override
    protected void initTitle(TextView mTitleView) {
        super.initTitle(mTitleView);
        // Title text follows the mode; an unknown mode keeps whatever title the base class set.
        switch (mCurrentType) {
            case TYPE_PAY_ORDER:
                mTitleView.setText("支付订单");
                break;
            case TYPE_WAITING_PAY:
                mTitleView.setText("等待支付");
                break;
            case TYPE_RE_BUY:
                mTitleView.setText("重新购买");
                break;
            default:
                break;
        }
    }

    /**
     * Binds every header field to the inflated item_head_pay_order view. It runs before
     * setHeaderListener and before start, both of which use these fields.
     */
    private void initHeaderView(View headerView) {

        id_rl_talk_left = (RelativeLayout) headerView.findViewById(R.id.id_rl_talk_left);
        item_linear = (LinearLayout) headerView.findViewById(R.id.item_linear);
        child_image = (ImageView) headerView.findViewById(R.id.child_image);
        child_title = (TextView) headerView.findViewById(R.id.child_title);
        id_tv_price = (TextView) headerView.findViewById(R.id.id_tv_price);
        id_v_divider = (View) headerView.findViewById(R.id.id_v_divider);
        id_ll_count_time = (LinearLayout) headerView.findViewById(R.id.id_ll_count_time);
        child_dateTime = (TextView) headerView.findViewById(R.id.child_dateTime);
        id_tv_countdown_time = (TextView) headerView.findViewById(R.id.id_tv_countdown_time);
        id_v_divider00 = (View) headerView.findViewById(R.id.id_v_divider00);
        id_rl_vx = (RelativeLayout) headerView.findViewById(R.id.id_rl_vx);
        id_iv_vx = (ImageView) headerView.findViewById(R.id.id_iv_vx);
        id_alipay_tv = (TextView) headerView.findViewById(R.id.id_alipay_tv);
        id_iv_check_vx = (ImageView) headerView.findViewById(R.id.id_iv_check_vx);
        id_v_divider000 = (View) headerView.findViewById(R.id.id_v_divider000);
        id_rl_zfb = (RelativeLayout) headerView.findViewById(R.id.id_rl_zfb);
        id_iv_zfb = (ImageView) headerView.findViewById(R.id.id_iv_zfb);
        id_tv_zfb = (TextView) headerView.findViewById(R.id.id_tv_zfb);
        id_iv_check_zfb = (ImageView) headerView.findViewById(R.id.id_iv_check_zfb);
        id_v_divider0000 = (View) headerView.findViewById(R.id.id_v_divider0000);
        id_rl_yl = (RelativeLayout) headerView.findViewById(R.id.id_rl_yl);
        id_iv_yl = (ImageView) headerView.findViewById(R.id.id_iv_yl);
        id_tv_yl = (TextView) headerView.findViewById(R.id.id_tv_yl);
        id_iv_check_yl = (ImageView) headerView.findViewById(R.id.id_iv_check_yl);
        id_v_divider00000 = (View) headerView.findViewById(R.id.id_v_divider00000);
        id_ll_contact = (LinearLayout) headerView.findViewById(R.id.id_ll_contact);
        id_tv_contact_tip = (TextView) headerView.findViewById(R.id.id_tv_contact_tip);
        id_rl_charge_introduce = (RelativeLayout) headerView.findViewById(R.id.id_rl_charge_introduce);
        id_tv_phone = (TextView) headerView.findViewById(R.id.id_tv_phone);
        id_tv_title_other_course = (TextView) headerView.findViewById(R.id.id_tv_title_other_course);
        id_v_divider000000 = (View) headerView.findViewById(R.id.id_v_divider000000);
        id_tv_title_talk = (TextView) headerView.findViewById(R.id.id_tv_title_talk);
        id_tv_title_compay = (TextView) headerView.findViewById(R.id.id_tv_title_compay);
        id_tv_company = (TextView) headerView.findViewById(R.id.id_tv_company);
        id_tv_title_regist_money = (TextView) headerView.findViewById(R.id.id_tv_title_regist_money);
        id_tv_regist_money = (TextView) headerView.findViewById(R.id.id_tv_regist_money);
        id_tv_title_boss = (TextView) headerView.findViewById(R.id.id_tv_title_boss);
        id_tv_boss = (TextView) headerView.findViewById(R.id.id_tv_boss);
        id_tv_title_boss_presenter = (TextView) headerView.findViewById(R.id.id_tv_title_boss_presenter);
        id_tv_boss_presenter = (TextView) headerView.findViewById(R.id.id_tv_boss_presenter);
        id_tv_title_cp_address = (TextView) headerView.findViewById(R.id.id_tv_title_cp_address);
        id_tv_boss_address = (TextView) headerView.findViewById(R.id.id_tv_boss_address);
        id_tv_title_phone = (TextView) headerView.findViewById(R.id.id_tv_title_phone);
        id_tv_boss_phone = (TextView) headerView.findViewById(R.id.id_tv_boss_phone);
        id_v_divider15 = (View) headerView.findViewById(R.id.id_v_divider15);
    }


    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected BaseQuickAdapter initRecyclerViewWithSwipeRefreshLayout(RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
        // Each listed mode assigns mTravelStudyAdapter before the shared setup below uses it.
        // Re-buy mode gets a two-column grid of recommendations with an item listener; the other
        // two modes get one column and start with no rows.
        switch (mCurrentType) {
            case TYPE_PAY_ORDER: //默认时候的逻辑
                mTravelStudyAdapter = new TravelStudyAdapter(R.layout.item_travel_study, null);
                recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
                break;
            case TYPE_WAITING_PAY:
                swipeRefreshLayout.setEnabled(false);
                mTravelStudyAdapter = new TravelStudyAdapter(R.layout.item_travel_study, null);
                recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
                break;
            case TYPE_RE_BUY:
                // mCourseList is still null on the first build; rows arrive later when
                // getCourseRecommendList calls setNewData.
                mTravelStudyAdapter = new ReBuyAdapter(R.layout.item_course_recommend, mCourseList,this);
                final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
                recyclerView.setLayoutManager(layoutManager);
                mTravelStudyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Checks for a null list and a null entry before building play data; the
                        // player gets both the built bean and the clicked course id.
                        if (mCourseList != null&&mCourseList.get(position) != null) {
                            TopNoticeBean course  = mCourseList.get(position);
                            transferPlayData(course);
                            GotoUtils.gotoCoursePlayActivity(PayOrderActivity.this,mGetAllListBean,true,course.getId());
                        } else {
                            ToastUtil.shortToast("未获取到课程数据！");
                        }
                    }
                });
                break;
            default:
                break;
        }
        // Refresh stays on in every mode except waiting. This line sets the final state, so the
        // earlier disable in the waiting case gives the same result.
        swipeRefreshLayout.setEnabled(mCurrentType != TYPE_WAITING_PAY);
        mTravelStudyAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        recyclerView.setAdapter(mTravelStudyAdapter);
        mTravelStudyAdapter.setEnableLoadMore(true);
        // The header is inflated without a parent, and its views are bound and wired before it is
        // attached; bindToRecyclerView then ties the adapter to this list.
        View headerView = getLayoutInflater().inflate(R.layout.item_head_pay_order, null);
        initHeaderView(headerView);
        // setHeaderListener needs the fields that initHeaderView has just set, so these two calls
        // must keep this order.
        setHeaderListener();
        mTravelStudyAdapter.addHeaderView(headerView);
        mTravelStudyAdapter.bindToRecyclerView(recyclerView);
        return mTravelStudyAdapter;
    }
    //推荐课程转换为播放数据
    private void transferPlayData(TopNoticeBean course) {
        // A fresh bean is built on each click so no data carries over from an earlier click.
        // apply_from, code and check_status are fixed constants; the other fields are copied from
        // the recommendation.
        mGetAllListBean = new GetAllListBean();
        mGetAllListBean.setApply_from("2");
        mGetAllListBean.setCode(3);
        mGetAllListBean.setId(course.getId());
        mGetAllListBean.setImage(course.getImage());
        mGetAllListBean.setTitle(course.getTitle());
        mGetAllListBean.setPrice(course.getPrice());
        mGetAllListBean.setBuy_type(course.getBuy_type());
        mGetAllListBean.setCheck_status("4");
        mGetAllListBean.setHas_buy(course.isHas_bought());
    }

    /**
     * 订单倒计时
     */
    private void startCountTimer(long countDownTime) {
        // The timer is built only on the first call, and later calls restart the same instance, so
        // a different countDownTime passed later has no effect.
        if (mCountDownTimer == null) {
            // Ticks every 1000 ms. The label text comes from formatting mOrderCreateTime, not from
            // millisUntilFinished, so the display follows the order's creation stamp.
            mCountDownTimer = new CountDownTimer(countDownTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The check below relies on the formatter returning the literal
                            // "请重新购买" once the order has expired.
                            String s = DateTimeutils.stampToDateMS("" + String.valueOf(mOrderCreateTime));
                            //当前界面不在重新购买并且订单已过期
                            if (mCurrentType != TYPE_RE_BUY && s.equals("请重新购买")) {
                                if (mCountDownTimer != null) {
                                    mCountDownTimer.cancel();
                                    mCountDownTimer = null;
                                }
                                GotoUtils.gotoPayOrderActivity(PayOrderActivity.this, mCourseBean, PayOrderActivity.TYPE_RE_BUY);
                                finish();
                            } else {
                                // last_seconds is a format string that takes the formatted stamp
                                // as its single argument.
                                id_tv_countdown_time.setText(String.format(getString(R.string.last_seconds), s));
                            }
                        }
                    });
                }

                @Override
                public void onFinish() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
            };
        }
        // Runs on every call, including when the timer already existed.
        mCountDownTimer.start();
    }

    private void getCourseRecommendList() {
        // Requests one page of 15 recommendations for the current user, with the page number taken
        // from the base class's mPageIndex.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", AccountUtil.getUserId(this));
        hashMap.put("page", mPageIndex + "");
        hashMap.put("limit", "15");
        // Posts to SERVER_IP_PORT at GET_COURSE_RECOMMEND; an invalid cookie is ignored and any
        // other failure shows the error view.
        RxBaseApi.getDefault(this, CommonServerConstant.SERVER_IP_PORT, null).executePost(this, new HttpResultSubscriber<String>() {

            @Override
            public void onSuccess(String resultData) {
                Log.i("数据", "课程推荐:" + resultData);
                // An empty response body is ignored without showing an error.
                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultData);
                        if (JsonUtils.getJsonInt(jsonObject, "code") == 1) {
                            // Only code 1 reaches here, and the page index is advanced first. A
                            // value of 2 after the increment marks the first page: the list is
                            // cleared and shown through setNewData. Any other value appends the
                            // rows through onLoadMoreFinish. Other codes leave the list and the
                            // index unchanged.
                            mPageIndex++;
                            if (mCourseList == null) {
                                mCourseList = new ArrayList<>();
                            }
                            if (mPageIndex == 2 && mCourseList != null) {
                                mCourseList.clear();
                            }
                            String array = jsonObject.getString("result");
                            // The "result" field holds the JSON array text of the page's
                            // TopNoticeBean items.
                            List<TopNoticeBean> itemListChild = JSONArray.parseArray(array, TopNoticeBean.class);
                            if (mPageIndex == 2) {
                                mCourseList.addAll(itemListChild);
                                setNewData(mCourseList);
                            } else {
                                onLoadMoreFinish(itemListChild);
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON, or that has no "result", ends in the
                        // error view.
                        e.printStackTrace();
                        showErrorView();
                    }
                }
            }

            @Override
            public void onFailure(String errMessage) {
                showErrorView();
            }

            @Override
            public void onCookieInvalid(String errMessage) {
            }
        }, String.class, ServerConstant.GET_COURSE_RECOMMEND, hashMap);
    }

    @Override
    protected void start() {
        super.start();
        // Loaded here so getRiskItem can add the phone and registration date; getRiskItem reloads
        // it if it is still null.
        userInfoBean = AccountUtil.getUserInfoBean(this);
        // setOnClickListener makes a view clickable, so in re-buy mode the later
        // setClickable(false) must stay after this line to keep the button inactive.
        id_tv_confirm_pay.setOnClickListener(this);
        if (mCurrentType == TYPE_RE_BUY) {
            // Re-buy mode hides the countdown, the three payment rows with their dividers and the
            // charge notice. It shows the recommendations title, greys out the confirm button and
            // turns the phone text into a link back to the pay screen, then loads the first page
            // of recommendations.
            id_ll_count_time.setVisibility(View.GONE);
            id_v_divider00.setVisibility(View.GONE);
            id_rl_vx.setVisibility(View.GONE);
            id_v_divider000.setVisibility(View.GONE);
            id_rl_zfb.setVisibility(View.GONE);
            id_v_divider0000.setVisibility(View.GONE);
            id_rl_yl.setVisibility(View.GONE);
            id_v_divider00000.setVisibility(View.GONE);
            id_rl_charge_introduce.setVisibility(View.GONE);

            id_tv_title_other_course.setVisibility(View.VISIBLE);

            id_tv_confirm_pay.setText("过期订单");
            id_tv_confirm_pay.setTextColor(ContextCompat.getColor(this,R.color.white));
            id_tv_confirm_pay.setBackgroundColor(Color.parseColor("#FFBBBBBB"));
            id_tv_confirm_pay.setClickable(false);
            id_tv_contact_tip.setText("您的订单已过期，");
            id_tv_phone.setText("请重新购买此课程");
            id_tv_phone.setOnClickListener(this);
            getCourseRecommendList();
        } else if (mCurrentType == TYPE_PAY_ORDER) {
        } else if (mCurrentType == TYPE_WAITING_PAY) {
        }
        // With a bean from the intent, the header is filled directly, paging and refresh are
        // turned off and the countdown starts. Without one, the order is fetched and getOrderInfo
        // fills both the header and mCourseBean.
        if (mCourseBean != null) {
            mTravelStudyAdapter.setEnableLoadMore(false);
            mSwipeRefreshLayout.setEnabled(false);
            PicassoUtils.loadImage(mContext, mCourseBean.getImage(), child_image);
            child_title.setText(mCourseBean.getTitle());
            id_tv_price.setText(String.format(mContext.getResources().getString(R.string.price), mCourseBean.getPrice()));
            // In re-buy mode the timer still runs, but its ticks only update the hidden countdown
            // label.
            countDownTime();
        } else {
            //获取订单信息
            getOrderInfo();
        }
    }

    private void setHeaderListener() {
        // Pay mode wires the protocol link, the phone dialer and the three payment rows to
        // onClick. Waiting mode hides the payment rows, the contact block and the charge notice.
        // Re-buy mode is set up later, in start.
        if (mCurrentType == TYPE_PAY_ORDER) {
            //设置购买服务协议
            setChargeProtocolListener();
            id_tv_phone.setOnClickListener(this);

            //支付方式
            id_rl_vx.setOnClickListener(this);
            id_rl_zfb.setOnClickListener(this);
            id_rl_yl.setOnClickListener(this);
        } else if (mCurrentType == TYPE_WAITING_PAY) {
            id_rl_vx.setVisibility(View.GONE);
            id_v_divider000.setVisibility(View.GONE);
            id_rl_zfb.setVisibility(View.GONE);
            id_v_divider0000.setVisibility(View.GONE);
            id_rl_yl.setVisibility(View.GONE);
            id_v_divider00000.setVisibility(View.GONE);
            id_ll_contact.setVisibility(View.GONE);
            id_v_divider000000.setVisibility(View.GONE);
            id_rl_charge_introduce.setVisibility(View.GONE);
        }
    }

    private  void countDownTime(){
        // The order time must be a decimal text that Long.valueOf accepts, or a
        // NumberFormatException is thrown. A null or empty time starts no timer.
        String orderTime = mCourseBean.getOrderTime();
        if(!TextUtils.isEmpty(orderTime)){
            mOrderCreateTime = Long.valueOf(orderTime);
            System.currentTimeMillis();
            // 15 * 60 * 1000 = 900000 ms, fifteen minutes of one-second ticks.
            mCountDownTime = 15 * 60 * 1000L;
            //开始倒计时
            startCountTimer(mCountDownTime);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles clicks from the confirm button, the phone text and the three payment rows; the
        // rows only change the selection.
        switch (v.getId()) {
            case R.id.id_tv_confirm_pay: //确认支付
                MyLogUtils.v("WXPayEntryActivity111  confirm_pay click");
                if (mCurrentType == TYPE_PAY_ORDER || mCurrentType == TYPE_WAITING_PAY) {
                    // Pay and waiting modes need the order id, order time and title before
                    // anything is sent; if any of them is missing, a toast is shown and nothing is
                    // sent.
                    if(mCourseBean== null|| TextUtils.isEmpty(mCourseBean.getOrderId())|| TextUtils.isEmpty(mCourseBean.getOrderTime())||TextUtils.isEmpty(mCourseBean.getTitle())){
                       ToastUtil.shortToast("未获取到订单信息！");
                        return;
                    }
                    // The order time is converted by stampToDate14 for dt_order, the price becomes
                    // money_order and the risk data is the JSON string from getRiskItem; the
                    // result is then sent for signing.
                    JSONObject paramsBean = pay("1.0", AccountUtil.getUserId(this),
                            "YOUR_OID_PARTNER", "RSA", "101001",
                            mCourseBean.getOrderId(),
                            DateTimeutils.stampToDate14(mCourseBean.getOrderTime()),
                            mCourseBean.getTitle(),
                            mCourseBean.getPrice(),
                            "http://apptest.example/Admin/HoueApp/callBackVoid",
                            getRiskItem(mCourseBean.getTitle()),
                            mCurrentPayType);
                    if (paramsBean == null) {
                        return;
                    }
                    //连连支付接口
                    getSign(paramsBean);
                } else if (mCurrentType == TYPE_RE_BUY) {
                    //重新购买功能
                    GotoUtils.gotoPayOrderActivity(PayOrderActivity.this, mCourseBean, PayOrderActivity.TYPE_PAY_ORDER);
                }
                break;
            // In pay mode, the phone text dials its own displayed text. In re-buy mode, it reopens
            // the pay screen with mCourseBean and closes this one.
            case R.id.id_tv_phone:
                if (mCurrentType == TYPE_PAY_ORDER) {
                    jumpToCallPhone();
                } else if (mCurrentType == TYPE_RE_BUY) {
                    GotoUtils.gotoPayOrderActivity(PayOrderActivity.this, mCourseBean, PayOrderActivity.TYPE_PAY_ORDER);
                    finish();
                }
                break;
            case R.id.id_rl_vx:
                changeChoosedPayTypeState(PAY_TYPE_VX);
                break;
            case R.id.id_rl_zfb:
                changeChoosedPayTypeState(PAY_TYPE_ZFB);
                break;
            case R.id.id_rl_yl:
                changeChoosedPayTypeState(PAY_TYPE_YL);
                break;
            default:
                break;
        }
    }

    //拨打电话
    private void jumpToCallPhone() {
        // ACTION_DIAL only opens the dialer with the number filled in, so the user still places
        // the call; the number is whatever text the view shows.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + id_tv_phone.getText().toString());
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Sends the unsigned fields, as prepared by SignUtils, to the server for a signature. On code
     * "1", the returned data becomes sign with sign_type RSA, and the full JSON goes to
     * PayService.pay, whose result comes back through mHandler. Any other code shows the server
     * message; a missing key throws a JSONException, which is only logged.
     */
    public void getSign(final JSONObject paramsBean) {

        PayConn.getSign(PayOrderActivity.this, SignUtils.getReadySignatrueString(paramsBean), new PayConn.OnFisrtPageLintener() {
            @Override
            public void onRequestSuccess(String data) {
                MyLogUtils.v("获取签名" + data);
                try {
                    JSONObject jsobject = new JSONObject(data);
                    String state = jsobject.getString("code");

                    if ("".equals(state) || !state.equals("1")) {
                        ToastUtil.shortToast("" + jsobject.getString("message"));
                        return;
                    }
                    String signData = jsobject.getString("data");
                    // These two keys are added after the text was prepared for signing, so they
                    // are not part of the signed text.
                    paramsBean.put("sign", signData);
                    paramsBean.put("sign_type", "RSA");

                    MyLogUtils.v("支付signData" + signData);
                    MyLogUtils.v("paramsBean" + paramsBean.toString());
                    PayService.pay(PayOrderActivity.this, mHandler, paramsBean.toString(), 1, 1);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the pending order for a course id, taken from mCourseBean when present and otherwise
     * from the intent extra.
     */
    public void getOrderInfo() {
        // 没有课程数据时使用传入的课程id
        String courseId = mCourseBean != null ? mCourseBean.getId() : mCourseId;
        PayConn.getOrderInfo(PayOrderActivity.this, courseId, new PayConn.OnFisrtPageLintener() {
            @Override
            public void onRequestSuccess(String data) {
                MyLogUtils.v("获取待支付订单信息" + data);
                try {
                    JSONObject jsobject = new JSONObject(data);
                    String state = jsobject.getString("code");

                    // Only code "1" is accepted; any other code toasts the server message and
                    // changes nothing.
                    if ("".equals(state) || !state.equals("1")) {
                        ToastUtil.shortToast("" + jsobject.getString("message"));
                        return;
                    }
                    String orderData = jsobject.getString("result");

                    // Gson maps the result object into OrderBean. The header is filled from it,
                    // and its course id, creation time, order id, name and amount are copied into
                    // mCourseBean (created if absent), so confirm-pay and mode changes have the
                    // order data.
                    OrderBean orderBean = GsonUtil.getInstance().fromJson(orderData, new TypeToken<OrderBean>() {
                    }.getType());
                    if (orderBean != null) {
                        PicassoUtils.loadImage(mContext, orderBean.getImage(), child_image);
                        child_title.setText(orderBean.getXyBxbName());
                        id_tv_price.setText(String.format(mContext.getResources().getString(R.string.price), orderBean.getXyPayAmt()));
                        String orderTime = orderBean.getXyCrtTim();
                        if (mCourseBean == null) {
                            mCourseBean = new GetAllListBean();
                        }
                        mCourseBean.setId(orderBean.getXyConId());
                        mCourseBean.setOrderTime(orderBean.getXyCrtTim());
                        mCourseBean.setOrderId(orderBean.getXyOrderId());
                        mCourseBean.setTitle(orderBean.getXyBxbName());
                        mCourseBean.setPrice(orderBean.getXyPayAmt());

                        // Re-buy mode shows no countdown, so no timer is started here for it;
                        // other modes start or restart the timer from the new creation time.
                        if(mCurrentType != TYPE_RE_BUY){
                            countDownTime();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 微信支付——连连支付公用bean
     */
    private JSONObject pay(String llApiVersion, String userId, String oidPartner, String signType,
                           String busiPartner, String noOrder, String dtOrder, String goodsName, String price, String notifyUrl, String riskItem,int payType) {

        // Passes every argument on to getParamsBeanLLWalletAll.
        return getParamsBeanLLWalletAll(llApiVersion, userId, oidPartner, signType, busiPartner, noOrder, dtOrder, goodsName, price, notifyUrl, riskItem,payType);
    }

    /**
     * Builds the risk-data JSON string: a fixed category, the user id and the goods name, plus the
     * user's phone and their registration date converted by stampToDate14 when known. An empty
     * phone or add_time is left out rather than sent empty.
     */
    private String getRiskItem(String goodsName) {

        Map<String, String> basicinfo = new HashMap<>();
        LLUtils.getIpAddr();
        basicinfo.put("frms_ware_category", "3001");
        basicinfo.put("user_info_mercht_userno", AccountUtil.getUserId(this));
        basicinfo.put("goods_name", goodsName);
        if (userInfoBean == null) {
            userInfoBean = AccountUtil.getUserInfoBean(this);
        }
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getTelephone()))
            basicinfo.put("user_info_bind_phone", userInfoBean.getTelephone());
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getAdd_time()))
            basicinfo.put("user_info_dt_register", DateTimeutils.stampToDate14(userInfoBean.getAdd_time() + ""));
        return new JSONObject(basicinfo).toString();
    }


    /**
     * Assembles the unsigned payment JSON. pay_type follows the field mCurrentPayType: 0 adds "Y"
     * plus wechat_app_id, 1 adds "L", 2 adds "2", and any other value adds none. A JSONException
     * is only logged, and the partly filled object is still returned.
     */
    private JSONObject getParamsBeanLLWalletAll(String llApiVersion, String userId, String oidPartner, String signType,
                                                String busiPartner, String noOrder, String dtOrder, String goodsName, String price, String notifyUrl, String riskItem,int payType) {


        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("ver_app", llApiVersion);
            MyLogUtils.v("ver_app" + llApiVersion);
            paramsJson.put("user_id", userId);
            MyLogUtils.v("user_id" + userId);
            paramsJson.put("oid_partner", oidPartner);
            MyLogUtils.v("oid_partner" + oidPartner);
            paramsJson.put("busi_partner", busiPartner);
            MyLogUtils.v("busi_partner" + busiPartner);
            paramsJson.put("no_order", noOrder);
            MyLogUtils.v("no_order" + noOrder);
            paramsJson.put("dt_order", dtOrder);
            MyLogUtils.v("dt_order" + dtOrder);
            paramsJson.put("name_goods", goodsName);
            MyLogUtils.v("name_goods" + goodsName);
            paramsJson.put("money_order", price);
            MyLogUtils.v("money_order" + price);
            paramsJson.put("notify_url", notifyUrl);
            MyLogUtils.v("notify_url" + notifyUrl);
            paramsJson.put("risk_item", riskItem);
            MyLogUtils.v("risk_item" + riskItem);
            if(mCurrentPayType == 0){
                MyLogUtils.v("pay_typeY");
                MyLogUtils.v("wechat_app_idYOUR_WECHAT_APP_ID");
                paramsJson.put("pay_type", "Y");
                paramsJson.put("wechat_app_id", "YOUR_WECHAT_APP_ID");
            }else  if(mCurrentPayType == 1){
                MyLogUtils.v("pay_typeL");
                paramsJson.put("pay_type", "L");
            }else if(mCurrentPayType == 2){
                MyLogUtils.v("pay_type2");
                paramsJson.put("pay_type", "2");
            }
            // mCurrentType 1 is waiting mode. Because this runs after the row choice, it
            // overwrites pay_type with "2" whatever row was selected.
            if(mCurrentType == 1){
                MyLogUtils.v("pay_type2");
                paramsJson.put("pay_type", "2");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return paramsJson;
    }

    /**
     * Receives the payment result from PayService.pay. Only what == 1 is handled, and obj must
     * then be a JSONObject; a null or empty object shows a "支付返回空" toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MyLogUtils.v("msg:" + msg.toString() + "\n msg.obj:" + msg.obj);
            if (msg.what == 1) {
                if (msg.obj != null && ((JSONObject) msg.obj).length() != 0) {
                    // result：支付结果信息
                    String result = msg.obj.toString();
                    LogUtil.v("TAG", "result:" + result);
                    JSONObject resultJson = (JSONObject) msg.obj;
                    try {
                        // ret_code decides the outcome. On "0000" in pay mode, result code 1001
                        // goes back to the caller and the screen closes, while the other modes
                        // only show the toast. "LE1006" reopens the order in waiting mode with
                        // mCourseBean and closes this screen. Any other code shows ret_msg.
                        String ret_code = resultJson.getString("ret_code");
                        if (ret_code.equals("0000")) {  // 支付成功
                            ToastUtil.longToast("支付成功！");
                            if (mCurrentType == TYPE_PAY_ORDER) {//从支付界面跳转过来的支付，直接返回上一界面
                                setResult(1001);
                                finish();
                            } else if (mCurrentType == TYPE_WAITING_PAY) {

                            } else if (mCurrentType == TYPE_RE_BUY) {

                            }
                        } else if (ret_code.equals("LE1006")) {
                            GotoUtils.gotoPayOrderActivity(PayOrderActivity.this, mCourseBean, PayOrderActivity.TYPE_WAITING_PAY);
                            finish();

                        } else {
                            ToastUtil.shortToast("" + resultJson.getString("ret_msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // 返回为空
                    LogUtil.v("TAG", "返回空");
                    ToastUtil.shortToast("支付返回空");
                }
            }
        }
    };

    /**
     * Stores the choice, showing bt_checked on the chosen row and bt_unchecked on the other two. A
     * value outside 0–2 is stored but leaves the icons unchanged, and getParamsBeanLLWalletAll
     * then adds no pay_type.
     */
    public void changeChoosedPayTypeState(int type) {
        mCurrentPayType = type;
        if (type == PAY_TYPE_VX) {
            id_iv_check_vx.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bt_checked));
            id_iv_check_zfb.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bt_unchecked));
            id_iv_check_yl.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bt_unchecked));
        } else if (type == PAY_TYPE_ZFB) {
            id_iv_check_zfb.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bt_checked));
            id_iv_check_vx.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bt_unchecked));
            id_iv_check_yl.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bt_unchecked));
        } else if (type == PAY_TYPE_YL){
            id_iv_check_yl.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bt_checked));
            id_iv_check_zfb.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bt_unchecked));
            id_iv_check_vx.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bt_unchecked));
        }
    }

    /**
     * E币充值问题跳转
     */
    private void setChargeQuestionListener() {
        // The span offsets 7 and 14 are char indices into this literal, so the text and both
        // setSpan ranges must change together. Clicking the span opens WebActivity on a fixed page
        // with isUseProtocol set.
        SpannableString sp = new SpannableString("更多问题点击后E币充值问题进行查看");
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("webUrl", "http://apptest.example/Admin/HoueLiveAdmin/customFile");
                intent.putExtra("isUseProtocol", true);
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        }, 7, 14, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置颜色
        sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.blue_color1)), 7, 14, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        id_tv_boss_address.setText(sp);
        // LinkMovementMethod is required for taps on a ClickableSpan to reach its onClick.
        id_tv_boss_address.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 重新购买功能
     */
    private void setReBuyListener() {
        // The literal is 16 chars long, so the span from 9 to 16 runs to the end of the text.
        // Clicking it opens the pay screen through the overload that takes no course bean.
        SpannableString sp = new SpannableString("您的订单已过期，请重新购买此课程");
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                GotoUtils.gotoPayOrderActivity(PayOrderActivity.this,PayOrderActivity.TYPE_PAY_ORDER);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        }, 9, 16, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置颜色
        sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.blue_color1)), 9, 16, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        id_tv_contact_tip.setText(sp);
        id_tv_contact_tip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 购买服务协议
     */
    private void setChargeProtocolListener() {
        // The literal is 17 chars long, so the span from 5 to 16 covers everything after the first
        // five chars, stopping before the final full stop. Clicking it opens WebActivity on the
        // agreement page under SERVER_IP_PORT.
        SpannableString sp = new SpannableString("点击查看后E视野用户购买服务协议。");
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("webUrl",CommonServerConstant.SERVER_IP_PORT+"/Admin/UserCenter/usercenter/#!/monyuserAgreement");
                intent.putExtra("isUseProtocol", true);
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        }, 5, 16, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置颜色
        sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.blue_color1)), 5, 16, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        id_tv_boss_phone.setText(sp);
        id_tv_boss_phone.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        if (intent != null) {
            // A missing "type" extra falls back to pay mode. A missing "course_bean" leaves
            // mCourseBean null, which makes start() fetch the order.
            mCurrentType = intent.getIntExtra("type", TYPE_PAY_ORDER);
            mCourseId = intent.getStringExtra("mCourseId");
            mCourseBean = (GetAllListBean) intent.getSerializableExtra("course_bean");
        }
    }

    @Override
    protected void onRefreshNext() {
        // Waiting mode ignores pull-to-refresh; other modes refetch the order. The spinner stops
        // at once, before the response arrives.
        if (mCurrentType != TYPE_WAITING_PAY) {
            //获取订单信息
            getOrderInfo();
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }

    }

    @Override
    public void onLoadMoreData() {
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks that would update views or open the re-buy screen after the
        // activity is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }
}
