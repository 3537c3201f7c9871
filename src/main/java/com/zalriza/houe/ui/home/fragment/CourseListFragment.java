/*
 * Shows the courses of one type, fetched for the type id that newInstance stores in the arguments.
 * initView sets up a vertical list. initData requests that type's videos and audios through
 * VideoListCallback. refreshAdapter shows the current course in a CourseHomeHeadRecyclerAdapter,
 * creating the adapter once and then handing it each new course. A RefreshCourseEvent repeats the
 * request.
 */
package com.zalriza.houe.ui.home.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

import com.zalriza.common.config.AppConfig;
import com.zalriza.common.net.http.request.client.NetworkClient;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseFragment;
import com.zalriza.houe.bean.MasterClassCourse;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.event.RefreshCourseEvent;
import com.zalriza.houe.ui.home.adapter.CourseHomeHeadRecyclerAdapter;
import com.zalriza.houe.ui.view.WrapRecyclerView;
import com.zalriza.houe.utils.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能 课程列表
 */
public class CourseListFragment extends BaseFragment {

    /**
     * Created on the first refreshAdapter call and reused after that.
     */
    private CourseHomeHeadRecyclerAdapter headAdapter;
    private WrapRecyclerView recyclerView;
    private FrameLayout container;
    private String typeId;
    /**
     * Read by refreshAdapter; it may be null, which the adapter shows as no sections.
     */
    MasterClassCourse course;

    com.zalriza.houe.live.model.CourseInfoBean courseItem;


    /**
     * Stores typeId under the key id, which readArguments reads back.
     */
    public static CourseListFragment newInstance(String typeId) {

        CourseListFragment fragment = new CourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", typeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void readArguments(Bundle bundle) {
        typeId = bundle.getString("id");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_list;
    }

    @Override
    protected ViewAnimator getViewAnimator() {
        return null;
    }

    private void setupRecyclerView() {

        // Sections stack vertically, and each section lays out its own cards in a two-column grid.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setFocusable(false);
        // No overscroll effect at either end of the list.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

    }

    private void loadVideos() {

        // Sends the current uid and this fragment's typeId; typeId stays null if readArguments has
        // not run.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", UserSession.getUid(getActivity()));
        paramsMap.put("type_id", typeId);
        NetworkClient.getInstance(getActivity(), AppConfig.DEFAULT_SERVER,null).request(getActivity(), new VideoListCallback(this), String.class, ServerConstant.MASTERCLASSVIDEOANDAUDIO, paramsMap);
    }

    final void refreshAdapter() {

        // The first call creates the adapter and attaches it; later calls only swap the course,
        // which redraws all sections.
        if (headAdapter == null) {
            headAdapter = new CourseHomeHeadRecyclerAdapter(getActivity(), course, new HeadClickHandler(this));
            recyclerView.setAdapter(headAdapter);
        } else {
            headAdapter.setCourse(course);
        }
    }


    @Override
    public void initView(View view) {

        EventBus.getDefault().b(this);
        container = (FrameLayout) view.findViewById(R.id.fragment_course_list_loading_container);
        recyclerView = (WrapRecyclerView) view.findViewById(R.id.fragment_course_list_recyclerview);
        setupRecyclerView();
    }


    @Override
    public void initData() {
        loadVideos();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().c(this);
    }

    @Subscribe
    public void onReceiveRefreshEvent(RefreshCourseEvent event) {
        // A non-null event starts a fresh request for this type.
        if (event != null) {
            loadVideos();
        }
    }

    /**
     * 把数据全部设置到课程信息对象
     */
    private void setCourseItemFromVideo(MasterClassCourse.MasterClassVideo video) {

        // One object is reused, and each call overwrites every field set below.
        if (courseItem == null) {
            courseItem = new com.zalriza.houe.live.model.CourseInfoBean();
        }
        courseItem.setApply_from("2");
        courseItem.setCode(3);
        courseItem.setId(video.getId());
        courseItem.setImage(video.getImage());
        courseItem.setTitle(video.getTitle());
        courseItem.setPrice(video.getPrice());
        courseItem.setBuy_type(video.getBuy_type());
        courseItem.setCheck_status("4");
        courseItem.setHas_buy(video.isHas_bought());
        // Any non-zero is_collect counts as collected, e.g. 1 or 2 gives true and 0 gives false.
        courseItem.setIs_collect(video.getIs_collect() == 0 ? false : true);
        // The type comes from this fragment's arguments, not from the video.
        courseItem.setType_id(typeId);
    }

}
