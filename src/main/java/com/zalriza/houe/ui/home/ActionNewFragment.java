/*
 * Fetches the list of news categories from the server and turns it into one tab per category, each
 * backed by a NewListFragment that gets the category id in its arguments. initData starts the
 * first fetch, and the retry button set up in initView runs the same fetch again. On success,
 * mDataList (titles and ids) and mNewsFragmentList (pages) are rebuilt in the same order, and the
 * pager adapter reads titles from the first list and pages from the second. Any failure closes the
 * loading dialog, hides the pager and shows the error view. Once the tabs exist, the TabLayout
 * mode is chosen by comparing the total tab width with the screen width.
 */
package com.zalriza.houe.ui.home;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;
import android.widget.Toast;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseFragment;
import com.zalriza.houe.bean.GetNewsTypeListBean;
import com.zalriza.houe.bean.GetNewsTypeListData;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.contact.util.StartActivityUtils;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * fragment_action_new  地方新鲜事展示主界面
 */
public class ActionNewFragment extends BaseFragment implements View.OnClickListener {
    private ViewPager vp_fragment_action_new;
    private TabLayout fragment_action_new_tabs;
    private GetNewsTypeListBean mGetNewsTypeListBean;
    /**
     * Category entries in tab order; index i here must match page i in mNewsFragmentList, because
     * the adapter takes titles from this list and fragments from that one.
     */
    private List<GetNewsTypeListData> mDataList = new ArrayList<>();
    private List<Fragment> mNewsFragmentList = new ArrayList<>();
    private ImageView scan_code;
    /**
     * Loading dialog, created on the first fetch and reused on every retry.
     */
    private Dialog mDialog;
    private LinearLayout ll_main;
    /**
     * Status bar height in pixels, used as the top padding of ll_main; it stays 0 when the
     * resource cannot be found.
     */
    private int height;

    @Override
    public void initInjector() {

    }

    @Override
    public int initContentView() {
        return R.layout.fragment_action_new;
    }

    @Override
    public void getBundle(Bundle b) {

    }

