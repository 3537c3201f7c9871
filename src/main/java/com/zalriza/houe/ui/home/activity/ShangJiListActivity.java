/*
 * Shows a paged list of business opportunities that can be filtered by industry and by region, or
 * searched by keyword. The region and industry choices come from one address request and are shown
 * in a popup; picking an entry, submitting a search, or pulling to refresh resets the page counter
 * and clears the list before fetching again. Load-more keeps the counter and appends the next
 * page. The filter ids, search text, page counter and item list are shared fields that every fetch
 * reads through getShangJiList, and a sticky tab bar is repositioned from the scroll offset.
 */
package com.zalriza.houe.ui.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalriza.common.customview.MyListView;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.IndustryAddressInfo;
import com.zalriza.houe.bean.ShangJiInfo;
import com.zalriza.houe.bean.Subset;
import com.zalriza.houe.content.AddressConn;
import com.zalriza.houe.content.JsonResp.JsonRespUtils;
import com.zalriza.houe.content.OnResponseDataWithFailLinstener;
import com.zalriza.houe.content.ShangJiConn;
import com.zalriza.houe.ui.home.dialog.PopupWindowView;
import com.zalriza.houe.ui.home.fragment.adapter.HomeFragment3Adapter;
import com.zalriza.houe.ui.home.homeview.PullableScrollView;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.zalriza.houe.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：商机列表信息界面
 */
public class ShangJiListActivity extends BaseActivity implements PullableScrollView.OnScrollListener, View.OnClickListener {
    private RelativeLayout id_rl_listview_container;
    private LinearLayout id_ll_list_container;
    private MyListView sj_listView;
    private HomeFragment3Adapter mAdapter;
    private ViewAnimator stateLayout;
    private Dialog loadingDialog;
    private PullToRefreshLayout oRefreshlayout;
    private RelativeLayout error_not_data;
    private LinearLayout linear_main;
    /**
     * Bottom edge of the search box, read in onWindowFocusChanged; it stays 0 until the window
     * first gets focus.
     */
    private int picBottom;
    private PullableScrollView sj_scroll;
    private FrameLayout fl_show_type;
    private ImageView header_left_img;
    private TextView header_title;
    private String title;
    /**
     * Holds all pages loaded so far; list position p maps to index p - 1 because of the header
     * view. Set to null in onDestroy so late network callbacks can bail out.
     */
    private ArrayList<ShangJiInfo> itemList = new ArrayList<>();
    private final String TAG = "ShangJiListActivity";
    /**
     * Next page to request, starting at 1; it only advances after a successful response, and a
     * refresh, search or filter change resets it to 1.
     */
    private int indexPage = 1;
    private ArrayList<IndustryAddressInfo> addressList = new ArrayList<>();
    private ArrayList<IndustryAddressInfo> industryList = new ArrayList<>();
    /**
     * Scratch list, cleared before each region or industry entry is parsed in getInfaleAddress.
     */
    private ArrayList<Subset> subestList = new ArrayList<>();
    private boolean isIndustry = true;//定义判断属于地址还是行业的标志；
    private String region_id = "";//地区id
    private String business_parent = "";//商机类型下的父级id
    private String business_Children = "";//商机类型下的子级id
    /**
     * Opportunity-type id from the intent; getIntentData uses Pid to decide whether it is a parent
     * or a child id, and it is also sent to the address request.
     */
    private String Bid;
    private String Pid;
    private LinearLayout linear_pingbao;
    private LinearLayout serach;
    /**
     * In search mode the filter bar is hidden and nothing is fetched until the keyboard search
     * action fires.
     */
    private boolean isSearch;
    /**
     * Keyword sent with every list request; an empty string means no keyword, and choosing a
     * filter clears it.
     */
    private String searchData = "";
    private EditText serach_edit;
    private ImageView sj_list_bg;
    private LinearLayout linear_class;
    private LinearLayout linear_industry;
    private TextView text_industry;
    private ImageView image_industry;
    private LinearLayout ll_tab;
    private LinearLayout linear_address;
    private TextView text_address;
    private ImageView image_address;
    private boolean isoRefresh=true;

    @Override
    protected int initContentView() {
        return R.layout.activity_shang_ji_list;
    }

