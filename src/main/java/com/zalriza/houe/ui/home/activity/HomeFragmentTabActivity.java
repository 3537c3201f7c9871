/*
 * Hosts one of three list screens chosen by the "type" intent extra, which defaults to 2. Types 0
 * and 1 show items parsed as CurriculumInfo through HomeFragmentChildAdapter, and type 2 shows
 * items parsed as GetAllListBean through HomeFragmentChild3Adapter. The type decides the header
 * title, the request URL from getCurrentUrl, the paging and type parameters, and which response
 * keys hold the status and the items. getDataList posts the request; on a status of 1 it advances
 * indexPage, replaces the list on the first page and appends on later ones. Pull-to-refresh and
 * load-more each wait two seconds before requesting, and tapping a row opens a web detail page or
 * one of two live screens.
 */
package com.zalriza.houe.ui.home.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.CurriculumInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.live.LivePlaySecondActivity;
import com.zalriza.houe.live.LivePlaybackActivity;
import com.zalriza.houe.live.model.GetAllListBean;
import com.zalriza.houe.ui.home.fragment.adapter.HomeFragmentChild3Adapter;
import com.zalriza.houe.ui.home.fragment.adapter.HomeFragmentChildAdapter;
import com.zalriza.houe.ui.web.WebActivity;
import com.zalriza.houe.ui.web.WebUrl;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragmentTabActivity extends BaseActivity {

    private ListView visit_list;
    private ImageView header_left_img;
    private TextView header_title;
    private PullToRefreshLayout refresh_visit;
    /**
     * Raw list whose element class depends on type: CurriculumInfo for 0 and 1, GetAllListBean for
     * 2. It stays null until the first successful response.
     */
    private ArrayList itemList = null;
    /**
     * Held as a BaseAdapter so refresh and paging can call notifyDataSetChanged. setData needs a
     * cast to the concrete adapter for the current type.
     */
    private BaseAdapter mAdapter;
    /**
     * Next page to request. After a successful response it holds the page after the one just
     * received, so a value of 2 means page 1 has just arrived.
     */
    private int indexPage = 1;
    protected String uid = null;
    private String accountId = null;
    /**
     * Screen selector read from the intent; the branches below handle 0, 1 and 2.
     */
    private int type = 2;

    @Override
    protected int initContentView() {
        return R.layout.activity_visit_record;
    }

    @Override
    protected void getIntentData(Intent intent) {
        uid = getIntent().getStringExtra("uid");
        // A missing extra gives 2, the GetAllListBean list.
        type = getIntent().getIntExtra("type", 2);
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        viewAnimator = (ViewAnimator) findViewById(R.id.state_layout);
        visit_list = (ListView) findViewById(R.id.visit_list);
        refresh_visit = (PullToRefreshLayout) findViewById(R.id.refresh_visit);
        // Types 0 and 1 share the same adapter; only the request's type parameter and the response
        // keys tell them apart.
        if (type == 0) {
            mAdapter = new HomeFragmentChildAdapter(this);
        } else if (type == 1) {
            mAdapter = new HomeFragmentChildAdapter(this);
        } else if (type == 2) {
            mAdapter = new HomeFragmentChild3Adapter(this);
        }
        visit_list.setAdapter(mAdapter);
        showProgressBar();
        initHead();
        // Page 1 is requested first, so its response takes the first-page path that replaces the
        // list and calls setData.
        indexPage = 1;
        getDataList();
        visit_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (type == 0) {
                    // Tapping a row in type 0 sets the title again to the same text initHead gave
                    // it.
                    header_title.setText("高端课程");
                    CurriculumInfo curriculumInfo = (CurriculumInfo) itemList.get(i);
                    String webUrl;
                    // A user id equal to the empty string is sent as 0 in the URL path. The path
                    // then carries the item id, a fixed type of 2 and the grade from
                    // AccountUtil.getUserType. For example, user id 15, item id 7 and user type 3
                    // give ACTIVIVY_DETAILS + "uid/15/id/7/type/2/grade/3".
                    if ("".equals(AccountUtil.getUserId(HomeFragmentTabActivity.this))) {
                        webUrl = WebUrl.ACTIVIVY_DETAILS + "uid/" + 0 + "/id/" + curriculumInfo.getId() + "/type/2/grade/" + AccountUtil.getUserType(HomeFragmentTabActivity.this);
                    } else {
                        webUrl = WebUrl.ACTIVIVY_DETAILS + "uid/" + AccountUtil.getUserId(HomeFragmentTabActivity.this) + "/id/" + curriculumInfo.getId() + "/type/2/grade/" + AccountUtil.getUserType(HomeFragmentTabActivity.this);
                    }
                    Intent intent = new Intent(HomeFragmentTabActivity.this, WebActivity.class);
                    // Unlike type 1, the type 0 detail page also receives the course-detail flag
                    // and the article id.
                    intent.putExtra("isCourseDetail", true);
                    intent.putExtra("article_id", curriculumInfo.getId());
                    intent.putExtra("webUrl", webUrl);
                    startActivity(intent);
                } else if (type == 1) {
                    // Taps at a position past the end of the loaded list are ignored.
                    if (i >= itemList.size())
                        return;
                    CurriculumInfo curriculumInfo = (CurriculumInfo) itemList.get(i);
                    String webUrl;
                    if ("".equals(AccountUtil.getUserId(HomeFragmentTabActivity.this))) {
                        webUrl = WebUrl.ACTIVIVY_DETAILS + "uid/" + 0 + "/id/" + curriculumInfo.getId() + "/type/2/grade/" + AccountUtil.getUserType(HomeFragmentTabActivity.this);
                    } else {
                        webUrl = WebUrl.ACTIVIVY_DETAILS + "uid/" + AccountUtil.getUserId(HomeFragmentTabActivity.this) + "/id/" + curriculumInfo.getId() + "/type/2/grade/" + AccountUtil.getUserType(HomeFragmentTabActivity.this);
                    }
                    Intent intent = new Intent(HomeFragmentTabActivity.this, WebActivity.class);
                    intent.putExtra("webUrl", webUrl);
                    startActivity(intent);
                } else if (type == 2) {
                    // A row whose apply_from is "1" opens LivePlaySecondActivity when its code is
                    // 1 and LivePlaybackActivity otherwise. Every other row opens
                    // LivePlaybackActivity with isCourse set. The whole bean is passed under
                    // "livebean".
                    if (((GetAllListBean) itemList.get(i)).getApply_from().equals("1")) {
                        if (itemList != null && ((GetAllListBean) itemList.get(i)).getCode() == 1) {
                            Intent intent = new Intent(HomeFragmentTabActivity.this, LivePlaySecondActivity.class);
                            intent.putExtra("livebean", (GetAllListBean) itemList.get(i));
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(HomeFragmentTabActivity.this, LivePlaybackActivity.class);
                            intent.putExtra("livebean", (GetAllListBean) itemList.get(i));
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(HomeFragmentTabActivity.this, LivePlaybackActivity.class);
                        intent.putExtra("livebean", (GetAllListBean) itemList.get(i));
                        intent.putExtra("isCourse", true);
                        startActivity(intent);
                    }
                }

            }
        });
        refresh_visit.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh waits two seconds, then resets to page 1, empties the list and
                        // notifies the adapter at once, so stale rows vanish before the new
                        // request. finishRefresh runs right after the request call.
                        indexPage = 1;
                        if (itemList != null) {
                            itemList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        getDataList();
                        refresh_visit.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                // Load-more requests whatever indexPage holds, which the last successful response
                // already advanced. A failed request leaves it unchanged, so the same page is
                // asked for again next time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getDataList();
                        refresh_visit.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }

    private void initHead() {
        header_left_img = (ImageView) findViewById(R.id.header_left_img);
        header_title = (TextView) findViewById(R.id.header_title);
        accountId = AccountUtil.getUserId(mContext);
        // The title text follows the type; for type 0 it is set again on item click.
        if (type == 0) {
            header_title.setText("高端课程");
        } else if (type == 1) {
            header_title.setText("后E活动");
        } else if (type == 2) {
            header_title.setText("视频直播");
        }
        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Types 0 and 1 share one endpoint and type 2 uses another; any other type yields null.
     */
    public String getCurrentUrl() {
        String url = null;
        if (type == 0) {
            url = ServerConstant.GET_VISIONLIST;
        } else if (type == 1) {
            url = ServerConstant.GET_VISIONLIST;
        } else if (type == 2) {
            url = ServerConstant.GET_ALL_LIST;
        }
        return url;
    }

    private void getDataList() {
        Map<String, String> hashMap = new HashMap<>();
        // An empty or absent uid extra falls back to the signed-in user's id.
        hashMap.put("uid", TextUtils.isEmpty(uid) ? AccountUtil.getUserId(mContext) : uid);
        // The page parameter is named "page" for type 2 and "p" for the other two. The type
        // parameter, "2" for type 0 and "1" for type 1, separates those two on the shared
        // endpoint.
        if (type == 2) {
            hashMap.put("page", "" + indexPage);
        } else {
            hashMap.put("p", indexPage + "");
        }
        if (type == 0) {
            hashMap.put("type", "2");
        }
        if (type == 1) {
            hashMap.put("type", "1");
        }
        Log.i("数据","HomeFragmentTab:"+hashMap.toString());
        // This request goes to the server address joined with SERVER_PATH, at the endpoint chosen
        // by getCurrentUrl.
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        Log.i("数据","HomeFragmentTab:"+resultData);
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultData);
                                // Starts at -1 so a type outside 0 to 2 never counts as success.
                                // Types 0 and 1 read "state", while type 2 reads "status".
                                int code = -1;
                                if (type == 0) {
                                    code = JsonUtils.getJsonInt(jsonObject, "state");
                                } else if (type == 1) {
                                    code = JsonUtils.getJsonInt(jsonObject, "state");
                                } else if (type == 2) {
                                    code = JsonUtils.getJsonInt(jsonObject, "status");
                                }
                                if (code == 1) {
                                    // Incremented before the list is touched, so the indexPage ==
                                    // 2 checks below mean page 1 was just received. Trace: a
                                    // refresh sets 1, success makes it 2, and the list is cleared,
                                    // filled and passed to setData. The next load-more asks for
                                    // page 2, success makes it 3, and the rows are appended before
                                    // notifyDataSetChanged is called.
                                    indexPage++;
                                    // The list is created with the element class of the current
                                    // type on the first successful response.
                                    if (itemList == null) {
                                        if (type == 0) {
                                            itemList = new ArrayList<CurriculumInfo>();
                                        } else if (type == 1) {
                                            itemList = new ArrayList<CurriculumInfo>();
                                        } else if (type == 2) {
                                            itemList = new ArrayList<GetAllListBean>();
                                        }
                                    }
                                    // 第一页数据到达时清空旧列表
                                    if (indexPage == 2) {
                                        itemList.clear();
                                    }
                                    // Types 0 and 1 read their items from "data", type 2 from
                                    // "info".
                                    if (type == 0) {
                                        String array = jsonObject.getString("data");
                                        List<CurriculumInfo> itemListChild = JSONArray.parseArray(array, CurriculumInfo.class);
                                        itemList.addAll(itemListChild);
                                    } else if (type == 1) {
                                        String array = jsonObject.getString("data");
                                        List<CurriculumInfo> itemListChild = JSONArray.parseArray(array, CurriculumInfo.class);
                                        itemList.addAll(itemListChild);
                                    } else if (type == 2) {
                                        String array = jsonObject.getString("info");
                                        List<GetAllListBean> itemListChild = JSONArray.parseArray(array, GetAllListBean.class);
                                        itemList.addAll(itemListChild);
                                    }
                                    if (itemList.size() > 0) {

                                        viewAnimator.setVisibility(View.GONE);
                                        visit_list.setVisibility(View.VISIBLE);
                                        // On the first page the adapter receives the list through
                                        // setData; later pages are appended to itemList and only
                                        // trigger notifyDataSetChanged.
                                        if (indexPage == 2) {
                                            if (type == 0) {
                                                ((HomeFragmentChildAdapter) mAdapter).setData(itemList);
                                            } else if (type == 1) {
                                                ((HomeFragmentChildAdapter) mAdapter).setData(itemList);
                                            } else if (type == 2) {
                                                ((HomeFragmentChild3Adapter) mAdapter).setData(itemList);
                                            }
                                        } else {
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        // An empty result after a successful status hides the list
                                        // and brings back the state layout with its empty view.
                                        visit_list.setVisibility(View.GONE);
                                        viewAnimator.setVisibility(View.VISIBLE);
                                        showEmptyView();
                                    }
                                }
                            } catch (JSONException e) {
                                // A parse error is logged and the error view is shown.
                                e.printStackTrace();
                                showErrorView();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        // A failed request shows the error view without touching the list or the
                        // page.
                        showErrorView();
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {

                    }
                }, String.class, getCurrentUrl(), hashMap);

    }

    @Override
    protected ViewAnimator initViewAnimator() {
        // Returns the field set in initView rather than looking up the view again.
        return viewAnimator;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

}
