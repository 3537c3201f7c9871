/*
 * Shows one article (a travel-study report, course, headline, news item or sign-up page) in a
 * WebView, with a comment list and a comment input bar below it. getIntentData picks the page and
 * share URLs from the "type" extra. initView wires the views and listeners, configures the WebView
 * and requests the first page of comments. That request's callback appends the parsed comments to
 * commentList and then loads the page URL. onPageFinished hands commentList to the adapter and
 * sets up the list footer. Posting a comment inserts it at the top of the same list and refreshes
 * the count and footer.
 */
package com.zalriza.houe.ui.home.travelstudy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.houe.R;
import com.zalriza.houe.base.ArticleImage;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.CommentInfo;
import com.zalriza.houe.bean.ReplyCommentInfo;
import com.zalriza.houe.bean.ShangJiInfo;
import com.zalriza.houe.bean.TopNoticeBean;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.content.DetailsConn;
import com.zalriza.houe.content.OnResponseDataLinstenr;
import com.zalriza.houe.content.ReportDetailConn;
import com.zalriza.houe.ui.home.contact.adapter.MyShangjiAdaper;
import com.zalriza.houe.ui.home.contact.util.StartActivityUtils;
import com.zalriza.houe.ui.home.details.adapter.CommentAdaper;
import com.zalriza.houe.ui.home.dialog.ShareDialog;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.MyLogUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.zalriza.houe.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one article and its comments. The integer constants are the values accepted in the
 * "type" extra; 5 (sign-up page) is handled as a bare literal.
 */
public class ReportDetailActivity extends BaseActivity {
    /**
     * 企业报道
     */
    public static final int REPORT_LIST = 1;
    /**
     * 头条详情
     */
    public static final int HEAD_REPORT_LIST = 3;
    /**
     * 课堂
     */
    public static final int COURSE_LIST = 2;
    /**
     * 资讯
     */
    public static final int INFOMATION_LIST = 4;
    /**
     * 游学
     */
    public static final int TRAVEL_STUDY_LIST = 0;
    private ScrollView id_scrollview;
    private View id_v_divider_list;
    private LinearLayout comment_back;
    private LinearLayout comment_send;
    private TextView header_title;
    private TextView sj_details_title;
    private TextView sj_details_liuluan;
    private TextView sj_details_datetime;
    private TextView sj_details_company;
    private ListView listview;
    private TextView comment_count;
    private TextView comment_not_data;
    private TextView comment_my_bt;
    private TextView sj_details_collect;
    private TextView sj_details_industry;
    private TextView loadMore;
    private ImageView sj_details_iv_collect;
    private LinearLayout id_ll_shoucang_container;
    private LinearLayout details_liaoliao;
    private LinearLayout comment_gone;
    private LinearLayout id_top_header;
    private LinearLayout id_tag_container_ll;
    private LinearLayout have_applied;
    private FrameLayout activity_shangji_details;
    private ShareDialog mShareDialog;
    private String mContentUrl;
    private String mShareUrl;
    private WebView mWebView;

    private EditText edit_comment;
    private ImageView header_left_img;
    private ImageView header_right_img;
    private ListView commentlistView;
    private MyShangjiAdaper shangjiAdapter;
    /**
     * Article id from the "id" extra. It is sent with every comment request and used in the
     * content and share URLs.
     */
    private String id = "";
    private View footerView;
    public String isCollect;
    private ArrayList<ArticleImage> imgDataList = new ArrayList<>();
    private ArrayList<CommentInfo> commentList = new ArrayList<>();
    private String userid = "";
    private ArrayList<ShangJiInfo> firstList = new ArrayList<>();

    /**
     * Adapter position of the last comment row tapped while logged in.
     */
    private int commentPosition;
    private String releaseNickname = "";
    private boolean isFriends = false;
    /**
     * Comment total shown in the header: set to the server "count" on each comment page, then
     * incremented once per comment posted here.
     */
    private int mNewComment = 0;
    private int collect_num1;
    private CommentAdaper mCommentAdapter;
    /**
     * Starts at 720 and is replaced in initViews by the screen width minus 20dp.
     */
    private int screenWidthPix = 720;
    private int limit = 4;
    private boolean isReply = false;
    /**
     * Content type after normalisation in getIntentData. Travel-study (0) is stored as
     * REPORT_LIST, so comment requests and the header title treat it as a company report.
     */
    private int type = 0;
    private String shareContent;
    private String shareImg;
    private String title;
    /**
     * Next comment page to request, starting at 1. It only advances when a response has code 1.
     */
    private int pageIndex = 1;//页数

    @Override
    protected int initContentView() {
        // Pans the window instead of resizing it when the keyboard opens; set before the layout id
        // is handed back.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_report_detail;
    }

