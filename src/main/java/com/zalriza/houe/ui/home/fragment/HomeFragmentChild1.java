/*
 * Shows a paged list of courses and activities, filtered by the isMine flag, and opens a web
 * detail page when a row is tapped. newInstance stores isMine in the fragment arguments and
 * getBundle reads it back; initView then builds the list and requests the first page. Each
 * successful reply appends to list and advances pageIndex, and oRefreshListData restarts from page
 * 1. The fragment registers with EventBus in initView and unregisters in onDestroy.
 */
package com.zalriza.houe.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseFragment;
import com.zalriza.houe.bean.CurriculumInfo;
import com.zalriza.houe.content.HomeFragmentConn;
import com.zalriza.houe.content.OnResponseDataLinstenr;
import com.zalriza.houe.ui.home.fragment.adapter.HomeFragmentChildAdapter;
import com.zalriza.houe.ui.home.homeview.SlideProhibitListView;
import com.zalriza.houe.ui.web.WebActivity;
import com.zalriza.houe.ui.web.WebUrl;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragmentChild1 extends BaseFragment {
    private SlideProhibitListView listview;
    private HomeFragmentChildAdapter childAdapter;
    /**
     * Next page to request; starts at 1 and grows by one for each reply with code "1".
     */
    private int pageIndex = 1;
    /**
     * Entries loaded across all pages; no header is added, so list positions index straight into
     * it.
     */
    private ArrayList<CurriculumInfo> list = new ArrayList<>();
    private ScrollView id_scrollview;
    //是否是我的课程
    private boolean isMine;
    private final String TAG = "HomeFragmentChild1";

    @Override
    public void initInjector() {

    }

    /**
     * Puts isMine into the arguments under the key "isMine", the same key getBundle reads back.
     */
    public static HomeFragmentChild1 newInstance(boolean isMine) {
        Bundle args = new Bundle();
        HomeFragmentChild1 fragment = new HomeFragmentChild1();
        args.putBoolean("isMine", isMine);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int initContentView() {
        return R.layout.home_fragment_child1;
    }

    @Override
    public void getBundle(Bundle bundle) {
        // Without a bundle, isMine keeps its default of false.
        if (bundle != null) {
            isMine = bundle.getBoolean("isMine");
        }
    }

    @Override
    public void initView(View view) {
        // EventBus refuses to register a class that has no @Subscribe method; onEvent provides
        // one, and the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        listview = (SlideProhibitListView) view.findViewById(R.id.fragment_child_listview);
        id_scrollview = (ScrollView) view.findViewById(R.id.id_scrollview);
        listview.setFocusable(false);
        childAdapter = new HomeFragmentChildAdapter(getContext());
        listview.setAdapter(childAdapter);
        getListData();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CurriculumInfo curriculumInfo = list.get(position);
                //课程活动详情
                String webUrl;
                // An empty user id is sent as uid 0. Example: with an empty user id and course id
                // "15", the URL is ACTIVIVY_DETAILS + "uid/0/id/15/type/2/grade/" plus the user
                // type; with user id "8", it holds "uid/8/id/15" instead. The type segment is
                // always 2.
                if ("".equals(AccountUtil.getUserId(getContext()))) {
                    webUrl = WebUrl.ACTIVIVY_DETAILS + "uid/0/id/" + curriculumInfo.getId() + "/type/" + 2 + "/grade/" + AccountUtil.getUserType(getContext());
                } else {
                    webUrl = WebUrl.ACTIVIVY_DETAILS + "uid/" + AccountUtil.getUserId(getContext()) + "/id/" + curriculumInfo.getId() + "/type/" + 2 + "/grade/" + AccountUtil.getUserType(getContext());
                }
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("isCourseDetail", true);
                intent.putExtra("article_id", curriculumInfo.getId());
                intent.putExtra("webUrl", webUrl);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * 请求活动课程列表
     */
    private void getListData() {
        // Requests page pageIndex with the fixed type "2" and the isMine flag; for code "1", the
        // page counter advances, each data element becomes a CurriculumInfo appended to list, and
        // the whole list goes to the adapter.
        HomeFragmentConn.getKeChengAndHuoDong(getContext(), "" + pageIndex, "2", isMine,  new OnResponseDataLinstenr() {
            @Override
            public void onBackData(String resultData) {
                Log.i("TAG", "获取课程和活动列表数据：" + resultData);
                String id, title, img, end_time, start_time, apply_num, leave, user_name, thumb, type, curriculum_state, join_num;
                try {
                    JSONObject jsObject = new JSONObject(resultData);
                    String state = JsonUtils.getJsonString(jsObject, "code");
                    if ("1".equals(state)) {
                        pageIndex++;
                        JSONArray data = jsObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject json = data.getJSONObject(i);
                            id = JsonUtils.getJsonString(json, "id");
                            JsonUtils.getJsonString(json, "nid");
                            title = JsonUtils.getJsonString(json, "title");
                            img = JsonUtils.getJsonString(json, "img");
                            end_time = JsonUtils.getJsonString(json, "end_time");
                            start_time = JsonUtils.getJsonString(json, "start_time");
                            apply_num = JsonUtils.getJsonString(json, "apply_num");
                            leave = JsonUtils.getJsonString(json, "leave");
                            user_name = JsonUtils.getJsonString(json, "user_name");
                            thumb = JsonUtils.getJsonString(json, "thumb");
                            type = JsonUtils.getJsonString(json, "type");
                            JsonUtils.getJsonString(json, "address");
                            curriculum_state = JsonUtils.getJsonString(json, "curriculum_state");
                            join_num = JsonUtils.getJsonString(json, "join_num");
                            CurriculumInfo info = new CurriculumInfo(id, title, img, end_time, start_time, apply_num, leave, user_name, thumb, type,curriculum_state, join_num);
                            list.add(info);
                        }
                        childAdapter.setData(list);
                    } else if ("0".equals(state)) {
                        if (list.size() > 0){
                            ToastUtil.showToast(getContext(),getContext().getString(R.string.no_data), Toast.LENGTH_LONG);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after every reply, including unparseable ones: an empty list hides the
                // scroll view and shows the empty view, and otherwise the content is shown.
                if (list == null || list.size() < 1){
                    id_scrollview.setVisibility(View.GONE);
                    showEmptyView();
                }else {
                    showNone();
                    id_scrollview.setVisibility(View.VISIBLE);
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

    /**
     * Clearing list before the request keeps the first page from being appended to old entries;
     * the adapter keeps its old rows until a reply with code "1" arrives.
     */
    public void oRefreshListData() {
        pageIndex = 1;
        list.clear();
        getListData();
    }

    /**
     * Has no body; it gives the class the subscriber method that EventBus registration requires,
     * for posted Boolean events.
     */
    @Subscribe
    public void onEvent(Boolean isRefresh) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
