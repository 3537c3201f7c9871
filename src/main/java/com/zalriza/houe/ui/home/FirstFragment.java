/*
 * Builds the home screen: a list whose header holds an image carousel, a grid of users and a
 * rotating board of two-line notices, under a title bar that turns from transparent to white as
 * the list scrolls. initView finds and wires the views, then starts two requests. getDataViewPage
 * fills the three header sections from one response, and getItemData appends article entries to
 * firstList, which backs the list adapter. Pull-to-refresh clears firstList and reloads both
 * requests, while load-more passes the last entry's tid to the article request. The title bar
 * height, measured once after layout, sets how far the fade runs, and onActivityResult updates one
 * entry's comment and like counts.
 */
package com.zalriza.houe.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalriza.houe.R;
import com.zalriza.houe.base.ArticleImage;
import com.zalriza.houe.base.BaseFragment;
import com.zalriza.houe.bean.FirstPageInfo;
import com.zalriza.houe.bean.HomePageTopInfo;
import com.zalriza.houe.bean.StatusInfo;
import com.zalriza.houe.content.FirstPageConn;
import com.zalriza.houe.ui.home.contact.adapter.FirstPageAdapter;
import com.zalriza.houe.ui.home.contact.adapter.HorizontalListViewAdapter;
import com.zalriza.houe.ui.home.contact.util.StartActivityUtils;
import com.zalriza.houe.ui.home.homeview.CustomCarouselPager;
import com.zalriza.houe.ui.home.homeview.PullableListView;
import com.zalriza.houe.ui.home.homeview.UPMarqueeView;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstFragment extends BaseFragment {
    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_test;
    }

    @Override
    public void initInjector() {

    }

    @Override
    public void getBundle(Bundle bundle) {

    }

    private FirstPageAdapter itemAdapter;//下方列表的数据适配器
    private ArrayList<FirstPageInfo> mList = new ArrayList<FirstPageInfo>();
    /**
     * Article entries shown below the header. The header occupies list position 0, so list
     * position p maps to index p-1 here. The adapter's own click callback passes an index that is
     * used directly.
     */
    private ArrayList<FirstPageInfo> firstList = new ArrayList<FirstPageInfo>();
    private PullableListView first_listview;//首页下方的list

    /**
     * Carousel entries, cleared and rebuilt from "img_list" on every header response.
     */
    private ArrayList<HomePageTopInfo> imageList = new ArrayList<HomePageTopInfo>();
    private CustomCarouselPager mPager;
    private FrameLayout frame_viewpager;
    private LinearLayout first_daodu;
    private HorizontalListViewAdapter hAdapter;
    private GridView gridView;
    private ImageView title_scan_code,title_add;

    private LinearLayout first_page_title;

    private PullToRefreshLayout frist_RefreshLayout;//刷新加载

    /**
     * Stays 0 until the first global layout pass. While it is 0, onScroll treats any upward scroll
     * of the header as past the fade range and draws the title fully opaque.
     */
    private int linearHeight;//头部高度

    private static final String TAG = "TestFragment";

    /**
     * Notice items from the "list" array. setView shows them two per rotating row.
     */
    private List<StatusInfo> dataList = new ArrayList<StatusInfo>();
    /**
     * One inflated item_notice row per pair of notices, rebuilt by setView.
     */
    private List<View> views = new ArrayList<View>();
    private UPMarqueeView upview1;
    /**
     * Assigned in onAttach, which the fragment lifecycle runs before the view is created, so it is
     * set by the time initView inflates the header and builds the adapters.
     */
    private Context mContext;
    private TextView first_title_tv;
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView(View rootView) {
        first_listview = (PullableListView) rootView.findViewById(R.id.first_test_listview);
        first_page_title = (LinearLayout) rootView.findViewById(R.id.first_page_title);
        frist_RefreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.frist_RefreshLayout);
        first_title_tv = (TextView) rootView.findViewById(R.id.first_title_tv);
        title_scan_code = (ImageView) rootView.findViewById(R.id.first_title_scan_code);
        title_add = (ImageView) rootView.findViewById(R.id.first_title_add);
        first_listview.setFocusable(false);

        // Inflated without a parent so that the ListView supplies its layout params when the view
        // is added as a header.
        View topView = LayoutInflater.from(mContext).inflate(R.layout.first_page_top,null);
        frame_viewpager = (FrameLayout) topView.findViewById(R.id.frame_viewpager);
        first_daodu = (LinearLayout) topView.findViewById(R.id.first_daodu);

        gridView = (GridView) topView.findViewById(R.id.mGridView);
        mPager = (CustomCarouselPager) topView.findViewById(R.id.first_carousel_pager);

        upview1 = (UPMarqueeView) topView.findViewById(R.id.upview1);
        // The header is added before setAdapter below, and from then on it takes list position 0.
        // The item click handler offsets for that position.
        first_listview.addHeaderView(topView);
        gridView.setFocusable(false);

        itemAdapter = new FirstPageAdapter(mContext);
        first_listview.setAdapter(itemAdapter);

        // Created before setGridView attaches it to the grid, and filled later by getDataViewPage
        // with the parsed users.
        hAdapter = new HorizontalListViewAdapter(mContext);
        first_listview.setShowRefresh(true);

        // Both adapters already exist at this point, so the response callbacks started by the two
        // requests can call setList and setListItem on them.
        initRefreshAndScroll();
        setGridView();
        getDataViewPage();
        getItemData("");
        getViewHeight();

        title_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoReleaseNewThings(getContext());
            }
        });

        title_scan_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtils.startCaptureActivity(mContext);
            }
        });
        //行业头条onclick事件判断
        first_daodu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoConsultationList(mContext);
            }
        });
        //listview的onclick事件
        first_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view, which has no firstList entry.
                if (position < 1) {
                    return;
                }
                // Converts the list position to a firstList index. For example, the first article
                // at list position 1 reads index 0.
                FirstPageInfo firstPageInfo = firstList.get(position-1);
                if (!GotoUtils.isLogin(mContext)){
                    StartActivityUtils.showLoginDialog(mContext);
                }

            }
        });
        //条目内的点击事件
        itemAdapter.setOnItemClickLinener(new FirstPageAdapter.OnItemClickLinener() {
            @Override
            public void onClick(int position) {
                FirstPageInfo fisrtInfo = firstList.get(position);
                if (!GotoUtils.isLogin(mContext)){
                    StartActivityUtils.showLoginDialog(mContext);
                }
            }
        });

    }

    /**
     * Sizes the grid wide enough for all three columns side by side at a fixed width, so the grid
     * lays out horizontally inside its container instead of squeezing to the screen width.
     */
    private void setGridView() {
        int size = 3;
        int length = 234;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // Each column reserves 234 dp plus 4 dp, converted to pixels. At density 2.0 the grid is 3
        // × 238 × 2 = 1428 px wide and each item is 468 px.
        int gridviewWidth = (int) (size * (length + 4) * density);
        int itemWidth = (int) (length * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        gridView.setColumnWidth(itemWidth); // 设置列表项宽
        // The spacing is in raw pixels and is not scaled by density like the widths above.
        gridView.setHorizontalSpacing(12); // 设置列表项水平间距
        // NO_STRETCH keeps each column at itemWidth rather than spreading the columns to fill the
        // grid.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size); // 设置列数量
        gridView.setAdapter(hAdapter);
    }

    /**
     * 获取控件的高度
     */
    private void getViewHeight() {
        // The title bar's height is 0 until it has been laid out. The listener reads it on the
        // first global layout and removes itself, so linearHeight is measured only once.
        ViewTreeObserver vto = first_page_title.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                first_page_title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                linearHeight = first_page_title.getHeight();
            }
        });
    }

    /**
     * 标题栏修改后变成这样
     */
    private void setSelected() {
        // Dark icons and black text for when the title bar background is partly or fully white.
        // setUnselected restores the white variants used over the transparent bar.
        title_add.setImageResource(R.drawable.iv_add_hei);
        title_scan_code.setImageResource(R.drawable.iv_scan_code_hei);
        first_title_tv.setTextColor(Color.parseColor("#000000"));

    }

    /**
     * 标题栏恢复初始状态
     */
    private void setUnselected() {
        title_add.setImageResource(R.drawable.iv_add);
        title_scan_code.setImageResource(R.drawable.iv_scan_code);
        first_title_tv.setTextColor(Color.parseColor("#FFFFFF"));

    }

    /**
     * False on the first load, so the carousel is initialised with setInitView. The refresh
     * handler sets it to true and nothing resets it, so every later header response calls
     * replacePage instead.
     */
    private boolean isRefresh = false;
    /**
     * 请求轮播图和热度排行中的数据
     */
    private void getDataViewPage(){
        // Parses one response into three header sections, in order: carousel images, users and
        // notices. A missing key or malformed JSON throws, and the empty catch ends parsing,
        // leaving the sections already applied in place and the rest unchanged. imageList has
        // already been cleared by then.
        FirstPageConn.mHoueIndex(mContext, new FirstPageConn.OnFisrtPageLintener() {
            @Override
            public void pageLintener(String data) {
                try {
                    imageList.clear();
                    JSONObject jsobject = new JSONObject(data);
                    String state = jsobject.getString("state");
                    JSONArray mData = jsobject.getJSONArray("img_list");
                    // Only state "1" updates the header. Any other state leaves the cleared
                    // imageList and all views untouched.
                    if (!"".equals(state)&&state.equals("1")){
                        for (int i = 0; i < mData.length(); i++) {
                            JSONObject jsonObject = mData.getJSONObject(i);
                            String id = jsonObject.getString("img_id");
                            String carousel_img = jsonObject.getString("carousel_img");
                            HomePageTopInfo imageInfo = new HomePageTopInfo();
                            imageInfo.carousel_img = carousel_img;
                            imageInfo.nid = id;
                            imageList.add(imageInfo);
                        }
                        // The pager receives the new list before being told to build or replace
                        // its pages.
                        mPager.setList(mContext, imageList);
                        if (isRefresh){
                            mPager.replacePage();
                        }else {
                            mPager.setInitView();
                        }
                        mList.clear();
                        JSONArray userInfo = jsobject.getJSONArray("userinfo");
                        for (int i = 0; i < userInfo.length(); i++) {
                            JSONObject jsonObject = userInfo.getJSONObject(i);
                            String nickname = jsonObject.getString("nickname");
                            String headimg = jsonObject.getString("headimg");
                            String sex = jsonObject.getString("sex");
                            String company = jsonObject.getString("company");
                            String area = jsonObject.getString("area");
                            String position = jsonObject.getString("position");
                            String autograph = jsonObject.getString("autograph");
                            String group_name = jsonObject.getString("group_name");
                            String uid = jsonObject.getString("id");
                            FirstPageInfo uInfo = new FirstPageInfo();
                            uInfo.nickname = nickname;
                            uInfo.ivUrl = headimg;
                            uInfo.sex = sex;
                            uInfo.company = company;
                            // In this response the user's area is stored in itemType, position in
                            // identity and autograph in introduce. The article parser maps type to
                            // itemType instead.
                            uInfo.itemType = area;
                            uInfo.identity = position;
                            uInfo.introduce = autograph;
                            uInfo.group_name = group_name;
                            uInfo.uid = uid;
                            mList.add(uInfo);
                        }
                        hAdapter.setList(mList);
                        dataList.clear();
                        // Title and status are read with getString, which throws when either is
                        // absent. The id goes through the JsonUtils helper.
                        JSONArray list = jsobject.getJSONArray("list");
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject jsonObject = list.getJSONObject(i);
                            String title = jsonObject.getString("title");
                            String status = jsonObject.getString("status");
                            String id = JsonUtils.getJsonString(jsonObject,"id");
                            StatusInfo statusInfo = new StatusInfo();
                            statusInfo.title = title;
                            statusInfo.status = status;
                            statusInfo.nid = id;
                            dataList.add(statusInfo);
                        }
                        // Rebuilt only after dataList holds the complete new set of notices.
                        setView();
                    }
                }catch (Exception e){

                }

            }
        });
    }

    /**
     * An empty tid requests the first batch. loadMore passes the last loaded tid. Entries are
     * always appended to firstList, so callers that start over clear it first, as refresh and
     * onRefresh do.
     */
    private void getItemData(String tid) {
        FirstPageConn.downArticle(mContext, tid, new FirstPageConn.OnFisrtPageLintener() {
            @Override
            public void pageLintener(String mStr) {
                Log.i("首页数据","数据："+mStr);
                try {
                    JSONObject mObj = new JSONObject(mStr);
                    String state = mObj.getString("state");
                    // State "1" parses and appends entries. "0" only shows a toast. "2" hands the
                    // unchanged list to the adapter again and shows the same toast. Any other
                    // state does nothing.
                    if (!"".equals(state)&&state.equals("1")){
                        JSONArray mData = mObj.getJSONArray("data");
                        for (int i = 0; i < mData.length(); i++) {
                            JSONObject articleJson = mData.getJSONObject(i);
                            String tid = JsonUtils.getJsonString(articleJson, "tid");
                            String uid = JsonUtils.getJsonString(articleJson, "uid");
                            String content = JsonUtils.getJsonString(articleJson, "content");
                            String is_click_praise = JsonUtils.getJsonString(articleJson, "is_click_praise");
                            boolean isClickPraise = JsonUtils.getIsClickPraise(is_click_praise);
                            ArrayList<ArticleImage> imgDataList = new ArrayList<>();
                            // The images arrive as a string holding a JSON array and are parsed a
                            // second time. An empty value or the literal "null" leaves the entry
                            // with an empty image list.
                            String imgStr = JsonUtils.getJsonString(articleJson, "imgs");
                            if (!"".equals(imgStr) && !"null".equals(imgStr)) {
                                JSONArray array = new JSONArray(imgStr);
                                for (int j = 0; j < array.length(); j++) {
                                    ArticleImage articleImage = new ArticleImage();
                                    String imgUrl = array.getString(j);
                                    articleImage.setUrl(imgUrl);
                                    imgDataList.add(articleImage);
                                }
                            }
                            String arctive_title = JsonUtils.getJsonString(articleJson, "arctive_title");
                            String add_time = JsonUtils.getJsonString(articleJson, "add_time");
                            String is_relay = JsonUtils.getJsonString(articleJson, "is_relay");
                            int praises = JsonUtils.getJsonInt(articleJson, "praises");
                            String comment = JsonUtils.getJsonString(articleJson, "comment");
                            //个人信息
                            String nickname = JsonUtils.getJsonString(articleJson, "nickname");
                            String headimg = JsonUtils.getJsonString(articleJson, "headimg");
                            String sex = JsonUtils.getJsonString(articleJson, "sex");
                            String company = JsonUtils.getJsonString(articleJson, "company");
                            String position = JsonUtils.getJsonString(articleJson, "position");
                            String business_name = JsonUtils.getJsonString(articleJson, "business_name");
                            //转发
                            String forward_title = JsonUtils.getJsonString(articleJson, "forward_title");
                            String forward_img = JsonUtils.getJsonString(articleJson, "forward_img");
                            String comment_num = JsonUtils.getJsonString(articleJson, "comment_num");
                            String is_comment = JsonUtils.getJsonString(articleJson, "is_comment");
                            //首页_首页发布时的类型
                            String type = JsonUtils.getJsonString(articleJson, "type");
                            // Response keys map onto differently named fields: headimg goes to
                            // ivUrl, position to identity, business_name to companyNameType, type
                            // to itemType and arctive_title to itemTitle.
                            FirstPageInfo info = new FirstPageInfo();
                            info.ivUrl = headimg;
                            info.nickname = nickname;
                            info.company = company;
                            info.sex = sex;
                            info.identity = position;
                            info.companyNameType = business_name;
                            info.likeCount = praises;
                            info.itemContent = content;

                            info.itemType = type;
                            info.itemTitle = arctive_title;
                            info.datetime = add_time;
                            info.uid = uid;
                            info.tid = tid;
                            info.is_relay = is_relay;

                            info.isLike = isClickPraise;
                            info.comment = comment;
                            info.imageData = imgDataList;

                            info.forward_img = forward_img;
                            info.forward_title = forward_title;

                            // comment_num is stored as the message count. onActivityResult later
                            // parses it as an integer to add new comments.
                            info.setMessage_count(comment_num);
                            info.setComment(is_comment);

                            firstList.add(info);
                        }
                        // The same firstList instance is passed on every call, so the adapter sees
                        // the appended entries.
                        itemAdapter.setListItem(firstList);
                    }else if ("0".equals(state)){
                        ToastUtil.showToast(mContext,"暂无更新内容！",Toast.LENGTH_LONG);
                    }else if ("2".equals(state)){
                        itemAdapter.setListItem(firstList);
                        ToastUtil.showToast(mContext,"暂无更新内容！",Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Stored for the view setup and network calls that need a Context before or without
        // getContext.
        mContext = activity;
    }

    /**
     * Groups the notices into rows of two. For example, five notices give rows (0,1), (2,3) and
     * (4), and the last row hides its second line through notice_linear. count is copied to a
     * final variable so each click listener keeps the index of its own row.
     */
    private void setView() {
        views.clear();
        for (int i = 0; i < dataList.size(); i += 2) {
            final int count = i;
            LinearLayout moreView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_notice, null);
            ImageView notice_iv1 = (ImageView) moreView.findViewById(R.id.notice_iv1);
            ImageView notice_iv2 = (ImageView) moreView.findViewById(R.id.notice_iv2);
            TextView notice_tv1 = (TextView) moreView.findViewById(R.id.notice_tv1);
            TextView notice_tv2 = (TextView) moreView.findViewById(R.id.notice_tv2);
            moreView.findViewById(R.id.notice_linear);
            notice_tv1.setText(dataList.get(count).title.toString());
            notice_tv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatusInfo statusInfo = dataList.get(count);
                    GotoUtils.gotoConsultation(getContext(),statusInfo.nid);
                }
            });
            int image;
            // The icon is picked from the first notice's status, and the second line of the same
            // row reuses it.
            if ("1".equals(dataList.get(count).status)){
                image = R.drawable.iv_hot;
            }else{
                image = R.drawable.iv_recommend;
            }
            notice_iv1.setImageResource(image);

            if (dataList.size() > count + 1) {
                notice_tv2.setText(dataList.get(i + 1).title.toString());
                notice_iv2.setImageResource(image);
                notice_tv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatusInfo statusInfo = dataList.get(count + 1);
                        GotoUtils.gotoConsultation(getContext(),statusInfo.nid);
                    }
                });
            } else {
                View linear = moreView.findViewById(R.id.notice_linear);
                linear.setVisibility(View.GONE);
            }
            views.add(moreView);
            //设置滚动View的资源数据
            upview1.setViews(views);

        }

    }

    //listview刷新和透明度的变化
    private void initRefreshAndScroll() {
        // Both handlers wait 2000 ms on a Handler for the current thread before acting. The
        // refresh and load-more indicators are closed right after the requests start, not when
        // their responses arrive.
        frist_RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //执行下拉刷新的操作
                        firstList.clear();
                        isRefresh =true;
                        //首页刷新
                        getDataViewPage();
                        getItemData("");
                        frist_RefreshLayout.finishRefresh();
                        //刷新完成显示出头部
                        first_page_title.setVisibility(View.VISIBLE);

                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //执行更多数据加载的操作
                        int arrSize = firstList.size();
                        // With at least one entry, the last entry's tid is sent to continue the
                        // list. With none, the first batch is requested again, as on the first
                        // load.
                        if (arrSize > 0) {
                            FirstPageInfo firstPageInfo = firstList.get(arrSize - 1);
                            getItemData(firstPageInfo.tid);
                        }else{
                            getItemData("");
                        }
                        frist_RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });

        // While the list's top edge is above 180 raw pixels from the top of the screen, the title
        // bar is hidden during the gesture and shown again on ACTION_UP. Returning false lets the
        // refresh layout still receive the touch.
        frist_RefreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int location[] = new int[2];
                first_listview.getLocationOnScreen(location);
                int listScreenY = location[1];
                if (listScreenY < 180) {
                    first_page_title.setVisibility(View.GONE);
                }
                if (event.getAction() == MotionEvent.ACTION_UP && listScreenY < 180) {
                    first_page_title.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        // The fade is only recalculated while the header is the first visible item. Once it
        // scrolls off, the last colour stays until it returns.
        first_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View child = first_listview.getChildAt(0);     //第一项
                if (child != null && firstVisibleItem < 1) {
                    // The header's top goes negative as it scrolls up, so the negated value is the
                    // distance scrolled. It is 0 at rest and grows toward titleHeight.
                    int top = -child.getTop();
                    int titleHeight = linearHeight;
                    if (top <= 0) {//没有下拉时，view是完全透明的
                        setUnselected();
                        first_page_title.setBackgroundColor(Color.argb(0, 255, 255, 255));

                    } else if (top > 0 && top <= titleHeight) {//下拉或者视图上滑时，随着view的移动，透明度从0---->255变化
                        // Worked example: with top 25 and titleHeight 50, scale is 0.5 and
                        // alpha becomes 127 after the cast.
                        float scale = top / (float) titleHeight;
                        float alpha = (scale * 255);
                        setSelected();
                        first_page_title.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));

                    } else {//当第二页滑到顶部时，view完全不透明
                        setSelected();
                        first_page_title.setBackgroundColor(Color.argb(255, 255, 255, 255));

                    }
                }
            }
        });
    }

    /**
     * Reloads only the article list from the start. The header sections and carousel keep their
     * current data.
     */
    public void onRefresh() {
        firstList.clear();
        getItemData("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 20001 that carry an Intent are handled. A missing
        // "position" extra defaults to -1, which the bounds check rejects.
        if (requestCode == 20001&&data!=null) {
            int position=data.getIntExtra("position", -1);
            int commentCount=data.getIntExtra("commentCount", 0);
            int isLikeCount= data.getIntExtra("isLikeCount", 0);
            // 没有有效的条目位置时不做更新
            if (position < 0 || position >= firstList.size()) {
                return;
            }
            FirstPageInfo firstPageInfo = firstList.get(position);
            if (position!=-1||commentCount!=0){
                // Adds the returned comment count to the stored count. For example, a stored "4"
                // and a commentCount of 2 become "6". A stored value that is not an integer makes
                // parseInt throw.
                firstPageInfo.setMessage_count(""+(Integer.parseInt(firstPageInfo.message_count)+commentCount));
            }
            // The sign of isLikeCount picks the change: positive marks the entry liked and adds
            // one like, negative unmarks it and removes one, and zero leaves both alone.
            if (isLikeCount>0){
                firstPageInfo.isLike=true;
                firstPageInfo.likeCount+=1;
            }else if (isLikeCount<0){
                firstPageInfo.isLike=false;
                firstPageInfo.likeCount-=1;
            }
            // The entry was changed in place, so notifying the adapter is enough to redraw it.
            itemAdapter.notifyDataSetChanged();
        }
    }
}
