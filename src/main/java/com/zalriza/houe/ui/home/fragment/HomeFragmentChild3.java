/*
 * Shows a paged list of GetAllListBean entries fetched through HomeFragmentConn.getAllList for the
 * current user id and parsed with fastjson. A response with status 1 appends a page, -1 means no
 * data and 0 means not logged in. More pages load when the footer text is tapped, and a true
 * Boolean posted on EventBus reloads from page 1. Tapping a row opens LivePlaySecondActivity or
 * LivePlaybackActivity depending on the entry's apply_from and code. pageIndex, list and the
 * lazily created footer are shared by the load callback, the footer click and the refresh.
 */
package com.zalriza.houe.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseFragment;
import com.zalriza.houe.content.HomeFragmentConn;
import com.zalriza.houe.content.OnResponseDataLinstenr;
import com.zalriza.houe.live.LivePlaySecondActivity;
import com.zalriza.houe.live.LivePlaybackActivity;
import com.zalriza.houe.live.model.GetAllListBean;
import com.zalriza.houe.ui.home.fragment.adapter.HomeFragmentChild3Adapter;
import com.zalriza.houe.ui.home.homeview.SlideProhibitListView;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragmentChild3 extends BaseFragment {
    private SlideProhibitListView listview;//推荐中fragment页的listView
    private HomeFragmentChild3Adapter childAdapter;//显示推荐中的适配器
    private int pageIndex = 1;//代表第几页，从第一页开始加载
    /**
     * Read by the row click handler by position and passed whole to the adapter after each page.
     */
    private List<GetAllListBean> list = new ArrayList<>();//存放课程信息的list
    String backPlay = " {\n" +
            "            \"id\": \"169\",\n" +
            "            \"title\": \"特特特度\",\n" +
            "            \"content\": \"特咳特\",\n" +
            "            \"image\": \"http://static.example/Public/assets/Uploads/2018-09-18/5ba072fc83a64.jpg\",\n" +
            "            \"uid\": \"5450\",\n" +
            "            \"live_code\": \"YOUR_BIZ_ID_5450_1537241852\",\n" +
            "            \"push_url\": \"rtmp://push.example/live/YOUR_BIZ_ID_5450_1537241852?bizid=YOUR_BIZ_ID&txSecret=YOUR_TX_SECRET&txTime=5BA08EFC\",\n" +
            "            \"past_time\": \"1537249020\",\n" +
            "            \"tag\": null,\n" +
            "            \"live_time\": \"1537241940\",\n" +
            "            \"order_url\": \"\",\n" +
            "            \"order_num\": \"0\",\n" +
            "            \"live_num\": \"0\",\n" +
            "            \"like_num\": \"0\",\n" +
            "            \"status\": \"1\",\n" +
            "            \"check_status\": \"1\",\n" +
            "            \"check_content\": \"\",\n" +
            "            \"apply_from\": \"2\",\n" +
            "            \"device\": \"1\",\n" +
            "            \"mobile\": \"10000000000\",\n" +
            "            \"add_time\": \"1537241852\",\n" +
            "            \"nickname\": \"100****0000\",\n" +
            "            \"hostimg\": \"http://img.example/2018-09-18_5ba0b4a8532ec.jpg\",\n" +
            "            \"code\": 3,\n" +
            "            \"video_url\": \"http://vod.example/YOUR_VOD_PATH/20fd74ff5285890781886607729/playlist.m3u8\",\n" +
            "            \"live_time_str\": \"2018-09-18 11:39\"\n" +
            "        }";
    private RelativeLayout error_not_data;
   private RelativeLayout rl_empty;
   /**
    * Created once, on the first non-empty page, and kept across refreshes.
    */
   private View  footerView;
   private TextView chakan_genduo;
    @Override
    public void initInjector() {

    }

    @Override
    public int initContentView() {
        return R.layout.home_fragment_child2;
    }

    @Override
    public void getBundle(Bundle bundle) {


    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        // Shown together when there is nothing to list and hidden together once entries exist.
        rl_empty=view.findViewById(R.id.rl_empty);
        error_not_data=view.findViewById(R.id.error_not_data);
        listview = view.findViewById(R.id.fragment_child_listview);

        listview.setFocusable(false);
        childAdapter = new HomeFragmentChild3Adapter(getContext());
        listview.setAdapter(childAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries with apply_from "1" and code 1 open LivePlaySecondActivity; other
                // apply_from "1" entries open playback; all remaining entries open playback with
                // isCourse true. The item goes under "livebean" as a Serializable.
                if(list.get(position).getApply_from().equals("1")){
                if (list!=null&&list.get(position).getCode()==1){
                    Intent intent=new Intent(getActivity(),LivePlaySecondActivity.class);
                    intent.putExtra("livebean", (Serializable) list.get(position));
                    startActivity(intent);
                }else{
                    Intent intent=new Intent(getActivity(),LivePlaybackActivity.class);
                    intent.putExtra("livebean", (Serializable) list.get(position));
                    startActivity(intent);
                }

                }else{
                    Intent intent=new Intent(getActivity(),LivePlaybackActivity.class);
                    intent.putExtra("livebean", (Serializable) list.get(position));
                    intent.putExtra("isCourse", true);
                    startActivity(intent);
                }

            }
        });
        getListData();
    }

    @Subscribe
    public void onEvent(Boolean isRefresh){
        // Only true triggers a reload; a false event is ignored.
        if(isRefresh){
            oRefreshListData();
        }
    }

    /**
     * 获取列表显示的数据
     */
    private void getListData() {
        // The requested page is captured so the callback can tell whether pageIndex has moved
        // since this request was sent.
        final int requestPage = pageIndex;
        HomeFragmentConn.getAllList(getContext(), String.valueOf(requestPage), AccountUtil.getUserId(getActivity()), new OnResponseDataLinstenr() {
            @Override
            public void onBackData(String resultData) {
                Log.i("TAG", "获取课程和活动列表数据：" + resultData);
                // A detached fragment has no context, so the response is dropped before any toast
                // or inflation needs one.
                if (getContext() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject=new JSONObject(resultData);
                        int code =JsonUtils.getJsonInt(jsonObject,"status");

                    if (1 == code){
                        // A page already appended (the footer tapped twice) is not appended again.
                        if (requestPage != pageIndex) {
                            return;
                        }
                        // Two footer taps both send page 2 while pageIndex is 2; the first reply
                        // moves it to 3, so the second sees 2 != 3 and returns.
                        pageIndex += 1;
                        String array=jsonObject.getString("info");
                        // fastjson maps the "info" array string straight into GetAllListBean
                        // objects.
                        List<GetAllListBean> itemListChild= JSONArray.parseArray(array,GetAllListBean.class);
                        list.addAll(itemListChild);
                        if (list.size() > 0) {
                            if (footerView==null) {
                                footerView = LayoutInflater.from(getContext()).inflate(R.layout.home_fragment_list_bottom, null);
                                // Added as not selectable, so the footer row does not fire the row
                                // click listener.
                                listview.addFooterView(footerView, null, false);
                                chakan_genduo = (TextView) footerView.findViewById(R.id.chakan_genduo);
                                chakan_genduo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Each tap asks for the current pageIndex; repeated taps
                                        // before a reply are caught by the requestPage check.
                                        getListData();
                                    }
                                });
                            }
                            listview.setVisibility(View.VISIBLE);
                            error_not_data.setVisibility(View.GONE);
                            rl_empty.setVisibility(View.GONE);
                        } else {
                            // A successful reply that leaves list empty, e.g. an empty first page,
                            // gets the empty state.
                            listview.setVisibility(View.GONE);
                            error_not_data.setVisibility(View.VISIBLE);
                            rl_empty.setVisibility(View.VISIBLE);
                        }
                        childAdapter.setData(list);
                    }else if (-1 == code){
                        // With status -1 an empty list shows the empty state, while a list that
                        // already has pages keeps them and shows the no-data toast.
                        if (list.size() < 1) {
                            listview.setVisibility(View.GONE);
                            error_not_data.setVisibility(View.VISIBLE);
                            rl_empty.setVisibility(View.VISIBLE);

                        }
                        if (list.size() > 0) {
                            ToastUtil.showToast(getContext(), getContext().getString(R.string.no_data), Toast.LENGTH_LONG);
                        }
                    }else if (0 == code){
                        // Not-logged-in replies only show a toast and leave list and views
                        // unchanged.
                        ToastUtil.showToast(getContext(), getContext().getString(R.string.no_login), Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged; pageIndex is unchanged unless the failure
                    // comes after it was incremented.
                    e.printStackTrace();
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
     * 刷新列表数据
     */
    public void oRefreshListData() {
        // The footer stays attached; only the page counter and entries are reset before page 1 is
        // fetched again.
        pageIndex = 1;
        list.clear();
        getListData();
    }
    @Override
    public void onDestroy() {
        // Unregistering first stops refresh events from reaching the fragment while it is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
