/*
 * Lists the videos of a course, loads them from the server page by page, and decides which one the
 * hosting CoursePlayActivity plays. mCurrentPlayPosition indexes mCourseList, and each play path
 * follows the same steps. It clears every item's play state with setPlayStateStop, marks the
 * chosen item 1, refreshes the adapter and calls playCurrentVideo. Free or bought items play when
 * tapped, and others open a purchase dialog. The last-watched step id is saved locally per class
 * id through AccountUtil. After each page loads, getUserStudyStatusInfo moves mCurrentPlayPosition
 * to that saved step.
 */
package com.zalriza.houe.ui.home.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalriza.houe.R;
import com.zalriza.houe.bean.CommentInfo;
import com.zalriza.houe.bean.CourseListBean;
import com.zalriza.houe.content.CourseConn;
import com.zalriza.houe.content.OnResponseDataLinstenr;
import com.zalriza.houe.live.CoursePlayActivity;
import com.zalriza.houe.ui.home.adapter.CourseVideoListAdapter;
import com.zalriza.houe.ui.home.dialog.BuySuccessDialog;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.MyLogUtils;
import com.zalriza.houe.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程列表
 */
public class CourseVideoListFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private static final String ARG_PARAM1 = "course_id";
    /**
     * The second argument is a step id read into mStepId. When it is non-empty,
     * getUserStudyStatusInfo starts playback of the saved step even if the caller did not ask to
     * play.
     */
    private static final String ARG_PARAM2 = "step_id";

    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mAdapter;

    private String courseId;//课程id
    /**
     * Next page number to request. onViewCreated sets it to 1, and each successful response adds
     * one, so it reads 2 exactly when the first page has just arrived.
     */
    private int pageIndex;//页数
    private ArrayList<CommentInfo> commentList = new ArrayList<>();
    private String mCourseId;
    private String mStepId;

    //播放器等相关
    public int mCurrentPlayPosition = 0;//当前播放课程在列表中的位置
    /**
     * Replaced by the first page's list from the server. Until then it is empty, so every play
     * method stops at its no-data toast.
     */
    ArrayList<CourseListBean> mCourseList = new ArrayList<>();//视频列表
    /**
     * startPlayVideoFirst checks this for null to decide whether to look up the saved study record
     * before playing.
     */
    private CourseListBean mCourseStatus; //课程学习状态

    public CourseVideoListFragment() {
    }

    public static CourseVideoListFragment newInstance(String course_id, String param2) {
        CourseVideoListFragment fragment = new CourseVideoListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, course_id);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCourseId = getArguments().getString(ARG_PARAM1);
            mStepId = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new CourseVideoListAdapter(getActivity(), R.layout.item_course_list, null);
        // Paging callbacks come to onLoadMoreRequested, but load-more stays off until setNewData
        // turns it on after the first page.
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.openLoadAnimation(1);
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's position is used directly as an index into mCourseList.
                CourseListBean course = mCourseList.get(position);
                if (course == null) {
                    ToastUtil.showToast(getActivity(), "未获取到课程数据", Toast.LENGTH_LONG);
                    return;
                }
                //免费课程,已购买课程，可以直接播放
                if (course.isHasBought() || course.isIs_free()) {
                    // Only an item not already playing (state 0) starts playback; tapping the
                    // playing item again does nothing.
                    if (course.getPlayState() == 0) {
                        // Clearing every item before marking this one keeps at most one item in
                        // play state 1.
                        setPlayStateStop();
                        course.setPlayState(1);
                        mCurrentPlayPosition = position;
                        adapter.notifyDataSetChanged();
                        //开始播放
                        ((CoursePlayActivity) getActivity()).playCurrentVideo(course);
                    }
                } else {
                    //弹框提示购买
                    ToastUtil.showToast(getActivity(), "请先购买课程", Toast.LENGTH_LONG);
                    // Confirming asks the activity to start the purchase; cancelling only closes
                    // the dialog.
                    BuySuccessDialog.createLoadingDialog(getActivity(), "提示", "您可以继续试听课程，或点击购买课程按钮获此全套课程", "取消", "购买课程", new BuySuccessDialog.OnDismissClickedListener() {
                        @Override
                        public void onClickConfirm() {
                            ((CoursePlayActivity) getActivity()).performBuyCourse();
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resets paging so the first response is recognised in getListData by pageIndex becoming
        // 2.
        pageIndex = 1;
        getListData();
    }

    /**
     * 重新播放当前或播放上一个课程
     */
    public void playAndReplay() {
        if (mCourseList == null || mCourseList.size() < 1) {
            ToastUtil.showToast(getActivity().getApplicationContext(), "未获取到视频数据", Toast.LENGTH_LONG);
            return;
        }
        // Steps back one item before playing. For example, position 3 plays index 2, while
        // position 0 is clamped back to 0 and replays the first video.
        mCurrentPlayPosition--;
        if (mCurrentPlayPosition < 0) {
            mCurrentPlayPosition = 0;
        }
        // Guards an index beyond the items loaded so far, which the message treats as data still
        // arriving.
        if (mCurrentPlayPosition >= mCourseList.size()) {
            ToastUtil.showToast(getActivity().getApplicationContext(), "数据请求中，请等待", Toast.LENGTH_LONG);
            return;
        }
        CourseListBean courseListBean = mCourseList.get(mCurrentPlayPosition);
        if (courseListBean == null) {
            ToastUtil.showToast(getActivity().getApplicationContext(), "未获取到视频数据", Toast.LENGTH_LONG);
            return;
        }
        // An item that is neither free nor bought is not played; the play state and position are
        // left unchanged, apart from the step back above.
        if (!courseListBean.isIs_free() && !courseListBean.isHasBought()) {
            ToastUtil.showToast(getActivity().getApplicationContext(), "无试听课程！", Toast.LENGTH_LONG);
            return;
        }
        setPlayStateStop();
        courseListBean.setPlayState(1);
        mAdapter.notifyDataSetChanged();
        ((CoursePlayActivity) getActivity()).playCurrentVideo(courseListBean);
    }

    //试听时，直接播放第一个
    public void startPlayFromThisVideo(boolean isFreeListen) {

        if (mCourseList == null || mCourseList.size() < 1) {
            ToastUtil.showToast(getActivity().getApplicationContext(), "未获取到视频数据", Toast.LENGTH_LONG);
            return;
        }
        //试听模式
        if (isFreeListen) {
            // Trial mode always starts from the first item, whatever was playing before.
            mCurrentPlayPosition = 0;
        }
        //开始请求数据时
        if (mCurrentPlayPosition >= mCourseList.size()) {
            ToastUtil.showToast(getActivity().getApplicationContext(), "数据请求中，请等待", Toast.LENGTH_LONG);
            return;
        }
        CourseListBean courseListBean = mCourseList.get(mCurrentPlayPosition);
        if (courseListBean == null) {
            ToastUtil.showToast(getActivity().getApplicationContext(), "未获取到视频数据", Toast.LENGTH_LONG);
            return;
        }
        // In trial mode only a free first item plays. Outside trial mode no free or bought check
        // is made here, so the item at mCurrentPlayPosition plays as is.
        if (isFreeListen && !courseListBean.isIs_free()) {
            ToastUtil.showToast(getActivity().getApplicationContext(), "无试听课程！", Toast.LENGTH_LONG);
            return;
        }
        setPlayStateStop();
        courseListBean.setPlayState(1);
        mAdapter.notifyDataSetChanged();
        ((CoursePlayActivity) getActivity()).playCurrentVideo(courseListBean);
    }


    /**
     * 播放下一个视频
     */
    public void playNextVideo() {

        if (mCourseList == null || mCourseList.size() < 1){
            ToastUtil.showToast(getActivity().getApplicationContext(), "未获取到视频数据", Toast.LENGTH_LONG);
            return;
        }
        //判断是否已经播放到最后一个了
        if (mCourseList.size() > mCurrentPlayPosition + 1) {
            mCurrentPlayPosition++;
            setPlayStateStop(); //修改状态
            mCourseList.get(mCurrentPlayPosition).setPlayState(1);

            //播放下一个视频
            ((CoursePlayActivity) getActivity()).playCurrentVideo(mCourseList.get(mCurrentPlayPosition));

            mAdapter.notifyDataSetChanged();//刷新
        } else {
            // At the end of the list every item is unmarked and the position stays on the last
            // item.
            setPlayStateStop();
            mAdapter.notifyDataSetChanged();//刷新
            Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.state_vedio_ending), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 开始播放视频，非试听时先查询学习记录，从上次观看的视频继续播放
     */
    public void startPlayVideoFirst(boolean isFreeListen) {
        if (mCourseList == null || mCourseList.size() < 1) {
            ToastUtil.showToast(getActivity().getApplicationContext(), "未获取到视频数据", Toast.LENGTH_LONG);
            return;
        }
        // Trial playback ignores the saved study record and goes straight to the first item.
        if (isFreeListen) {
            startPlayFromThisVideo(isFreeListen);
            return;
        }
        //未获取学习状态时，先查询学习记录
        if (mCourseStatus != null) {
            startPlayFromThisVideo(isFreeListen);
        } else {
            getUserStudyStatusInfo(true, isFreeListen);
        }
    }

    /**
     * Resets every item to state 0; each play path calls this before marking its new item.
     */
    public void setPlayStateStop() {
        if (mCourseList == null || mCourseList.size() < 1) {
            return;
        }
        for (CourseListBean c : mCourseList) {
            if (c != null) {
                c.setPlayState(0);
            }
        }
    }

    //标记全部课程为已购买并刷新列表
    public void setHasBought() {
        if (mCourseList == null || mCourseList.size() < 1) {
            return;
        }
        // Once all items are flagged as bought, tapping and playAndReplay accept any item without
        // the purchase prompt.
        for (CourseListBean c : mCourseList) {
            if (c != null) {
                c.setHasBought(true);
                c.setXy_sta("1");
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    //保存课程播放信息
    public void setStudyStatus(String imageUrl) {
        setUserStudyStatus(imageUrl);
    }

    /**
     * 设置当前视频为下次观看视频
     */
    private void setUserStudyStatus(String imageUrl) {

        // If the list is empty, or the current item has no id, nothing is saved and the host
        // activity is finished instead.
        if (mCourseList == null || mCourseList.size() < 1) {
            getActivity().finish();
            return;
        }
        CourseListBean courseListBean = mCourseList.get(mCurrentPlayPosition);
        if (courseListBean == null || TextUtils.isEmpty(courseListBean.getId())) {
            getActivity().finish();
            return;
        }
        // The item's own id is stored as its step id, so the saved record points back to this
        // video and getUserStudyStatusInfo can find it by id.
        courseListBean.setStep_id(courseListBean.getId());
        courseListBean.setImage(imageUrl);

        //保存本地
        AccountUtil.putCourseStaBean(getActivity(), courseListBean);
        MyLogUtils.v("保存课程信息成功" + courseListBean.toString());

    }

    /**
     * 获取课程播放信息
     */
    private void getUserStudyStatusInfo(boolean isStartPlay, boolean isFreeListen) {

        // Each early exit below falls back to starting at the current position, but only when the
        // caller asked to play.
        if (mCourseList == null || mCourseList.size() < 1) {
            if (isStartPlay) startPlayFromThisVideo(isFreeListen);
            return;
        }
        // The saved map goes from a class id to the last watched step id, as written by
        // setUserStudyStatus.
        HashMap<String, String> allCourseSta = AccountUtil.getAllCourseSta(getActivity());
        if (allCourseSta == null || allCourseSta.size() < 1) {
            if (isStartPlay) startPlayFromThisVideo(isFreeListen);
            return;
        }

        // The class id is taken from the first item, so the whole list is treated as one class
        // when looking up the record.
        String class_id = mCourseList.get(0).getClass_id();
        String step_id = allCourseSta.get(class_id);

        if (TextUtils.isEmpty(step_id)) {
            if (isStartPlay) startPlayFromThisVideo(isFreeListen);
            return;
        }

        if (!TextUtils.isEmpty(step_id) && mCourseList != null) {
            // Searches from the end and stops at the first match, so the last item whose id equals
            // the saved step becomes the current position even when nothing is played.
            for (int i = mCourseList.size() - 1; i >= 0; i--) {
                if (mCourseList.get(i) != null && mCourseList.get(i).getId().equals(step_id)) {
                    mCurrentPlayPosition = i;

                    //开始播放
                    if (mCourseList.size() > mCurrentPlayPosition && (isStartPlay || !TextUtils.isEmpty(mStepId))) {
                        startPlayFromThisVideo(isFreeListen);
                    }
                    break;
                }
            }
        }

    }


    private void getListData() {
        // The page number is sent as a string, and the response arrives through the callback.
        CourseConn.getCourseList(getContext(), AccountUtil.getUserId(getActivity()), "" + pageIndex, mCourseId, new OnResponseDataLinstenr() {
            @Override
            public void onBackData(String resultData) {
                Log.i("TAG", "课程具体列表：" + resultData);
                // The response may come after the fragment has left its activity; in that case it
                // is dropped.
                if (getActivity() == null) {
                    return;
                }
                JSONObject jsObject = null;
                try {
                    jsObject = new JSONObject(resultData);
                    String state = JsonUtils.getJsonString(jsObject, "code");
                    String data = null;
                    if ("1".equals(state)) {
                        pageIndex++;
                        data = jsObject.getString("result");
                        ArrayList<CourseListBean> tempList = new Gson().fromJson(data, new TypeToken<ArrayList<CourseListBean>>() {
                        }.getType());

                        // pageIndex was already incremented above, so 2 marks the first page;
                        // later pages are appended through onLoadMoreFinish.
                        if(pageIndex == 2){//第一次请求
                            mCourseList = tempList;
                            setNewData(tempList);
                            if (mCourseList != null && mCourseList.size() > 0) {
                                ((CoursePlayActivity) getActivity()).setPlayUrl(mCourseList.get(0));
                            }
                        }else{//分页
                            onLoadMoreFinish(tempList);
                        }
                        // After every page, the current position is resynchronised with the saved
                        // record without playing, unless mStepId is set.
                        getUserStudyStatusInfo(false, false);

                    } else if ("0".equals(state)) {
                        // The no-data toast appears only when items are already shown, so an empty
                        // first response stays silent.
                        if(mCourseList.size() > 0){
                            ToastUtil.showToast(getContext(), getContext().getString(R.string.no_data), Toast.LENGTH_LONG);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing "result" key ends up here; paging is not marked
                    // complete or ended, and the error is only printed.
                    e.printStackTrace();
                }
            }
        });
    }

    public void setNewData(List data) {

        if (data == null) {
            data = new ArrayList<>();
        }
        mAdapter.setNewData(data);

        mAdapter.setEnableLoadMore(true);
    }

    /**
     * A null page counts as empty. An empty page ends load-more, while a non-empty one is appended
     * and marks the load complete so the next can be requested.
     */
    public void onLoadMoreFinish(List<? extends Object> list) {
        if (list == null) {
            list = new ArrayList<Object>();
        }
        if (null != list) {
            mAdapter.addData(list);
        }

        if (list.size() == 0) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Pages are assumed to hold 10 items, so a count that is not a multiple of 10 means the
        // last page was short. For example, 23 items end paging, while 20 items fetch the next
        // page after a 2000 ms delay.
        if (mAdapter.getData().size() % 10 != 0) {
            mAdapter.loadMoreEnd(true);
        } else {
            mAdapter.setEnableLoadMore(true);
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getListData();
                }
            }, 2000);
        }
    }
}
