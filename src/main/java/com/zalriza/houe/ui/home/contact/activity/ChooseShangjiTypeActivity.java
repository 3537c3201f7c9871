/*
 * Lets the user pick one business category from a grid placed in the list's header. getIndexType
 * fetches the categories through ShangJiConn, turns each entry into an IndustryInfo, appends it to
 * gridList and hands the list to gridAdapter. Tapping a cell clears the chosen flag on every item
 * and sets it on the tapped one, so at most one is marked. Pull-to-refresh waits two seconds,
 * clears gridList and fetches again; load-more is disabled. The header's right-hand layout opens
 * the release screen.
 */
package com.zalriza.houe.ui.home.contact.activity;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.IndustryInfo;
import com.zalriza.houe.content.OnResponseDataLinstenr;
import com.zalriza.houe.content.ShangJiConn;
import com.zalriza.houe.ui.home.fragment.adapter.HomeFragment3Adapter;
import com.zalriza.houe.ui.home.fragment.adapter.HomeGridForChooseAdapter;
import com.zalriza.houe.ui.home.homeview.NotGridView;
import com.zalriza.houe.ui.home.homeview.PullableListView;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseShangjiTypeActivity extends BaseActivity implements View.OnClickListener {


    private final String TAG = "ChooseTypeActivity";

    private HomeFragment3Adapter homeListAdapter;
    private PullableListView mListView;
    private HomeGridForChooseAdapter gridAdapter;
    private NotGridView gridView;
    private LinearLayout header_right_layout;
    /**
     * Shared by the fetch callback, which appends to it, and the tap handler, which indexes it by
     * grid position. Because fetches append, it must be cleared before every refetch, as the
     * refresh handler does.
     */
    private ArrayList<IndustryInfo> gridList = new ArrayList<>();

    private int mCurrentChoosePos = -1;




    @Override
    protected int initContentView() {
        return R.layout.activity_choose_shangji_type;
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected void getIntentData(Intent intent) {

    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mListView = (PullableListView) findViewById(R.id.home_fragment3_listview);
        homeListAdapter = new HomeFragment3Adapter(this);
        mListView.setAdapter(homeListAdapter);
        View headerView = getLayoutInflater().inflate(R.layout.choose_shangji_type_top, null);
        gridView = (NotGridView) headerView.findViewById(R.id.grid_view);
        header_right_layout = (LinearLayout) headerView.findViewById(R.id.header_right_layout);
        header_right_layout.setOnClickListener(this);
        gridAdapter = new HomeGridForChooseAdapter(this);
        gridView.setAdapter(gridAdapter);
        gridView.setFocusable(true);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every item is reset first, so a second tap moves the selection instead of adding
                // another.
                for (IndustryInfo item : gridList) {
                    if (item != null)
                        item.setChoosed(false);
                }
                // The grid position indexes gridList directly, because gridList is the list given
                // to gridAdapter and the grid has no header cells.
                gridList.get(position).setChoosed(true);
                gridAdapter.notifyDataSetChanged();
            }
        });
        mListView.addHeaderView(headerView);
        final PullToRefreshLayout oRefreshlayout = (PullToRefreshLayout) findViewById(R.id.home_fragment3_RefreshLayout);
        oRefreshlayout.setCanLoadMore(false);
        oRefreshlayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Cleared before the request so the refetched categories replace the old
                        // ones instead of being appended after them.
                        gridList.clear();
                        getIndexType();
                        //结束刷新
                        oRefreshlayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
            }
        });
        // Initial load. It appends to gridList, which is still empty at this point.
        getIndexType();
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }


    @Override
    public void onClick(View view) {
        // Only header_right_layout has this activity registered as its listener, so it is the
        // single case handled.
        switch (view.getId()) {
            case R.id.header_right_layout:
                GotoUtils.gotoReleaseShangji(this);
                break;
        }
    }

    private void getIndexType() {
        ShangJiConn.getIndexType(this, new OnResponseDataLinstenr() {

            @Override
            public void onBackData(String result) {
                Log.i(TAG,"获取商机分类数据："+result);
                try {
                    JSONObject jsObject = new JSONObject(result);
                    // The code is compared as a string, so only a value equal to "1" fills the
                    // grid.
                    String state = JsonUtils.getJsonString(jsObject, "code");
                    if ("1".equals(state)) {
                        // If data is missing this throws and the catch skips the whole update,
                        // leaving gridList and the grid unchanged.
                        JSONArray data = jsObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            // A non-object element throws here and ends the loop. Items parsed
                            // before it stay in gridList, but setData is not called for this
                            // response.
                            JSONObject json = data.getJSONObject(i);
                            String business_id = JsonUtils.getJsonString(json, "business_id");
                            String business_img = JsonUtils.getJsonString(json, "business_img");
                            String industry_name = JsonUtils.getJsonString(json, "industry_name");
                            String parent_id = JsonUtils.getJsonString(json, "parent_id");
                            IndustryInfo info = new IndustryInfo();
                            info.setParent_id(parent_id);
                            info.setBusiness_id(business_id);
                            info.setIndustry_name(industry_name);
                            info.setBusiness_img(business_img);
                            gridList.add(info);
                        }
                        // The adapter receives the full list once, after every item has been
                        // parsed.
                        gridAdapter.setData(gridList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
