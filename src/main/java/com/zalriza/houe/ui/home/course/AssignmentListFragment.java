/*
 * Shows a course's comments page by page in a RecyclerView and posts new ones. newInstance stores
 * the course id as an argument. onViewCreated resets to page 1 and calls getNewsComment, whose
 * callback replaces the list on the first page and appends later pages through onLoadMoreFinish.
 * Scrolling to the end calls onLoadMoreRequested, which fetches again after two seconds only while
 * the item count is a multiple of ten. sendComment posts text and, on success, puts the returned
 * comment at the top and tells the host CoursePlayActivity.
 */
package com.zalriza.houe.ui.home.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalriza.common.utils.DensityUtil;
import com.zalriza.houe.R;
import com.zalriza.houe.bean.CommentInfo;
import com.zalriza.houe.content.ReportDetailConn;
import com.zalriza.houe.live.CoursePlayActivity;
import com.zalriza.houe.ui.home.adapter.AssignmentListAdapter;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程评论
 */
public class AssignmentListFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private static final String ARG_PARAM1 = "course_id";
    private static final String ARG_PARAM2 = "param2";

    private String mCourseId;
    private String mParam2;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mAdapter;
    private ArrayList<CommentInfo> commentList = new ArrayList<>();
    /**
     * Next page number to request; it moves forward only when a response reports code 1.
     */
    private int pageIndex;

    public AssignmentListFragment() {
        // Required empty public constructor
    }

    public static AssignmentListFragment newInstance(String param1, String param2) {
        AssignmentListFragment fragment = new AssignmentListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCourseId = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        mRecyclerView.setPadding(0, 0, 0, DensityUtil.dp2px(getActivity(), 120));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list field outlives a destroyed view, so it is emptied before a new adapter is built
        // on it.
        commentList.clear();
        // The adapter is given commentList itself, so the first page's setNewData hands it back
        // the same list.
        mAdapter = new AssignmentListAdapter(R.layout.item_assignment_list, commentList);
        mAdapter.openLoadAnimation(1);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.setEnableLoadMore(true);
        mAdapter.isUseEmpty(true);
        // Shows the empty layout when there are no comments, even if a header is present.
        mAdapter.setHeaderAndEmpty(true);
        View emptyView=getLayoutInflater().inflate(R.layout.empty_layout,null);
        mAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view restarts from page 1 so the first response is treated as a fresh list.
        pageIndex = 1;
        getNewsComment(mCourseId);


    }

    public void sendComment(String commentContent) {
        sendCommect(commentContent);
    }

    private void sendCommect(final String commentContent) {
        // Only the exact empty string is rejected; whitespace-only text is still sent.
        if (!"".equals(commentContent)) {

                ReportDetailConn.ReleaseReportComment(getActivity(), mCourseId, commentContent, 2, AccountUtil.getUserId(getActivity()), "", new ReportDetailConn.OngetDataListener() {
                    @Override
                    public void onData(String result) {
                        Log.i("发布评论", "发布评论:" + result);
                        try {
                            JSONObject mJSONObject = new JSONObject(result);
                            int mCode = JsonUtils.getJsonInt(mJSONObject, "code");
                            // Any other code ends silently, with no toast and no change to the
                            // list.
                            if (mCode == 1) {
                                CommentInfo commentInfo;
                                JSONObject mData = mJSONObject.getJSONObject("result");
                                String nickname = JsonUtils.getJsonString(mData, "nickname");
                                String headimg = JsonUtils.getJsonString(mData, "headimg");
                                String position = JsonUtils.getJsonString(mData, "position");
                                String company = JsonUtils.getJsonString(mData, "company");
                                String stock_code = JsonUtils.getJsonString(mData, "stock_code");
                                String content = JsonUtils.getJsonString(mData, "content");
                                String class_name = JsonUtils.getJsonString(mData, "class_name");
                                String uid = JsonUtils.getJsonString(mData, "uid");
                                //完成以后，更新UI
                                    commentInfo = new CommentInfo();
                                    commentInfo.setUid(uid);
                                    commentInfo.setNickname(nickname);
                                    commentInfo.setContent(content);
                                    commentInfo.setHeadimg(headimg);
                                // Only uid, nickname, content and headimg are copied into the new
                                // entry before it is inserted at the top; scrolling to 0 brings it
                                // into view.
                                mAdapter.addData(0, commentInfo);
                                mRecyclerView.smoothScrollToPosition(0);
                                // The response can arrive after the fragment has left its
                                // activity, so the host is checked before being cast to
                                // CoursePlayActivity.
                                if (getActivity() != null&&!getActivity().isFinishing()) {
                                    ((CoursePlayActivity) getActivity()).onCommentSuccess();
                                }

                                ToastUtil.showToast(getActivity(), "评论成功！", Toast.LENGTH_LONG);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast(getActivity(), "评论失败", Toast.LENGTH_LONG);
                        }

                    }
                });
        }else {
            ToastUtil.showToast(getActivity(),"评论内容不能为空",Toast.LENGTH_LONG);
        }


    }

    private void getNewsComment(String cid) {
        new ArrayList<>();
        ReportDetailConn.getNewsComment(getActivity(), cid, pageIndex, 2, new ReportDetailConn.OngetDataListener() {
            @Override
            public void onData(String data) {
                Log.i("课程评论","数据："+data);
                ArrayList<CommentInfo> commentListTmp = null;

                try {
                    JSONObject json = new JSONObject(data);
                    int code = JsonUtils.getJsonInt(json, "code");
                    if (code == 1) {
                        // Incremented before the check below, so pageIndex 2 means page 1 just
                        // loaded: a first call with pageIndex 1 succeeds, becomes 2 and takes the
                        // first-page branch. A failed first page leaves it at 1 and falls through
                        // to onLoadMoreFinish with null.
                        pageIndex++;
                        String result = json.getString("result");
                        JSONObject resultJson = new JSONObject(result);
                        int count = resultJson.getInt("count");
                        String commentData = resultJson.getString("list");
                        commentListTmp = new Gson().fromJson(commentData, new TypeToken<ArrayList<CommentInfo>>() {}.getType());

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(pageIndex==2){
                    if (commentListTmp != null) {
                        commentList.addAll(commentListTmp);
                    }
                    // An empty first page leaves the adapter's list empty, so the empty layout
                    // stays shown.
                    if (commentList.size() != 0) {
                        setNewData(commentList);
                    }
                }else {
                    onLoadMoreFinish(commentListTmp);

                }
            }
        });
    }
    public void setNewData(@Nullable List data) {
        // Null is swapped for an empty list, and load-more is switched back on for the new data.
        mAdapter.setNewData(data == null ? new ArrayList() : data);

        mAdapter.setEnableLoadMore(true);
    }


	/* 加载更多完成 */
    public void onLoadMoreFinish(List<?> data) {
        // A null page, as from a failed or unparsable response, is handled as an empty one.
        if (data == null)
            data = new ArrayList<>();
        if (data != null)
            mAdapter.addData(data);
        // An empty page ends loading more; a non-empty one marks this load done so a later scroll
        // can request the next page.
        if (data.size() == 0) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        //判断数据条数是否为10的整数倍，是的话再加载，不是的话不加载
        if ((mAdapter.getData().size() % 10) != 0) {
            // E.g. 23 items leave remainder 3, meaning the last page came back short, so no
            // further request is made.
            mAdapter.loadMoreEnd(true);
        } else {
            mAdapter.setEnableLoadMore(true);
            // With 20 items, or none, the remainder is 0 and the next page is fetched after a 2000
            // ms delay.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    getNewsComment(mCourseId);

                }
            }, 2000);
        }

    }
}
