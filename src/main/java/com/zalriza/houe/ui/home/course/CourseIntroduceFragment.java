/*
 * Shows a course's introduction as a list. It reads the course id from its arguments and requests
 * the course detail once its view exists. The parsed result goes both to the hosting
 * CoursePlayActivity (purchase data and header image) and to the list adapter. The response is
 * JSON with a "code" field, and only "1" parses "result" into a GetTeacherDetail. getCourseName
 * reads the stored detail, so it returns an empty string until a successful response has arrived.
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
import com.zalriza.common.utils.DensityUtil;
import com.zalriza.houe.EApplication;
import com.zalriza.houe.R;
import com.zalriza.houe.bean.CommentInfo;
import com.zalriza.houe.bean.GetTeacherDetail;
import com.zalriza.houe.bean.IntroduceContent;
import com.zalriza.houe.content.CourseConn;
import com.zalriza.houe.content.OnResponseDataLinstenr;
import com.zalriza.houe.live.CoursePlayActivity;
import com.zalriza.houe.ui.home.adapter.TeacherIntroduceAdapter;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情
 */
public class CourseIntroduceFragment extends Fragment {
    /**
     * Key under which newInstance stores the course id; onCreate reads it back into mCourseId,
     * which is the id actually sent with the request.
     */
    private static final String ARG_PARAM1 = "course_id";
    private static final String ARG_PARAM2 = "param2";

    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mAdapter;

    private String courseId;//课程id
    private int pageIndex;//页数
    private ArrayList<IntroduceContent> list;
    /**
     * Last successfully parsed course detail. It stays null until a "1" response arrives, and
     * later non-success responses leave the previous value in place.
     */
    private GetTeacherDetail getTeacherDetail;//课程详情
    private String mCourseId;
    private String mParam2;

    public CourseIntroduceFragment() {

    }

    private ArrayList<CommentInfo> commentList = new ArrayList<>();


    /**
     * Arguments go in a Bundle rather than constructor parameters, so the framework can rebuild
     * the fragment with the same values through the empty constructor.
     */
    public static CourseIntroduceFragment newInstance(String course_id, String param2) {
        CourseIntroduceFragment fragment = new CourseIntroduceFragment();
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
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Leaves 120dp of empty space below the last row, converted to pixels for the device's
        // density.
        mRecyclerView.setPadding(0, 0, 0, DensityUtil.dp2px(getActivity(), 120.0F));

        // The adapter starts with no data and load-more turned off; rows arrive only through
        // setNewData when the response is handled.
        mAdapter = new TeacherIntroduceAdapter(getActivity(), R.layout.item_travel_study, null);
        mAdapter.openLoadAnimation(1);
        mAdapter.setEnableLoadMore(false);
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is started only after onCreateView has built mAdapter, because the response
        // callback writes to it through setNewData.
        getTeacherDetail();
    }

    /**
     * 获取课程详情
     */
    private void getTeacherDetail() {
        CourseConn.getTeacherDetail(getContext(), AccountUtil.getUserId(getActivity()), mCourseId, new OnResponseDataLinstenr() {
            @Override
            public void onBackData(String resultData) {
                // The app-wide refresh flag is cleared for every response, even when the fragment
                // is already detached and the rest of the callback is skipped.
                EApplication.getApplication().isRefresh = false;
                Log.i("TAG", "课程老师介绍：" + resultData);
                // The screen may have closed before the answer came.
                if (getActivity() == null) {
                    return;
                }
                JSONObject jsObject = null;
                try {
                    jsObject = new JSONObject(resultData);
                    String state = JsonUtils.getJsonString(jsObject, "code");
                    String data = null;
                    if ("1".equals(state)) {
                        // Counts successful responses; this fragment only ever issues one request,
                        // from onViewCreated.
                        pageIndex++;
                        data = jsObject.getString("result");
                        getTeacherDetail = new Gson().fromJson(data, new TypeToken<GetTeacherDetail>() {
                        }.getType());
                    } else if ("0".equals(state)) {
                        // Code "0" shows a no-data toast; any other code shows nothing, and a
                        // previously stored detail would still be pushed on below.
                        ToastUtil.showToast(getActivity(), getResources().getString(R.string.no_data), Toast.LENGTH_LONG);
                    }
                    // The host activity is cast to CoursePlayActivity, so this fragment only works
                    // inside that activity; a different host throws ClassCastException here.
                    if (getTeacherDetail != null) {
                        ((CoursePlayActivity) getActivity()).setBuyData(getTeacherDetail);
                    }
                    if (getTeacherDetail != null && !TextUtils.isEmpty(getTeacherDetail.getImage())) {
                        ((CoursePlayActivity) getActivity()).setCurrentHeadImg(getTeacherDetail.getImage());
                    }
                    if (getTeacherDetail != null && getTeacherDetail.getContent() != null) {
                        list = (ArrayList<IntroduceContent>) getTeacherDetail.getContent();
                        if (list != null) {
                            Iterator<IntroduceContent> iterator = list.iterator();
                            while (iterator.hasNext()) {
                                IntroduceContent ic = iterator.next();
                                // An item with neither text nor image would render as an empty
                                // row, so it is dropped. For example, three items where one has
                                // both fields empty leave two rows.
                                if (TextUtils.isEmpty(ic.getContent()) && TextUtils.isEmpty(ic.getContent_image())) {
                                    // Removing through the iterator keeps the traversal valid;
                                    // calling list.remove inside the loop would throw
                                    // ConcurrentModificationException.
                                    iterator.remove();//使用迭代器的删除方法删除
                                }
                            }
                        }
                        setNewData(list);
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing "result" key ends up here; the error is only
                    // printed and the list keeps whatever it showed before.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取课程名称
     */
    public String getCourseName(){
        if(getTeacherDetail != null){
            return getTeacherDetail.getTitle();
        }else{
            return "";
        }
    }

    /**
     * A null list is replaced by an empty one, so the adapter is cleared rather than handed null.
     */
    public void setNewData(List data) {

        if (data == null) {
            data = new ArrayList<>();
        }
        mAdapter.setNewData(data);
        mAdapter.setEnableLoadMore(true);
    }
}
