/*
 * Shows a vertical list of recommended users, loading it from the server when the view is created
 * and again, after a 3-second pause, whenever the adapter asks for more. onCreateView passes the
 * status bar plus a 54dp title bar height to the nested InnerRecyclerView1 and registers the
 * fragment as its intercept listener, then initView wires the adapter. onViewCreated makes the
 * first request. Each successful response replaces the whole list held in mUserList and the
 * adapter, and both response callbacks dismiss and clear the loading dialog that the load-more
 * path opens. Intercept changes reported by the list are inverted and forwarded to the host
 * activity.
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
import com.zalriza.houe.ui.home.connections.activity.TestMainActivity;
import com.zalriza.houe.ui.home.connections.adapter.MyEFriendAdapter;
import com.zalriza.houe.ui.home.connections.view.InnerRecyclerView1;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PagerPersonFragment extends Fragment implements InnerRecyclerView1.NeedIntercepectListener {



    /**
     * Reassigned on each successful response to the freshly parsed list, which is also passed to
     * setNewData, so item clicks look up positions in the list last given to the adapter.
     */
    private List<UserInfo> mUserList = new ArrayList<>();

    private int height;
    private InnerRecyclerView1 mRv;
    private String title;
    private MyEFriendAdapter mRecommendPersonAdapter;
    private GridLayoutManager gridLayoutManager;
    private float downX;
    private float downY;
    private String mTitle;
    /**
     * Only the load-more path creates this dialog, and both response callbacks dismiss it and null
     * it. The null checks therefore also cover the first load, which opens no dialog.
     */
    private Dialog loadingDialog;


    /**
     * The title is stored under the "title" argument key, which onCreateView reads back. Fragment
     * arguments are restored when the fragment is re-created, unlike constructor parameters.
     */
    public static PagerPersonFragment newInstance(String title) {//静态传参数
        PagerPersonFragment pagerFragment = new PagerPersonFragment();
        Bundle bundle = new Bundle();//创建bundle。
        bundle.putString("title", title);//为Bundler绑定所需要的参数。
        pagerFragment.setArguments(bundle);//把bundle放进我们的fragment里面
        return pagerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_pager, null);
        mRv = (InnerRecyclerView1) view.findViewById(R.id.rv);
        mRv.setNestedScrollingEnabled(true);
        if (getArguments() != null) {
            title = getArguments().getString("title");//得到bundle然后通过bundle拿到我们的参数
        }
        int statusBarHeight = 0;
        //获取状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        DisplayMetrics dm;
        dm = getActivity().getApplicationContext().getResources().getDisplayMetrics();
        float density = dm.density;
        // Converts 54dp to pixels, rounded to nearest: at density 3.0, 54*3+0.5 = 162.5 truncates
        // to 162, and with a 72px status bar the height becomes 234.
        int titleBarHeight = (int) (54 * density + 0.5f);
        height = statusBarHeight + titleBarHeight;
        mRv.setMaxY(height);
        mRv.setNeedIntercepectListener(this);
        // Runs before the view is returned, so the adapter exists by the time onViewCreated starts
        // the first request, whose callbacks use it.
        initView();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // First load; later loads come from the load-more listener.
        getDataList();
    }

    private void initView() {
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));

        mRecommendPersonAdapter = new MyEFriendAdapter(R.layout.item_travel_study, getActivity(), mUserList);
        mRecommendPersonAdapter.isRecommendPerson = true;

        mRecommendPersonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the user's profile by id, falling back to uid when id is null or empty.
                UserInfo useInfo = mUserList.get(position);
                GotoUtils.gotoUserData(getActivity(), TextUtils.isEmpty(useInfo.getId()) ? useInfo.getUid() : useInfo.getId());
            }
        });
        mRecommendPersonAdapter.setEnableLoadMore(true);

        mRecommendPersonAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override public void onLoadMoreRequested() {
                // Whichever getDataList callback runs dismisses this dialog; the request itself
                // only starts after the 3000 ms pause.
                loadingDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "请求数据中。。。");
                Toast.makeText(getActivity(), "loadmore", Toast.LENGTH_SHORT).show();
                Log.v("TAG", "OnLoadMore");
                mRv.postDelayed(new Runnable() {
                    @Override public void run() {
                        getDataList();
                    }
                }, 3000);
            }
        }, mRv);


        mRv.setAdapter(mRecommendPersonAdapter);

    }

    private List<UserInfo> getUserInfoList() {
        List<UserInfo> list = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            UserInfo useinfo = new UserInfo();
            list.add(useinfo);
        }
        return list;
    }


    private int getOrientation(float x, float y) {
        if (Math.abs(x) > Math.abs(y)) {
            //左右
            if (x > 0) {
                return 114;
            } else {
                return 108;
            }
        } else {
            //上下
            if (y > 0) {
                return 98;
            } else {
                return 116;
            }
        }
    }

    /**
     * 获取个人推荐列表数据
     */
    public void getDataList() {
        // Fetches users not yet followed. On code 1 the "data" array replaces the whole list
        // rather than being appended, so each load-more shows a fresh set. Any other code, or a
        // reply lacking code or data, leaves the list unchanged, and the dialog is closed either
        // way.
        FirstPageConn.getNotFollowList(getActivity(), new OnResponseDataWithFailLinstener() {
            @Override
            public void onBackData(String resultData) {
                try {
                    Log.i("数据", "获取个人推荐列表：" + resultData);
                    JSONObject jsobject = new JSONObject(resultData);
                    int code = jsobject.getInt("code");
                    String mData = jsobject.getString("data");
                    if (code == 1) {
                        mUserList = new Gson().fromJson(mData, new TypeToken<ArrayList<UserInfo>>() {
                        }.getType());

                        mRecommendPersonAdapter.setShowClass(false);
                        mRecommendPersonAdapter.setNewData(mUserList);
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
                // Puts the adapter's load-more footer into its failed state so the user can retry;
                // this runs on any failure, including the first load.
                mRecommendPersonAdapter.loadMoreFail();

                ToastUtil.showToast(getContext(), errMessage, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 获取好友列表数据
     */
    public void getCompayDataList() {
        // Uses the same parsing and dialog handling as getDataList but a different endpoint. Its
        // failure path only shows the toast and does not mark load-more as failed.
        FirstPageConn.getCompanyNotFollowList(getActivity(), new OnResponseDataWithFailLinstener() {
            @Override
            public void onBackData(String resultData) {
                try {
                    Log.i("数据", "获取好友列表：" + resultData);
                    JSONObject jsobject = new JSONObject(resultData);
                    int code = jsobject.getInt("code");
                    String mData = jsobject.getString("data");
                    if (code == 1) {
                        mUserList = new Gson().fromJson(mData, new TypeToken<ArrayList<UserInfo>>() {
                        }.getType());

                        mRecommendPersonAdapter.setShowClass(false);
                        mRecommendPersonAdapter.setNewData(mUserList);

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

                ToastUtil.showToast(getContext(), errMessage, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void needIntercepect(boolean needIntercepect) {
        // The host receives the opposite of the list's flag; hosts other than HomeActivity and
        // TestMainActivity are left alone.
        if (getActivity() instanceof HomeActivity)
            ((HomeActivity) getActivity()).adjustIntercept(!needIntercepect);
        else if (getActivity() instanceof TestMainActivity)
            ((TestMainActivity) getActivity()).adjustIntercept(!needIntercepect);
    }

}
