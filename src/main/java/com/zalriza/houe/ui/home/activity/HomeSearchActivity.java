/*
 * Runs a search screen: it sends a keyword or a filter to one of several server endpoints and
 * shows the paged results in a list, with a suggestion and history popup under the search box.
 * Typing is throttled into getSearchLike requests, whose answer fills mLikeList and opens the
 * popup with a boss/company tip header. Focusing an empty box loads saved history into that same
 * list instead. Pressing search, picking a suggestion, choosing an industry, region or company
 * filter, or tapping a tip row leads to searchFriend, searchPerson or searchCompany, which share
 * indexPage, resultList and the recommend header. Pull-to-refresh and load-more go through
 * mHandler, which repeats the request for the current mCurrentSearchType; mCurrentType tells each
 * callback which refresh indicator to finish.
 */
package com.zalriza.houe.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.customview.MyListView;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.common.utils.LogUtil;
import com.zalriza.common.utils.ScreenUtil;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.FriendInfo;
import com.zalriza.houe.bean.IndustryAddressInfo;
import com.zalriza.houe.bean.MultipleBaseItem;
import com.zalriza.houe.bean.RootResultBean;
import com.zalriza.houe.bean.SearchTipTypeBean;
import com.zalriza.houe.bean.Searchhot;
import com.zalriza.houe.bean.Subset;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.content.AddressConn;
import com.zalriza.houe.content.FirstPageConn;
import com.zalriza.houe.live.view.LiveDialog;
import com.zalriza.houe.ui.home.connections.activity.MoreSelectRequirementActivity;
import com.zalriza.houe.ui.home.dialog.PopupWindowView;
import com.zalriza.houe.ui.home.fragment.adapter.AllCompanyAdaper;
import com.zalriza.houe.ui.home.fragment.adapter.HomeFragment3Adapter;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.InputMethodUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

