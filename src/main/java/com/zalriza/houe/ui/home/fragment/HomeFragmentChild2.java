/*
 * Loads a paged list of course and activity entries through HomeFragmentConn.getKeChengAndHuoDong,
 * turns each JSON entry into a CurriculumInfo and hands the growing list to
 * HomeFragmentChildAdapter. A tap on a row opens WebActivity on a details URL built from the entry
 * id and the stored account. pageIndex and list are shared by getListData and oRefreshListData, so
 * a refresh must reset both before fetching again. initView registers with EventBus and onDestroy
 * unregisters, and every successful load posts the string "HomeFragmentChild2" to other
 * subscribers.
 */
package com.zalriza.houe.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.ViewAnimator;
import android.widget.Toast;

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

public class HomeFragmentChild2 extends BaseFragment {
    /**
     * Read from the "isMine" argument and passed unchanged to the list request; stays false when
     * no arguments were set.
     */
    private boolean isMine;
    private SlideProhibitListView listview;//推荐中fragment页的listView
    private HomeFragmentChildAdapter childAdapter;//显示推荐中的适配器
    private int pageIndex = 1;//代表第几页，从第一页开始加载
    private ArrayList<CurriculumInfo> list = new ArrayList<>();//存放课程信息的list
    private ScrollView id_scrollview;

    @Override
    public void initInjector() {

    }

    @Override
    public int initContentView() {
        return R.layout.home_fragment_child2;
    }

    @Override
    public void getBundle(Bundle bundle) {
        if (bundle!=null){
            isMine = bundle.getBoolean("isMine");
        }
    }
    /**
     * Stores the flag under the same "isMine" key that getBundle reads back, so the fragment gets
     * it through its arguments rather than a constructor.
     */
    public static HomeFragmentChild2 newInstance(boolean isMine) {
        Bundle args = new Bundle();
        HomeFragmentChild2 fragment = new HomeFragmentChild2();
        args.putBoolean("isMine",isMine);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        listview = view.findViewById(R.id.fragment_child_listview);
        id_scrollview = view.findViewById(R.id.id_scrollview);

        listview.setFocusable(false);
        childAdapter = new HomeFragmentChildAdapter(getContext());
        listview.setAdapter(childAdapter);
        // The first page is requested as soon as the views exist; the click listener below only
        // reads list, so setting it after the request is harmless.
        getListData();

        childAdapter.setOnClick(new HomeFragmentChildAdapter.OnClickListener() {
            @Override
            public void onClick(int postion) {
                // Positions at or past the end of list are ignored instead of throwing
                // IndexOutOfBoundsException.
                if(postion>=list.size())
                {
                    return;
                }
                CurriculumInfo curriculumInfo = list.get(postion);
                String webUrl = "";
                // A guest (empty user id) is sent as uid 0, e.g. item id 7 gives ACTIVIVY_DETAILS
                // + "uid/0/id/7/type/2/grade/" + user type.
                if ("".equals(AccountUtil.getUserId(getContext()))) {
                    webUrl = WebUrl.ACTIVIVY_DETAILS + "uid/" + 0 + "/id/" + curriculumInfo.getId() + "/type/2/grade/" + AccountUtil.getUserType(getContext());
                } else {
                    webUrl = WebUrl.ACTIVIVY_DETAILS + "uid/" + AccountUtil.getUserId(getContext()) + "/id/" + curriculumInfo.getId() + "/type/2/grade/" + AccountUtil.getUserType(getContext());
                }
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("webUrl", webUrl);
                getActivity().startActivity(intent);

            }
        });
    }

    /**
     * 获取列表显示的数据
     */
    private void getListData() {
        // The page number goes as a string, so pageIndex 1 is sent as "1".
        HomeFragmentConn.getKeChengAndHuoDong(getContext(), "" + pageIndex, "1",isMine, new OnResponseDataLinstenr() {
            @Override
            public void onBackData(String resultData) {
                Log.i("TAG", "获取课程和活动列表数据：" + resultData);
                try {
                    JSONObject jsObject = new JSONObject(resultData);
                    String state = JsonUtils.getJsonString(jsObject, "state");
                    // On state "1" the page counter moves on before parsing, e.g. 1 becomes 2, so
                    // the next call fetches the following page.
                    if ("1".equals(state)) {
                        EventBus.getDefault().post("HomeFragmentChild2");
                        pageIndex += 1;
                        JSONArray data = jsObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject json = data.getJSONObject(i);
                            String nid = JsonUtils.getJsonString(json, "nid");
                            String title = JsonUtils.getJsonString(json, "title");
                            String img = JsonUtils.getJsonString(json, "img");
                            String end_time = JsonUtils.getJsonString(json, "end_time");
                            String start_time = JsonUtils.getJsonString(json, "start_time");
                            String apply_num = JsonUtils.getJsonString(json, "apply_num");
                            String leave = JsonUtils.getJsonString(json, "leave");
                            String user_name = JsonUtils.getJsonString(json, "user_name");
                            String thumb = JsonUtils.getJsonString(json, "thumb");
                            String type = JsonUtils.getJsonString(json, "type");
                            String curriculum_state = JsonUtils.getJsonString(json, "curriculum_state");
                            String join_num = JsonUtils.getJsonString(json, "join_num");
                            CurriculumInfo info = new CurriculumInfo(nid, title, img, end_time, start_time, apply_num, leave, user_name, thumb, type, curriculum_state, join_num);
                            // Entries are appended, not replaced, so list holds every page loaded
                            // since the last refresh.
                            list.add(info);
                        }
                        childAdapter.setData(list);
                    } else if ("0".equals(state)) {
                        if (list.size() > 0 && getContext() != null) {
                            ToastUtil.showToast(getContext(), getContext().getString(R.string.no_data), Toast.LENGTH_LONG);
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged and leaves list as it was, and the visibility
                    // check below still runs.
                    e.printStackTrace();
                }
				// Runs for every response: an empty list hides the scroll view and shows the base
				// empty view, otherwise the content is shown.
				if(list==null||list.size()<1){
					id_scrollview.setVisibility(View.GONE);
					showEmptyView();
				}else{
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
     * Page and list are reset together so the reload starts at page 1 without keeping older
     * entries.
     */
    public void oRefreshListData() {
        pageIndex = 1;
        list.clear();
        getListData();
    }

    @Subscribe
    public void onEvent(Boolean isRefresh){
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
