/*
 * Shows a home feed as a ListView with an inflated header that holds a carousel pager and a pair
 * of address and industry tabs. Network callbacks fill three lists: carousel images, feed items,
 * and region and industry data. The feed is paged by the tid of the last loaded item.
 * Pull-to-refresh clears the feed and reloads it, and load-more appends the next page. Scrolling
 * fades in the title bar and shows a pinned copy of the tabs. Opening a type "1" item starts a
 * details screen with request code 20001, and its result updates that item's comment and like
 * counts in place.
 */
package com.zalriza.houe.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.Toast;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalriza.houe.R;
import com.zalriza.houe.base.ArticleImage;
import com.zalriza.houe.base.BaseFragment;
import com.zalriza.houe.bean.FirstPageInfo;
import com.zalriza.houe.bean.HomePageTopInfo;
import com.zalriza.houe.bean.IndustryAddressInfo;
import com.zalriza.houe.bean.Subset;
import com.zalriza.houe.content.AddressConn;
import com.zalriza.houe.content.FirstPageConn;
import com.zalriza.houe.live.view.LiveDialog;
import com.zalriza.houe.ui.home.contact.adapter.FirstPageAdapter;
import com.zalriza.houe.ui.home.contact.util.StartActivityUtils;
import com.zalriza.houe.ui.home.details.MyShangjiDetailsActivity;
import com.zalriza.houe.ui.home.details.ShangjiDetailsActivity;
import com.zalriza.houe.ui.home.dialog.PopupWindowView;
import com.zalriza.houe.ui.home.homeview.CustomCarouselPager;
import com.zalriza.houe.ui.home.homeview.PullableListView;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页主资讯模块
 */
public class InformationFragment extends BaseFragment {
    private static final String TAG = "InformationFragment2";
    private CustomCarouselPager mPager;
    private PullableListView listview;
    private LinearLayout first_page_title;
    private FrameLayout frame_viewpager;
    private ImageView title_add;
    private ImageView title_scan_code;
    private LinearLayout title_search;
    private PullToRefreshLayout refreshLayout;

    /**
     * Receives itemList through setListItem; the positions in its own click callback index
     * itemList directly, with no header offset.
     */
    private FirstPageAdapter firstPageAdapter;

    private LinearLayout linear_address;
    private ImageView image_address;
    private TextView text_address;
    private LinearLayout linear_industry;
    private ImageView image_industry;
    private TextView text_industry;
    private LinearLayout my_sc;
    private LinearLayout top_layout;
    private LinearLayout my_sj;


    /**
     * Accumulates every loaded page and is cleared only by pull-to-refresh; its last element's tid
     * is the paging cursor for load-more.
     */
    private ArrayList<FirstPageInfo> itemList = new ArrayList<>();
    /**
     * Rebuilt on each carousel response and handed to mPager.
     */
    ArrayList<HomePageTopInfo> imageList = new ArrayList<>();

    /**
     * Set in onAttach, which runs before initView, so it is available for inflating the header and
     * for the network calls.
     */
    private Context context;
    /**
     * Filled by the one-shot layout listener in getViewHeight; stays 0 until the first layout pass
     * has run.
     */
    private int titleHeight;
    private LinearLayout gone_layout_industry;
    private TextView gone_tv_industry;
    private ImageView gone_iv_industry;
    private LiveDialog mNetNoticeDialog;
    private LinearLayout hezuo_sj;
    private LinearLayout gone_layout_address;
    private TextView gone_tv_address;
    private ImageView gone_iv_address;
    private LinearLayout gone_layout;
    /**
     * Height of the header's top_layout; onScroll uses it to decide when the pinned tab copy
     * appears.
     */
    private int goneHeight;
    /**
     * Rebuilt from the Region array of each successful address response; each entry owns its own
     * child list.
     */
    private ArrayList<IndustryAddressInfo> addressList = new ArrayList<>();
    private ArrayList<IndustryAddressInfo> industryList = new ArrayList<>();
    private ArrayList<Subset> subestList = new ArrayList<>();
    private int industryPosition = 0;
    private int mParentPosition;
    private int mSubestPosition;
    /**
     * Passed as the region and business filters in every getShangjiList request; both start empty.
     */
    private String region_id = "";
    private String business_id = "";
    /**
     * Stays false until the first pull-to-refresh and stays true after it, so later carousel
     * responses call replacePage instead of setInitView.
     */
    private boolean isRefresh = false;
    private PopupWindowView popupWindowView;