    @Override
    protected void getIntentData(Intent intent) {
        // Example: with Pid "0" and Bid "12" the request uses parent "12" and child "0"; with Pid
        // "5" and Bid "12" it uses parent "0" and child "12". A missing Pid takes the second
        // branch.
        Bid = intent.getStringExtra("Bid");
        Pid = intent.getStringExtra("Pid");
        title = intent.getStringExtra("title");
        // An empty or "全部" title falls back to the default industry label that is shown on the
        // industry tab.
        if (TextUtils.isEmpty(title)) {
            title = "行业";
        }

        if ("全部".equals(title)) {
            title = "行业";
        }
        isSearch = intent.getBooleanExtra("isSearch", false);

        if ("0".equals(Pid)){
            business_parent = Bid;
            business_Children = "0";
        }else {
            business_parent = "0";
            business_Children = Bid;
        }
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        id_rl_listview_container = (RelativeLayout) findViewById(R.id.id_rl_listview_container);
        id_ll_list_container = (LinearLayout) findViewById(R.id.id_ll_list_container);
        stateLayout = (ViewAnimator) findViewById(R.id.state_layout);
        sj_scroll = (PullableScrollView) findViewById(R.id.sj_scroll);
        sj_scroll.setListener(this);
        fl_show_type = (FrameLayout) findViewById(R.id.fl_show_type);
        sj_listView = (MyListView) findViewById(R.id.sj_listview);
        // The header takes list position 0, which is why the click handler skips position 0 and
        // subtracts one from the others.
        sj_listView.addHeaderView(View.inflate(this, R.layout.list_line_head, null));
        header_title = (TextView) findViewById(R.id.header_title);

        // Search mode hides the filter bar; otherwise the list container is pushed down by a 40 dp
        // top margin.
        if (isSearch){
            fl_show_type.setVisibility(View.GONE);
            header_title.setText("搜索商机");
        }else {
            header_title.setText("商机");
            LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) id_rl_listview_container.getLayoutParams();
            containerParams.topMargin = DensityUtil.dp2px(this, 40);
            id_rl_listview_container.setLayoutParams(containerParams);
        }


