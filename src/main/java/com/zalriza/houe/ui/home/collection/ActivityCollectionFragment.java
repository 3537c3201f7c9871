/*
 * Shows the user's collected activities as a paged list with pull-to-refresh and load-more.
 * initView binds the views, runs the offline check in errorPage and requests the first page. Each
 * reply from CollectionConn is parsed into CollectionInfo objects, which are appended to
 * firstList, and that list is handed back to the adapter. The begin counter holds the next page
 * number and is shared by the first load, by refresh (which resets it and clears the list) and by
 * load-more. After every reply, the list size alone decides whether the list or the empty state is
 * shown.
 */
package com.zalriza.houe.ui.home.collection;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseFragment;
import com.zalriza.houe.bean.CollectionInfo;
import com.zalriza.houe.content.CollectionConn;
import com.zalriza.houe.ui.home.collection.adapter.ActivityCollectionAdaper;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page of collected activities; CollcetionActivity places it in its view pager.
 */
public class ActivityCollectionFragment extends BaseFragment {
    private ListView listview;
    private ActivityCollectionAdaper itemAdapter;
    /**
     * Accumulates every loaded page; item clicks look rows up by position in it, so it has to stay
     * in step with what the adapter was last given.
     */
    private ArrayList<CollectionInfo> firstList = new ArrayList<>();
    private RelativeLayout error_not_data;
    private PullToRefreshLayout  frist_shoucang;
    /**
     * Page number for the next request, starting at 1. It goes up once per code 1 reply and is
     * reset to 1 on refresh. Example: the first load asks for page 1 and leaves 2, then a
     * load-more asks for page 2 and leaves 3.
     */
    private int begin = 1;

    @Override
    public void initInjector() {

    }

    @Override
    public int initContentView() {
        return R.layout.activity_collection_fragment;
    }

    @Override
    public void getBundle(Bundle bundle) {

    }

