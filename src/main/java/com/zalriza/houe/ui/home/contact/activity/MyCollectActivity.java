/*
 * Shows the user's collected items in a pull-to-refresh list, ten per page, through
 * DetailsConn.getCollectionList. getColltionList appends each page to firstList and advances
 * indexPage only when the reply's code is 1. After every reply it switches between the list and
 * the empty view based on whether firstList has rows. Refresh clears the list and restarts at page
 * 1 after a two-second delay, and loadMore fetches the next page after the same delay. The
 * adapter's cancel-collect callback removes a row locally, and when the list empties
 * error_not_data replaces the refresh layout. A missing network connection at start shows rlError
 * instead.
 */
package com.zalriza.houe.ui.home.contact.activity;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.ShangJiInfo;
import com.zalriza.houe.content.DeleteConn;
import com.zalriza.houe.content.DetailsConn;
import com.zalriza.houe.content.JsonResp.JsonRespUtils;
import com.zalriza.houe.ui.home.dialog.ChoiceDialog;
import com.zalriza.houe.ui.home.fragment.adapter.HomeFragment3Adapter;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.zalriza.houe.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectActivity extends BaseActivity {

    private HomeFragment3Adapter itemAdapter;
    private ImageView header_left_img, header_right_img;
    private TextView header_title;
    private PullToRefreshLayout frist_shoucang;
    private ListView listview;
    /**
     * The same list object is handed to the adapter, and tap and cancel positions index it
     * directly, so it is the single source of the rows shown.
     */
    private ArrayList<ShangJiInfo> firstList = new ArrayList<ShangJiInfo>();
    /**
     * Assigned in errorPage, which is why initView calls errorPage before any path that can show
     * it.
     */
    private RelativeLayout error_not_data;
    @Override
    protected int initContentView() {
        return R.layout.activity_my_collect;
    }

    @Override
    protected void getIntentData(Intent intent) {

    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initData() {


    }
    /**
     * Next page to fetch, 1-based. It increments only on a code-1 reply, so a loadMore after a
     * code-0 or failed reply asks for the same page again.
     */
    private int indexPage = 1;
    @Override
    protected void initView() {

        // Assigns the inherited viewAnimator field directly; getColltionList hides it once rows
        // exist, and initViewAnimator returns null.
        viewAnimator = (ViewAnimator) findViewById(R.id.state_layout);
        frist_shoucang = (PullToRefreshLayout) findViewById(R.id.frist_shoucang);
        listview = (ListView) findViewById(R.id.shoucang_list);
        itemAdapter = new HomeFragment3Adapter(mContext);

        listview.setAdapter(itemAdapter);
        // Must run before getColltionList, because that method's code-2 branch uses
        // error_not_data, which errorPage assigns.
        errorPage();
        getColltionList();
        initHead();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShangJiInfo shangJiInfo = firstList.get(position);
                GotoUtils.gotoShangJiDetails(MyCollectActivity.this,shangJiInfo.getTid(),shangJiInfo.getUid());
            }
        });
        frist_shoucang.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The request starts after a fixed 2000 ms delay, and finishRefresh is called
                // right after the request is sent rather than when its reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        // Clearing and re-binding first means the list shows empty until the
                        // page-1 reply fills it.
                        firstList.clear();
                        itemAdapter.setData(firstList);
                        indexPage = 1;
                        getColltionList();
                        frist_shoucang.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getColltionList();
                        frist_shoucang.finishLoadMore();
                    }
                }, 2000);
            }
        });

        //取消收藏操作
        itemAdapter.setOnCancerCollect(new HomeFragment3Adapter.CancelCollectListener() {
            @Override
            public void cancelCollect(int mPosition) {
                // mPosition is the adapter's row index into firstList; this callback only updates
                // the local list and makes no network call of its own.
                firstList.remove(mPosition);
                itemAdapter.notifyDataSetChanged();
                if (firstList.size() == 0){
                    frist_shoucang.setVisibility(View.GONE);
                    error_not_data.setVisibility(View.VISIBLE);
                }

            }
        });


    }

    /**
     * Asks for confirmation, then deletes on the server by tid. The item is removed by object
     * rather than by index, so a list that changed meanwhile still loses the right row. The dialog
     * closes as soon as the request is sent, without waiting for onDelete.
     */
    private void itemDelete(int index) {
        final ShangJiInfo firstPageInfo = firstList.get(index);
        final String tid = firstPageInfo.getTid();
        final ChoiceDialog choiceDialog = new ChoiceDialog(this);
        choiceDialog.setTitle("提示");
        choiceDialog.setContent("确定删除这条收藏的商机吗？");
        choiceDialog.getDialog(new ChoiceDialog.OnChoiceClicListener() {
            @Override
            public void onDetermineCilck() {
                DeleteConn.deleteNews(MyCollectActivity.this, tid, new DeleteConn.OnDeleteListener() {
                    @Override
                    public void onDelete() {
                        firstList.remove(firstPageInfo);
                        itemAdapter.notifyDataSetChanged();
                        if (firstList.size() == 0){
                            error_not_data.setVisibility(View.VISIBLE);
                            frist_shoucang.setVisibility(View.GONE);
                        }
                        ToastUtil.showToast(MyCollectActivity.this,"删除成功！",Toast.LENGTH_LONG);
                    }
                });

                choiceDialog.dismiss();
            }
        });
        choiceDialog.show();



    }

    private void initHead(){
        header_left_img = (ImageView) findViewById(R.id.header_left_img);
        header_right_img= (ImageView) findViewById(R.id.header_right_img);
        header_title = (TextView) findViewById(R.id.header_title);
        header_title.setText("收藏商机");
        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); //返回退出按钮
            }
        });

    }
    private void getColltionList(){
        // The page number is indexPage.
        String pageSize = "10";
        DetailsConn.getCollectionList(mContext, pageSize, indexPage + "", new DetailsConn.OngetDataListener() {
            @Override
            public void onData(String resultData) {
                Log.i("数据收藏列表",indexPage+"数据：" + resultData);


                try {
                    JSONObject object = new JSONObject(resultData);
                    // A missing or non-integer "code" throws JSONException; it is caught below,
                    // and the empty-state check after the try still runs.
                    int code = object.getInt("code");
                    // Code 1 appends the parsed page and advances indexPage. Code 0 only shows a
                    // no-more-data toast. Code 2 swaps in error_not_data when nothing is loaded
                    // yet. Any other code changes nothing here.
                    if (code == 1) {
                        indexPage++;

                        firstList.addAll(JsonRespUtils.shangJiAnalysis(object));
                        itemAdapter.setData(firstList);

                    } else if (code == 0) {
                        ToastUtil.showToast(mContext, getString(R.string.no_data), Toast.LENGTH_LONG);
                        //已拉到最后一个了
                    }else if (code == 2){
                        if (firstList.size() == 0){
                            frist_shoucang.setVisibility(View.GONE);
                            error_not_data.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //为空展示图片
                if(firstList.size() > 0) {
                    viewAnimator.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    itemAdapter.setData(firstList);
                } else {
                    listview.setVisibility(View.GONE);
                    showEmptyView();
                }
            }
        });

    }

    private void errorPage() {
        RelativeLayout rlError = (RelativeLayout) findViewById(R.id.rlError);
        error_not_data = (RelativeLayout) findViewById(R.id.error_not_data);
        // The network is checked only once, at start; a connection lost later is not reflected
        // here.
        if (!Utils.isNetworkConnected(this)) {
            rlError.setVisibility(View.VISIBLE);
            frist_shoucang.setVisibility(View.GONE);
        }
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }



    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies for request code 20001 that carry data are handled. A position other than
        // -1 or a nonzero comment count triggers a redraw; the values themselves are not stored.
        if (requestCode == 20001 && data != null){
            int position = data.getIntExtra("position",-1);
            int commentCount = data.getIntExtra("commentCount",0);
            if (position != -1 || commentCount != 0){
                itemAdapter.notifyDataSetChanged();
            }
        }

    }
}