        mAdapter = new HomeFragment3Adapter(this);
        sj_listView.setAdapter(mAdapter);
        sj_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (position < 1) {
                    return;
                }
                ShangJiInfo shangJiInfo = itemList.get(position - 1);
                GotoUtils.gotoShangJiDetails(ShangJiListActivity.this, shangJiInfo.getTid(), shangJiInfo.getUid());
            }
        });


        serach = (LinearLayout) findViewById(R.id.home_fragment_serch);
        ll_tab = (LinearLayout) findViewById(R.id.ll_tab);

        linear_class = (LinearLayout) findViewById(R.id.linear_class);

        linear_industry = (LinearLayout) findViewById(R.id.linear_industry);
        text_industry = (TextView) findViewById(R.id.text_industry);
        image_industry = (ImageView) findViewById(R.id.image_industry);

        linear_address = (LinearLayout) findViewById(R.id.linear_address);
        text_address = (TextView) findViewById(R.id.text_address);
        image_address = (ImageView) findViewById(R.id.image_address);

        serach_edit = (EditText) findViewById(R.id.serach_edit);
        sj_list_bg = (ImageView) findViewById(R.id.sj_list_bg);
        serach_edit.setCursorVisible(false);
        serach_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                // A keyboard search starts a new result set: page 1, empty list, then the trimmed
                // text becomes the keyword for this and later fetches.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    indexPage = 1;
                    itemList.clear();
                    searchData = serach_edit.getText().toString().trim();
                    getShangJiList();
                    return true;
                }
                return false;
            }
        });

        serach_edit.setOnClickListener(this);
        linear_industry.setOnClickListener(this);
        linear_class.setOnClickListener(this);
        linear_address.setOnClickListener(this);

        // Shows the title from the intent on the industry tab; getIntentData already replaced an
        // empty title with the default label.
        if (Utils.isNotEmpty(title)) {
            text_industry.setText(title);
        }


        linear_main = (LinearLayout) findViewById(R.id.activity_shang_ji_list);
        // A layout pass would put the tab bar back at the position given by its layout params.
        // Re-applying onScroll after every pass keeps it at the scroll-based position.
        linear_main.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {


                    @Override
                    public void onGlobalLayout() {
                        //获取scrollview滚动的距离，更新标签栏的位置
                        onScroll(sj_scroll.getScrollY());

                    }
                });

        // errorPage must run before the first getShangJiList call, because the success path hides
        // linear_pingbao, which errorPage looks up.
        initHead();
        errorPage();
        if (!isSearch){
            getShangJiList();
        }
        // Region and industry data are requested once up front; onClick requests them again if a
        // list is still empty.
        getInfaleAddress();

        oRefreshlayout = (PullToRefreshLayout) findViewById(R.id.sj_refresh);
        // Both callbacks go through mHandler. Refresh waits 2000 ms and load-more waits 500 ms
        // before posting a message whose obj (1 or 0) selects the action. mCurrentType records
        // which spinner to stop later.
        oRefreshlayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.obj = 1;
                        mCurrentType = 1;
                        mHandler.sendMessage(message);
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.obj = 0;
                        mCurrentType = 0;
                        mHandler.sendMessage(message);
                    }
                }, 500);
            }
        });

    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return stateLayout;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    public void onClick(View view) {

        // The class and industry tabs both open the industry list; the address tab opens the
        // region list. A re-fetch is asynchronous, so the popup opens with whatever the list holds
        // at that moment. isIndustry tells the selection callback which filter to update.
        switch (view.getId()) {
            case R.id.linear_class:
                if (industryList == null || industryList.size() == 0) {
                    getInfaleAddress();
                }
                isIndustry = true;
                setSelete();
                showAddress(linear_class, industryList);
                break;

            case R.id.linear_industry:
                if (industryList == null || industryList.size() == 0) {
                    getInfaleAddress();
                }
                isIndustry = true;
                setSelete();
                showAddress(linear_industry, industryList);
                break;
            case R.id.linear_address:
                if (addressList == null || addressList.size() == 0) {
                    getInfaleAddress();
                }
                isIndustry = false;
                setSelete();
                showAddress(linear_address, addressList);
                break;
            case R.id.serach_edit:
                serach_edit.setCursorVisible(true);
                break;
        }

    }

    //滚动条滚动方法的重写
    @Override
    public void onScroll(int scrollY) {
        //标签栏随滚动上移，到搜索框底部后停在顶部
        int top = Math.max(scrollY, picBottom);
        // The bar is placed at the larger of the scroll offset and the search-box bottom, in its
        // parent's coordinates. Example: with picBottom 200, scrollY 50 keeps top at 200 and
        // scrollY 350 moves it to 350, so it stays pinned once scrolled past the box. Before
        // focus, picBottom is 0, so top simply follows scrollY.
        ll_tab.layout(0, top, ll_tab.getWidth(), top + ll_tab.getHeight());
    }

    /**
     * Focus arrives after the first layout, so the search box's bottom is measured by then.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        //获取搜索框底部的边界距屏幕顶端的距离便于滑动的计算
        picBottom = serach.getBottom();
    }

    private void initHead() {


        header_left_img = (ImageView) findViewById(R.id.header_left_img);
        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 获取商机列表
     */
    private void getShangJiList() {
        // Sends the current region, parent, child, page and keyword. The response decides the
        // outcome: code "1" appends the parsed page and advances indexPage, code "2" shows the
        // empty view, and any other code, bad JSON or a failure shows a failure toast.
        showProgressBar();
        ShangJiConn.getShangJiList(mContext, region_id, business_parent, business_Children,
                indexPage + "", searchData, new OnResponseDataWithFailLinstener() {
                    @Override
                    public void onBackData(String resultData) {

                        Log.i(TAG, "获取商机列表数据：" + resultData);
                        // itemList is null only after onDestroy, so a response arriving after the
                        // screen is gone is dropped here.
                        if (itemList == null) {
                            return;
                        }
                        try {
                            JSONObject jsObject = new JSONObject(resultData);
                            String state = JsonUtils.getJsonString(jsObject, "code");
                            if ("1".equals(state)) {
                                sj_listView.setVisibility(View.VISIBLE);
                                showNone();
                                linear_pingbao.setVisibility(View.GONE);
                                // Advancing only on success means a failed load-more retries the
                                // same page next time.
                                indexPage++;
                                itemList.addAll(JsonRespUtils.shangJiAnalysis(jsObject));

                                // The adapter gets the whole accumulated list, not just the new
                                // page.
                                mAdapter.setData(itemList);


                            } else if ("2".equals(state)) {

                                // The list handed over still holds any earlier pages; after a
                                // reset it is empty.
                                mAdapter.setData(itemList);
                                showEmptyView();
                                ToastUtil.showToast(mContext, "没有搜索到数据", Toast.LENGTH_LONG);
                            } else {
                                showNone();
                                ToastUtil.showToast(mContext, "获取商机列表失败！", Toast.LENGTH_LONG);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showNone();
                            ToastUtil.showToast(mContext, "获取商机列表失败！", Toast.LENGTH_LONG);
                        }


                    }

                    @Override
                    public void onFail(String errMessage) {
                        showNone();
                        ToastUtil.showToast(mContext, "获取商机列表失败！", Toast.LENGTH_LONG);
                    }
                });

    }


    /**
     * 获取行业和地区数据
     */
    private void getInfaleAddress() {
        // Expects a "state" field plus "Region" and "Business" arrays. Both arrays are read before
        // state is checked, so a missing array throws JSONException and shows the failure toast
        // even when state is "1".
        AddressConn.getAddress(this, Bid, "0", new AddressConn.OngetAddressLinener() {
            @Override
            public void onGetAddress(String data) {
                Log.i(TAG, "获取行业和地区数据" + data);
                if (addressList == null || industryList == null) {
                    return;
                }
                try {
                    // Only the region list is cleared before state is checked; the industry list
                    // is cleared later, and only when state is "1".
                    addressList.clear();
                    JSONObject mData = new JSONObject(data);
                    String state = mData.getString("state");
                    JSONArray Region = mData.getJSONArray("Region");//地区
                    JSONArray Business = mData.getJSONArray("Business");//行业
                    if ("1".equals(state)) {
                        for (int i = 0; i < Region.length(); i++) {
                            subestList.clear();
                            JSONObject jsonObject = Region.getJSONObject(i);
                            //地区param
                            String id = jsonObject.getString("id");
                            String parent_id = jsonObject.getString("parent_id");
                            String region_name = jsonObject.getString("region_name");
                            //地区里面下一级param  遍例
                            String son = jsonObject.getString("son");
                            JSONArray array = new JSONArray(son);
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject subsetJson = array.getJSONObject(j);
                                String subsetId = subsetJson.getString("id");
                                String subsetparent_id = subsetJson.getString("parent_id");
                                String subsetregion_name = subsetJson.getString("region_name");
                                Subset subest = new Subset();
                                subest.setId(subsetId);
                                subest.setParent_id(subsetparent_id);
                                subest.setRegion_name(subsetregion_name);
                                subestList.add(subest);
                            }
                            IndustryAddressInfo info = new IndustryAddressInfo();
                            info.setSubsetList(subestList);
                            info.setId(id);
                            info.setParent_id(parent_id);
                            info.setRegion_name(region_name);
                            addressList.add(info);
                        }

                        // Industry entries fill the same IndustryAddressInfo and Subset fields as
                        // regions: the business id goes in the id and the business name in the
                        // region-name field, so one popup can show both kinds.
                        industryList.clear();
                        for (int i = 0; i < Business.length(); i++) {
                            subestList.clear();
                            JSONObject jsonBusiness = Business.getJSONObject(i);
                            //行业param
                            String business_id = jsonBusiness.getString("business_id");
                            String business_name = jsonBusiness.getString("business_name");

                            int is_check = JsonUtils.getJsonInt(jsonBusiness,
                                            "is_check");

                            //行业里面下一级param  遍例
                            String son = jsonBusiness.getString("son");
                            JSONArray array = new JSONArray(son);
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject subsetJson = array.getJSONObject(j);
                                String businessId = subsetJson.getString("business_id");
                                String businessName = subsetJson.getString("business_name");
                                Subset subest = new Subset();
                                subest.setId(businessId);
                                subest.setRegion_name(businessName);
                                subestList.add(subest);
                            }
                            IndustryAddressInfo industryInfo = new IndustryAddressInfo();
                            industryInfo.setSubsetList(subestList);
                            industryInfo.setId(business_id);
                            industryInfo.setIs_check(is_check);
                            // The "全部" business entry gets the longer all-industries label; other
                            // names are kept as they are.
                            if ("全部".equals(business_name))
                                industryInfo.setRegion_name("全部行业");
                            else
                                industryInfo.setRegion_name(business_name);
                            industryList.add(industryInfo);
                        }
                    } else {
                        ToastUtil.showToast(mContext, "地区和行业获取失败！", Toast.LENGTH_LONG);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(mContext, "地区和行业获取失败！", Toast.LENGTH_LONG);
                }
            }
        });
    }


    private void errorPage() {
        findViewById(R.id.rlError);
        error_not_data = (RelativeLayout) findViewById(R.id.error_not_data);
        linear_pingbao = (LinearLayout) findViewById(R.id.linear_pingbao);

        // With no network at start, the no-data panel and linear_pingbao are shown and the list is
        // hidden; the initial fetch still runs and its failure path shows a toast.
        if (!Utils.isNetworkConnected(this)) {
            error_not_data.setVisibility(View.VISIBLE);
            linear_pingbao.setVisibility(View.VISIBLE);
            sj_listView.setVisibility(View.GONE);
        }

    }

    /**
     * 功 能：显示地址,行业，标签
     * 参 数：View mView(显示的控件位置), ArrayList<IndustryAddressInfo> typeList(数据)
     * 返回值：void
     */
    private void showAddress(View mView, final ArrayList<IndustryAddressInfo> typeList) {
        // sj_list_bg is visible only while the popup is open; onDismiss hides it again.
        sj_list_bg.setVisibility(View.VISIBLE);
        PopupWindowView.showAddress(this, mView, typeList, new PopupWindowView.OnAddressSelectedListener() {

            @Override
            public void onAddressSelected(IndustryAddressInfo addrInfo, Subset subset) {
                itemList.clear();
                indexPage = 1;
                searchData = "";
                if (isIndustry) {
                    business_parent = addrInfo.getId();
                    business_Children = subset.getId();
                    text_industry.setText(subset.getRegion_name());
                } else {
                    region_id = subset.getId();
                    text_address.setText(subset.getRegion_name());
                }
                setSelete();

                mAdapter.setData(itemList);
                getShangJiList();

            }

            @Override
            public void onDismiss() {
                sj_list_bg.setVisibility(View.GONE);
            }

        });


    }

    /**
     * 方法名：setSelete
     * 功 能：设置选中行业或地址效果
     * 返回值：void
     */
    private void setSelete() {
        // Highlights whichever tab isIndustry points at and resets the other; the arrow icons swap
        // the same way.
        if (isIndustry) {
            text_industry.setTextColor(Color.parseColor("#9a0000"));
            text_address.setTextColor(Color.parseColor("#000000"));
            image_industry.setImageResource(R.drawable.arrow_hong_xia);
            image_address.setImageResource(R.drawable.arrow_hui_shang);
        } else {
            text_address.setTextColor(Color.parseColor("#9a0000"));
            text_industry.setTextColor(Color.parseColor("#000000"));
            image_industry.setImageResource(R.drawable.arrow_hui_shang);
            image_address.setImageResource(R.drawable.arrow_hong_xia);
        }
    }

    /**
     * obj 1 (refresh) waits 500 ms, then resets to page 1, clears the list and fetches. obj 0
     * (load more) waits 500 ms and fetches the next page. Either way the matching spinner is
     * stopped 1500 ms after the message, whether or not the fetch has finished.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // obj is the boxed Integer set when the message was built, and the cast unboxes it.
            if ((int) msg.obj == 1) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        indexPage = 1;
                        if (itemList != null) {
                            itemList.clear();
                        }
                        getShangJiList();

                    }
                }, 500);
            } else if ((int) msg.obj == 0) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getShangJiList();

                    }
                }, 500);
            }

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // mCurrentType is read when this runs, so it reflects the most recent gesture
                    // rather than the one that posted this message.
                    if (mCurrentType == 1) {
                        oRefreshlayout.finishRefresh();
                    } else {
                        oRefreshlayout.finishLoadMore();
                    }
                }
            }, 1500);

            // Returning false lets the Handler's own handleMessage also run; here that is the
            // default no-op.
            return false;
        }
    });

    /**
     * 1 means the last gesture was a refresh, 0 a load-more; it picks which PullToRefreshLayout
     * finish call is made.
     */
    private int mCurrentType = 1;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable and message, so none of the delayed fetches
        // or spinner calls run after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (itemList != null) {
            // Nulling the lists makes the null checks in the network callbacks return early
            // instead of touching a destroyed screen.
            itemList = null;
        }
        if (addressList != null) {
            addressList = null;
        }
        if (industryList != null) {
            industryList = null;
        }
    }
}
