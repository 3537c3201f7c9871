/*
 * Lists the user's collected business posts with cursor paging, pull-to-refresh and load-more, and
 * opens a post's detail screen on tap. Each fetch asks DetailsConn for 10 items for a given nid,
 * which is empty for the first page, and shows a loading dialog until the reply arrives. Every
 * returned object is converted into a FirstPageInfo and appended to firstList, which the adapter
 * is given. Both the row click and the adapter's own click callback pass a login check and then
 * call gotoNewsDetails, which starts a detail activity for result. onActivityResult then adds the
 * returned comment count to that row.
 */
package com.zalriza.houe.ui.home.collection;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;
import android.widget.Toast;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalriza.houe.R;
import com.zalriza.houe.base.ArticleImage;
import com.zalriza.houe.base.BaseFragment;
import com.zalriza.houe.bean.FirstPageInfo;
import com.zalriza.houe.content.DetailsConn;
import com.zalriza.houe.ui.home.contact.adapter.FirstPageAdapter;
import com.zalriza.houe.ui.home.contact.util.StartActivityUtils;
import com.zalriza.houe.ui.home.details.MyShangjiDetailsActivity;
import com.zalriza.houe.ui.home.details.ShangjiDetailsActivity;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.zalriza.houe.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShangjiCollectionFragment extends BaseFragment {
    private ListView listview;
    private FirstPageAdapter itemAdapter;
    /**
     * Rows in load order. The last entry's nid is the load-more cursor, and positions in this list
     * are used by both click paths and by the result from a detail screen.
     */
    private ArrayList<FirstPageInfo> firstList = new ArrayList<>();
    private RelativeLayout error_not_data;
    /**
     * Pull-to-refresh container; it is hidden when offline or when there is nothing to show.
     */
    private PullToRefreshLayout frist_shoucang;


    @Override
    public void initInjector() {

    }

    @Override
    public int initContentView() {
        return R.layout.activity_action_collect;
    }

    @Override
    public void getBundle(Bundle bundle) {

    }

    @Override
    public void initView(View view) {
        viewAnimator = (ViewAnimator) view.findViewById(R.id.state_layout);
        frist_shoucang = (PullToRefreshLayout) view.findViewById(R.id.frist_shoucang);
        listview = (ListView) view.findViewById(R.id.shoucang_list);
        itemAdapter = new FirstPageAdapter(getContext());
        listview.setAdapter(itemAdapter);
        itemAdapter.setGoneDelete(false);
        errorPage(view);
        // An empty nid requests the first page.
        getColltionList("");
        //item 点击事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FirstPageInfo firstPageInfo = firstList.get(position);
                // Opening details needs a logged-in user; otherwise only the login dialog is
                // shown.
                if (GotoUtils.isLogin(getContext())) {
                    gotoNewsDetails(firstPageInfo.tid, firstPageInfo.uid, firstPageInfo.itemType, firstPageInfo.is_relay, position);
                } else {
                    StartActivityUtils.showLoginDialog(getContext());
                }
            }
        });
        frist_shoucang.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The reload starts after a 1000 ms delay, on a Handler bound to the current
                // thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing before the request makes the reply rebuild the list from the
                        // first page instead of appending to the old rows.
                        firstList.clear();
                        itemAdapter.setListItem(firstList);
                        getColltionList("");
                        // The indicator is closed once the request is issued, before the reply
                        // arrives.
                        frist_shoucang.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The nid of the last loaded row is the cursor for the next request; with
                        // an empty list this falls back to the first page. Example: rows ending
                        // with nid 57 pass 57 as the cursor.
                        int length = firstList.size();
                        if (length > 0) {
                            FirstPageInfo lastInfo = firstList.get(length - 1);
                            getColltionList(lastInfo.nid);
                        } else {
                            getColltionList("");
                        }
                        frist_shoucang.finishLoadMore();
                    }
                }, 1000);
            }
        });
        // The adapter's own click callback takes the same path as the ListView item click, so both
        // share the login check and the position lookup in firstList.
        itemAdapter.setOnItemClickLinener(new FirstPageAdapter.OnItemClickLinener() {
            @Override
            public void onClick(int position) {
                FirstPageInfo firstPageInfo = firstList.get(position);
                if (GotoUtils.isLogin(getContext())) {
                    gotoNewsDetails(firstPageInfo.tid, firstPageInfo.uid, firstPageInfo.itemType, firstPageInfo.is_relay, position);
                } else {
                    StartActivityUtils.showLoginDialog(getContext());
                }
            }
        });
    }


    @Override
    public void initData() {

    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return viewAnimator;
    }


    /**
     * Shows a loading dialog, requests 10 collected posts for the cursor nid, and parses the
     * reply. Code 1 appends every item, code 0 shows a toast, and code 2 shows the no-data layout
     * only when nothing is loaded yet. Because data is read before code, a reply without a data
     * array goes to the catch without reaching any branch.
     */
    private void getColltionList(String nid) {
        final Dialog dig = WeiboDialogUtils.createLoadingDialog(getContext(), "正在加载...");
        DetailsConn.getCollectionList(getContext(), "10", nid, new DetailsConn.OngetDataListener() {
            @Override
            public void onData(String resultData) {
                // The dialog is closed first, so it disappears even when parsing later throws.
                WeiboDialogUtils.closeDialog(dig);
                Log.i("数据收藏列表", "数据：" + resultData);
                try {
                    JSONObject object = new JSONObject(resultData);
                    int code = object.getInt("code");
                    JSONArray mData = object.getJSONArray("data");
                    if (code == 1) {
                        // Every element of data becomes one row, appended after the rows already
                        // loaded.
                        for (int i = 0; i < mData.length(); i++) {
                            JSONObject jsonObject = mData.getJSONObject(i);
                            String tid = JsonUtils.getJsonString(jsonObject, "tid");
                            // This local nid shadows the method parameter; it is stored on the row
                            // and later read as the load-more cursor.
                            String nid = JsonUtils.getJsonString(jsonObject, "nid");
                            String uid = JsonUtils.getJsonString(jsonObject, "uid");
                            String content = JsonUtils.getJsonString(jsonObject, "content");
                            String is_click_praise = JsonUtils.getJsonString(jsonObject, "is_click_praise");
                            boolean isPraise = JsonUtils.getIsClickPraise(is_click_praise);        //是否点赞
                            ArrayList<ArticleImage> imgList = new ArrayList<>();
                            // imgs arrives as a string holding a JSON array of URL strings, and an
                            // empty string means no images. Each entry becomes one ArticleImage,
                            // so a two-URL array gives an imgList of size 2.
                            String imgDate = JsonUtils.getJsonString(jsonObject, "imgs");
                            if (!"".equals(imgDate)) {
                                JSONArray imgArray = new JSONArray(imgDate);
                                for (int j = 0; j < imgArray.length(); j++) {
                                    ArticleImage articleImage = new ArticleImage();
                                    String url = imgArray.getString(j);
                                    articleImage.setUrl(url);
                                    imgList.add(articleImage);
                                }
                            }
                            String arctive_title = JsonUtils.getJsonString(jsonObject, "arctive_title");
                            String add_time = JsonUtils.getJsonString(jsonObject, "add_time");
                            String is_relay = JsonUtils.getJsonString(jsonObject, "is_relay");
                            int praises = JsonUtils.getJsonInt(jsonObject, "praises");
                            String comment = JsonUtils.getJsonString(jsonObject, "comment");
                            String nickname = JsonUtils.getJsonString(jsonObject, "nickname");
                            String headimg = JsonUtils.getJsonString(jsonObject, "headimg");
                            String sex = JsonUtils.getJsonString(jsonObject, "sex");
                            String company = JsonUtils.getJsonString(jsonObject, "company");
                            String position = JsonUtils.getJsonString(jsonObject, "position");
                            String business_name = JsonUtils.getJsonString(jsonObject, "business_name");
                            String type = JsonUtils.getJsonString(jsonObject, "type");
                            String comment_num = JsonUtils.getJsonString(jsonObject, "comment_num");
                            String is_comment = JsonUtils.getJsonString(jsonObject, "is_comment");
                            String collect_num = JsonUtils.getJsonString(jsonObject, "collect_num");
                            String is_collect = JsonUtils.getJsonString(jsonObject, "is_collect");
                            // Several server fields are stored under other names: headimg as
                            // ivUrl, position as identity, business_name as companyNameType,
                            // praises as likeCount and arctive_title as itemTitle.
                            FirstPageInfo itemDate = new FirstPageInfo();
                            itemDate.ivUrl = headimg;
                            itemDate.collect_num = collect_num;
                            itemDate.is_collect = is_collect;
                            itemDate.nickname = nickname;
                            itemDate.company = company;
                            itemDate.sex = sex;
                            itemDate.identity = position;
                            itemDate.companyNameType = business_name;
                            itemDate.likeCount = praises;
                            itemDate.itemContent = content;
                            itemDate.itemType = type;
                            itemDate.itemTitle = arctive_title;
                            itemDate.datetime = add_time;
                            itemDate.uid = uid;
                            itemDate.tid = tid;
                            itemDate.nid = nid;
                            itemDate.is_relay = is_relay;
                            itemDate.isLike = isPraise;
                            itemDate.comment = comment;
                            itemDate.imageData = imgList;
                            // comment_num goes in through setMessage_count; that message_count is
                            // the value onActivityResult later adds to.
                            itemDate.setMessage_count(comment_num);
                            itemDate.setComment(is_comment);
                            firstList.add(itemDate);
                        }
                        // The adapter receives the whole accumulated list each time.
                        itemAdapter.setListItem(firstList);
                    } else if (code == 0) {
                        // A code 0 reply only shows a toast; the block after the try still decides
                        // visibility.
                        ToastUtil.showToast(getContext(), "暂无数据！", Toast.LENGTH_LONG);
                    } else if (code == 2) {
                        if (firstList.size() == 0) {
                            frist_shoucang.setVisibility(View.GONE);
                            error_not_data.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after every reply, parse failures included, and decides visibility from the
                // list size alone, so it overrides the code 2 branch.
                if (firstList.size() > 0) {
                    error_not_data.setVisibility(View.GONE);
                    frist_shoucang.setVisibility(View.VISIBLE);
                    viewAnimator.setVisibility(View.GONE);
                } else {
                    error_not_data.setVisibility(View.VISIBLE);
                    frist_shoucang.setVisibility(View.GONE);
                    viewAnimator.setVisibility(View.VISIBLE);
                    showEmptyView();
                }
            }
        });
    }

    /**
     * Assigns error_not_data, which must be set before any reply arrives. When offline, it shows
     * the network-error layout and hides the pull-to-refresh container, though the first request
     * is still made.
     */
    private void errorPage(View view) {
        RelativeLayout rlError = (RelativeLayout) view.findViewById(R.id.rlError);
        error_not_data = (RelativeLayout) view.findViewById(R.id.error_not_data);
        if (!Utils.isNetworkConnected(getContext())) {
            rlError.setVisibility(View.VISIBLE);
            frist_shoucang.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20001 is the request code used by both detail launches in gotoNewsDetails.
        if (requestCode == 20001) {
            if (data != null) {
                int position = data.getIntExtra("position", -1);
                int commentCount = data.getIntExtra("commentCount", 0);
                // The row changes only when the detail screen returned a position and a non-zero
                // commentCount, which is added to message_count. Example: a message_count of "3"
                // with a commentCount of 2 becomes "5".
                if (position != -1 && commentCount != 0) {
                    FirstPageInfo firstPageInfo = firstList.get(position);
                    firstPageInfo.setMessage_count("" + (Integer.parseInt(firstPageInfo.message_count) + commentCount));
                    itemAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * 进入商机详情
     */
    private void gotoNewsDetails(String tid, String uid, String type, String isRelay, int position) {
        // Compares the logged-in user's id with the post author's uid. For the user's own posts it
        // opens MyShangjiDetailsActivity with tid; otherwise it opens ShangjiDetailsActivity,
        // which also gets uid. Both pass position and request 20001, so onActivityResult can find
        // the row again.
        String mUid = AccountUtil.getUserId(getActivity());
        if (mUid.equals(uid)) {
            Intent shangjiIntent = new Intent(getActivity(), MyShangjiDetailsActivity.class);
            shangjiIntent.putExtra("tid", tid);
            shangjiIntent.putExtra("position", position);
            startActivityForResult(shangjiIntent, 20001);
        } else {
            Intent shangjiIntent = new Intent(getActivity(), ShangjiDetailsActivity.class);
            shangjiIntent.putExtra("tid", tid);
            shangjiIntent.putExtra("uid", uid);
            shangjiIntent.putExtra("position", position);
            startActivityForResult(shangjiIntent, 20001);
        }

    }
}