    @Override
    public int initContentView() {
        return R.layout.activity_information_fragment3;
    }

    @Override
    public void initView(View view) {
        listview = view.findViewById(R.id.infomactiol_listview);
        // Inflated with a null parent because addHeaderView attaches it; the header then sits at
        // list position 0.
        View inflate = LayoutInflater.from(context).inflate(R.layout.information_top, null);
        frame_viewpager = inflate.findViewById(R.id.frame_viewpager);
        mPager = inflate.findViewById(R.id.first_carousel_pager);
        linear_address = inflate.findViewById(R.id.linear_address);
        text_address = inflate.findViewById(R.id.text_address);
        image_address = inflate.findViewById(R.id.image_address);

        linear_industry = inflate.findViewById(R.id.linear_industry_ranking);
        top_layout = inflate.findViewById(R.id.top_layout);
        my_sc = inflate.findViewById(R.id.my_sc);
        text_industry = inflate.findViewById(R.id.text_industry);
        image_industry = inflate.findViewById(R.id.image_industry);

        // Added before setAdapter below, which older ListView versions require for header views.
        listview.addHeaderView(inflate);

        my_sj = view.findViewById(R.id.my_sj);
        first_page_title = view.findViewById(R.id.first_page_title);
        title_search = view.findViewById(R.id.title_search);
        title_scan_code = view.findViewById(R.id.title_scan_code);
        title_add = view.findViewById(R.id.title_add);
        refreshLayout = view.findViewById(R.id.information_RefreshLayout);

        //折叠布局使用
        gone_layout = view.findViewById(R.id.gone_layout);
        gone_layout_industry = view.findViewById(R.id.gone_layout_industry);
        gone_tv_industry = view.findViewById(R.id.gone_tv_industry);
        gone_iv_industry = view.findViewById(R.id.gone_iv_industry);
        hezuo_sj = view.findViewById(R.id.hezuo_sj);
        gone_layout_address = view.findViewById(R.id.gone_layout_address);
        gone_tv_address = view.findViewById(R.id.gone_tv_address);
        gone_iv_address = view.findViewById(R.id.gone_iv_address);


        // The header tab and its collapsed copy run the same code; a single getInfaleAddress
        // request fills both addressList and industryList, so either empty list triggers the load.
        linear_industry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectIndustryTab highlights the industry tab in red and greys the address
                // tab, on both the header and collapsed copies.
                selectIndustryTab();
                if (industryList == null || industryList.size() == 0) {
                    getInfaleAddress();
                }
            }
        });
        gone_layout_industry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectIndustryTab();
                if (industryList == null || industryList.size() == 0) {
                    getInfaleAddress();
                }
            }
        });

        linear_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectAddressTab highlights the address tab in red and greys the industry
                // tab, on both copies.
                selectAddressTab();
                if (addressList == null || addressList.size() == 0) {
                    getInfaleAddress();
                }
            }
        });
        gone_layout_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAddressTab();
                if (addressList == null || addressList.size() == 0) {
                    getInfaleAddress();
                }
            }
        });




        // Found in the fragment root rather than the header, so it does not scroll with the list.
        my_sj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoMyShangji(getContext());
            }
        });


        // Order matters: the adapter and the refresh and scroll listeners are wired first, then
        // the address, carousel and first feed page requests start. getItemData("") asks for the
        // first page.
        firstPageAdapter = new FirstPageAdapter(context);
        listview.setAdapter(firstPageAdapter);
        firstPageAdapter.setGoneDelete(true);
        firstPageAdapter.setTopLine(true);
        initRefreshAndScroll();
        getInfaleAddress();
        getDataViewPage();
        //这个方法在布局加载完之后调用
        getViewHeight();
        getItemData("");

        title_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoUtils.gotoSearch(getContext());
            }
        });
        title_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoUtils.gotoReleaseShangji(getContext());
            }
        });
        title_scan_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivityUtils.startCaptureActivity(getContext());
            }
        });
        firstPageAdapter.setOnClickDelete(new FirstPageAdapter.OnDeleteItemsClickListener() {
            @Override
            public void onClickDelete(int position) {
            }
        });
        my_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Position 0 is the header, so it is ignored, and every other ListView position is one
        // higher than its itemList index.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    return;
                }
                FirstPageInfo firstPageInfo = itemList.get(position - 1);
                if (GotoUtils.isLogin(getContext())) {
                    gotoNewsDetails(firstPageInfo.tid, firstPageInfo.uid, firstPageInfo.itemType, firstPageInfo.is_relay, position - 1);
                } else {
                    StartActivityUtils.showLoginDialog(getContext());
                }
            }
        });
        hezuo_sj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNotOpenNotice();
            }
        });

        // This callback's position already indexes itemList, so no header offset is subtracted
        // here.
        firstPageAdapter.setOnItemClickLinener(new FirstPageAdapter.OnItemClickLinener() {
            @Override
            public void onClick(int position) {
                FirstPageInfo firstPageInfo = itemList.get(position);
                if (GotoUtils.isLogin(getContext())) {
                    gotoNewsDetails(firstPageInfo.tid, firstPageInfo.uid, firstPageInfo.itemType, firstPageInfo.is_relay, position);
                } else {
                    StartActivityUtils.showLoginDialog(getContext());
                }
            }
        });

    }

    /**
     * Created lazily on first use and reused afterwards; both buttons only dismiss it.
     */
    public void showNotOpenNotice() {
        if (mNetNoticeDialog == null) {
            mNetNoticeDialog = new LiveDialog(getActivity(), "提示", "暂未开放，敬请期待！", new LiveDialog.OnLiveDialogPressListener() {

                @Override
                public void onPressSure() {
                    mNetNoticeDialog.dissmissDialog();
                }

                @Override
                public void onPressGiveUp() {
                    mNetNoticeDialog.dissmissDialog();
                }
            });
        }
        mNetNoticeDialog.showDialog();
    }


    /**
     * Reads the measured heights once the first layout is done, because getHeight returns 0 before
     * then; the listener removes itself so later layouts do not run it again.
     */
    private void getViewHeight() {
        ViewTreeObserver vto = frame_viewpager.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                frame_viewpager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                top_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                first_page_title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // goneHeight and titleHeight feed the fade range and the pinned-tab threshold in
                // onScroll.
                goneHeight = top_layout.getHeight();
                titleHeight = first_page_title.getHeight();
            }
        });
    }

    /**
     * Swaps the title icons and search background to the alternate set, used while the title bar
     * has a visible white background.
     */
    private void setSelected() {
        title_add.setImageResource(R.drawable.iv_add_hei);
        title_scan_code.setImageResource(R.drawable.iv_scan_code_hei);
        title_search.setBackgroundResource(R.drawable.search_first_page_srcoll_bg);

    }

    /**
     * Restores the default title icons and search background, used while the title is fully
     * transparent over the carousel.
     */
    private void setUnselected() {
        title_add.setImageResource(R.drawable.iv_add);
        title_scan_code.setImageResource(R.drawable.iv_scan_code);
        title_search.setBackgroundResource(R.drawable.search_first_page_bg);
    }

    /**
     * Changes only colours and arrow images on both tab copies; the feed filters and loaded data
     * are not touched.
     */
    private void selectAddressTab() {
        text_industry.setTextColor(Color.parseColor("#666666"));
        text_address.setTextColor(Color.parseColor("#9A0000"));

        image_industry.setImageResource(R.drawable.arrow_hui_shang);
        image_address.setImageResource(R.drawable.arrow_hong_xia);

        gone_tv_industry.setTextColor(Color.parseColor("#666666"));
        gone_tv_address.setTextColor(Color.parseColor("#9A0000"));

        gone_iv_industry.setImageResource(R.drawable.arrow_hui_shang);
        gone_iv_address.setImageResource(R.drawable.arrow_hong_xia);
    }

    private void selectIndustryTab() {

        text_industry.setTextColor(Color.parseColor("#9A0000"));
        text_address.setTextColor(Color.parseColor("#666666"));

        image_industry.setImageResource(R.drawable.arrow_hong_xia);
        image_address.setImageResource(R.drawable.arrow_hui_shang);

        gone_tv_industry.setTextColor(Color.parseColor("#9A0000"));
        gone_tv_address.setTextColor(Color.parseColor("#666666"));

        gone_iv_industry.setImageResource(R.drawable.arrow_hong_xia);
        gone_iv_address.setImageResource(R.drawable.arrow_hui_shang);
    }

    /**
     * 设置轮播
     */
    private void getDataViewPage() {
        // The carousel response uses the key "code", while the feed and address responses use
        // "state"; only "1" updates the pager.
        FirstPageConn.getCarouselBusinessNews(context, new FirstPageConn.OnFisrtPageLintener() {
            @Override
            public void pageLintener(String data) {
                try {
                    // Cleared before parsing, so a failed parse leaves imageList empty while
                    // mPager is not given a new list; the broad catch swallows every exception.
                    imageList.clear();
                    JSONObject jsobject = new JSONObject(data);
                    String state = jsobject.getString("code");
                    JSONArray mData = jsobject.getJSONArray("data");
                    if (!"".equals(state)) {
                        if (state.equals("1")) {
                            for (int i = 0; i < mData.length(); i++) {
                                JSONObject jsonObject = mData.getJSONObject(i);
                                String id = jsonObject.getString("id");
                                String uid = jsonObject.getString("uid");
                                String carousel_img = jsonObject.getString("carousel_img");

                                HomePageTopInfo imageInfo = new HomePageTopInfo();
                                imageInfo.carousel_img = carousel_img;
                                imageInfo.nid = id;
                                imageInfo.uid = uid;
                                // Every carousel entry is stored with type "1".
                                imageInfo.type = "1";

                                imageList.add(imageInfo);
                            }
                            // The first load builds the pager views; after a refresh the pages are
                            // replaced instead.
                            mPager.setList(context, imageList);
                            if (isRefresh) {
                                mPager.replacePage();
                            } else {
                                mPager.setInitView();
                            }
                        }

                    }
                } catch (Exception e) {

                }
            }
        });

    }

    @Override
    public void initData() {
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    public void getBundle(Bundle bundle) {

    }

    /**
     * Keeps the host context for initView and the network callbacks.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void initInjector() {
    }


    /**
     * 获取商机的内容
     */
    private void getItemData(String begin) {
        // begin is "" for the first page, otherwise the tid of the last loaded item; for example,
        // with 20 items loaded, load-more passes the 20th item's tid. Results are appended to
        // itemList and never cleared here, so refresh clears the list first.
        FirstPageConn.getShangjiList(context, region_id, begin, business_id, "", new FirstPageConn.OnFisrtPageLintener() {
            @Override
            public void pageLintener(String mStr) {
                try {
                    JSONObject object = new JSONObject(mStr);
                    // State "1" appends the items and pushes the list; "0" shows an error toast;
                    // "2" pushes the current list and shows a no-new-content toast. Any other
                    // non-empty state is ignored.
                    String state = object.getString("state");
                    JSONArray mData = object.getJSONArray("shangjis");

                    if (!"".equals(state)) {
                        if (state.equals("1")) {
                            for (int i = 0; i < mData.length(); i++) {
                                JSONObject jsonObject = mData.getJSONObject(i);
                                String tid = JsonUtils.getJsonString(jsonObject, "tid");
                                String uid = JsonUtils.getJsonString(jsonObject, "uid");
                                String content = JsonUtils.getJsonString(jsonObject, "content");
                                ArrayList<ArticleImage> imgDataList = new ArrayList<>();
                                String imgStr = JsonUtils.getJsonString(jsonObject, "imgs");
                                // "imgs" arrives as a string holding a JSON array; a blank value
                                // or the literal "null" gives an empty image list.
                                if (!"".equals(imgStr) && !"null".equals(imgStr)) {
                                    JSONArray array = new JSONArray(imgStr); //获取json数组的
                                    for (int j = 0; j < array.length(); j++) {
                                        ArticleImage articleImage = new ArticleImage();
                                        String imgUrl = array.getString(j);
                                        articleImage.setUrl(imgUrl);
                                        imgDataList.add(articleImage);
                                    }
                                }
                                String is_click_praise = JsonUtils.getJsonString(jsonObject, "is_click_praise");
                                boolean isClickPraise = JsonUtils.getIsClickPraise(is_click_praise);
                                String arctive_title = JsonUtils.getJsonString(jsonObject, "arctive_title");
                                String add_time = JsonUtils.getJsonString(jsonObject, "add_time");
                                String is_relay = JsonUtils.getJsonString(jsonObject, "is_relay");
                                String type = JsonUtils.getJsonString(jsonObject, "type");
                                String business_name = JsonUtils.getJsonString(jsonObject, "business_name");
                                int praises = JsonUtils.getJsonInt(jsonObject, "praises");
                                String comment = JsonUtils.getJsonString(jsonObject, "comment");
                                String nickname = JsonUtils.getJsonString(jsonObject, "nickname");
                                String headimg = JsonUtils.getJsonString(jsonObject, "headimg");
                                String sex = JsonUtils.getJsonString(jsonObject, "sex");
                                String company = JsonUtils.getJsonString(jsonObject, "company");
                                String position = JsonUtils.getJsonString(jsonObject, "position");
                                String comment_num = JsonUtils.getJsonString(jsonObject, "comment_num");
                                String is_comment = JsonUtils.getJsonString(jsonObject, "is_comment");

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
                                info.tid = tid;
                                info.uid = uid;
                                info.is_relay = is_relay;
                                info.comment = comment;
                                info.isLike = isClickPraise;
                                info.imageData = imgDataList;
                                // Comment count is kept as a string; onActivityResult parses it
                                // back to an int to add the returned delta.
                                info.setMessage_count(comment_num);
                                info.setComment(is_comment);
                                itemList.add(info);
                            }
                            // Hands the same accumulated list to the adapter each time, so it
                            // shows every page loaded so far.
                            firstPageAdapter.setListItem(itemList);
                        } else if ("0".equals(state)) {
                            ToastUtil.showToast(context, "访问出错！", Toast.LENGTH_LONG);
                        } else if ("2".equals(state)) {

                            firstPageAdapter.setListItem(itemList);
                            ToastUtil.showToast(context, "暂无更新内容！", Toast.LENGTH_LONG);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取地址的信息
     */

    private void getInfaleAddress() {
        // One request returns both the Region and Business arrays; each region's "son" field is a
        // string holding a JSON array of child regions.
        AddressConn.getAddress(getContext(), "", "", new AddressConn.OngetAddressLinener() {
            @Override
            public void onGetAddress(String data) {
                try {
                    // addressList is cleared before the state check, while industryList is cleared
                    // only after state is "1".
                    addressList.clear();
                    JSONObject mData = new JSONObject(data);
                    String state = mData.getString("state");
                    JSONArray Region = mData.getJSONArray("Region");
                    JSONArray Business = mData.getJSONArray("Business");
                    if ("1".equals(state)) {
                        /**
                         * 地区
                         */
                        for (int i = 0; i < Region.length(); i++) {
                            // A fresh child list for each region, so every IndustryAddressInfo
                            // keeps its own children.
                            subestList = new ArrayList<>();
                            JSONObject jsonObject = Region.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String parent_id = jsonObject.getString("parent_id");
                            String region_name = jsonObject.getString("region_name");
                            String son = jsonObject.getString("son");
                            // "son" is read as a string and then parsed again as a JSONArray.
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
                        /**
                         * 行业
                         */
                        industryList.clear();
                        for (int i = 0; i < Business.length(); i++) {
                            JSONObject jsonBusiness = Business.getJSONObject(i);
                            String business_id = jsonBusiness.getString("business_id");
                            String parent_id = jsonBusiness.getString("parent_id");
                            String business_name = jsonBusiness.getString("business_name");

                            IndustryAddressInfo industryInfo = new IndustryAddressInfo();
                            industryInfo.setParent_id(parent_id);

                            industryList.add(industryInfo);
                        }

                    } else {
                        // A non-"1" state and a JSON parse failure show the same toast.
                        ToastUtil.showToast(context, "地区和行业获取失败！", Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, "地区和行业获取失败！", Toast.LENGTH_LONG);
                }

            }
        });
    }

    private void initRefreshAndScroll() {
        // Both handlers wait 2000 ms on a main-thread Handler before requesting, and they close
        // the refresh or load-more indicator right after starting the request, not when its
        // response arrives.
        refreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing before getItemData("") makes the first-page response replace
                        // the feed rather than append to it.
                        itemList.clear();
                        isRefresh = true;
                        getDataViewPage();
                        getItemData("");
                        refreshLayout.finishRefresh();
                        // Shows the title again, since the touch listener below may have hidden
                        // it.
                        first_page_title.setVisibility(View.VISIBLE);
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // An empty feed restarts from the first page; otherwise the last item's
                        // tid is the cursor.
                        int size = itemList.size();
                        if (size > 0) {
                            FirstPageInfo firstPageInfo = itemList.get(size - 1);
                            getItemData(firstPageInfo.tid);
                        } else {
                            getItemData("");
                        }
                        refreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });


        // Hides the title while the list's top is above 180 px on screen during a touch, and shows
        // it again on ACTION_UP. On ACTION_UP both checks run, so it ends visible. Returning false
        // lets PullToRefreshLayout still handle the touch.
        refreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int[] location = new int[2];
                listview.getLocationOnScreen(location);

                if (location[1] < 180) {
                    first_page_title.setVisibility(View.GONE);
                }

                if (event.getAction() == MotionEvent.ACTION_UP && location[1] < 180) {
                    first_page_title.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });


        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Acts only while the header is the first visible row; once row 1 or later is
                // first, the title and pinned tabs keep their last state.
                View firstChild = listview.getChildAt(0);
                if (firstChild == null || firstVisibleItem >= 1) {
                    return;
                }
                //判断是否到了指定的位置
                int top = -firstChild.getTop();
                // titleHeight is in pixels from layout, like top; it is 0 until getViewHeight's
                // listener has run.
                int fadeRange = titleHeight;

                if (top <= 0) {
                    //隐藏topbar
                    setUnselected();
                    first_page_title.setBackgroundColor(Color.argb(0, 255, 255, 255));
                } else if (top > 0 && top <= fadeRange) {
                    // The title background fades in across the first fadeRange of scroll,
                    // e.g. fadeRange 50 and top 25 give scale 0.5 and alpha 127 after the int
                    // cast; beyond that range it stays fully opaque.
                    float scale = (float) top / fadeRange;
                    float alpha = (255 * scale);
                    setSelected();
                    first_page_title.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                } else {
                    setSelected();
                    first_page_title.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }


                // Shows the pinned tab copy once the header has scrolled past goneHeight minus two
                // title heights plus 16dp. For example, goneHeight 600, titleHeight 50 and 16dp as
                // 48 px give a threshold of 548, so top 560 shows it and top 300 hides it.
                if (top < 0 || top > (goneHeight - titleHeight * 2 + DensityUtil.dp2px(getActivity(), 16))) {
                    gone_layout.setVisibility(View.VISIBLE);
                } else {
                    gone_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Request 20001 comes from gotoNewsDetails. The extras give the item's itemList index, a
     * comment-count delta and a like direction. For example, message_count "5" with commentCount 2
     * becomes "7". A positive isLikeCount marks the item liked and adds one like; a negative one
     * unmarks it and removes one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20001 && data != null) {
            int position = data.getIntExtra("position", -1);
            int commentCount = data.getIntExtra("commentCount", 0);
            int isLikeCount = data.getIntExtra("isLikeCount", 0);
            // Drops results whose position no longer fits itemList, such as after a refresh that
            // shrank the feed.
            if (position < 0 || position >= itemList.size()) {
                return;
            }
            FirstPageInfo firstPageInfo = itemList.get(position);
            if (position != -1 || commentCount != 0) {
                firstPageInfo.setMessage_count(Integer.parseInt(firstPageInfo.message_count) + commentCount + "");
            }

            if (isLikeCount > 0) {
                firstPageInfo.isLike = true;
                firstPageInfo.likeCount += 1;
            } else if (isLikeCount < 0) {
                firstPageInfo.isLike = false;
                firstPageInfo.likeCount -= 1;
            }
            firstPageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only type "1" items open a screen; other types do nothing. The logged-in user id is compared
     * with the item's uid: another user's item opens ShangjiDetailsActivity with tid, uid and
     * position, while the user's own item opens MyShangjiDetailsActivity with tid and position.
     * Both use request code 20001, so onActivityResult receives the result.
     */
    private void gotoNewsDetails(String tid, String uid, String type, String is_relay, int position) {
        if ("1".equals(type)) {
            String userId = AccountUtil.getUserId(getActivity());
            if (!userId.equals(uid)) {
                //商机的传递
                Intent intent = new Intent(getActivity(), ShangjiDetailsActivity.class);
                intent.putExtra("tid", tid);
                intent.putExtra("uid", uid);
                intent.putExtra("position", position);
                startActivityForResult(intent, 20001);
            } else {
                Intent intent = new Intent(getActivity(), MyShangjiDetailsActivity.class);
                intent.putExtra("tid", tid);
                intent.putExtra("position", position);
                startActivityForResult(intent, 20001);
            }
        }

    }
}
