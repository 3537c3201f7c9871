/*
 * Shows a user's published posts in a pull-to-refresh ListView, with a profile row on top, and
 * loads them page by page through FirstPageConn. initView binds the views, asks for the first page
 * with an empty tid and wires up the clicks. getViewHeight records the toolbar height, which the
 * scroll listener set up in getHigthListVIew uses to fade the toolbar in. Each response fills the
 * profile row and appends parsed FirstPageInfo items to firstList, which the adapter, the item
 * clicks and onActivityResult all index into. Pull-to-refresh clears firstList and starts again
 * from an empty tid, while load-more passes the tid of the last loaded item as the next cursor.
 */
package com.zalriza.houe.ui.home.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.Toast;

import com.dordevio.managerapp.colorcode.zxing.client.android.CaptureActivity;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.squareup.picasso.Picasso;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.houe.R;
import com.zalriza.houe.base.ArticleImage;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.FirstPageInfo;
import com.zalriza.houe.content.FirstPageConn;
import com.zalriza.houe.ui.home.contact.adapter.MyReleaseAdapter;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的发布页面
 */

public class MyReleaseActivity extends BaseActivity {

    private ListView my_release_list;
    private CircleImageView my_release_iv;
    private TextView my_release_name;
    private TextView my_release_zhiwei;
    private ImageView header_left_img;
    private ImageView new_xinxianshi;
    private MyReleaseAdapter itemAdapter;

    private PullToRefreshLayout frist_RefreshLayout;

    /**
     * Holds every loaded post in server order. Because the ListView has one header row, list index
     * i shows at ListView position i + 1. Each successful response appends to it, and only
     * pull-to-refresh clears it.
     */
    private ArrayList<FirstPageInfo> firstList = new ArrayList<>();

    //接口访问数据参数
    private String userid = "";
    private TextView header_title;
    private LinearLayout my_toolbar;
    private LinearLayout not_data;

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_my_release;
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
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