    @Override
    public void initView(View view) {
        height = 0;
        // Looks up the platform dimen "status_bar_height" by name. getIdentifier returns 0 when no
        // such resource exists, and the check below then leaves the padding at 0.
        int resourceId = getActivity().getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = getActivity().getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
        ll_main.setPadding(0, height, 0, 0);
        scan_code = (ImageView) view.findViewById(R.id.scan_code);
        fragment_action_new_tabs = (TabLayout) view.findViewById(R.id.fragment_action_new_tabs);
        vp_fragment_action_new = (ViewPager) view.findViewById(R.id.vp_fragment_action_new);
        // The scan button is hidden, but its click listener is still attached, so onClick handles
        // it if it is ever shown.
        scan_code.setVisibility(View.GONE);
        scan_code.setOnClickListener(this);
        // Retry reruns the whole fetch, and a successful retry clears and rebuilds both lists
        // instead of appending to them.
        viewAnimator.findViewById(R.id.id_bt_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNewsTypeList();
            }
        });
    }

    @Override
    public void initData() {
        getNewsTypeList();
    }

    public void onRefresh() {

    }


    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    public void onKeyBack() {

    }

    public void setEditResultHtml(String html) {

    }

    public void closeImage() {

    }

    public void getNewsTypeList() {

        // The dialog is only created when null, so repeated fetches share one instance and each
        // callback closes that same dialog.
        if (mDialog == null) {
            mDialog = WeiboDialogUtils.createLoadingDialog(getContext(), "数据加载中");
        }
        // Posts the GETNEWSTYPELIST request to the common server address and receives the body as
        // a String; the result arrives through onSuccess, onFailure or onCookieInvalid.
        RxBaseApi.getDefault(getContext(), CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null).executePost(getContext(), new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String res) {
                // An empty response closes the loading dialog and shows the error view.
                if (TextUtils.isEmpty(res)) {
                    WeiboDialogUtils.closeDialog(mDialog);
                    vp_fragment_action_new.setVisibility(View.GONE);
                    viewAnimator.setVisibility(View.VISIBLE);
                    showErrorView();
                    return;
                }
                try {
                    JSONObject object = new JSONObject(res);
                    int code = JsonUtils.getJsonInt(object, "code");
                    // Only code 1 builds the tabs. Any other code closes the dialog and
                    // shows the error view.
                    if (code == 1) {
                        viewAnimator.setVisibility(View.GONE);
                        vp_fragment_action_new.setVisibility(View.VISIBLE);
                        // A fixed first category named "热点" with id "0" always comes before the
                        // server's categories. For example, a "data" array with 4 entries gives 5
                        // tabs.
                        GetNewsTypeListData mGetNewsTypeListData = new GetNewsTypeListData();
                        mGetNewsTypeListData.setName("热点");
                        mGetNewsTypeListData.setId("0");
                        // Cleared before refilling so that a retry does not duplicate the tabs
                        // from an earlier successful load.
                        mDataList.clear();
                        mDataList.add(mGetNewsTypeListData);
                        // getJSONArray throws when "data" is missing or is not an array, and the
                        // cast below throws when an entry is not an object; both reach the catch
                        // block and show the error view.
                        JSONArray array = object.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject itemObj = (JSONObject) array.get(i);
                            String id = JsonUtils.getJsonString(itemObj, "id");
                            String name = JsonUtils.getJsonString(itemObj, "name");
                            GetNewsTypeListData mGetNewsTypeListData_item = new GetNewsTypeListData();
                            mGetNewsTypeListData_item.setName(name);
                            mGetNewsTypeListData_item.setId(id);
                            mDataList.add(mGetNewsTypeListData_item);
                        }
                        setDataToView();
                    } else {
                        vp_fragment_action_new.setVisibility(View.GONE);
                        viewAnimator.setVisibility(View.VISIBLE);
                        showErrorView();
                    }

                    // Reached after both the code-1 branch and the other-code branch, so the
                    // dialog closes in either case.
                    WeiboDialogUtils.closeDialog(mDialog);

                } catch (Exception e) {
                    WeiboDialogUtils.closeDialog(mDialog);
                    vp_fragment_action_new.setVisibility(View.GONE);
                    viewAnimator.setVisibility(View.VISIBLE);
                    showErrorView();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(getContext(), msg, Toast.LENGTH_SHORT);
                WeiboDialogUtils.closeDialog(mDialog);
                vp_fragment_action_new.setVisibility(View.GONE);
                viewAnimator.setVisibility(View.VISIBLE);
                showErrorView();
            }

            @Override
            public void onCookieInvalid(String msg) {
                // An invalid cookie only closes the dialog; the pager and error view keep whatever
                // visibility they had.
                WeiboDialogUtils.closeDialog(mDialog);
            }
        }, String.class, ServerConstant.GETNEWSTYPELIST, null);
    }

    //设置数据的填充
    private void setDataToView() {
        // Fresh page fragments are built on every load, one per entry in mDataList and in the same
        // order, so the two lists stay the same size.
        mNewsFragmentList.clear();
        for (int i = 0; i < mDataList.size(); i++) {
            NewListFragment mNewListFragment = new NewListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", mDataList.get(i).getId());
            mNewListFragment.setArguments(bundle);
            mNewsFragmentList.add(mNewListFragment);
        }
        // The child fragment manager is used because the pages are nested inside this fragment.
        vp_fragment_action_new.setAdapter(new ActionNewFragmentPagerAdapter(getChildFragmentManager()));
        // setupWithViewPager creates the tabs from the adapter's page titles, so it must follow
        // setAdapter; the mode check below needs those tabs to already exist.
        fragment_action_new_tabs.setupWithViewPager(vp_fragment_action_new);
        dynamicSetTabLayoutMode(fragment_action_new_tabs);// 动态设置设置TabLayout的mode
    }

    class ActionNewFragmentPagerAdapter extends FragmentPagerAdapter {

        public ActionNewFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mNewsFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String typeName = mDataList.get(position).getName();
            return typeName;
        }

        @Override
        public int getCount() {
            return mNewsFragmentList.size();
        }
    }

    /**
     * Example: tabs that measure 900 px in total on a 1080 px wide screen use MODE_FIXED, while
     * 1300 px of tabs use MODE_SCROLLABLE.
     */
    public void dynamicSetTabLayoutMode(TabLayout tabLayout) {
        // 获取tab总宽度
        int tabsWidth = calculateTabWidth(tabLayout);

        // 获取屏幕宽度
        int screenWidth = getScreenWith();
        if (tabsWidth <= screenWidth) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }

    /**
     * Sums the measured widths of the TabLayout's direct children. Passing 0 for both specs means
     * UNSPECIFIED with size 0, so each child reports the width it wants without any limit.
     */
    private static int calculateTabWidth(TabLayout tabLayout) {
        int tabWidth = 0;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View childAt = tabLayout.getChildAt(i);
            // 注意，这里要先measure一下。否则拿不到宽度
            childAt.measure(0, 0);
            tabWidth += childAt.getMeasuredWidth();
        }
        return tabWidth;
    }

    public int getScreenWith() {
        // Width of the current display in pixels, which is the same unit as the measured tab
        // widths.
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onClick(View view) {
        // Only the scan button is handled; clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.scan_code://扫一扫
                StartActivityUtils.startCaptureActivity(getContext());
                break;
        }

    }
}