    @Override
    public void initView(View view) {
        // viewAnimator is inherited from BaseFragment and handed back by initViewAnimator; the
        // reply handler toggles it together with showEmptyView.
        viewAnimator = (ViewAnimator) view.findViewById(R.id.state_layout);
        frist_shoucang = (PullToRefreshLayout) view.findViewById(R.id.activity_shoucang);
        listview = (ListView) view.findViewById(R.id.activity_list);
        itemAdapter = new ActivityCollectionAdaper(getContext());
        listview.setAdapter(itemAdapter);
        // Must come after frist_shoucang is found, because errorPage may hide it, and before
        // getColltionList, because the reply handler uses error_not_data, which errorPage assigns.
        errorPage(view);
        // The first page is requested even when errorPage found no network.
        getColltionList();
        //item 点击事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into firstList, the same list last given to the
                // adapter.
                CollectionInfo  collectionInfo = firstList.get(position);
                GotoUtils.gotoShiYeDetails(getContext(), collectionInfo);
            }
        });
        frist_shoucang.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The reload starts after a 2000 ms delay, on a Handler bound to the current
                // thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting begin and clearing the list before the request makes the reply
                        // build a fresh list from page 1 instead of appending to the old one.
                        begin = 1;
                        firstList.clear();
                        itemAdapter.setData(firstList);
                        getColltionList();
                        // finishRefresh runs right after the request is issued, so the indicator
                        // closes without waiting for the reply.
                        frist_shoucang.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // No reset is needed here: begin already points past the last code 1 page,
                        // and the reply appends to firstList.
                        getColltionList();
                        frist_shoucang.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return viewAnimator;
    }

    /**
     * Requests page begin and handles the reply in the callback. On code 1, begin advances and
     * every element of data is appended. On code 0, the no-data layout is shown only when nothing
     * is loaded yet. A reply without a data array throws before code is checked, so the catch
     * skips both branches.
     */
    private void getColltionList() {
        CollectionConn.collectionActivityData(getContext(), begin, new CollectionConn.CollectionActivityLinenter() {
            @Override
            public void onCollectionActivity(String resultData) {
                Log.i("收藏的活动数据", "数据：" + resultData);
                try {
                    JSONObject object = new JSONObject(resultData);
                    int code = object.getInt("code");
                    JSONArray mData = object.getJSONArray("data");
                    if (code == 1) {
                        // begin advances as soon as the code is 1, before any item of the page is
                        // parsed.
                        begin++;
                        for (int i = 0; i < mData.length(); i++) {
                            JSONObject jsonObject = mData.getJSONObject(i);
                            String id = JsonUtils.getJsonString(jsonObject, "id");
                            String title = JsonUtils.getJsonString(jsonObject, "title");
                            String img = JsonUtils.getJsonString(jsonObject, "img");
                            String end_time = JsonUtils.getJsonString(jsonObject, "end_time");
                            String start_time = JsonUtils.getJsonString(jsonObject, "start_time");
                            String apply_num = JsonUtils.getJsonString(jsonObject, "apply_num");
                            String leave = JsonUtils.getJsonString(jsonObject, "leave");
                            String add_time = JsonUtils.getJsonString(jsonObject, "add_time");
                            String user_name = JsonUtils.getJsonString(jsonObject, "user_name");
                            String thumb = JsonUtils.getJsonString(jsonObject, "thumb");
                            String type = JsonUtils.getJsonString(jsonObject, "type");
                            String small_thumb = JsonUtils.getJsonString(jsonObject, "small_thumb");
                            // Only curriculum_state and join_num are read as ints; every other
                            // field is kept as a string.
                            int curriculum_state = JsonUtils.getJsonInt(jsonObject, "curriculum_state");
                            int join_num = JsonUtils.getJsonInt(jsonObject, "join_num");
                            CollectionInfo collectionInfo = new CollectionInfo();
                            collectionInfo.setAdd_time(add_time);
                            collectionInfo.setApply_num(apply_num);
                            collectionInfo.setId(id);
                            collectionInfo.setTitle(title);
                            collectionInfo.setType(type);
                            collectionInfo.setThumb(thumb);
                            collectionInfo.setSmall_thumb(small_thumb);
                            collectionInfo.setCurriculum_state(curriculum_state);
                            collectionInfo.setJoin_num(join_num);
                            collectionInfo.setUser_name(user_name);
                            collectionInfo.setLeave(leave);
                            collectionInfo.setStart_time(start_time);
                            collectionInfo.setImg(img);
                            collectionInfo.setEnd_time(end_time);
                            firstList.add(collectionInfo);
                        }
                        // The adapter receives the whole accumulated list, not just this page.
                        itemAdapter.setData(firstList);
                    }else if (code == 0){
                        if (firstList.size() == 0) {
                            error_not_data.setVisibility(View.VISIBLE);
                            frist_shoucang.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after every reply, parse failures included, and overrides the code 0
                // branch. A non-empty list shows the list and hides the state view; an empty one
                // shows the no-data layout and the empty view.
                if (firstList.size() > 0) {
                    error_not_data.setVisibility(View.GONE);
                    frist_shoucang.setVisibility(View.VISIBLE);
                    viewAnimator.setVisibility(View.GONE);
                } else {
                    error_not_data.setVisibility(View.VISIBLE);
                    frist_shoucang.setVisibility(View.GONE);
                    viewAnimator.setVisibility(View.VISIBLE);
                    showEmptyView();
                }
            }
        });
    }
    /**
     * Looks up the network-error and no-data layouts. When offline, it shows the error layout and
     * hides the pull-to-refresh container.
     */
    private void errorPage(View view){
        RelativeLayout rlError = (RelativeLayout)view.findViewById(R.id.rlError);
        error_not_data = (RelativeLayout)view.findViewById(R.id.error_not_data);
        if(!Utils.isNetworkConnected(getContext())){
            rlError.setVisibility(View.VISIBLE);
            frist_shoucang.setVisibility(View.GONE);
        }
    }
}