/*
* 搜索界面
* */
public class HomeSearchActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Opens the company requirement filter screen when tapped; the chosen values come back through
     * onActivityResult.
     */
    private LinearLayout linear_class;
    /**
     * Shows resultList through userAdapter; when the recommend header is attached, row positions
     * are shifted by the header count.
     */
    private MyListView listView;
    //顶部和底部没数据显示页面
    private RelativeLayout error_not_data;
    private HomeFragment3Adapter mAdapter;
    //保存当前的所有好友列表
    private ArrayList<FriendInfo> friendInfos = new ArrayList<>();
    private ImageView search_clean;
    private EditText search_edit;
    /**
     * Holds the subscription of the latest search request; each of the three search methods
     * overwrites it.
     */
    private Subscription subscription;
    /**
     * 刷新加载控件
     */
    private PullToRefreshLayout oRefreshlayout;
    /**
     * 当前页码
     */
    private int indexPage = 1;
    /**
     * 手机屏幕高度
     */
    private int mScreenHeight = 0;
    /**
     * 适配器
     */
    private AllCompanyAdaper userAdapter;
    private FrameLayout fl_show_type;
    /**
     * 加载列表item
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        // msg.obj is 1 for refresh and 0 for load more, as posted by the refresh listener; both
        // cases wait another 500 ms before requesting. Any other integer matches neither branch,
        // so the message does nothing.
        @Override
        public boolean handleMessage(Message msg) {
            if ((int) msg.obj == 1) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String trim = search_edit.getText().toString().trim();
                        // Resetting to page 1 makes the next successful response see indexPage ==
                        // 2, so resultList is cleared before the new rows are added.
                        indexPage = 1;
                        if (mCurrentSearchType == TYPE_ALL_COMPANY) {//全部企业家
                            // getAllCompanies takes its page from indexPage and sends no keyword.
                            getAllCompanies();
                        } else if (mCurrentSearchType == 3) {//老板
                            searchPerson(trim, null, true);
                        } else if (mCurrentSearchType == 4) {//企业
                            searchCompany(trim, null, true);
                        } else {
                            // In normal mode a chosen filter is searched again with its parameters.
                            // Otherwise an empty box sends no request and the refresh indicator is
                            // finished here.
                            friendInfos.clear();
                            if (mFilterParams != null) {
                                searchFriend("", mFilterParams);
                            } else if (!"".equals(trim)) {
                                searchFriend(trim,null);
                            } else {
                                oRefreshlayout.finishRefresh();
                            }
                        }
                    }
                }, 500);
            } else if ((int) msg.obj == 0) {
                // Load more keeps indexPage as the last successful response left it, so the
                // request asks for the next page.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String trim = search_edit.getText().toString().trim();
                        if (mCurrentSearchType == TYPE_ALL_COMPANY) {//全部企业家
                            getAllCompanies();
                        } else if (mCurrentSearchType == 3) {//老板
                            searchPerson(trim, null, false);
                        } else if (mCurrentSearchType == 4) {//企业
                            searchCompany(trim, null, false);
                        } else {
                            // With filter params the keyword is sent empty, matching how
                            // searchFriendWithCondition first issued the filtered search.
                            searchFriend(mFilterParams != null ? "" : trim, mFilterParams);
                        }
                    }
                }, 500);
            }
            // Returning false lets the Handler's own handleMessage run as well; a plain Handler
            // does nothing there.
            return false;
        }
    });
    /**
     * 1为刷新，0为加载
     */
    private int mCurrentType = 1;
    /**
     * Initial keyword from the intent; it is searched right away only when the mode is 2.
     */
    private String searchWords;
    /**
     * Handed to the base class through initViewAnimator.
     */
    private ViewAnimator stateLayout;
    public final static String TYPE = "search_type";
    public final static int TYPE_NORMAL = 0;
    public final static int TYPE_ALL_COMPANY = 1;
    /**
     * 0 is a normal keyword or filter search, 1 lists all entrepreneurs, 2 opens with searchWords,
     * 3 searches bosses only and 4 companies only. Tip header taps set 3 and 4. A keyboard search
     * outside 3 and 4, or any suggestion pick, resets the mode to 0.
     */
    private int mCurrentSearchType = TYPE_NORMAL;
    private ImageView header_left_img;
    private TextView header_title;
    private ImageView sj_list_bg;
    private LinearLayout id_ll_container;
    /**
     * Built lazily once in showSearchHistoryPopupwindow and reused for both suggestions and
     * history; it is dismissed when a search starts or the box is emptied.
     */
    private PopupWindow popupWindow;
    private RecyclerView mRecyclerView;
    /**
     * Created once over the mLikeList instance that exists at that moment; later calls pass the
     * list again through setNewData.
     */
    private SearchHistoryAdapter mHistoryAdapter;
    /**
     * History entries as returned by the server; cleared when delete-all is confirmed.
     */
    private ArrayList<Searchhot> mHistoryList;
    private LinearLayout linear_industry;
    private LinearLayout linear_address;
    private TextView text_industry;
    private ImageView image_industry;
    private TextView text_address;
    private ImageView image_address;
    /**
     * Filled by getInfaleAddress together with industryList from one response; the filter popups
     * read these same list objects.
     */
    private ArrayList<IndustryAddressInfo> addressList = new ArrayList<>();
    private ArrayList<IndustryAddressInfo> industryList = new ArrayList<>();
    /**
     * Replaced with a new list for each parent entry while parsing, so every IndustryAddressInfo
     * keeps its own child list.
     */
    private ArrayList<Subset> subestList = new ArrayList<>();
    //判断是点击的行业还是地址
    private boolean isIndustry = true;
    private String Pid;
    private String Bid;
    /**
     * Last chosen region and industry ids. Each is kept between picks but sent only with its own
     * filter type.
     */
    private String region_id = "";
    private String business_parent = "";
    private String business_Children = "";
    private View historyHeaderView;
    /**
     * Time in ms of the last suggestion request. It is also set ahead of the clock, or to now, to
     * keep a programmatic setText from sending a request at once.
     */
    private long mLastSearchTime = 0;
    /**
     * Requests suggestions for the current text after an edit was deferred by the throttle.
     */
    private final Runnable mSearchLikeTask = new Runnable() {
        @Override
        public void run() {
            String text = search_edit.getText().toString();
            // Empty text sends nothing here; afterTextChanged already closes the popup for an
            // empty box.
            if (text.length() > 0) {
                mLastSearchTime = System.currentTimeMillis();
                getSearchLike(text);
                // The tip header rows show the text that was requested; their click handlers
                // search for exactly this text.
                id_tv_boss.setText(text);
                id_tv_compay.setText(text);
            }
        }
    };
    /**
     * Filter parameters of the last filtered search, reused by refresh and load more. Null when
     * the list comes from a keyword search.
     */
    private Map<String, String> mFilterParams;
    /**
     * Created on the first delete-all tap and reused afterwards.
     */
    private LiveDialog mDelAllDialog;
    /**
     * Rows shared by every search mode. A response for page 1 clears it; later pages append. A
     * tapped list position minus the header count indexes into it.
     */
    private ArrayList<UserInfo> resultList = new ArrayList<>();
    /**
     * Popup rows: title rows of type 1 and entry rows of type 0. Suggestions and history both
     * refill it, and after it is first created the same instance is cleared and refilled.
     */
    private ArrayList<MultipleBaseItem> mLikeList;
    /**
     * Company filter values returned by MoreSelectRequirementActivity and sent by
     * searchFriendWithCondition(3).
     */
    private String ifIpo;
    private String regMoney;
    private String time;
    private String comType;
    /**
     * Popup header with two rows that offer a boss-only or company-only search for the typed text;
     * it is inflated in start().
     */
    private View mTipHeader;
    private View id_rl_boos_container;
    private View id_rl_company_container;
    private TextView id_tv_boss;
    private TextView id_tv_compay;
    /**
     * When true, every search request also carries isAlumnus=true.
     */
    private boolean isFromAlumnus;
    /**
     * Recommend header, inflated once and reused. Each result update removes it and adds it back
     * only when results exist and is_recommend is 1.
     */
    private View header;

    @Override
    protected int initContentView() {
        return R.layout.activity_home_serch;
    }

    @Override
    protected void getIntentData(Intent intent) {
        isFromAlumnus = intent.getBooleanExtra("isFromAlumnus", false);
        // The mode comes from the "type" extra and is TYPE_NORMAL when the extra is absent.
        mCurrentSearchType = intent.getIntExtra("type", TYPE_NORMAL);
        searchWords = intent.getStringExtra("searchWords");
    }
    @Override
    protected void initInjector() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onEdgeTouchActivity(int edgeFlag) {
        // Closes the suggestion popup when an edge touch is reported.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void initView() {
        initHead();
        //没有网络时候的页面
        errorPage();
        mAdapter = new HomeFragment3Adapter(this);
        fl_show_type = (FrameLayout) findViewById(R.id.fl_show_type);
        linear_class = (LinearLayout) findViewById(R.id.linear_class);
        linear_industry=(LinearLayout) findViewById(R.id.linear_industry);
        text_industry=(TextView) findViewById(R.id.text_industry);
        image_industry=(ImageView) findViewById(R.id.image_industry);
        linear_address=(LinearLayout) findViewById(R.id.linear_address);
        text_address=(TextView) findViewById(R.id.text_address);
        image_address=(ImageView) findViewById(R.id.image_address);
        linear_industry.setOnClickListener(this);
        linear_class.setOnClickListener(this);
        linear_address.setOnClickListener(this);
        sj_list_bg = (ImageView) findViewById(R.id.sj_list_bg);
        id_ll_container = (LinearLayout) findViewById(R.id.id_ll_container);
        stateLayout = (ViewAnimator) findViewById(R.id.state_layout);
        search_edit = (EditText) findViewById(R.id.search_edit);
        search_clean = (ImageView) findViewById(R.id.search_clean);
        listView = (MyListView) findViewById(R.id.search_list);
        userAdapter = new AllCompanyAdaper(HomeSearchActivity.this);
        // The adapter is configured before it is attached; getAllCompanies creates an equal one
        // only if this field is null.
        userAdapter.setFollowButtonGone(true);
        userAdapter.setShowClass(false);
        listView.setAdapter(userAdapter);
        // Setting empty text runs afterTextChanged, which dismisses the popup without a request.
        search_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索清空
                search_edit.setText("");
            }
        });
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                //判断是否是搜索键
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    indexPage = 1;
                    String trim = search_edit.getText().toString().trim();
                    // An empty box sends nothing, but the action is still consumed by the return
                    // below.
                    if (!"".equals(trim)) {
                        if (mCurrentSearchType == 3) {//老板
                            searchPerson(trim, null, true);
                        } else if (mCurrentSearchType == 4) {//企业
                            searchCompany(trim, null, true);
                        } else {
                            // Modes 1 and 2 turn into a normal keyword search and drop filter
                            // params, so a later refresh or load more repeats this keyword search.
                            mCurrentSearchType = TYPE_NORMAL;
                            mFilterParams = null;
                            searchFriend(trim ,null);
                        }
                    }
                }
                // Returning true consumes every editor action, including non-search ones.
                return true;
            }
        });
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    // Throttle: an edit within 500 ms of the last request is deferred by 500 ms
                    // and then requests the current text. The tip header texts are only updated
                    // when a request is actually sent.
                    mHandler.removeCallbacks(mSearchLikeTask);
                    // Example: the last request was at 1000 ms. An edit at 1300 gives 300, not
                    // above 500, so the task is posted for 1800. An edit at 1400 removes it and
                    // posts it for 1900. At 1900 the task sends one request with the current text
                    // and records 1900.
                    if (System.currentTimeMillis() - mLastSearchTime > 500) {
                        mLastSearchTime = System.currentTimeMillis();
                        getSearchLike(s.toString());
                        id_tv_boss.setText(s.toString());
                        id_tv_compay.setText(s.toString());
                    } else {
                        mHandler.postDelayed(mSearchLikeTask, 500);
                    }
                } else {
                    // An emptied box sends no request and only closes the popup.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });
        search_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The all-entrepreneurs mode never shows search history.
                if (mCurrentSearchType==TYPE_ALL_COMPANY){
                    return;
                }
                // History loads only when the box gains focus while empty; text in the box leaves
                // the popup alone.
                if (hasFocus && TextUtils.isEmpty(search_edit.getText().toString().trim())) {
                    getSearchHistory();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the recommend header gives a negative index and is ignored.
                int index = position - listView.getHeaderViewsCount();
                if (index < 0) {
                    return;
                }
                UserInfo userInfo = resultList.get(index);
                //获取用户id
                if (TextUtils.isEmpty(userInfo.getUid()) && TextUtils.isEmpty(userInfo.getId())) {
                    // Rows with neither id open the company page by company name.
                    GotoUtils.gotoMyPageActivityCom(mContext, null, true, userInfo.getCompany());
                } else {
                    // The id wins over uid when both are present.
                    GotoUtils.gotoUserData(mContext, TextUtils.isEmpty(userInfo.getId()) ? userInfo.getUid() : userInfo.getId());
                }
            }
        });
        //内部刷新页面
        oRefreshlayout = (PullToRefreshLayout) findViewById(R.id.sj_refresh);
        //刷新和加载的监听
        oRefreshlayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // A refresh waits 2000 ms here and 500 ms more in mHandler, so its request starts
                // about 2.5 s after the pull; load more waits 500 + 500 ms.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.obj = 1;
                        // mCurrentType is set before the message is sent, so the callback finishes
                        // the indicator that matches this gesture.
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
        //搜索全部企业家
        if (mCurrentSearchType == TYPE_ALL_COMPANY) {
            ((TextView) findViewById(R.id.header_title)).setText("全部企业家");
            // indexPage is still 1 here, so the first response clears and fills resultList.
            getAllCompanies();
        } else if (mCurrentSearchType == 2) {
            if (!TextUtils.isEmpty(searchWords)) {
                // Sets the last request time half a second into the future, so the setText below
                // does not start a suggestion request. For example, at now = 10000 the field
                // becomes 10500, and afterTextChanged at 10002 sees 10002 - 10500 = -498, which is
                // not above 500. The deferred request it schedules is cancelled by searchFriend.
                mLastSearchTime = System.currentTimeMillis() + 500;
                search_edit.setText(searchWords);
                // Puts the cursor after the preset text.
                search_edit.setSelection(searchWords.length());
                searchFriend(searchWords, null);
            }
        }
        mScreenHeight = ScreenUtil.getScreenHeight(HomeSearchActivity.this);
    }

    @Override
    protected void start() {
        super.start();
        // Inflated without a parent and attached later as the popup adapter's header. id_tv_boss
        // and id_tv_compay must exist before any suggestion request writes to them.
        mTipHeader = getLayoutInflater().inflate(R.layout.header_search_boss_or_company, null);
        id_rl_boos_container = mTipHeader.findViewById(R.id.id_rl_boos_container);
        id_rl_company_container = mTipHeader.findViewById(R.id.id_rl_company_container);
        id_rl_boos_container.setOnClickListener(this);
        id_rl_company_container.setOnClickListener(this);
        id_tv_boss = (TextView) mTipHeader.findViewById(R.id.id_tv_boss);
        id_tv_compay = (TextView) mTipHeader.findViewById(R.id.id_tv_compay);
        // In other modes focus arrives after 500 ms, and with an empty box the focus listener then
        // loads history; mode 2 is left unfocused.
        if (mCurrentSearchType != 2) {
            search_edit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    search_edit.requestFocus();
                }
            }, 500);
        }
    }

    public View getTipHeader() {
        return mTipHeader;
    }

    /**
     * isNotShowDel is true for suggestions, which get the tip header, and false for history, which
     * gets a delete-all header. While the popup is showing, a suggestion call only swaps header
     * and data; a history call returns without change.
     */
    private void showSearchHistoryPopupwindow(boolean isNotShowDel) {
        if (popupWindow != null && popupWindow.isShowing()) {
            if (isNotShowDel && mHistoryAdapter != null) {
                if (mHistoryAdapter.getHeaderLayoutCount() > 0) {
                    mHistoryAdapter.removeAllHeaderView();
                }
                mHistoryAdapter.addHeaderView(getTipHeader());
                mHistoryAdapter.setNewData(mLikeList);
            }
            return;
        }

        // With no rows there is nothing to show, and a popup that is not yet showing stays closed.
        if (mLikeList == null || mLikeList.size() < 1) {
            return;
        }
        if (popupWindow == null) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_search_history, null);
            // The popup is built focusable and then made non-focusable, so the search box keeps
            // key input; INPUT_METHOD_NEEDED lets it sit alongside the soft keyboard.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            popupWindow.setFocusable(false);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mRecyclerView = (RecyclerView)view. findViewById(R.id.ultimate_recycler_view);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        }
        if (mHistoryAdapter == null) {
            // The layout id argument is ignored by the adapter's constructor.
            mHistoryAdapter = new SearchHistoryAdapter(0, mLikeList);
            mHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    // Positions past the end of mLikeList are ignored.
                    if (position >= mLikeList.size()) {
                        return;
                    }
                    // Recording now makes the setText below defer its suggestion request, and
                    // searchFriend then removes that deferred task.
                    mLastSearchTime =System.currentTimeMillis();
                    search_edit.setText(mLikeList.get(position).getContent());
                    search_edit.setSelection(search_edit.getText().toString().trim().length());
                    mCurrentSearchType = TYPE_NORMAL;
                    mFilterParams = null;
                    indexPage = 1;
                    friendInfos.clear();
                    String trim = search_edit.getText().toString().trim();
                    if (!"".equals(trim)) {
                        searchFriend(trim, null);
                    }

                }
            });
            mHistoryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Child clicks are bound only for the delete button on history rows.
                    MultipleBaseItem item = mLikeList.get(position);
                    if (item == null) {
                        return;
                    }
                    if (view.getId() == R.id.id_ll_del) {
                        // Deletes one entry by id; on success delSearchHistory removes the row at
                        // this position.
                        delSearchHistory(item.getId(), false, position);
                    }
                }
            });
            mRecyclerView.setAdapter(mHistoryAdapter);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
        if (isNotShowDel) {
            if(mHistoryAdapter!=null && mHistoryAdapter.getHeaderLayoutCount()>0){
                mHistoryAdapter.removeAllHeaderView();
            }
            mHistoryAdapter.addHeaderView(getTipHeader());
        } else {
            // A fresh delete-all header is inflated each time history is shown and replaces the
            // previous header.
            historyHeaderView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_search_history_header, null);
            TextView tipTv = (TextView) historyHeaderView.findViewById(R.id.id_tv_tip);
            tipTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDelAllHistoryDialog();
                }
                private void showDelAllHistoryDialog() {
                    if (mDelAllDialog == null) {
                        mDelAllDialog = new LiveDialog(HomeSearchActivity.this, "提示", "确定删除所有历史搜索记录吗？", new LiveDialog.OnLiveDialogPressListener() {
                            @Override
                            public void onPressSure() {
                                // Clearing mHistoryList does not empty the popup rows; mLikeList
                                // is cleared only when the server confirms the delete-all.
                                if (mHistoryList != null) {
                                    mHistoryList.clear();
                                    mHistoryAdapter.notifyDataSetChanged();
                                }
                                if (popupWindow != null && popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                                // With isDelAll true the request sends id "0" and type "1".
                                delSearchHistory("0", true, 0);
                            }
                            @Override
                            public void onPressGiveUp() {
                            }
                        });
                    }
                    mDelAllDialog.showDialog();
                }
            });
            mHistoryAdapter.setHeaderView(historyHeaderView);
        }

        mHistoryAdapter.setNewData(mLikeList);
        // From API 24 on, the popup is also placed with showAtLocation at the container's bottom
        // edge in screen coordinates; a container at y = 200 that is 120 px tall gives y = 320.
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAsDropDown(id_ll_container, 0, 0);
        } else {
            int[] location = new int[2];
            id_ll_container.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            popupWindow.showAsDropDown(id_ll_container, 0, 0);
            popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, id_ll_container.getHeight() + y);
        }
    }

    /**
     * On Android N and later it sizes the popup to fill from the anchor's visible bottom to the
     * screen bottom before showing it: a 1920 px screen with the anchor ending at 400 gives a
     * height of 1520 px. Earlier versions show it with its current height.
     */
    public static void showAsDropDown(PopupWindow pw, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            pw.setHeight(height);
            pw.showAsDropDown(anchor, xoff, yoff);
        } else {
            pw.showAsDropDown(anchor, xoff, yoff);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_class://分类选择
                // The shared filter popup is closed before any tab or tip action.
                PopupWindowView.dismiss();
                init();
                // The filter values come back through onActivityResult, which runs
                // searchFriendWithCondition(3).
                GotoUtils.gotoMoreSelectRequirementActivity(this);
                break;
            case R.id.linear_industry:
                PopupWindowView.dismiss();
                // getInfaleAddress fills these same list objects asynchronously, so a popup opened
                // right after a first load shows whatever they hold at that moment.
                if (industryList==null||industryList.size()==0){
                    getInfaleAddress();
                }
                isIndustry=true;
                setSelete();
                showAddress(linear_industry,industryList);
                break;
            case R.id.linear_address://地址选择
                PopupWindowView.dismiss();
                if (addressList==null||addressList.size()==0) {
                    getInfaleAddress();
                }
                isIndustry=false;
                setSelete();
                showAddress(linear_address,addressList);
                break;
            // Switches to boss-only mode and searches for the text shown in the tip header.
            case R.id.id_rl_boos_container:
                mCurrentSearchType = 3;
                indexPage = 1;
                // Uses the text shown in the tip header, which is the last text sent for
                // suggestions and may differ from the box if a deferred request is still pending.
                searchPerson(id_tv_boss.getText().toString(), null, true);
                ToastUtil.shortToast("搜索boss");
                InputMethodUtils.closeInputMethod(HomeSearchActivity.this);

                break;
            case R.id.id_rl_company_container:
                mCurrentSearchType = 4;
                indexPage = 1;
                // The company search mirrors the boss search with mode 4 and the company text.
                searchCompany(id_tv_compay.getText().toString(), null, true);
                ToastUtil.shortToast("搜索企业");
                InputMethodUtils.closeInputMethod(HomeSearchActivity.this);
                break;
        }
    }
    /**
     * Dims the list behind the popup. A pick resets paging and runs a filtered search; isIndustry,
     * set by the tab tap, chooses which ids are updated.
     */
    private void showAddress(View mView, ArrayList<IndustryAddressInfo> typeList) {
        sj_list_bg.setVisibility(View.VISIBLE);
        PopupWindowView.showAddress(this, mView, typeList, new PopupWindowView.OnAddressSelectedListener() {

            @Override
            public void onAddressSelected(IndustryAddressInfo industryAddressInfo, Subset subestInfo) {
                indexPage = 1;
                if (isIndustry){
                    // An industry pick keeps both the parent id and the child id; the tab shows
                    // the child's name.
                    business_parent = industryAddressInfo.getId();
                    business_Children = subestInfo.getId();
                    text_industry.setText(subestInfo.getRegion_name());
                    searchFriendWithCondition(1);
                }else {
                    region_id = subestInfo.getId();
                    text_address.setText(subestInfo.getRegion_name());
                    searchFriendWithCondition(2);
                }
                setSelete();
            }

            @Override
            public void onDismiss() {
                // Dismissing hides the dim view and returns both tabs to the default colours.
                sj_list_bg.setVisibility(View.GONE);
                init();
            }
        });
    }
    /**
     * Colours the active tab red with a down arrow and the other tab black with an up arrow.
     */
    private void setSelete() {
        if (isIndustry){
            text_industry.setTextColor(Color.parseColor("#9a0000"));
            text_address.setTextColor(Color.parseColor("#000000"));
            image_industry.setImageResource(R.drawable.arrow_hong_xia);
            image_address.setImageResource(R.drawable.arrow_hui_shang);
        }else {
            text_address.setTextColor(Color.parseColor("#9a0000"));
            text_industry.setTextColor(Color.parseColor("#000000"));
            image_industry.setImageResource(R.drawable.arrow_hui_shang);
            image_address.setImageResource(R.drawable.arrow_hong_xia);
        }

    }

    //默认状态

    private void init() {
        text_address.setTextColor(Color.parseColor("#000000"));
        image_address.setImageResource(R.drawable.arrow_hui_shang);
        text_industry.setTextColor(Color.parseColor("#000000"));
        image_industry.setImageResource(R.drawable.arrow_hui_shang);
    }

    /**
     * 获取行业地区数据
     */
    private void getInfaleAddress() {
        // Region and industry lists come from one response and are parsed only when code is "1".
        // addressList is cleared before that check and industryList only on success. A missing key
        // makes getString throw, which leads to the failure toast.
        AddressConn.getAddress(this, Bid, "0", new AddressConn.OngetAddressLinener() {
            @Override
            public void onGetAddress(String data) {
                Log.i("TAG", "获取行业和地区数据"+data);
                try {
                    addressList.clear();
                    JSONObject mData =new JSONObject(data);
                    String state = mData.getString("code");
                    JSONArray Region = mData.getJSONArray("Region");
                    JSONArray Business = mData.getJSONArray("Business");
                    if ("1".equals(state)){
                        for (int i = 0; i < Region.length(); i++) {
                            subestList = new ArrayList<>();
                            JSONObject jsonObject = Region.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String parent_id = jsonObject.getString("parent_id");
                            String region_name = jsonObject.getString("region_name");
                            String son = jsonObject.getString("son");
                            // "son" is read as a string and parsed again, which works whether the
                            // server sends an array or a string holding JSON array text.
                            JSONArray array = new JSONArray(son);
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject subsetJson = array.getJSONObject(j);
                                String subsetId = subsetJson.getString("id");
                                String subsetparent_id = subsetJson.getString("parent_id");
                                String subsetregion_name = subsetJson.getString("region_name");
                                Subset subest=new Subset();
                                subest.setId(subsetId);
                                subest.setParent_id(subsetparent_id);
                                subest.setRegion_name(subsetregion_name);
                                subestList.add(subest);
                            }
                            IndustryAddressInfo info=new IndustryAddressInfo();
                            info.setSubsetList(subestList);
                            info.setId(id);
                            info.setParent_id(parent_id);
                            info.setRegion_name(region_name);
                            addressList.add(info);
                        }
                        industryList.clear();
                        for (int i = 0; i < Business.length(); i++) {
                            subestList = new ArrayList<>();
                            JSONObject jsonBusiness = Business.getJSONObject(i);
                            String business_id = jsonBusiness.getString("business_id");
                            String business_name = jsonBusiness.getString("business_name");
                            int is_check = JsonUtils.getJsonInt(jsonBusiness,"is_check");
                            String son = jsonBusiness.getString("son");
                            JSONArray array = new JSONArray(son);
                            for (int j = 0; j < array.length(); j++){
                                JSONObject subsetJson = array.getJSONObject(j);
                                String businessId = subsetJson.getString("business_id");
                                String businessName = subsetJson.getString("business_name");
                                Subset subest=new Subset();
                                subest.setId(businessId);
                                subest.setRegion_name(businessName);
                                subestList.add(subest);
                            }
                            IndustryAddressInfo industryInfo=new IndustryAddressInfo();
                            industryInfo.setSubsetList(subestList);
                            industryInfo.setId(business_id);
                            industryInfo.setIs_check(is_check);
                            // The server's "全部" entry is relabelled so the industry tab reads as
                            // all industries.
                            if ("全部".equals(business_name)) {
                                industryInfo.setRegion_name("全部行业");
                            } else {
                                industryInfo.setRegion_name(business_name);
                            }
                            industryList.add(industryInfo);
                        }
                    }else {
                        ToastUtil.showToast(mContext,"地区和行业获取失败！",Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure can leave the lists partly filled up to the failing entry.
                    ToastUtil.showToast(mContext,"地区和行业获取失败！",Toast.LENGTH_LONG);
                }
            }
        });
    }
    /**
     * 初始化头部
     */
    private void initHead() {
        //头部图片
        header_left_img = (ImageView) findViewById(R.id.header_left_img);
        //头部标题
        header_title = (TextView) findViewById(R.id.header_title);
        header_title.setText("搜索");
        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * 筛选好友
     *
     *  type 1：行业，2：地区，3：企业条件
     */
    private void searchFriendWithCondition(int type) {
        // Each type sends only its own group: an industry pick sends the industry ids and label, a
        // region pick the region id and label, a company filter the four extras. Empty values are
        // left out, so type 3 with no values sends only the base keys. Callers set indexPage to 1
        // first.
        Map<String, String> param = new HashMap<>();
        if (type == 1) {
            if (!TextUtils.isEmpty(business_parent)) {
                param.put("business_parent", business_parent);
            }
            if (!TextUtils.isEmpty(business_Children)) {
                param.put("business_Children", business_Children);
            }
            if (!TextUtils.isEmpty(text_industry.getText().toString())) {
                param.put("text_industry", text_industry.getText().toString());
            }
        } else if (type == 2) {
            if (!TextUtils.isEmpty(region_id)) {
                param.put("region_id", region_id);
            }
            if (!TextUtils.isEmpty(text_address.getText().toString())) {
                param.put("text_address", text_address.getText().toString());
            }
        } else if (type == 3) {
            if (!TextUtils.isEmpty(ifIpo)) {
                param.put("ifIpo", ifIpo);
            }
            if (!TextUtils.isEmpty(regMoney)) {
                param.put("regMoney", regMoney);
            }
            if (!TextUtils.isEmpty(time)) {
                param.put("time", time);
            }
            if (!TextUtils.isEmpty(comType)) {
                param.put("comType", comType);
            }
        }
        // Stored so refresh and load more repeat the same filter.
        mFilterParams = param;
        searchFriend("", param);
    }

    /**
     * 搜索好友
     * @param searchKey 搜索关键字
     * @param params 筛选请求参数
     */
    private void searchFriend(final String searchKey, Map<String, String> params) {
        // Cancels a pending suggestion request so it cannot reopen the popup over the results.
        mHandler.removeCallbacks(mSearchLikeTask);
    	if (popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
        showProgressBar();
        String userId = AccountUtil.getUserId(HomeSearchActivity.this);
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("uid", userId);
        param.put("search", searchKey);
        // The page is sent as text; indexPage advances only after a successful response.
        param.put("page", indexPage + "");
        if (params != null) {
            // Filter params are added after the base keys, so a filter key with the same name
            // replaces uid, search or page.
            param.putAll(params);
        }
        if (isFromAlumnus){
            param.put("isAlumnus",String.valueOf(isFromAlumnus));
        }
        // This endpoint uses the server base plus SERVER_PATH; searchCompany and the history calls
        // use the base alone.
        subscription = RxBaseApi.getDefault(this, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null).executePost(HomeSearchActivity.this, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                Log.i("搜索好友", "数据：" + resultData);
                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        JSONObject resultJson = new JSONObject(resultData);
                        int code = JsonUtils.getJsonInt(resultJson, "code");
                        int is_recommend = JsonUtils.getJsonInt(resultJson, "is_recommend");
                        // A missing data or company_data key throws JSONException, which finishes
                        // the indicator and shows the error view.
                        String data = resultJson.getString("data");
                        String companyData = resultJson.getString("company_data");
                        if (1 == code ) {
                            // The counter advances before the clear check: a page-1 request leaves
                            // indexPage at 2, which clears resultList, while later pages append.
                            indexPage++;
                            showNone();
                            error_not_data.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            //清空集合
                            if (indexPage == 2) {
                                    if (resultList != null) {
                                        resultList.clear();
                                    }
                            }
                            //给所有的人员打上标签
                            ArrayList<UserInfo> listTmp = new Gson().fromJson(data, new TypeToken<ArrayList<UserInfo>>() {}.getType());
                            if (listTmp != null && listTmp.size() > 0) {
                                // A "个人" title row is added before each page that has people in
                                // it.
                                UserInfo personTitle = new UserInfo();
                                personTitle.setContent("个人");
                                personTitle.setViewType(1);
                                resultList.add(personTitle);
                            }
                            Log.v("TAG", "index:" + indexPage);
                            resultList.addAll(listTmp);
                            // Company results are merged only for the first page: page 1 leaves
                            // indexPage at 2 and adds them, page 2 leaves 3 and skips them.
                            if (indexPage < 3) {
                                ArrayList<UserInfo> companyTmp = new Gson().fromJson(companyData, new TypeToken<ArrayList<UserInfo>>() {}.getType());
                                if (companyTmp != null && companyTmp.size() > 0) {
                                    UserInfo companyTitle = new UserInfo();
                                    companyTitle.setContent("企业");
                                    companyTitle.setViewType(1);
                                    resultList.add(companyTitle);

                                    for (UserInfo u : companyTmp) {
                                        // searchType 2 marks company rows for the adapter.
                                        u.setSearchType(2);
                                    }
                                    resultList.addAll(companyTmp);
                                }
                                Log.v("TAG", "index:" + indexPage);
                            }
                            userAdapter.setListData(resultList);
                            Log.v("TAG", "index1:" + indexPage);
                            // The header is removed before the update and re-added below, so at
                            // most one copy is attached.
                            if (listView.getHeaderViewsCount() != 0) {
                                listView.removeHeaderView(header);
                            }
                            if (resultList != null && resultList.size() > 0 && is_recommend == 1) {
                                if (header == null) {
                                    header = getLayoutInflater().inflate(R.layout.item_search_header,null);
                                }
                                listView.addHeaderView(header);
                            }
                        } else if (0 == code) {//没有数据
                            showEmptyView();
                            error_not_data.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        // Finishes whichever indicator the last pull gesture started.
                        if (mCurrentType == 1) {//当前点击刷新
                            oRefreshlayout.finishRefresh();
                        } else {
                            oRefreshlayout.finishLoadMore();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (mCurrentType == 1) {//当前点击刷新
                            oRefreshlayout.finishRefresh();
                        } else {
                            oRefreshlayout.finishLoadMore();
                        }
                        showErrorView();
                    }
                }
            }

            @Override
            public void onFailure(String errMessage) {
                if (mCurrentType == 1) {//当前点击刷新
                    oRefreshlayout.finishRefresh();
                } else {
                    oRefreshlayout.finishLoadMore();
                }
                showErrorView();
                ToastUtil.showToast(HomeSearchActivity.this, errMessage, Toast.LENGTH_SHORT);
            }

            @Override
            public void onCookieInvalid(String errMessage) {

            }
        }, String.class, ServerConstant.SEARCH_FRIEND_PATH, param);
    }
    //仅搜索老板
    private void searchPerson(final String searchKey, Map<String, String> params, boolean isRefresh) {
        mHandler.removeCallbacks(mSearchLikeTask);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        showProgressBar();
        String userId = AccountUtil.getUserId(HomeSearchActivity.this);
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("uid", userId);
        param.put("search", searchKey);
        param.put("page", indexPage + "");
        if (params != null) {
            param.putAll(params);
        }
        if (isFromAlumnus){
            param.put("isAlumnus",String.valueOf(isFromAlumnus));
        }
        subscription = RxBaseApi.getDefault(this, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null).executePost(HomeSearchActivity.this, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                Log.i("搜索企业家", "数据：" + resultData);
                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        JSONObject resultJson = new JSONObject(resultData);
                        int code = JsonUtils.getJsonInt(resultJson, "code");
                        int is_recommend = JsonUtils.getJsonInt(resultJson, "is_recommend");
                        String data = resultJson.getString("data");
                        if (1 == code) {
                            indexPage++;
                            showNone();
                            error_not_data.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            //清空集合
                            if (indexPage == 2) {
                                if (resultList != null) {
                                    resultList.clear();
                                }
                            }

                            //给所有的人员打上标签
                            ArrayList<UserInfo> listTmp = new Gson().fromJson(data, new TypeToken<ArrayList<UserInfo>>() {
                            }.getType());
                            Log.v("TAG", "index:" + indexPage);
                            resultList.addAll(listTmp);

                            if (resultList != null){
                                // Marks every row in resultList, including rows appended from
                                // earlier pages.
                                for(UserInfo u : resultList){
                                    u.setSearchType(1);
                                }
                            }
                            userAdapter.setListData(resultList);
                            Log.v("TAG", "index1:" + indexPage);
                            if (listView.getHeaderViewsCount() != 0) {
                                listView.removeHeaderView(header);
                            }
                            if (resultList != null && resultList.size() > 0 && is_recommend == 1) {
                                if (header == null) {
                                    header = getLayoutInflater().inflate(R.layout.item_search_header,null);
                                }
                                listView.addHeaderView(header);
                            }
                        } else if (0 ==code) {//没有数据
                            showEmptyView();
                            error_not_data.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        if (mCurrentType == 1) {//当前点击刷新
                            oRefreshlayout.finishRefresh();
                        } else {
                            oRefreshlayout.finishLoadMore();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (mCurrentType == 1) {//当前点击刷新
                            oRefreshlayout.finishRefresh();
                        } else {
                            oRefreshlayout.finishLoadMore();
                        }
                        showErrorView();
                    }
                }
            }

            @Override
            public void onFailure(String errMessage) {
                if (mCurrentType == 1) {//当前点击刷新
                    oRefreshlayout.finishRefresh();
                } else {
                    oRefreshlayout.finishLoadMore();
                }
                showErrorView();
                ToastUtil.showToast(HomeSearchActivity.this, errMessage, Toast.LENGTH_SHORT);
            }

            @Override
            public void onCookieInvalid(String errMessage) {

            }
        }, String.class, ServerConstant.SEARCH_PERSON_PATH, param);
    }

    //仅搜索企业
    private void searchCompany(final String searchKey, Map<String, String> params, boolean isRefresh) {
        mHandler.removeCallbacks(mSearchLikeTask);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        showProgressBar();
        String userId = AccountUtil.getUserId(HomeSearchActivity.this);
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("uid", userId);
        param.put("keyword", searchKey);
        param.put("page", indexPage + "");
        if (params != null) {
            param.putAll(params);
        }
        if (isFromAlumnus){
            param.put("isAlumnus",String.valueOf(isFromAlumnus));
        }
        subscription = RxBaseApi.getDefault(this, CommonServerConstant.SERVER_IP_PORT, null).executePost(HomeSearchActivity.this, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                Log.i("搜索企业", "数据：" + resultData);
                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        JSONObject resultJson = new JSONObject(resultData);
                        int code = JsonUtils.getJsonInt(resultJson, "code");
                        int is_recommend = JsonUtils.getJsonInt(resultJson, "is_recommend");
                        String data = resultJson.getString("data");
                        // Code 1 with empty data matches neither branch; only the indicator is
                        // finished.
                        if (1 == code && !TextUtils.isEmpty(data)) {
                            indexPage++;
                            showNone();
                            error_not_data.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            //清空集合
                            if (indexPage == 2) {
                                if (resultList != null) {
                                    resultList.clear();
                                }
                            }
                            //给所有的人员打上标签
                            ArrayList<UserInfo> listTmp = new Gson().fromJson(data, new TypeToken<ArrayList<UserInfo>>() {
                            }.getType());
                            Log.v("TAG", "index:" + indexPage);
                            resultList.addAll(listTmp);

                            if (resultList != null){
                                for(UserInfo u : resultList){
                                    u.setSearchType(2);
                                }
                            }
                            userAdapter.setListData(resultList);
                            Log.v("TAG", "index1:" + indexPage);
                            if (listView.getHeaderViewsCount() != 0) {
                                listView.removeHeaderView(header);
                            }
                            if (resultList != null && resultList.size() > 0 && is_recommend == 1) {
                                if (header == null) {
                                    header = getLayoutInflater().inflate(R.layout.item_search_header,null);
                                }
                                listView.addHeaderView(header);
                            }
                        } else if (0 ==code) {//没有数据
                            showEmptyView();
                            error_not_data.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        if (mCurrentType == 1) {//当前点击刷新
                            oRefreshlayout.finishRefresh();
                        } else {
                            oRefreshlayout.finishLoadMore();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (mCurrentType == 1) {//当前点击刷新
                            oRefreshlayout.finishRefresh();
                        } else {
                            oRefreshlayout.finishLoadMore();
                        }
                        showErrorView();
                    } catch (Exception e) {
                    	e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String errMessage) {
                if (mCurrentType == 1) {//当前点击刷新
                    oRefreshlayout.finishRefresh();
                } else {
                    oRefreshlayout.finishLoadMore();
                }
                showErrorView();
                ToastUtil.showToast(HomeSearchActivity.this, errMessage, Toast.LENGTH_SHORT);
            }

            @Override
            public void onCookieInvalid(String errMessage) {

            }
        }, String.class, ServerConstant.SEARCH_COMPANY_PATH, param);
    }

    //全部企业家
    public void getAllCompanies() {

        // The page comes from indexPage; a response with code "1" advances it the same way the
        // search methods do.
        FirstPageConn.geAllCompany(mContext, "" + indexPage, new FirstPageConn.OnFisrtPageLintener() {

            @Override
            public void pageLintener(String data) {
                Log.i("数据", "所有企业：" + data);
                try {
                    JSONObject jsobject = new JSONObject(data);
                    String state = jsobject.getString("code");
                    // getJSONArray throws when result is not an array, so such a response goes to
                    // the catch block and adds no rows.
                    jsobject.getJSONArray("result");
                    String result = jsobject.getString("result");
                    if (!"".equals(state) && state.equals("1")) {
                        indexPage++;
                        //清空集合
                        if (indexPage == 2) {
                            if (resultList != null) {
                                resultList.clear();
                            }
                        }
                        ArrayList<UserInfo> listTmp = new Gson().fromJson(result, new TypeToken<ArrayList<UserInfo>>() {
                        }.getType());
                        // Recreates and attaches the list adapter if it is missing, with the same
                        // settings as initView.
                        if (userAdapter == null) {
                            userAdapter = new AllCompanyAdaper(HomeSearchActivity.this);
                            userAdapter.setFollowButtonGone(true);
                            userAdapter.setShowClass(false);
                            listView.setAdapter(userAdapter);
                        }
                        resultList.addAll(listTmp);
                        userAdapter.setListData(resultList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                // The indicator is finished after both success and parse failure; this mode
                // changes no empty or error view.
                if (mCurrentType == 1) {//当前点击刷新
                    oRefreshlayout.finishRefresh();
                } else {
                    oRefreshlayout.finishLoadMore();
                }

            }
        });
    }

    //模糊搜索匹配
    public void getSearchLike(String search) {
        // Builds mLikeList as a "个人" title plus people and a "企业" title plus companies, each group
        // only when it is non-empty. On a code other than "1" or a parse error, the popup is shown
        // with the previous rows.
        FirstPageConn.getSearchLike(mContext, search, new FirstPageConn.OnFisrtPageLintener() {

            @Override
            public void pageLintener(String data) {
                Log.i("数据", "模糊匹配查询：" + data);
                try {
                    JSONObject jsobject = new JSONObject(data);
                    String state = jsobject.getString("code");
                    if (!"".equals(state) && state.equals("1")) {
                        // The whole response is parsed again into SearchTipTypeBean to get both
                        // result lists.
                        SearchTipTypeBean stb = new Gson().fromJson(data, new TypeToken<SearchTipTypeBean>() {}.getType());
                        if (stb != null) {
                            if (mLikeList != null) {
                                mLikeList.clear();
                            } else {
                                mLikeList = new ArrayList<>();
                            }
                            if (stb.getResult() != null && stb.getResult().size() > 0) {
                                MultipleBaseItem titleItem = new MultipleBaseItem(1);
                                titleItem.setContent("个人");
                                mLikeList.add(titleItem);
                                mLikeList.addAll(stb.getResult());
                            }
                            if (stb.getCompanyresult() != null && stb.getCompanyresult().size() > 0) {
                                MultipleBaseItem titleItem = new MultipleBaseItem(1);
                                titleItem.setContent("企业");
                                mLikeList.add(titleItem);
                                mLikeList.addAll(stb.getCompanyresult());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Shows the rows with the boss/company tip header.
                showSearchHistoryPopupwindow(true);
            }
        });
    }
    /**
     * 获取搜索历史
     */
    private void getSearchHistory() {
        // History is shown only for code "1" and a non-empty list; each entry becomes a type 0 row
        // flagged as history, so convert shows its delete button.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", AccountUtil.getUserId(this));
        RxBaseApi.getDefault(this, CommonServerConstant.SERVER_IP_PORT, null).executePost(this, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                Log.i("数据", "搜索历史：" + resultData);
                if (!TextUtils.isEmpty(resultData)) {
                    RootResultBean<List<Searchhot>> result = new Gson().fromJson(resultData, new TypeToken<RootResultBean<List<Searchhot>>>() {}.getType());
                    if (result != null && result.getCode().equals("1")) {
                        // Gson builds List fields as ArrayList, which this cast relies on.
                        mHistoryList = (ArrayList<Searchhot>) result.getResult();
                        if (mHistoryList != null && mHistoryList.size() > 0) {
                            if (mLikeList == null) {
                                mLikeList = new ArrayList<>();
                            } else{
                                mLikeList.clear();
                            }
                            int size = mHistoryList.size();
                            for (int i = 0; i < size; i++) {
                                // Null entries are skipped, so row positions follow only the
                                // non-null entries.
                                if (mHistoryList.get(i) != null) {
                                    MultipleBaseItem historyItem = new MultipleBaseItem(0);
                                    historyItem.setId(mHistoryList.get(i).getId());
                                    historyItem.setContent(mHistoryList.get(i).getSearchWord());
                                    historyItem.setHistory(true);
                                    mLikeList.add(historyItem);
                                }
                            }
                            showSearchHistoryPopupwindow(false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errMessage) {
            }

            @Override
            public void onCookieInvalid(String errMessage) {
            }
        }, String.class, ServerConstant.GET_SEARCH_HISTORY, hashMap);
    }
    /**
     * 删除历史搜索
     */
    private void delSearchHistory(String id, final boolean isDelAll, final int position) {
        // Type "1" with id "0" deletes all history; type "0" deletes the single entry given by id.
        // On success a delete-all clears the rows and closes the popup, and a single delete
        // removes the row at position.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", AccountUtil.getUserId(this));
        hashMap.put("id", isDelAll ? "0" : id);
        hashMap.put("type", isDelAll ? "1" : "0");
        RxBaseApi.getDefault(this, CommonServerConstant.SERVER_IP_PORT, null).executePost(this, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                Log.i("数据", "删除搜索历史：" + resultData);
                if (!TextUtils.isEmpty(resultData)) {
                    RootResultBean<String> result = new Gson().fromJson(resultData, new TypeToken<RootResultBean<String>>() {}.getType());
                    if (result != null && result.getCode().equals("1")) {
                        if (isDelAll) {
                           mLikeList.clear();
                           if (popupWindow != null && popupWindow.isShowing()) {
                               popupWindow.dismiss();
                           }
                        } else {
                            mLikeList.remove(position);
                            mHistoryAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            @Override
            public void onFailure(String errMessage) {
            }
            @Override
            public void onCookieInvalid(String errMessage) {
            }
        }, String.class, ServerConstant.DEL_SEARCH_HISTORY, hashMap);
    }
/*
 * 当网路差的时候，显示的页面
 * **/
    private void errorPage() {
        findViewById(R.id.rlError);
        // searchError is the no-data view that the search callbacks toggle against listView.
        error_not_data = (RelativeLayout) findViewById(R.id.searchError);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request and result codes must match; extras that are missing come back null and
        // are skipped by searchFriendWithCondition.
        if (requestCode == MoreSelectRequirementActivity.REQUEST_CODE && resultCode == MoreSelectRequirementActivity.RESULT_CODE) {
            LogUtil.v("TAG", "result:");
            ifIpo = data.getStringExtra("ifIpo");
            regMoney = data.getStringExtra("regMoney");
            time = data.getStringExtra("time");
            comType = data.getStringExtra("comType");
            indexPage = 1;
            searchFriendWithCondition(3);
        }
    }

    /**
     * Uses one row layout for both item types: type 0 shows the content and its container, type 1
     * shows only the title. Any other type leaves the recycled row as it was.
     */
    public class SearchHistoryAdapter extends BaseItemDraggableAdapter<MultipleBaseItem, BaseViewHolder> {
       public SearchHistoryAdapter(int layoutId, List<MultipleBaseItem> data) {
            super(R.layout.item_search_history, data);
        }
        @Override
        protected void convert(BaseViewHolder holder, MultipleBaseItem item) {
            switch (item.getItemType()) {
                case 0:
                    // The delete button appears only on history rows; addOnClickListener routes
                    // its taps to the onItemChildClick handler.
                    if (item.isHistory()) {
                        holder.setVisible(R.id.id_ll_del, true);
                        holder.addOnClickListener(R.id.id_ll_del);
                    } else {
                        // setGone with false hides the view.
                        holder.setGone(R.id.id_ll_del, false);
                    }
                    holder.setVisible(R.id.id_tv_content, true);
                    holder.setVisible(R.id.id_ll_container, true);
                    holder.setGone(R.id.id_tv_title, false);
                    holder.setText(R.id.id_tv_content, item.getContent());
                    break;
                case 1:
                    holder.setGone(R.id.id_tv_content, false);
                    holder.setGone(R.id.id_ll_container, false);
                    holder.setVisible(R.id.id_tv_title, true);
                    holder.setText(R.id.id_tv_title, item.getContent());
                    break;
                default:
                    break;
            }
        }
    }



    /**
     * On every change it clears friendInfos and runs a keyword search for the trimmed, non-empty
     * text, without throttling.
     */
    public class MyTextTouch implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            friendInfos.clear();
            String trim = search_edit.getText().toString().trim();
            if (!"".equals(trim)) {
                searchFriend(trim,null);
            }
        }
    }

}
