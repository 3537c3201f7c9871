/*
 * Shows recommended companies in a nested InnerRecyclerView1 and opens a company page when one is
 * tapped. onCreateView adds the status bar height to a 54dp title bar and gives the sum to the
 * recycler view as its maximum Y. It also registers this fragment as the view's intercept
 * listener, and needIntercepect forwards the inverted flag to HomeActivity. The adapter is built
 * in initView before the view is returned, and the list is requested in onViewCreated, whose
 * success callback swaps in the parsed rows.
 */
package com.zalriza.houe.ui.home.connections.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalriza.houe.R;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.content.FirstPageConn;
import com.zalriza.houe.content.OnResponseDataWithFailLinstener;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.home.connections.adapter.MyEFriendAdapter;
import com.zalriza.houe.ui.home.connections.view.InnerRecyclerView1;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PagerCompanyFragment extends Fragment implements InnerRecyclerView1.NeedIntercepectListener {

    private GridLayoutManager gridLayoutManager;

    private float downX;
    private float downY;

    private int height;

    /**
     * Replaced as a whole by each successful reply and passed straight to the adapter. This keeps
     * the click handler, which reads from this field, aligned with the adapter's rows.
     */
    private List<UserInfo> mUserList = new ArrayList<>();
    private MyEFriendAdapter mRecommendComAdapter;
    private InnerRecyclerView1 mRv;
    private String title;
    private String mTitle;
    /**
     * Dismissed and cleared by both reply callbacks whenever it is set.
     */
    private Dialog loadingDialog;
    public static PagerCompanyFragment newInstance(String title) {
        PagerCompanyFragment pagerFragment = new PagerCompanyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        pagerFragment.setArguments(bundle);
        return pagerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = View.inflate(getContext(), R.layout.fragment_pager, null);
        mRv = (InnerRecyclerView1) rootView.findViewById(R.id.rv);
        mRv.setNestedScrollingEnabled(true);
        // Arguments are set by newInstance. Without them, title stays null.
        if (getArguments() != null) {
            title = getArguments().getString("title");
        }
        int statubarHeight = 0;
        // The status bar height comes from the system dimen resource. When that resource is not
        // found, resourceId is 0 and the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statubarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        DisplayMetrics dm = getActivity().getApplicationContext().getResources().getDisplayMetrics();
        float thisDensity = dm.density;
        // Converts 54dp to pixels with rounding. For example, density 3 gives (int)(162 + 0.5) =
        // 162, and with a 72px status bar the height becomes 234.
        int titlebarHeight = (int) (54 * thisDensity + 0.5f);
        height = statubarHeight + titlebarHeight;

        mRv.setMaxY(height);
        mRv.setNeedIntercepectListener(this);
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here, after onCreateView has run initView and created
        // mRecommendComAdapter, which the success callback needs.
        getCompayDataList();
    }

    private void initView() {
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Reuses the friend-list adapter and sets its flags for company rows before attaching it.
        mRecommendComAdapter = new MyEFriendAdapter(R.layout.item_travel_study, getActivity(), mUserList);
        mRecommendComAdapter.setShowClass(false);
        mRecommendComAdapter.setFollowButtonGone(false);
        mRecommendComAdapter.isRecommendCom = true;

        mRecommendComAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserInfo userInfo = mUserList.get(position);
                // Prefers the id field and falls back to uid when id is null or empty.
                String comId = TextUtils.isEmpty(userInfo.getId()) ? userInfo.getUid() : userInfo.getId();
                GotoUtils.gotoMyPageActivityCom(getActivity(), comId, true , userInfo.getName());
            }
        });
        mRv.setAdapter(mRecommendComAdapter);
    }


    /**
     * 计算移动的方向
     */
    private int getOrientation(float dx, float dy) {
        // Horizontal wins only when |dx| is strictly larger, so equal movement counts as vertical.
        // Zero movement in both directions returns the last value.
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx > 0 ? 114 : 108; // 'r' : 'l'

        }

        return dy > 0 ? 98 : 116; // 'b' : 't'
    }
    /**
     * 获取推荐企业列表
     *
     */
    public void getCompayDataList() {

        FirstPageConn.getCompanyNotFollowList(getActivity(), new OnResponseDataWithFailLinstener() {
            @Override
            public void onBackData(String data) {
                try {
                    Log.i("数据", "获取推荐企业列表：" + data);
                    JSONObject jsobject = new JSONObject(data);
                int code = jsobject.getInt("code");
                    String mData = jsobject.getString("data");
                    // Only code 1 updates the list, and any other code keeps the current rows. A
                    // JSON error skips straight to the dialog cleanup below.
                    if (code == 1) {
                        mUserList = new Gson().fromJson(mData, new TypeToken<ArrayList<UserInfo>>() {
                        }.getType());
                        mRecommendComAdapter.setNewData(mUserList);
                    }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            }

            @Override
            public void onFail(String errMessage) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                // Failure also shows the error message as a short toast.
                ToastUtil.showToast(getContext(), errMessage, Toast.LENGTH_SHORT);
            }
        });
    }
    /**
     * The cast requires this fragment to be hosted by HomeActivity. The activity always receives
     * the opposite of the flag reported by the inner list.
     */
    @Override
    public void needIntercepect(boolean needIntercepect) {
        ((HomeActivity) getActivity()).adjustIntercept(!needIntercepect);
    }
}