    @Override
    protected void initView() {

        // The uid extra picks whose posts are requested. It is sent with every page request and is
        // compared below with the signed-in user to choose the title.
        userid = getIntent().getStringExtra("uid");

        frist_RefreshLayout = (PullToRefreshLayout) findViewById(R.id.release_RefreshLayout);
        header_left_img = (ImageView) findViewById(R.id.my_header_left_img);
        new_xinxianshi = (ImageView) findViewById(R.id.new_xinxianshi);
        header_title = (TextView) findViewById(R.id.my_header_title);
        my_toolbar = (LinearLayout) findViewById(R.id.my_toolbar);
        not_data = (LinearLayout) findViewById(R.id.not_data);

        my_release_list = (ListView) findViewById(R.id.my_release_list);

        // The profile row is inflated on its own and added as a ListView header, so it scrolls
        // with the posts and takes position 0.
        View topView = LayoutInflater.from(mContext).inflate(R.layout.list_my_release_top, null);

        my_release_iv = (CircleImageView) topView.findViewById(R.id.my_release_iv);
        my_release_name = (TextView) topView.findViewById(R.id.my_release_name);
        my_release_zhiwei = (TextView) topView.findViewById(R.id.my_release_zhiwei);

        my_release_list.addHeaderView(topView);

        itemAdapter = new MyReleaseAdapter(mContext);
        my_release_list.setAdapter(itemAdapter);

        // An empty tid asks for the first page; later pages pass the tid of the last item.
        getMyReleaseContent("");


        String myColmobiUid = AccountUtil.getUserId(this);

        // A null uid extra compares unequal here, so it gets the Ta title.
        if (myColmobiUid.equals(userid)){
            header_title.setText("我的发布");
        }else {
            header_title.setText("Ta的发布");
        }

        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        new_xinxianshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext,ReleaseNewThings.class));
            }
        });


        // Both are registered once here. The height listener fires on the first layout pass, and
        // until then linearHeight stays 0.
        getViewHeight();
        getHigthListVIew();

        my_release_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the header view, which has no post behind it. Other positions are
                // shifted down by one to index firstList, so position 3 opens firstList.get(2),
                // and that zero-based index is also passed to gotoNewsDetails.
                if (position==0){
                    return;
                }
                //跳转到详情页面
                FirstPageInfo info=firstList.get(position-1);
                GotoUtils.gotoNewsDetails((Activity) mContext,info.tid,info.uid,info.itemType,info.is_relay,position-1);
            }
        });

        // Clicks reported by the adapter already carry a zero-based data index, so no header
        // offset is subtracted here, unlike in the ListView item listener above.
        itemAdapter.setOnItemClickLinener(new MyReleaseAdapter.OnItemClickLinener() {
            @Override
            public void onClick(int position) {
                FirstPageInfo info=firstList.get(position);
                GotoUtils.gotoNewsDetails((Activity) mContext,info.tid,info.uid,info.itemType,info.is_relay,position);
            }
        });
    }


    /**
     * Toolbar height in pixels, used as the scroll distance over which the background alpha rises;
     * it is 0 until the first layout pass.
     */
    private int linearHeight;
    /**
     * Registers a one-shot layout listener that stores the toolbar's measured height in
     * linearHeight and removes itself on its first call, so later layouts don't run it again.
     */
    private void getViewHeight() {
        //获取工具栏的高度
        ViewTreeObserver vto = my_toolbar.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                my_toolbar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                linearHeight = my_toolbar.getHeight();
            }
        });
    }

    //请求我的发布内容
    private void getMyReleaseContent(String tid) {

        // Each call sends userid and the tid cursor. The callback parses the whole response and
        // updates the profile row and the list, and any JSONException stops the rest of the
        // parsing and is only printed.
        FirstPageConn.getMyReleaseContent(this, userid, tid, new FirstPageConn.OnFisrtPageLintener() {
            @Override
            public void pageLintener(String mStr) {
                try {
                    JSONObject jsonObject = new JSONObject(mStr);
                    int code = JsonUtils.getJsonInt(jsonObject, "code");

                    // data and userData are read with the throwing getters before the switch, so a
                    // response that lacks either one skips the profile update and every code
                    // branch.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // The profile name, position and avatar are refreshed on every response
                    // whatever its code, so a load-more page rewrites them too.
                    JSONObject userDataData = jsonObject.getJSONObject("userData");
                    String myNickname = JsonUtils.getJsonString(userDataData, "nickname");
                    String myHeadimg = JsonUtils.getJsonString(userDataData, "headimg");
                    String myPosition = JsonUtils.getJsonString(userDataData, "position");
                    my_release_name.setText(myNickname);
                    my_release_zhiwei.setText(myPosition);
                    loadImage(myHeadimg);

                    // Code 0 means the server has nothing after the given tid, 1 carries a page to
                    // append and 2 is an empty result; any other value is ignored.
                    switch (code) {
                        case 0: //提示没有更多数据
                            ToastUtil.showToast(mContext, "没有更多数据了！", Toast.LENGTH_LONG);
                            break;
                        case 1:
                            // Items are appended after those already held, so a load-more page
                            // extends the list, and the adapter is then handed the same firstList
                            // instance.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObjectItem = jsonArray.getJSONObject(i);
                                String tid = JsonUtils.getJsonString(jsonObjectItem, "tid");   //文章的id
                                String uid = JsonUtils.getJsonString(jsonObjectItem, "uid");   //每个用户独有的唯一标识
                                String content = JsonUtils.getJsonString(jsonObjectItem, "content");
                                //判断是否已经点赞了

                                String is_click_praise = JsonUtils.getJsonString(jsonObjectItem, "is_click_praise");
                                boolean isClickPraiseresult = JsonUtils.getIsClickPraise(is_click_praise);
                                //保存图片集数据
                                ArrayList<ArticleImage> imageDataList = new ArrayList<>();
                                // imgs arrives as a string that holds a JSON array of URLs. Both
                                // the empty string and the literal "null" mean no images and leave
                                // imageDataList empty.
                                String imgs = JsonUtils.getJsonString(jsonObjectItem, "imgs");
                                if (!"".equals(imgs) && !"null".equals(imgs)) {
                                    JSONArray imgArray = new JSONArray(imgs);
                                    for (int j = 0; j < imgArray.length(); j++) {
                                        ArticleImage articleImage = new ArticleImage();
                                        String articleImageItemFirst = imgArray.getString(j);
                                        articleImage.setUrl(articleImageItemFirst);
                                        imageDataList.add(articleImage);
                                    }
                                }
                                String arctive_title = JsonUtils.getJsonString(jsonObjectItem, "arctive_title");
                                String add_time = JsonUtils.getJsonString(jsonObjectItem, "add_time");
                                String is_relay = JsonUtils.getJsonString(jsonObjectItem, "is_relay");
                                String business_name = JsonUtils.getJsonString(jsonObjectItem, "business_name");
                                int praises = JsonUtils.getJsonInt(jsonObjectItem, "praises");
                                String comment = JsonUtils.getJsonString(jsonObjectItem, "comment");
                                String nickname = JsonUtils.getJsonString(jsonObjectItem, "nickname");
                                String headImagePath = JsonUtils.getJsonString(jsonObjectItem, "headimg");
                                String sex = JsonUtils.getJsonString(jsonObjectItem, "sex");
                                String company = JsonUtils.getJsonString(jsonObjectItem, "company");
                                String position = JsonUtils.getJsonString(jsonObjectItem, "position");
                                String itemForwardTitle = JsonUtils.getJsonString(jsonObjectItem, "forward_title");
                                String itemForwardImg = JsonUtils.getJsonString(jsonObjectItem, "forward_img");
                                String message_count = JsonUtils.getJsonString(jsonObjectItem, "comment_num");
                                String isCommentFlag = JsonUtils.getJsonString(jsonObjectItem, "is_comment");
                                String itemType = JsonUtils.getJsonString(jsonObjectItem, "type");

                                FirstPageInfo fPageInfo = new FirstPageInfo();
                                fPageInfo.ivUrl = headImagePath;    //用户的头像
                                fPageInfo.nickname = nickname;
                                fPageInfo.company = company;
                                fPageInfo.sex = sex;
                                fPageInfo.identity = position;  //身份
                                fPageInfo.companyNameType = business_name; //行业还是直供类型
                                fPageInfo.likeCount = praises; //赞的总数
                                //获取说说的内容
                                fPageInfo.itemContent = content;
                                fPageInfo.itemType = itemType;
                                fPageInfo.itemTitle = arctive_title;
                                fPageInfo.datetime = add_time; //时间
                                fPageInfo.uid = uid;
                                fPageInfo.tid = tid;                    //文章id

                                fPageInfo.is_relay = is_relay;

                                //设置是否点赞
                                fPageInfo.isLike = isClickPraiseresult;
                                fPageInfo.comment = comment;

                                fPageInfo.imageData = imageDataList;
                                //转发内容和图片
                                fPageInfo.forward_img = itemForwardImg;
                                fPageInfo.forward_title = itemForwardTitle;
                                fPageInfo.setMessage_count(message_count);
                                fPageInfo.setComment(isCommentFlag);
                                firstList.add(fPageInfo);
                            }

                            itemAdapter.setListItem(firstList);
                            break;
                        case 2: //返回的内容为空

                            // The empty-state view shows only when nothing has been loaded at all,
                            // so an empty later page keeps the posts already on screen. Nothing in
                            // this class hides the view again.
                            if (firstList.size() == 0) {
                                not_data.setVisibility(View.VISIBLE);
                            }

                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets up the pull-to-refresh callbacks, a touch listener that hides the toolbar while the
     * list sits near the top of the screen, and the scroll listener that fades the toolbar
     * background.
     */
    private void getHigthListVIew() {

        frist_RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {

                // After a 2000 ms delay the list is emptied and pushed to the adapter before the
                // first page is requested again, so old items never mix with the new page.
                // finishRefresh is called right after the request is sent, not from its callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        firstList.clear();
                        itemAdapter.setListItem(firstList);
                        getMyReleaseContent("");
                        frist_RefreshLayout.finishRefresh();
                        my_toolbar.setVisibility(View.VISIBLE);
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The tid of the last item is the cursor for the next page. When nothing
                        // is loaded it falls back to an empty tid, which asks for the first page.
                        int count = firstList.size();
                        if (count != 0) {
                            FirstPageInfo lastInfo = firstList.get(count - 1);
                            getMyReleaseContent(lastInfo.tid);
                            frist_RefreshLayout.finishLoadMore();
                        } else {
                            getMyReleaseContent("");
                            frist_RefreshLayout.finishLoadMore();
                        }
                    }
                }, 2000);
            }
        });

        frist_RefreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // location[1] is the list's top edge in screen pixels. While it is below 180 the
                // toolbar is hidden during the touch and shown again on ACTION_UP.
                int[] location = new int[2];
                my_release_list.getLocationOnScreen(location);

                if (location[1] < 180) {
                    my_toolbar.setVisibility(View.GONE);
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (location[1] < 180) {
                        my_toolbar.setVisibility(View.VISIBLE);
                    }
                }

                // Returning false leaves the event unconsumed, so the refresh layout still handles
                // the drag itself.
                return false;
            }
        });


        //listView的滚动监听
        my_release_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


                // While firstVisibleItem is 0, child 0 is the header, and its negated top is how
                // far it has scrolled. The toolbar alpha ramps from 0 to 255 over toolbarHeight.
                // Example: toolbarHeight = 60 and scrolled = 30 give scale 0.5 and alpha 127.
                View firstVisibleItemView = my_release_list.getChildAt(0);

                // The fade is worked out again only while the header row is the first visible
                // item. Once the header scrolls off, the last color set stays in place.
                if (firstVisibleItemView != null && firstVisibleItem < 1) {
                    int scrolled = -firstVisibleItemView.getTop();
                    int toolbarHeight = linearHeight;
                    // When linearHeight is still 0, toolbarHeight is 0. Any positive scroll then skips
                    // the middle branch, so no division by zero happens and the toolbar is opaque.
                    if (scrolled <= 0) {
                        my_toolbar.setBackgroundColor(Color.argb(0, 154, 0, 0));
                    } else if (scrolled > 0 && scrolled <= toolbarHeight) {
                        float scale = (float) scrolled / toolbarHeight;
                        float alpha = 255 * scale;
                        my_toolbar.setBackgroundColor(Color.argb((int) alpha, 154, 0, 0));
                    } else {
                        my_toolbar.setBackgroundColor(Color.argb(255, 154, 0, 0));
                    }
                }
            }
        });


    }

    private void loadImage(String myHeadimg) {

        if (!"".equals(myHeadimg) && myHeadimg != null && !"null".equals(myHeadimg)){
            if (myHeadimg.contains("http://")){

                CaptureActivity.url = myHeadimg;
            }else {
                myHeadimg = CommonServerConstant.SERVER_IP_PORT + myHeadimg;
                CaptureActivity.url = myHeadimg;
            }
        }else return;

        // The same drawable serves as both the placeholder and the error image.
        Picasso.with(mContext).load(myHeadimg).placeholder(R.drawable.iv_my_release).error(R.drawable.iv_my_release).into(my_release_iv);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with request code 20001 carry a zero-based firstList index in "position", plus
        // change counts. A position that is out of range or missing (default -1) is ignored.
        if (requestCode == 20001 && data != null) {

            int pos = data.getIntExtra("position", -1);
            int commentCount = data.getIntExtra("commentCount", 0);
            int isLikeCount = data.getIntExtra("isLikeCount", 0);
            if (pos < 0 || pos >= firstList.size()) {
                return;
            }
            FirstPageInfo fpi = firstList.get(pos);
            // message_count is kept as a string, so the change is added as a number and written
            // back; "5" plus a commentCount of 2 becomes "7".
            if (commentCount != 0) {
                String zhengshu = fpi.message_count;
                int zhengshuItem = Integer.parseInt(zhengshu);
                int zhengCommentCount = zhengshuItem + commentCount;
                fpi.setMessage_count("" + zhengCommentCount);
            }
            // Only the sign of isLikeCount matters. A positive value marks the post liked and adds
            // one like, a negative value unmarks it and removes one, and zero changes neither.
            if (isLikeCount > 0) {
                fpi.isLike = true;
                fpi.likeCount += 1;
            } else if (isLikeCount < 0) {
                fpi.isLike = false;
                fpi.likeCount -= 1;

            }
            // The items are changed in place, so notifying the adapter is enough to redraw them
            // without resetting the list.
            itemAdapter.notifyDataSetChanged();
        }
    }

}