    @Override
    protected void getIntentData(Intent intent) {
        // Defaults to REPORT_LIST when the extra is absent. A value outside 0–5 leaves mContentUrl
        // and mShareUrl null.
        type = intent.getIntExtra("type", REPORT_LIST);
        id = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        shareContent = intent.getStringExtra("shareContent");
        shareImg = intent.getStringExtra("shareImg");
        // Types 0, 1 and 2 build the same report_id content URL and share URL. Type 3 uses
        // notic_id, type 4 uses art_id, and type 5 takes a ready-made "url" extra.
        if (type == TRAVEL_STUDY_LIST) {
            //游学
            type = REPORT_LIST;
            mContentUrl = CommonServerConstant.SERVER_IP_PORT + ServerConstant.GET_TRAVEL_CONTTENT + "?report_id=" + id + "&uid=" + AccountUtil.getUserId(this);
            mShareUrl = CommonServerConstant.SERVER_IP_PORT + "/Api/Share/travelStudentReportShare?id=" + id + "&uid=" + AccountUtil.getUserId(this);
        } else if (type == REPORT_LIST) {
            //企业报道
            type = REPORT_LIST;
            mContentUrl = CommonServerConstant.SERVER_IP_PORT + ServerConstant.GET_TRAVEL_CONTTENT + "?report_id=" + id + "&uid=" + AccountUtil.getUserId(this);
            mShareUrl = CommonServerConstant.SERVER_IP_PORT + "/Api/Share/travelStudentReportShare?id=" + id + "&uid=" + AccountUtil.getUserId(this);
        } else if (type == COURSE_LIST) {
            //课堂
            type = COURSE_LIST;
            mContentUrl = CommonServerConstant.SERVER_IP_PORT + ServerConstant.GET_TRAVEL_CONTTENT + "?report_id=" + id + "&uid=" + AccountUtil.getUserId(this);
            mShareUrl = CommonServerConstant.SERVER_IP_PORT + "/Api/Share/travelStudentReportShare?id=" + id + "&uid=" + AccountUtil.getUserId(this);
        } else if (type == HEAD_REPORT_LIST) {
            //头条
            type = HEAD_REPORT_LIST;
            mContentUrl = CommonServerConstant.SERVER_IP_PORT + ServerConstant.GET_TOP_NOTIC + "?notic_id=" + id + "&uid=" + AccountUtil.getUserId(this);
            mShareUrl = CommonServerConstant.SERVER_IP_PORT + "/Api/Share/houeTopNoticShare?id=" + id + "&uid=" + AccountUtil.getUserId(this);
        } else if (type == INFOMATION_LIST) {
            //资讯
            type = INFOMATION_LIST;
            mContentUrl = CommonServerConstant.SERVER_IP_PORT + ServerConstant.GET_INDUSTRY_INFO + "?art_id=" + id + "&uid=" + AccountUtil.getUserId(this);
            mShareUrl = CommonServerConstant.SERVER_IP_PORT + "/Api/Share/businessArticleShare?id=" + id + "&uid=" + AccountUtil.getUserId(this);
        } else if (type == 5) {
            //报名
            type = 5;
            // For the sign-up page the same URL is both shown and shared.
            mContentUrl = intent.getStringExtra("url");
            mShareUrl = mContentUrl;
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
        // initViews has to run first, because initHead and the padding tweak below use views it
        // looks up. initHead also reads type, so getIntentData must already have set it.
        initViews();
        //头部
        initHead();

        //针对华为pro适配
        try {
            String brand = Build.BRAND;//手机品牌
            String model = Build.MODEL;// 手机型号
            Log.v("TAG", "brand:" + brand);
            Log.v("TAG", "model:" + model);
            if (!TextUtils.isEmpty(model) || !TextUtils.isEmpty(brand)) {
                // On matching Huawei devices, a navigation bar taller than zero adds 25dp of
                // bottom padding to the comment bar, so the bar is not drawn under the navigation
                // bar. Any exception here, including a missing dimension resource, is caught and
                // only printed.
                if (brand.equals("HUAWEI") || model.equals("LLD-AL10") || model.contains("AL20")) {
                    int navigationBarHeight = getNavigationBarHeight();
                    Log.v("TAG", "navigationBarHeight:" + navigationBarHeight);
                    if (navigationBarHeight > 0) {
                        comment_gone.setPadding(0, 0, 0, DensityUtil.dp2px(this, 25));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getNavigationBarHeight() {
        Resources resources = this.getResources();
        // getIdentifier returns 0 when the system has no such dimension. getDimensionPixelSize(0)
        // then throws Resources.NotFoundException, which the caller's catch absorbs.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        Log.v("dbw", "Navi height:" + height);
        return height;
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    private void initViews() {
        screenWidthPix = DensityUtil.getScreenWidthPix(mContext);
        // Example: a 1080px-wide screen at density 3 gives 1080 − 60 = 1020.
        screenWidthPix = screenWidthPix - DensityUtil.dp2px(mContext, 20);
        id = getIntent().getStringExtra("id");
        userid = AccountUtil.getUserId(this);


        final View decorView = getWindow().getDecorView();
        final View contentView = findViewById(android.R.id.content);
        // The listener watches the visible window area so the content can be padded above the soft
        // keyboard (see getGlobalLayoutListener).
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(getGlobalLayoutListener(decorView, contentView));

        id_v_divider_list = (View) findViewById(R.id.id_v_divider_list);
        id_scrollview = (ScrollView) findViewById(R.id.id_scrollview);
        commentlistView = (ListView) findViewById(R.id.shangji_details_list);
        //加载更多
        footerView = LayoutInflater.from(this).inflate(R.layout.home_fragment_list_bottom, null);
        // The footer's text view doubles as the load-more button. Its label, set in dealFootView,
        // decides whether a tap fetches another page.
        loadMore = (TextView) footerView.findViewById(R.id.chakan_genduo);
        loadMore.setTextColor(Color.parseColor("#9a0000"));


        // The comment list does not take focus, so it cannot pull focus away from the other
        // content inside the ScrollView.
        commentlistView.setFocusable(false);
        mCommentAdapter = new CommentAdaper(mContext);
        commentlistView.setAdapter(mCommentAdapter);

        id_top_header = (LinearLayout) findViewById(R.id.id_top_header);
        // The header stays hidden until the first page finishes loading (onPageFinished).
        id_top_header.setVisibility(View.GONE);
        sj_details_title = (TextView) findViewById(R.id.sj_details_title);
        sj_details_liuluan = (TextView) findViewById(R.id.sj_details_liuluan);
        sj_details_datetime = (TextView) findViewById(R.id.sj_details_datetime);
        sj_details_company = (TextView) findViewById(R.id.sj_details_company);
        have_applied = (LinearLayout) findViewById(R.id.have_applied);
        comment_count = (TextView) findViewById(R.id.comment_count);
        comment_my_bt = (TextView) findViewById(R.id.comment_my_bt);
        sj_details_collect = (TextView) findViewById(R.id.sj_details_collect);
        sj_details_iv_collect = (ImageView) findViewById(R.id.sj_details_iv_collect);

        id_ll_shoucang_container = (LinearLayout) findViewById(R.id.id_ll_shoucang_container);
        id_tag_container_ll = (LinearLayout) findViewById(R.id.id_tag_container_ll);

        details_liaoliao = (LinearLayout) findViewById(R.id.details_liaoliao);
        comment_gone = (LinearLayout) findViewById(R.id.comment_gone);
        comment_back = (LinearLayout) findViewById(R.id.comment_back);
        comment_send = (LinearLayout) findViewById(R.id.comment_send);
        activity_shangji_details = (FrameLayout) findViewById(R.id.activity_shangji_details);

        edit_comment = (EditText) findViewById(R.id.edit_comment);

        comment_not_data = (TextView) findViewById(R.id.comment_not_data);

        sj_details_industry = (TextView) findViewById(R.id.sj_details_industry);

        shangjiAdapter = new MyShangjiAdaper(mContext);
        mWebView = (WebView) findViewById(R.id.web_view);


        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView tv = (TextView) view;
                // Only the "more" label triggers a fetch. Once dealFootView switches the text to
                // the end-of-list label, taps do nothing.
                if (tv.getText().equals("查看更多")) {
                    if (commentList.size() > 0) {
                        CommentInfo commentInfo = commentList.get(commentList.size() - 1);
                        limit = 10;
                        // Passes the id of the oldest loaded comment. The request itself pages
                        // with pageIndex, which the previous successful response advanced.
                        getNewsComment(commentInfo.getId());
                    }
                }

            }
        });


        // Order matters: listeners are attached first, then the WebView is configured. The comment
        // request issued right after is what finally calls loadUrl, so the page appears only after
        // the first comment response arrives.
        setOnCilckLisener();
        //加载html
        startLoadPager();
        //一开始加载评论列表
        getNewsComment("");
    }

    /**
     * 加载html页面
     */
    private void startLoadPager() {
        WebSettings settings = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21+ the page may load http resources even though it is served over https.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        if (Build.VERSION.SDK_INT > 19) {
            //支持通过在chrome中输入chrome://inspect,查看手机上网页
            WebView.setWebContentsDebuggingEnabled(true);
        }
        //支持DOM存储
        settings.setDomStorageEnabled(true);
        // Pages cannot read local files through file URLs, even though JavaScript and DOM storage
        // are enabled below.
        settings.setAllowFileAccess(false);
        settings.setLoadsImagesAutomatically(true);//支持加载图片
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);//html标签头为<meta name="viewport" content="width=device-width">才生效，在屏幕放不下网页时，自动缩小内容
        settings.setJavaScriptEnabled(true);//支持加载JavaScript
        // Single-column layout reflows text to the view width, and together with the two lines
        // below this allows pinch zoom without on-screen zoom buttons.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setBuiltInZoomControls(false);//是否支持缩放
        settings.setSupportZoom(true);//是否支持webview缩放
        settings.setDisplayZoomControls(false);//取消控制栏，只支持手势缩放
        settings.setBlockNetworkImage(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//LOAD_DEFAULT
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MyLogUtils.v(url);
                // A URL containing "sign_up" is treated as the registration form. The header,
                // comment bar and comment list are hidden for it and shown again for any other
                // URL.
                if (!TextUtils.isEmpty(url) && url.contains("sign_up")) {
                    comment_gone.setVisibility(View.GONE);
                    id_top_header.setVisibility(View.GONE);
                    commentlistView.setVisibility(View.GONE);
                } else {
                    comment_gone.setVisibility(View.VISIBLE);
                    id_top_header.setVisibility(View.VISIBLE);
                    commentlistView.setVisibility(View.VISIBLE);
                }
                // Returning false lets the WebView load the URL itself after the visibility
                // switch.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                id_top_header.setVisibility(View.VISIBLE);
                // Comments fetched before the page finished loading only reach the adapter here. A
                // load-more response also ends by reloading the page, so new pages of comments
                // appear through this path too.
                if ((commentList != null) && (commentList.size() > 0)) {
                    mCommentAdapter.setData(commentList);
                }

                if (!TextUtils.isEmpty(url) && url.contains("sign_up")) {
                    comment_gone.setVisibility(View.GONE);
                    id_top_header.setVisibility(View.GONE);
                    commentlistView.setVisibility(View.GONE);
                    // The sign-up page takes the full height, so the scroll view's bottom margin
                    // is removed. Other pages keep 43dp below it and get their footer state
                    // updated.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) id_scrollview.getLayoutParams();
                    layoutParams.bottomMargin = 0;
                    id_scrollview.setLayoutParams(layoutParams);
                } else {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) id_scrollview.getLayoutParams();
                    layoutParams.bottomMargin = DensityUtil.dp2px(ReportDetailActivity.this, 43);
                    id_scrollview.setLayoutParams(layoutParams);
                    dealFootView();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书错误时取消加载
                super.onReceivedSslError(view, handler, error);
            }
        });
    }

    /**
     * 设置底部加载更多，是否可加载更多
     */
    private void dealFootView() {
        // A size that is a multiple of 10 counts as "more may exist". Example: 20 comments shows
        // the load-more label, while 13 shows the end label. An empty list leaves the footer
        // untouched.
        if ((commentList != null) && (commentList.size() > 0) && ((commentList.size() % 10) == 0)) {
            //是否显示加载更多
            if (commentlistView.getFooterViewsCount() == 0) {
                // The footer is added only once; its view is reused and only its label changes.
                // Here it is added as non-selectable, so tapping it does not fire the list's item
                // click.
                commentlistView.addFooterView(footerView, null, false);
            }
            loadMore.setText("查看更多");
        } else if ((commentList != null) && (commentList.size() != 0)) {
            //是否显示加载全部
            if (commentlistView.getFooterViewsCount() <= 0) {
                commentlistView.addFooterView(footerView);
            }
            loadMore.setText("暂无更多评论……");
        }
    }

    private void setOnCilckLisener() {
        //评论
        comment_my_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //请登录
                if (GotoUtils.isLogin(ReportDetailActivity.this)) {
                    //获取焦点并打开软键
                    edit_comment.setFocusable(true);
                    edit_comment.setFocusableInTouchMode(true);
                    showKeyboard(edit_comment);
                    // Set true when composing a new comment from the button and false when a
                    // comment row was tapped. Sending is the same sendCommect("", id) call in both
                    // cases.
                    isReply = true;
                } else {
                    StartActivityUtils.showLoginDialog(mContext);
                }

            }
        });

        comment_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the input bar. The keyboard is closed only for a logged-in user; otherwise
                // the login dialog is shown.
                comment_gone.setVisibility(View.GONE);
                if (GotoUtils.isLogin(ReportDetailActivity.this)) {
                    hideKeyboard(edit_comment);
                } else {
                    StartActivityUtils.showLoginDialog(mContext);
                }
            }
        });

        comment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //请登录
                if (GotoUtils.isLogin(ReportDetailActivity.this)) {
                    // Posts with an empty to_uid and the article id as reply_id.
                    sendCommect("", id);
                } else {
                    StartActivityUtils.showLoginDialog(mContext);
                }

            }
        });

        commentlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //请登录
                if (GotoUtils.isLogin(ReportDetailActivity.this)) {
                    // The row position is stored for a reply target and the input bar is opened
                    // with the keyboard.
                    commentPosition = position;
                    edit_comment.setFocusable(true);
                    edit_comment.setFocusableInTouchMode(true);
                    showKeyboard(edit_comment);
                    isReply = false;
                } else {
                    StartActivityUtils.showLoginDialog(mContext);
                }
            }
        });

        // The all-replies callback has an empty body, so that adapter action has no effect on this
        // screen.
        mCommentAdapter.setmAllReply(new CommentAdaper.AllReplyListener() {
            @Override
            public void onAllReply(String replyID) {
            }
        });
    }

    /**
     * 发布评论
     */
    private void sendCommect(String to_uid, String reply_id) {
        // Whitespace-only input trims to empty and gets the "cannot be empty" toast without any
        // request.
        String commentText = edit_comment.getText().toString().trim();
        if (!"".equals(commentText)) {
            // type is sent with the comment so the server files it under the right content kind.
            // Travel-study comments go under REPORT_LIST because of the normalisation in
            // getIntentData.
            ReportDetailConn.ReleaseReportComment(mContext, id, commentText, type, to_uid, reply_id, new ReportDetailConn.OngetDataListener() {
                @Override
                public void onData(String resultData) {
                    Log.i("发布评论", "发布评论:" + resultData);
                    try {
                        JSONObject mJSONObject = new JSONObject(resultData);
                        int code = JsonUtils.getJsonInt(mJSONObject, "code");
                        // Only code 1 counts as success. Any other code shows a failure toast and
                        // returns before the input is cleared. A JSONException (for example, no
                        // "result" object) is caught and nothing is added.
                        if (code == 1) {
                            JSONObject mData = mJSONObject.getJSONObject("result");
                            String nickname = JsonUtils.getJsonString(mData, "nickname");
                            String headimg = JsonUtils.getJsonString(mData, "headimg");
                            String position = JsonUtils.getJsonString(mData, "position");
                            String company = JsonUtils.getJsonString(mData, "company");
                            String stock_code = JsonUtils.getJsonString(mData, "stock_code");
                            String content = JsonUtils.getJsonString(mData, "content");
                            String class_name = JsonUtils.getJsonString(mData, "class_name");
                            String uid = JsonUtils.getJsonString(mData, "uid");
                            CommentInfo commentInfo = new CommentInfo();
                            commentInfo.setUid(uid);
                            commentInfo.setNickname(nickname);
                            commentInfo.setContent(content);
                            commentInfo.setHeadimg(headimg);
                            // The server time is not used. The comment is stamped with the current
                            // Unix time in seconds, e.g. 1700000000123 ms becomes "1700000000".
                            commentInfo.setDateTime("" + (System.currentTimeMillis() / 1000));
                            // The new comment goes at index 0 so it shows first, ahead of the
                            // server-ordered pages.
                            commentList.add(0, commentInfo);

                        } else {
                            ToastUtil.showToast(mContext, "评论失败", Toast.LENGTH_LONG);
                            return;
                        }

                        // Clears the input, bumps mNewComment, updates the count and closes the
                        // keyboard before the list is redrawn.
                        commentSuccess();

                        if ((commentList != null) && (commentList.size() > 0)) { // 有数据
                            if (comment_not_data.getVisibility() != View.GONE) {
                                comment_not_data.setVisibility(View.GONE);
                            }
                            if (commentlistView.getVisibility() != View.VISIBLE) {
                                commentlistView.setVisibility(View.VISIBLE);
                            }
                            mCommentAdapter.setData(commentList);
                            // When this is the first comment (count now 1), the view jumps to the
                            // divider above the list; otherwise it scrolls smoothly to the list
                            // top.
                            if (mNewComment == 1) {
                                id_scrollview.scrollTo(0, id_v_divider_list.getTop());
                            } else {
                                id_scrollview.smoothScrollTo(0, commentlistView.getTop());
                            }
                        }

                        // The footer is re-evaluated because the insert changes the size. Example:
                        // 10 loaded comments plus this one makes 11, so the label switches from
                        // "more" to the end label.
                        dealFootView();
                        ToastUtil.showToast(mContext, "评论成功！", Toast.LENGTH_LONG);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            ToastUtil.showToast(mContext, "评论内容不能为空", Toast.LENGTH_LONG);
        }

    }

    private void commentSuccess() {
        edit_comment.setText("");
        mNewComment++;
        // The count is incremented locally rather than reloaded, so it stays in step with the
        // server's "count" plus the comments posted here.
        setCommectNum("" + mNewComment);
        hideKeyboard(edit_comment);
        ToastUtil.showToast(mContext, "评论发表成功", Toast.LENGTH_LONG);
    }

    /**
     * 设置评论数
     *
     * @param commectNum
     */
    private void setCommectNum(String commectNum) {
        comment_count.setText("评论数 " + commectNum);
    }

    /**
     * Pads the content view by the height the keyboard covers, keeping the bottom comment bar
     * visible above it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(final View decorView, final View contentView) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                decorView.getWindowVisibleDisplayFrame(r);
                // heightDiff is the full display height minus the bottom of the visible frame.
                // Example: 1920 − 1100 = 820px when the keyboard is up. It is 0 when nothing
                // covers the window.
                final int heightDiff = decorView.getContext().getResources().getDisplayMetrics().heightPixels - r.bottom;
                if (heightDiff != 0) {
                    // Padding is written only when it differs from the current value, so repeated
                    // layout passes leave it alone.
                    if (contentView.getPaddingBottom() != heightDiff) {
                        contentView.setPadding(0, 0, 0, heightDiff);
                    }
                } else {
                    if (contentView.getPaddingBottom() != 0) {
                        contentView.setPadding(0, 0, 0, 0);
                    }
                }
            }
        };
    }

    /**
     * 头部
     */
    private void initHead() {
        header_left_img = (ImageView) findViewById(R.id.header_left_img);
        header_right_img = (ImageView) findViewById(R.id.header_right_img);
        header_title = (TextView) findViewById(R.id.header_title);

        // TRAVEL_STUDY_LIST never reaches this check because getIntentData rewrote it to
        // REPORT_LIST. Any unmatched type keeps the layout's title.
        if (type == REPORT_LIST) {
            header_title.setText("报道详情");
        } else if (type == COURSE_LIST) {
            header_title.setText("报道详情");
        } else if (type == HEAD_REPORT_LIST) {
            header_title.setText("头条详情");
        } else if (type == INFOMATION_LIST) {
            header_title.setText("资讯详情");
        } else if (type == 5) {
            header_title.setText("报名");
        }
        header_right_img.setImageResource(R.drawable.icon_share);
        header_right_img.setVisibility(View.VISIBLE);
        header_right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One share dialog is created lazily and reused across taps; its content is
                // refreshed before each show.
                if (mShareDialog == null) {
                    mShareDialog = new ShareDialog(mContext);
                }
                mShareDialog.setContent(shareContent);
                mShareDialog.setIsWithPic(1);
                // The title field itself is shortened to its first 35 characters, so later taps
                // reuse the shortened text.
                if (!TextUtils.isEmpty(title) && (title.length() > 35)) {
                    title = title.substring(0, 35);
                }
                mShareDialog.showSharePop(title, shareImg, mShareUrl);
            }
        });
        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button and the hardware back key both go through finishActivity, which
                // returns RESULT_OK.
                finishActivity();
            }
        });
    }

    /**
     * 头条详情
     */
    private void getNewThingsData() {
        // The loading dialog is shown before the request and closed as soon as any response
        // arrives, before it is parsed.
        Dialog loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "正在加载...");
        ReportDetailConn.getNewThingsDetails(mContext, id, AccountUtil.getUserId(this), new ReportDetailConn.OngetDataListener() {
            @Override
            public void onData(String resultData) {
                Log.i("报道详情", "数据：" + resultData);
                WeiboDialogUtils.closeDialog(loadingDialog);
                try {
                    JSONObject data = new JSONObject(resultData);
                    int code = JsonUtils.getJsonInt(data, "code");
                    if (code == 1) {
                        activity_shangji_details.setVisibility(View.VISIBLE);
                        String resultStr = JsonUtils.getJsonString(data, "result");
                        // The "result" string is parsed as a JSON array of TopNoticeBean with
                        // fastjson, and only its first element fills the header fields.
                        List<TopNoticeBean> itemListChild = JSONArray.parseArray(resultStr, TopNoticeBean.class);

                        TopNoticeBean tnb = null;
                        if ((itemListChild != null) && (itemListChild.size() > 0)) {
                            tnb = itemListChild.get(0);
                        }

                        String newThings_id = tnb.getId();
                        String article_content = tnb.getContent();
                        String arctive_title = tnb.getTitle();
                        String author = tnb.getAuthor();
                        String wacth_count = tnb.getBrowser();
                        String tag = tnb.getImage();

                        sj_details_title.setText(arctive_title);
                        sj_details_datetime.setText(tnb.getAdd_time());
                        sj_details_liuluan.setText(wacth_count);
                        sj_details_industry.setText(author);
                        // Headline items show no tag row.
                        id_tag_container_ll.setVisibility(View.GONE);

                    } else if (code == 2) {
                        ToastUtil.showToast(mContext, "暂无数据", Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public TextView getTagView(String tag) {
        TextView tagView = (TextView) getLayoutInflater().inflate(R.layout.tag_layout, null);
        // A null tag becomes an empty label. Each tag gets 5dp of right margin to separate it from
        // the next one in a horizontal row.
        tagView.setText(tag == null ? "" : tag);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setMargins(DensityUtil.dp2px(this, 0), 0, DensityUtil.dp2px(this, 5), 0);
        tagView.setLayoutParams(ll);
        return tagView;
    }

    /**
     * 用户资讯历史列表
     */
    private void getUserNewsHistry() {
        // Requests the user's item history with the user id, the fixed category "3" and the
        // article id.
        DetailsConn.getUserNewsHistry(mContext, userid, "3", id, new OnResponseDataLinstenr() {
            @Override
            public void onBackData(String resultData) {
                Log.i("获取商机列表", "数据：" + resultData);
                try {
                    JSONObject object = new JSONObject(resultData);
                    String state = object.getString("code");
                    // The data array is read before the code is checked, so a response without
                    // "data" throws and is caught below, leaving firstList unchanged.
                    org.json.JSONArray mData = object.getJSONArray("data");
                    if (!"".equals(state) && state.equals("1")) {
                        for (int i = 0; i < mData.length(); i++) {
                            JSONObject json = mData.getJSONObject(i);
                            String id = JsonUtils.getJsonString(json, "id");
                            String uid = JsonUtils.getJsonString(json, "uid");
                            String wacth_count = JsonUtils.getJsonString(json, "wacth_count");
                            String content = JsonUtils.getJsonString(json, "content");
                            String arctive_title = JsonUtils.getJsonString(json, "arctive_title");
                            String add_time = JsonUtils.getJsonString(json, "add_time");
                            int collect_num = JsonUtils.getJsonInt(json, "collect_num");
                            String is_collect = JsonUtils.getJsonString(json, "is_collect");
                            ArrayList<String> imgDataList = new ArrayList<>();
                            String imgStr = JsonUtils.getJsonString(json, "imgs");
                            // The imgs field holds a JSON array as a string. An empty string gives
                            // an empty image list.
                            if (!"".equals(imgStr)) {
                                org.json.JSONArray array = new org.json.JSONArray(imgStr);
                                for (int j = 0; j < array.length(); j++) {
                                    String imgUrl = array.getString(j);
                                    imgDataList.add(imgUrl);
                                }
                            }

                            ShangJiInfo info = new ShangJiInfo();
                            info.setTid(id);
                            info.setUid(uid);
                            info.setWacth_count(wacth_count);
                            info.setContent(content);
                            info.setArctive_title(arctive_title);
                            info.setAdd_time(add_time);
                            // Only the exact string "1" marks an item as collected; any other
                            // value, including empty, means not collected.
                            if ("1".equals(is_collect)) {
                                info.setCollect(true);
                            } else {
                                info.setCollect(false);
                            }
                            info.setCollect_num(collect_num);
                            info.setImgs(imgDataList);
                            firstList.add(info);
                        }

                        // Items are appended to firstList, not swapped in, so repeated calls
                        // accumulate entries before the adapter is given the whole list.
                        shangjiAdapter.setData(firstList);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 商机评论列表
     */
    private void getNewsComment(String cid) {
        // The request uses pageIndex and type. The cid argument is not part of it.
        ReportDetailConn.getNewsComment(mContext, id, pageIndex, type, new ReportDetailConn.OngetDataListener() {
            @Override
            public void onData(String resultData) {
                Log.i("商机评论", "数据：" + resultData);
                try {
                    JSONObject json = new JSONObject(resultData);
                    int code = JsonUtils.getJsonInt(json, "code");
                    if (code == 1) {
                        // The page counter moves forward only on a successful page. A code 2 or
                        // parse failure makes the next load-more ask for the same page again.
                        pageIndex++;
                        commentlistView.setVisibility(View.VISIBLE);
                        comment_not_data.setVisibility(View.GONE);
                        String resultStr = json.getString("result");
                        // "result" arrives as a string holding a JSON object with "count" (total
                        // comments) and "list" (this page's entries).
                        JSONObject resultJson = new JSONObject(resultStr);
                        int count = resultJson.getInt("count");
                        org.json.JSONArray mData = resultJson.getJSONArray("list");
                        ArrayList<CommentInfo> requestList = new ArrayList<>();
                        for (int i = 0; i < mData.length(); i++) {
                            JSONObject jsonObject = mData.getJSONObject(i);
                            // 每条评论使用独立的回复列表
                            ArrayList<ReplyCommentInfo> mCommentChildList = new ArrayList<>();

                            String id = JsonUtils.getJsonString(jsonObject, "id");
                            String nickname = JsonUtils.getJsonString(jsonObject, "nickname");
                            String headimg = JsonUtils.getJsonString(jsonObject, "headimg");
                            String stock_code = JsonUtils.getJsonString(jsonObject, "stock_code");
                            String position = JsonUtils.getJsonString(jsonObject, "position");
                            String company = JsonUtils.getJsonString(jsonObject, "company");
                            String nid = JsonUtils.getJsonString(jsonObject, "nid");
                            String uid = JsonUtils.getJsonString(jsonObject, "uid");
                            String first_name = JsonUtils.getJsonString(jsonObject, "first_name");
                            String others_id = JsonUtils.getJsonString(jsonObject, "others_id");
                            String second_name = JsonUtils.getJsonString(jsonObject, "second_name");
                            String content = JsonUtils.getJsonString(jsonObject, "content");
                            String add_time = JsonUtils.getJsonString(jsonObject, "add_time");
                            String is_teacher = JsonUtils.getJsonString(jsonObject, "is_teacher");
                            String reply_num = JsonUtils.getJsonString(jsonObject, "reply_num");
                            String class_num = JsonUtils.getJsonString(jsonObject, "class_num");
                            //reply_data
                            String reply_data = JsonUtils.getJsonString(jsonObject, "reply_data");
                            // reply_data is itself a JSON array in string form. Each entry gets
                            // its own ReplyCommentInfo list, so replies are never shared between
                            // comments.
                            if (Utils.isNotEmpty(reply_data)) {
                                org.json.JSONArray array = new org.json.JSONArray(reply_data);
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject arrayObject = array.getJSONObject(j);
                                    String reply_Nickname = JsonUtils.getJsonString(arrayObject, "nickname");
                                    String reply_Content = JsonUtils.getJsonString(arrayObject, "content");
                                    String reply_Uid = JsonUtils.getJsonString(arrayObject, "uid");
                                    String reply_id = JsonUtils.getJsonString(arrayObject, "id");
                                    ReplyCommentInfo childInfo = new ReplyCommentInfo();
                                    childInfo.setReply_nickname(reply_Nickname);
                                    childInfo.setReply_content(reply_Content);
                                    childInfo.setReply_id(reply_id);
                                    childInfo.setReply_uid(reply_Uid);
                                    Log.i("商机评论", "数据：" + childInfo.toString());
                                    mCommentChildList.add(childInfo);
                                }
                            }

                            CommentInfo info = new CommentInfo();
                            info.setId(id);
                            info.setNickname(nickname);
                            info.setHeadimg(headimg);
                            info.setPosition(position);
                            info.setCompany(company);
                            info.setNid(nid);
                            info.setUid(uid);
                            info.setFirst_name(first_name);
                            info.setOthers_id(others_id);
                            info.setSecond_name(second_name);
                            info.setContent(content);
                            info.setDateTime(add_time);
                            info.setStock_code(stock_code);
                            info.setClass_num(class_num);
                            info.setReply_num(reply_num);
                            info.setReply_data(mCommentChildList);
                            requestList.add(info);
                        }

                        // The server total replaces any locally incremented count.
                        mNewComment = count;
                        setCommectNum("" + mNewComment);
                        // Entries are appended after existing ones, so pages accumulate in request
                        // order. The adapter only receives them in onPageFinished.
                        commentList.addAll(requestList);

                    } else if (code == 2) {
                        // Code 2 means no comments for this page: with comments already shown it
                        // is a "no data" toast, otherwise the empty-state text replaces the list.
                        if (commentList.size() > 0) {
                            ToastUtil.showToast(mContext, mContext.getString(R.string.no_data), Toast.LENGTH_LONG);
                        } else {
                            commentlistView.setVisibility(View.GONE);
                            comment_not_data.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Visibility is settled again from the list itself, so a parse failure still
                // leaves a non-empty list visible, or an empty one showing the placeholder.
                if (commentList != null && commentList.size() >= 1) {  // 有数据
                    commentlistView.setVisibility(View.VISIBLE);
                    comment_not_data.setVisibility(View.GONE);
                } else {// （初始无）无数据显示（可能网络错误后获取的数据（空））
                    comment_not_data.setVisibility(View.VISIBLE);
                }
                // Runs after every comment response, whatever its code, so each load-more also
                // reloads the article page and triggers onPageFinished.
                mWebView.loadUrl(mContentUrl);
            }
        });
    }

    private void setUserMessage(String nickName, String position, String Company, String Stock_code) {
        if (Utils.isNotEmpty(nickName)) {
        }
        if (Utils.isNotEmpty(position)) {
        }
        if (Utils.isNotEmpty(nickName) && Utils.isNotEmpty(position)) {
            String s = nickName + "丨" + position;
        }
        // Company text: company only gives the company, stock code only gives the code, both give
        // "company code", and neither gives an empty string.
        String mCompany = "";
        if (Utils.isNotEmpty(Company)) {
            mCompany = Company;
        }
        if (Utils.isNotEmpty(Stock_code)) {
            mCompany = Stock_code;
        }
        if (Utils.isNotEmpty(Company) && Utils.isNotEmpty(Stock_code)) {
            mCompany = Company + " " + Stock_code;
        }
        sj_details_company.setText(mCompany);
    }


    /**
     * 打开键盘
     */
    private void showKeyboard(EditText edit) {
        // The input bar is made visible before focusing so the EditText can take focus and receive
        // the keyboard.
        comment_gone.setVisibility(View.VISIBLE);
        edit.requestFocus();
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(edit, 0);
    }

    /**
     * 关闭键盘
     */
    private void hideKeyboard(EditText edit) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the EditText's window token, which is valid only while that view is attached to the
        // window.
        inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }


    private void finishActivity() {
        Intent intent = new Intent();
        // An empty result intent tells the caller the screen closed normally.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed here so it always goes through finishActivity with RESULT_OK;
        // other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
