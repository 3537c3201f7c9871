/*
 * Builds a home screen whose pull-to-refresh list carries a header with an image carousel, a
 * category grid, a search box and shortcut buttons, followed by a paged list of business entries.
 * initView wires the views and fires three network requests: carousel, categories and the first
 * list page. Each callback parses a JSON reply whose "code" field decides success, then appends to
 * one of three lists that back the banner, the grid adapter and the list adapter. indexPage is the
 * shared cursor for the list: it starts at 1, rises by one on each successful page, and is reset
 * to 1 with the list cleared on pull-to-refresh and on return from the collection screen. A failed
 * list request swaps the list for viewAnimator's retry view, whose button repeats all three
 * requests.
 */
package com.zalriza.houe.ui.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseFragment;
import com.zalriza.houe.bean.CarouselInfo;
import com.zalriza.houe.bean.IndustryInfo;
import com.zalriza.houe.bean.ShangJiInfo;
import com.zalriza.houe.content.HomeFragmentConn;
import com.zalriza.houe.content.JsonResp.JsonRespUtils;
import com.zalriza.houe.content.OnResponseDataLinstenr;
import com.zalriza.houe.content.OnResponseDataWithFailLinstener;
import com.zalriza.houe.content.ShangJiConn;
import com.zalriza.houe.live.view.LiveDialog;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.home.contact.activity.MyCollectActivity;
import com.zalriza.houe.ui.home.contact.util.StartActivityUtils;
import com.zalriza.houe.ui.home.dialog.ChoiceDialog;
import com.zalriza.houe.ui.home.fragment.adapter.HomeFragment3Adapter;
import com.zalriza.houe.ui.home.fragment.adapter.HomeGridAdapter;
import com.zalriza.houe.ui.home.homeview.NotGridView;
import com.zalriza.houe.ui.home.homeview.PullableListView;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment3 extends BaseFragment implements View.OnClickListener {
    /**
     * Status bar height in pixels, applied as the top padding of the root layout; it stays 0 when
     * the system dimension is not found.
     */
    private int height;
    private static final String TAG = "HomeFragment1";
    private PullableListView mListView;
    private HomeFragment3Adapter homeListAdapter;
    private PullToRefreshLayout oRefreshlayout;
    private HomeGridAdapter gridAdapter;
    private MZBannerView mMZBanner;
    private LinearLayout my_sj, my_sc, hezuo_sj;
    /**
     * Carousel entries; banner page positions index into this list, so it must hold the same items
     * that were passed to setPages.
     */
    private List<CarouselInfo> list_path = new ArrayList<>();
    /**
     * Category entries backing gridAdapter; grid positions index directly into this list.
     */
    private ArrayList<IndustryInfo> gridList = new ArrayList<>();
    /**
     * Entries accumulated across all loaded pages; list row N, counted after the header, maps to
     * index N-1 here.
     */
    private ArrayList<ShangJiInfo> itemList = new ArrayList<>();
    private ArrayList<String> imgsList = new ArrayList<>();
    private NotGridView gridView;
    /**
     * Next page to request from the server; starts at 1 and is incremented only after a page comes
     * back with code "1".
     */
    private int indexPage = 1;
    /**
     * 收藏的请求码
     */
    private static final int ACTION_COLLECT = 1111;
    private TextView home_establish;
    private ImageView scan_code;
    private LinearLayout home_fragment_serch, id_ll_mine_root;
    /**
     * 弹框
     */
    private ChoiceDialog mChoiceDialog;
    /**
     * Created on the first tap of the cooperation shortcut and reused afterwards.
     */
    private LiveDialog mNetNoticeDialog;

    @Override
    public void initInjector() {

    }

    @Override
    public int initContentView() {
        return R.layout.home_fragment3;
    }

    @Override
    public void getBundle(Bundle bundle) {
    }

    @Override
    public void initView(View view) {
        // getIdentifier returns 0 when the status_bar_height name is unknown, in which case no
        // padding is added.
        height = 0;
        int resourceId = getActivity().getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = getActivity().getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        id_ll_mine_root = (LinearLayout) view.findViewById(R.id.id_ll_mine_root);
        id_ll_mine_root.setPadding(0, height, 0, 0);
        mListView = (PullableListView) view.findViewById(R.id.home_fragment3_listview);
        homeListAdapter = new HomeFragment3Adapter(getContext());
        mListView.setAdapter(homeListAdapter);
        // The header is inflated separately and added to the list, so the banner, grid and
        // shortcut views are looked up in inflate rather than in view; adding it also shifts every
        // list row position by one.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.home_fragment3_top, null);
        mListView.addHeaderView(inflate);
        home_establish = (TextView) view.findViewById(R.id.home_establish);
        scan_code = (ImageView) view.findViewById(R.id.scan_code);
        //点击 发布商机的监听
        home_establish.setOnClickListener(this);
        //点击 扫一扫的监听
        scan_code.setOnClickListener(this);
        scan_code.setVisibility(View.GONE);
        mMZBanner = (MZBannerView) inflate.findViewById(R.id.banner);
        mMZBanner.setIndicatorVisible(false);
        home_fragment_serch = (LinearLayout) inflate.findViewById(R.id.home_fragment_serch);
        my_sj = (LinearLayout) inflate.findViewById(R.id.my_sj);
        my_sc = (LinearLayout) inflate.findViewById(R.id.my_sc);
        hezuo_sj = (LinearLayout) inflate.findViewById(R.id.hezuo_sj);

        gridView = (NotGridView) inflate.findViewById(R.id.grid_view);

        home_fragment_serch.setOnClickListener(this);
        hezuo_sj.setOnClickListener(this);
        my_sj.setOnClickListener(this);
        my_sc.setOnClickListener(this);

        gridAdapter = new HomeGridAdapter(getContext());
        gridView.setAdapter(gridAdapter);
        gridView.setFocusable(false);

        mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // Ignores clicks whose position is outside list_path, which is empty right after a
                // refresh clears it.
                if (position >= list_path.size()) {
                    return;
                }
                CarouselInfo carouselInfo = list_path.get(position);
                // getContext() is cast to HomeActivity, so a click throws ClassCastException if
                // the fragment is hosted by any other activity.
                GotoUtils.gotoShangJiDetails((HomeActivity) getContext(), carouselInfo.getId(), carouselInfo.getUid());
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IndustryInfo mIndustryInfo = gridList.get(position);
                GotoUtils.gotoShangJiList(getContext(), mIndustryInfo.getBusiness_id(), mIndustryInfo.getParent_id(), mIndustryInfo.getIndustry_name(), false);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position < 1) {
                    return;
                }
                // Subtract one for the header: tapping list position 3 opens itemList.get(2).
                ShangJiInfo shangJiInfo = itemList.get(position - 1);
                GotoUtils.gotoShangJiDetails((HomeActivity) getContext(), shangJiInfo.getTid(), shangJiInfo.getUid());
            }
        });

        oRefreshlayout = (PullToRefreshLayout) view.findViewById(R.id.home_fragment3_RefreshLayout);
        oRefreshlayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The reload is delayed by 2000 ms through a new Handler bound to the calling
                // thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        indexPage = 1;
                        // Clearing the lists and pushing the empty ones to both adapters before
                        // re-requesting blanks the screen until the replies land, and keeps the
                        // fresh data from being appended to the old.
                        itemList.clear();
                        list_path.clear();
                        gridList.clear();
                        gridAdapter.setData(gridList);
                        homeListAdapter.setData(itemList);
                        getphone();
                        getIndexType();
                        getShangJiList();
                        // finishRefresh runs right after the three requests are issued, not when
                        // their replies arrive, so the spinner stops before the new data appears.
                        oRefreshlayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Asks for the page held in indexPage, e.g. page 2 after the first page
                        // succeeded; if the server answers code "2", the list stays as it is and a
                        // no-data toast appears.
                        getShangJiList();
                        oRefreshlayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
        // Initial load of the carousel, the categories and the first list page.
        getphone();
        getIndexType();
        getShangJiList();
        // The retry button inside viewAnimator repeats all three requests without clearing any
        // list, so the replies are appended to whatever is already held.
        viewAnimator.findViewById(R.id.id_bt_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getphone();
                getIndexType();
                getShangJiList();
            }
        });
    }

    /**
     * 商机部分
     */
    public void getphone() {
        // The reply is read as an object with code and a data array; only code "1" is handled, and
        // each element's id, cycle_img, uid and arctive_title become one CarouselInfo appended to
        // list_path.
        HomeFragmentConn.getShangJiPhone(getContext(), new OnResponseDataLinstenr() {
            @Override
            public void onBackData(String resultData) {
                Log.i(TAG, "获取轮播图数据：" + resultData);
                String img_id, carousel_img, uid, title;
                try {
                    JSONObject jsObject = new JSONObject(resultData);
                    String state = JsonUtils.getJsonString(jsObject, "code");
                    if ("1".equals(state)) {
                        JSONArray data = jsObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject json = data.getJSONObject(i);
                            img_id = JsonUtils.getJsonString(json, "id");
                            carousel_img = JsonUtils.getJsonString(json, "cycle_img");
                            uid = JsonUtils.getJsonString(json, "uid");
                            title = JsonUtils.getJsonString(json, "arctive_title");
                            CarouselInfo info = new CarouselInfo();
                            info.setId(img_id);
                            info.setCarousel_img(carousel_img);
                            info.setUid(uid);
                            info.setTitle(title);
                            list_path.add(info);
                        }
                        // The whole accumulated list_path is handed to the banner, and autoplay is
                        // restarted after each successful reply.
                        mMZBanner.setPages(list_path, new MZHolderCreator<BannerViewHolder>() {
                            @Override
                            public BannerViewHolder createViewHolder() {
                                return new BannerViewHolder();
                            }
                        });
                        mMZBanner.start();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the banner keeps its previous pages.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates and binds banner pages: createView inflates banner_item and keeps its image and
     * title views, and onBind fills them from the CarouselInfo at that position.
     */
    public class BannerViewHolder implements MZViewHolder<CarouselInfo> {
        private ImageView mImageView;
        private TextView banner_title;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            banner_title = (TextView) view.findViewById(R.id.banner_title);
            return view;
        }

        @Override
        public void onBind(Context context, int position, CarouselInfo data) {
            // Shows the no_banner drawable while the image loads, and caches both the source and
            // the resized image on disk.
            Glide.with(getContext()).load(data.getCarousel_img())
                    .placeholder(R.drawable.no_banner).diskCacheStrategy(DiskCacheStrategy.ALL).into(mImageView);
            banner_title.setText(data.getTitle());
        }
    }

    private void getIndexType() {
        // Same reply shape as the carousel: for code "1", each data element becomes an
        // IndustryInfo appended to gridList, then the full list is pushed to gridAdapter; any
        // other code changes nothing.
        ShangJiConn.getIndexType(getContext(), new OnResponseDataLinstenr() {
            @Override
            public void onBackData(String resultData) {
                Log.i(TAG, "获取商机分类数据：" + resultData);
                String business_id, business_img, industry_name, parent_id;
                try {
                    JSONObject jsObject = new JSONObject(resultData);
                    String state = JsonUtils.getJsonString(jsObject, "code");
                    if ("1".equals(state)) {
                        JSONArray data = jsObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject json = data.getJSONObject(i);
                            business_id = JsonUtils.getJsonString(json, "business_id");
                            business_img = JsonUtils.getJsonString(json, "business_img");
                            industry_name = JsonUtils.getJsonString(json, "industry_name");
                            parent_id = JsonUtils.getJsonString(json, "parent_id");
                            IndustryInfo info = new IndustryInfo();
                            info.setParent_id(parent_id);
                            info.setBusiness_id(business_id);
                            info.setIndustry_name(industry_name);
                            info.setBusiness_img(business_img);
                            gridList.add(info);
                        }
                        gridAdapter.setData(gridList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getShangJiList() {
        // Only the page argument varies between calls; it is sent as text, so an indexPage of 3
        // goes out as "3".
        ShangJiConn.getShangJiList(getContext(), "", "", "", ""+ indexPage, "", new OnResponseDataWithFailLinstener() {
                    @Override
                    public void onBackData(String resultData) {
                        Log.i(TAG, "获取商机列表数据：" + resultData);
                        try {
                            JSONObject jsObject = new JSONObject(resultData);
                            String state = JsonUtils.getJsonString(jsObject, "code");
                            if ("1".equals(state)) {
                                // A successful page hides the retry view and shows the list again,
                                // in case an earlier failure had swapped them.
                                viewAnimator.setVisibility(View.GONE);
                                oRefreshlayout.setVisibility(View.VISIBLE);
                                // Example: after page 1 succeeds, indexPage becomes 2, which the
                                // next load-more requests.
                                indexPage++;
                                itemList.addAll(JsonRespUtils.shangJiAnalysis(jsObject));
                                homeListAdapter.setData(itemList);
                            } else if ("2".equals(state)) {
                                if (itemList.size() > 0 && getContext() != null){
                                    ToastUtil.showToast(getContext(),getContext().getString(R.string.no_data), Toast.LENGTH_LONG);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String errMessage) {
                        /**
                         * 请求失败，显示重试按钮
                         */
                        viewAnimator.setVisibility(View.VISIBLE);
                        // Any failure hides the whole list and shows the retry view, even when
                        // earlier pages are already loaded.
                        oRefreshlayout.setVisibility(View.GONE);
                        showErrorView();
                    }
                }
        );
    }

    @Override
    public void initData() {

    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Banner autoplay is paused while the fragment is paused and restarted in onResume.
        mMZBanner.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMZBanner.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_fragment_serch:
                // The search box opens the list screen with empty ids and name and a last argument
                // of true, whereas grid taps pass false.
                GotoUtils.gotoShangJiList(getContext(), "", "", "", true);
                break;
            case R.id.home_establish:
                GotoUtils.gotoReleaseShangji(getContext());
                break;
            case R.id.scan_code:
                StartActivityUtils.startCaptureActivity(getContext());
                break;
            case R.id.my_sj:
                GotoUtils.gotoMyShangji(getContext());
                break;
            case R.id.my_sc:
                // Collections need a logged-in user; the collection screen is started for a
                // result, so returning from it reloads the list through onActivityResult.
                if (GotoUtils.isLogin(getContext())) {
                    Intent intent = new Intent(getContext(), MyCollectActivity.class);
                    startActivityForResult(intent, ACTION_COLLECT);
                } else {
                    showIsGoToLoginDialog();
                }
                break;
            case R.id.hezuo_sj:
                // The notice dialog is built once and then reused; both of its buttons only
                // dismiss it.
                if (mNetNoticeDialog == null) {
                    mNetNoticeDialog = new LiveDialog(getActivity(), "提示", "敬请期待!", new LiveDialog.OnLiveDialogPressListener() {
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
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the collection screen, whatever its resultCode, restarts the list from
        // page 1; the carousel and grid are not reloaded, and the adapter keeps its old rows until
        // the first page arrives.
        if (requestCode == ACTION_COLLECT) {
            indexPage = 1;
            itemList.clear();
            getShangJiList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //提示 请先登录对话框
    private void showIsGoToLoginDialog() {
        // A new ChoiceDialog is built on every call, replacing the reference in mChoiceDialog;
        // confirming opens the login dialog and dismisses this one.
        mChoiceDialog = new ChoiceDialog(getContext());
        mChoiceDialog.setTitle("提示");
        mChoiceDialog.setContent("请先登录");
        mChoiceDialog.getDialog(new ChoiceDialog.OnChoiceClicListener() {
            @Override
            public void onDetermineCilck() {
                StartActivityUtils.showLoginDialog(getContext());
                mChoiceDialog.dismiss();
            }
        });
        mChoiceDialog.show();
    }
}
