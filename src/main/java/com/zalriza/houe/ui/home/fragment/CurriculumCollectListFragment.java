/*
 * Loads the signed-in user's collected courses from the server one page at a time and shows them
 * in a swipe-menu list inside a pull-to-refresh layout. initView registers the fragment with the
 * default EventBus, finds the views, attaches the refresh listener and hides the list when
 * offline; onDestroy unregisters it. initData clears the global refresh flag and requests the
 * current page. A RefreshCourseEvent or onResume restarts from page 1, but only when items already
 * holds rows. showList binds the shared items list to the adapter, and fillCourseInfo fills one
 * reused CourseInfoBean from a list entry.
 */
package com.zalriza.houe.ui.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalriza.common.config.AppConfig;
import com.zalriza.common.net.http.core.client.NetworkClient;
import com.zalriza.houe.EApplication;
import com.zalriza.houe.R;
import com.zalriza.houe.utils.NetworkUtils;
import com.zalriza.houe.utils.UserSession;
import com.zalriza.houe.base.BaseFragment;
import com.zalriza.houe.bean.CurriculumCollectListBean;
import com.zalriza.houe.bean.TopNoticeBean;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.event.RefreshCourseEvent;
import com.zalriza.houe.live.model.CourseInfoBean;
import com.zalriza.houe.ui.home.adapter.CurriculumCollectAdapter;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurriculumCollectListFragment extends BaseFragment {
    private SwipeMenuListView listView;
    private CurriculumCollectAdapter adapter;
    /**
     * One-based page number sent as the "page" parameter; every full reload sets it back to 1
     * before requesting.
     */
    int page = 1;
    /**
     * Shared row list that the adapter is built on and later updated with; it is cleared before a
     * reload so old rows are not kept alongside the new page.
     */
    List<TopNoticeBean> items = new ArrayList<>();
    PullToRefreshLayout refreshLayout;
    RelativeLayout emptyLayout;
    /**
     * Created lazily and reused, so each fillCourseInfo call overwrites the previous course's
     * values.
     */
    CourseInfoBean courseInfo;
    CurriculumCollectListBean listBean;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_curriculum_collect_list;
    }

    @Override
    public void initData() {
        // With the flag false, onReceiveRefreshEvent returns at once until the flag is set to true
        // again.
        EApplication.needRefresh = false;
        loadList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void restoreState(Bundle savedState) {

    }

    @Subscribe
    public void onReceiveRefreshEvent(RefreshCourseEvent event) {
        // only reload when the application has flagged a change
        if(!EApplication.needRefresh){
            return;
        }
        // An empty list is never reloaded here; only a list that already shows rows is reset to
        // page 1 and requested again.
        if(items.size()>0){
            page = 1;
            items.clear();
            loadList();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Same rule as the event handler: resume reloads from page 1 only when rows are already
        // shown, so an empty list triggers no request.
        if(items.size()>0){
            page = 1;
            items.clear();
            loadList();
        }
    }


    @Override
    public void initListener() {

    }
    private void checkNetwork(View view) {
        RelativeLayout networkErrorLayout = (RelativeLayout) view.findViewById(R.id.network_error_layout);
        // emptyLayout is looked up on every call, whether or not the network is available.
        emptyLayout = view.findViewById(R.id.empty_layout);
        // When offline, the error layout replaces the pull-to-refresh list; this needs
        // refreshLayout to be assigned already.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            networkErrorLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Sends "uid" from the session and the current page (for example page=1 after a reset) to the
     * collect-list endpoint, asking for a String response; LoadCallback gets a reference to this
     * fragment.
     */
    final void loadList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", UserSession.getUid(getActivity()));
        params.put("page", String.valueOf(page));
        NetworkClient.getInstance(getActivity(), AppConfig.baseUrl, null)
                .sendRequest(getActivity(), new LoadCallback(this),
                        String.class, ServerConstant.CURRICULUMCOLLECTLIST, params);
    }
    final void showList() {
        refreshLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        // The adapter is built only on the first call, wrapping items; later calls pass items to
        // updateData instead of replacing the adapter.
        if (adapter == null) {
            adapter = new CurriculumCollectAdapter(getActivity(), items, new AdapterListener(this));
            listView.setAdapter(adapter);
        } else {
            adapter.updateData(items);
        }
    }
    @Override
    protected ViewAnimator getLoadingView() {
        return loadingView;
    }
    /**
     * Fixed values are written on every call: apply_from "2", code 3, check_status "4" and
     * is_collect true. has_buy first copies the bean's value; bought=true forces it to true, while
     * bought=false keeps the bean's value.
     */
    final void fillCourseInfo(TopNoticeBean bean,boolean bought) {
        if (courseInfo == null) {
            courseInfo = new CourseInfoBean();
        }
        courseInfo.setApply_from("2");
        courseInfo.setCode(3);
        courseInfo.setId(bean.getId());
        courseInfo.setImage(bean.getImage());
        courseInfo.setTitle(bean.getTitle());
        courseInfo.setPrice(bean.getPrice());
        courseInfo.setBuy_type(bean.getBuy_type());
        courseInfo.setCheck_status("4");
        courseInfo.setHas_buy(bean.isHas_bought());
        courseInfo.setIs_collect(true);
        if (bought) {
            courseInfo.setHas_buy(bought);
        }
    }


    @Override
    public void initView(View view) {
        // Paired with the unregister in onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        loadingView = (ViewAnimator) view.findViewById(R.id.loading_container);
        refreshLayout = view.findViewById(R.id.pull_to_refresh_listview);
        listView = (SwipeMenuListView) view.findViewById(R.id.list_swipemenu);
        refreshLayout.setRefreshListener(new RefreshListener(this));
        // Runs last because it may hide refreshLayout, which is assigned above.
        checkNetwork(view);
    }
    
}
