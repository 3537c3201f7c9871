/*
 * Shows the detail page of one of the user's business opportunities, identified by the "tid"
 * string extra, together with its paged comment list. initView wires the views and then fires two
 * independent requests: getNewThingsData fills the header, images, tags and open/closed button,
 * and getNewsComment appends the first page of comments. A bottom input panel is shared by new
 * comments and replies; the isReply flag and commentPosition, set by whichever control opened the
 * panel, decide what sendCommect posts. The newComment counter and the isStatus flag carry the
 * comment total and the button state from the details response into later posts and status
 * toggles.
 */
package com.zalriza.houe.ui.home.details;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalriza.houe.R;
import com.zalriza.houe.base.ArticleImage;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.CommentInfo;
import com.zalriza.houe.bean.ReplyCommentInfo;
import com.zalriza.houe.content.DetailsConn;
import com.zalriza.houe.ui.home.details.adapter.CommentAdaper;
import com.zalriza.houe.ui.home.dialog.ShareDialog;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.ui.home.homeview.ExpandTextView;
import com.zalriza.houe.ui.home.homeview.NineGridlayout;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.zalriza.houe.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的商机 详情
 */
public class MyShangjiDetailsActivity extends BaseActivity {

    private TextView chakan_genduo;
    private FrameLayout class_frame;
    private ImageView my_transparent;
    private LinearLayout omment_gone;
    private EditText edit_comment;
    private LinearLayout comment_back;
    private LinearLayout comment_send;
    private ImageView header_left_img;
    private ImageView header_right_img;
    private TextView header_title;
    private LinearLayout id_tag_container_ll;
    private TextView comment_my_bt;
    private TextView details_sj_kaiqi;
    private PullToRefreshLayout my_shangji_refresh;
    private ListView listview;
    private TextView sj_details_title;
    private ExpandTextView sj_details_content;
    private TextView sj_details_liuluan;
    private ShareDialog mShareDialog;
    private TextView sj_details_datetime;
    private NineGridlayout sj_details_ninegrid;
    /**
     * Image entries for the nine-grid; filled from the details response and also read by the grid
     * click handler to build the URL list for the photo viewer.
     */
    private ArrayList<ArticleImage> imgDataList = new ArrayList<>();
    private TextView comment_count;
    /**
     * All comments loaded so far, in server order; each comment page is appended here, and its
     * last element's id is the cursor for the next page.
     */
    private ArrayList<CommentInfo> commentList = new ArrayList<>();
    /**
     * Comment total shown in the counter; seeded from the server's comment_num and raised by one
     * on each successful post.
     */
    private int newComment = 0;
    /**
     * Width in pixels given to the expandable content view; the 720 default is replaced in
     * initView before any request is made.
     */
    private int screenWidthPix = 720;
    private String tid;
    /**
     * true when the panel was opened by the comment button, so a send posts a top-level comment;
     * false when it was opened by tapping a list item, so a send replies to the comment at
     * commentPosition.
     */
    private boolean isReply = true;
    /**
     * List position of the last tapped comment, used as an index into commentList when a reply is
     * sent or appended.
     */
    private int commentPosition;
    private CommentAdaper mCommentAdapter;
    private TextView sj_details_collect;
    private ImageView sj_details_iv_collect;
    /**
     * true while the opportunity is closed (server status other than "1"), so the next successful
     * toggle shows the button's open-state look; set from the details response and flipped after
     * each successful update.
     */
    private boolean isStatus;
    private TextView sj_details_value;

    @Override
    protected int initContentView() {
        // Adjust-pan keeps the window from resizing when the keyboard opens; the global layout
        // listener added in initView pads the content instead.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_my_shangji_details;
    }

    @Override
    protected void initInjector() {
    }

    @Override
    protected void getIntentData(Intent intent) {
    }

    @Override
    protected void initView() {
        // Example: a 1080 px wide screen with 20 dp equal to 40 px gives 1040 px for the
        // expandable text.
        screenWidthPix = DensityUtil.getScreenWidthPix(mContext) - DensityUtil.dp2px(mContext, 20);// 屏幕宽度减去左右间距
        // tid must be read before getNewThingsData and getNewsComment run below, since both send
        // it, and it is also sent with every comment and status update.
        tid = getIntent().getStringExtra("tid");
        // Both views are passed to the listener: the decor view supplies the visible frame and the
        // content view receives the bottom padding.
        View decorView = getWindow().getDecorView();
        View contentView = findViewById(android.R.id.content);
        //获取View树
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(getGlobalLayoutListener(decorView, contentView));
        sj_details_value = (TextView) findViewById(R.id.sj_details_value);//商机最终价值
        class_frame = (FrameLayout) findViewById(R.id.class_frame);
        my_shangji_refresh = (PullToRefreshLayout) findViewById(R.id.my_shangji_refresh);
        // Pull gestures are disabled in both directions, so the empty listener below is never
        // driven; further comments come only from the footer's "more" button.
        my_shangji_refresh.setCanRefresh(false);//刷新
        my_shangji_refresh.setCanLoadMore(false);//加载更多
        my_shangji_refresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {

            }

            @Override
            public void loadMore() {

            }
        });
        listview = (ListView) findViewById(R.id.my_shangji_details_list);
        listview.setFocusable(false); //使默认焦点不在listview顶上
        // The footer holds the "more" text; it stays hidden until a comment page loads
        // successfully, and is added as non-selectable so taps on it do not reach the item click
        // listener.
        View footerView = LayoutInflater.from(this).inflate(R.layout.home_fragment_list_bottom, null);
        chakan_genduo = (TextView) footerView.findViewById(R.id.chakan_genduo);
        chakan_genduo.setVisibility(View.GONE);
        chakan_genduo.setTextColor(Color.parseColor("#9a0000"));//字体颜色
        listview.addFooterView(footerView, null, false);    //添加底部点击其他评论触发功能
        sj_details_title = (TextView) findViewById(R.id.sj_details_title);
        sj_details_content = (ExpandTextView) findViewById(R.id.sj_details_content);
        sj_details_liuluan = (TextView) findViewById(R.id.sj_details_liuluan);
        sj_details_datetime = (TextView) findViewById(R.id.sj_details_datetime);
        sj_details_ninegrid = (NineGridlayout) findViewById(R.id.sj_details_ninegrid);
        comment_count = (TextView) findViewById(R.id.comment_count);
        comment_my_bt = (TextView) findViewById(R.id.comment_my_bt);//评论见解按钮
        details_sj_kaiqi = (TextView) findViewById(R.id.details_sj_kaiqi);//关闭商机
        sj_details_collect = (TextView) findViewById(R.id.sj_details_collect);//收藏人数文字
        sj_details_iv_collect = (ImageView) findViewById(R.id.sj_details_iv_collect);//收藏图标
        id_tag_container_ll = (LinearLayout) findViewById(R.id.id_tag_container_ll);
        omment_gone = (LinearLayout) findViewById(R.id.comment_gone);
        comment_back = (LinearLayout) findViewById(R.id.comment_back);
        comment_send = (LinearLayout) findViewById(R.id.comment_send);
        edit_comment = (EditText) findViewById(R.id.edit_comment);
        my_transparent = (ImageView) findViewById(R.id.my_transparent);
        mCommentAdapter = new CommentAdaper(mContext);
        listview.setAdapter(mCommentAdapter);

        if (class_frame != null) {
            class_frame.setVisibility(View.VISIBLE);
        }
        // The header is set up first; the two requests that follow run independently, so details
        // and comments may arrive in either order.
        initHead();
        getNewThingsData();//请求网络数据
        // An empty cid asks for the first page of comments.
        getNewsComment("");
        setOnClickListener();
    }

    private void setOnClickListener() {
        /**
         * 评论List item点击
         */
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With only a non-selectable footer, position matches the index in commentList,
                // which the send handler relies on.
                commentPosition = position;
                edit_comment.setFocusable(true);
                edit_comment.setFocusableInTouchMode(true);
                omment_gone.setVisibility(View.VISIBLE);
                my_transparent.setVisibility(View.VISIBLE);
                showKeyboard(edit_comment);
                // Switches the panel into reply mode for the tapped comment; the comment button
                // below switches it back.
                isReply = false;
            }
        });
        /**
         * 查看更多
         */
        chakan_genduo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看更多
                int size = commentList.size();
                // Paging uses the last loaded comment's id as a cursor, so the next page continues
                // after it; with nothing loaded yet the first page is requested again.
                if (size > 0) {
                    CommentInfo commentInfo = commentList.get(size - 1);
                    getNewsComment(commentInfo.getId());//请求网络数据
                } else {
                    getNewsComment("");//请求网络数据
                }
            }
        });
        comment_my_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_comment.setFocusable(true);
                edit_comment.setFocusableInTouchMode(true);
                omment_gone.setVisibility(View.VISIBLE);
                my_transparent.setVisibility(View.VISIBLE);
                showKeyboard(edit_comment);
                // Top-level mode: the send handler then passes empty target ids.
                isReply = true;
            }
        });
        // Closing the panel leaves the typed text in place; only a successful post clears it in
        // commentSuccess.
        comment_back.setOnClickListener(new View.OnClickListener() {//评论发表界面返回按钮
            @Override
            public void onClick(View v) {
                omment_gone.setVisibility(View.GONE);
                my_transparent.setVisibility(View.GONE);
                inputMethod(edit_comment);
            }
        });
        comment_send.setOnClickListener(new View.OnClickListener() {//评论发表按钮
            @Override
            public void onClick(View v) {
                // A reply sends the tapped comment's author uid and comment id so the server
                // attaches it under that comment.
                if (isReply) {
                    sendCommect("", "");
                } else {
                    CommentInfo commentInfo = commentList.get(commentPosition);
                    sendCommect(commentInfo.getUid(), commentInfo.getId());
                }
            }
        });
        sj_details_ninegrid.setOnItemsClickListener(new NineGridlayout.OnItemsClickListener() {
            @Override
            public void onItemsClick(int index) {
                // URLs are collected in grid order so that index refers to the same image in the
                // viewer.
                ArrayList<String> imageUrl = new ArrayList<>();
                for (ArticleImage articleImage : imgDataList) {
                    imageUrl.add(articleImage.getUrl());
                }
                GotoUtils.gotolookPhotoDetails(mContext, imageUrl, index);
            }
        });
        details_sj_kaiqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateShangjiZhuangTai();//开启关闭 商机
            }
        });
        mCommentAdapter.setmAllReply(new CommentAdaper.AllReplyListener() {
            @Override
            public void onAllReply(String replyID) {                //点击 更多回复
                // The full reply thread opens in CommentActivity, which gets both the comment id
                // and the article tid.
                Intent intent = new Intent(mContext, CommentActivity.class);
                intent.putExtra("id", replyID);
                intent.putExtra("tid", tid);
                startActivity(intent);
            }
        });
    }


    /**
     * Posts the panel's text; empty to_uid and reply_id mean a top-level comment, otherwise a
     * reply. On code 1 the list is updated and commentSuccess closes the panel; any other code or
     * a JSON error only closes the loading dialog and leaves the panel open.
     */
    private void sendCommect(String to_uid, String reply_id) {
        // The dialog is created before the text check, so both branches close it: the callback on
        // response, the else branch at once.
        final Dialog loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "发送中...");
        String trim = edit_comment.getText().toString().trim();
        // Trimming means text made only of spaces or line breaks counts as empty and is never
        // sent.
        if (!"".equals(trim)) {
            DetailsConn.ReleaseComment(mContext, tid, trim, to_uid, reply_id, new DetailsConn.OngetDataListener() {
                @Override
                public void onData(String resultData) {
                    WeiboDialogUtils.closeDialog(loadingDialog);
                    try {
                        JSONObject mJSONObject = new JSONObject(resultData);
                        int code = JsonUtils.getJsonInt(mJSONObject, "code");
                        if (code == 1) {//	1评论发布成功（传入参数tid：文章id，content：评论内容）
                            JSONObject mData = mJSONObject.getJSONObject("data");
                            String nickname = JsonUtils.getJsonString(mData, "nickname");
                            String headimg = JsonUtils.getJsonString(mData, "headimg");
                            String position = JsonUtils.getJsonString(mData, "position");
                            String company = JsonUtils.getJsonString(mData, "company");
                            String stock_code = JsonUtils.getJsonString(mData, "stock_code");
                            String content = JsonUtils.getJsonString(mData, "content");
                            String class_name = JsonUtils.getJsonString(mData, "class_name");
                            String uid = JsonUtils.getJsonString(mData, "uid");
                            // A new top-level comment is not inserted locally; when at most 10
                            // comments are loaded the list is emptied and the first page requested
                            // again so the new comment shows in server order. With more than 10
                            // loaded the list is left as it is.
                            if (isReply) {
                                if (commentList.size() <= 10) {
                                    commentList.clear();
                                    mCommentAdapter.notifyDataSetChanged();
                                    getNewsComment("");//请求网络数据
                                }
                            } else {
                                // A reply is added locally to the tapped comment's reply list
                                // using the nickname, content and uid returned by the server,
                                // without reloading.
                                CommentInfo tappedComment = commentList.get(commentPosition);
                                ArrayList<ReplyCommentInfo> reply_data = tappedComment.getReply_data();
                                ReplyCommentInfo commentInfo = new ReplyCommentInfo();
                                commentInfo.setReply_nickname(nickname);
                                commentInfo.setReply_content(content);
                                commentInfo.setReply_uid(uid);
                                reply_data.add(commentInfo);
                                // The whole list is handed back to the adapter so the row redraws
                                // with the new reply.
                                mCommentAdapter.setData(commentList);//    adapter填充数据
                            }

                            // Runs for both branches, so the shown total rises by one for replies
                            // as well as top-level comments.
                            commentSuccess();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            // Nothing is sent for empty input; the panel stays open so the user can type.
            WeiboDialogUtils.closeDialog(loadingDialog);
            ToastUtil.showToast(mContext, "评论内容不能为空", Toast.LENGTH_LONG);
        }
    }

    /**
     * Resets the input, raises the displayed total, hides the panel and overlay, and closes the
     * keyboard; called only after a post returns code 1.
     */
    private void commentSuccess() {
        edit_comment.setText("");
        newComment++;//添加评论数量 自加1个
        setCommectNum(newComment + "");//设置评论数
        omment_gone.setVisibility(View.GONE);
        my_transparent.setVisibility(View.GONE);
        inputMethod(edit_comment);//关闭键盘
        ToastUtil.showToast(mContext, "评论发表成功", Toast.LENGTH_LONG);
    }

    /**
     * 监听输入法是否显示
     *
     * @param decorView   获取view树
     * @param contentView 监听当前的屏幕
     * @return
     */
    private ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(final View decorView, final View contentView) {
        // Runs on every layout pass of the decor view, so it tracks the keyboard opening and
        // closing.
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int height = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
                // diff is the screen height below the visible frame. Example: heightPixels 1920
                // and visible bottom 1200 give diff 720, so the content gets 720 px of bottom
                // padding and the comment panel sits above the keyboard.
                int diff = height - r.bottom;
                if (diff != 0) {
                    // Padding is only changed when it differs, so repeated layout passes with the
                    // same frame do not set it again.
                    if (contentView.getPaddingBottom() != diff) {
                        contentView.setPadding(0, 0, 0, diff);
                    }
                } else {
                    if (contentView.getPaddingBottom() != 0) {
                        contentView.setPadding(0, 0, 0, 0);
                    }
                }
            }
        };
    }

    @Override
    protected void initData() {

    }

    /**
     * 设置评论数量
     */
    private void setCommectNum(String commectNum) {
        // The text always starts with the three characters of "评论(", so the number begins at index
        // 3.
        comment_count.setText("评论(" + commectNum + ")");
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(comment_count.getText()
                .toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#9a0000"));
        // The red span covers only the digits. Example: "12" gives "评论(12)" with the span from 3
        // to 5, leaving the closing parenthesis uncoloured.
        ssbuilder.setSpan(redSpan, 3, commectNum.length() + 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        comment_count.setText(ssbuilder);
    }


    private void initHead() {
        header_left_img = (ImageView) findViewById(R.id.header_left_img);
        header_right_img = (ImageView) findViewById(R.id.header_right_img);
        header_title = (TextView) findViewById(R.id.header_title);
        header_title.setText("商机详情");
        header_right_img.setImageResource(R.drawable.icon_share);
        header_right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share dialog is built lazily on the first tap and reused after that.
                if (mShareDialog == null) {
                    mShareDialog = new ShareDialog(mContext);
                }
                mShareDialog.showSharePop(null, null, null);
            }
        });
        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    private void finishActivity() {
        // RESULT_OK is returned on every exit, whether by the header arrow or the back key, so the
        // caller always sees the same result.
        MyShangjiDetailsActivity.this.setResult(RESULT_OK, new Intent());
        MyShangjiDetailsActivity.this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it goes through finishActivity and sets the result; other keys
        // take the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }


    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    //获取商机详情数据
    private void getNewThingsData() {
        final Dialog loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "正在加载...");
        String userId = AccountUtil.getUserId(this);//登录后的用户id
        DetailsConn.getNewThingsDetails(mContext, tid, userId, new DetailsConn.OngetDataListener() {
            @Override
            public void onData(String resultData) {
                Log.i("我的商机详情", "数据：" + resultData);
                WeiboDialogUtils.closeDialog(loadingDialog);
                try {
                    JSONObject json = new JSONObject(resultData);
                    int code = JsonUtils.getJsonInt(json, "code");
                    if (code == 1) {    //code为1，数据获取成功
                        JSONObject data = json.getJSONObject("data");
                        String content = JsonUtils.getJsonString(data, "content");//商机内容
                        String add_time = JsonUtils.getJsonString(data, "add_time");
                        String status = JsonUtils.getJsonString(data, "status");//是否开启商机
                        String region_name = JsonUtils.getJsonString(data, "region_name");//	 地域
                        String business_name = JsonUtils.getJsonString(data, "business_name");//商机领域
                        String news_value = JsonUtils.getJsonString(data, "news_value");//最终价格
                        String arctive_title = JsonUtils.getJsonString(data, "arctive_title");//标题
                        String wacth_count = JsonUtils.getJsonString(data, "wacth_count");//浏览量
                        int comment_num = JsonUtils.getJsonInt(data, "comment_num");//评论数量
                        String collect_num = JsonUtils.getJsonString(data, "collect_num");//收藏数量
                        String is_collect = JsonUtils.getJsonString(data, "is_collect");//0暂未收藏 1已收藏
                        // The server count becomes the base that commentSuccess increments.
                        newComment = comment_num;//获取评论列表数
                        sj_details_collect.setText(collect_num);//设置收藏人数量
                        if ("1".equals(is_collect)) {
                            sj_details_iv_collect.setImageResource(R.drawable.iv_selected_shoucang);
                        } else {
                            sj_details_iv_collect.setImageResource(R.drawable.icon_shoucang);
                        }
                        String imgStr = JsonUtils.getJsonString(data, "imgs");//商机图片
                        // imgs arrives as a string holding a JSON array of URL strings; each URL
                        // is appended to imgDataList, and with no images the grid keeps its layout
                        // visibility and gets the list unchanged.
                        if (Utils.isNotEmpty(imgStr)) {
                            JSONArray array = new JSONArray(imgStr);
                            sj_details_ninegrid.setVisibility(View.VISIBLE);
                            for (int j = 0; j < array.length(); j++) {
                                ArticleImage articleImage = new ArticleImage();
                                String imgUrl = array.getString(j);
                                articleImage.setUrl(imgUrl);
                                imgDataList.add(articleImage);
                            }
                        }
                        sj_details_ninegrid.setImagesData(imgDataList);//商机图
                        sj_details_title.setText(arctive_title);//设置商机详情标题
                        // The width must be set before the text so the expandable view can measure
                        // its collapsed layout.
                        sj_details_content.initWidth(screenWidthPix);//设置展开收起TextView的宽度
                        sj_details_content.setCloseText(content);//设置展开收起TextView的内容
                        sj_details_datetime.setText(add_time);//设置商机时间文本
                        sj_details_liuluan.setText(wacth_count);//浏览量
                        setCommectNum(newComment + "");//设置评论数
                        // Status "1" means open: the button offers to close, with a grey style and
                        // black text, and isStatus is false; any other value means closed, with
                        // the filled style and white text offering to open.
                        if ("1".equals(status)) {//是否开启商机 1.开启 0 关闭
                            details_sj_kaiqi.setBackgroundResource(R.drawable.dialog_unselected_button_bg);
                            details_sj_kaiqi.setText("关闭商机");//点击·关闭该商机
                            details_sj_kaiqi.setTextColor(Color.parseColor("#000000"));
                            isStatus = false;
                        } else {
                            details_sj_kaiqi.setBackgroundResource(R.drawable.dialog_button_bg);
                            details_sj_kaiqi.setText("开起商机");
                            details_sj_kaiqi.setTextColor(Color.parseColor("#FFFFFF"));
                            isStatus = true;
                        }
                        if (!TextUtils.isEmpty(news_value)) {
                            sj_details_value.setText(news_value);
                            sj_details_value.setVisibility(View.VISIBLE);
                        } else {
                            sj_details_value.setVisibility(View.GONE);
                        }
                        // Tags are added one per non-empty value, region first; the container is
                        // hidden only when both are empty.
                        if (TextUtils.isEmpty(region_name) && TextUtils.isEmpty(business_name)) {
                            id_tag_container_ll.setVisibility(View.GONE);
                        } else {
                            if (!TextUtils.isEmpty(region_name)) {
                                id_tag_container_ll.addView(getTagView(region_name));
                            }
                            if (!TextUtils.isEmpty(business_name)) {
                                id_tag_container_ll.addView(getTagView(business_name));
                            }
                        }
                    } else if (code == 2) {//code为2，code错误
                        ToastUtil.showToast(mContext, "暂无数据", Toast.LENGTH_LONG);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置一个textview 对象
     */
    public TextView getTagView(String tag) {
        TextView view = (TextView) getLayoutInflater().inflate(R.layout.tag_layout, null);
        if (TextUtils.isEmpty(tag)) {
            view.setText("");
        } else {
            view.setText(tag);
        }

        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setMargins(DensityUtil.dp2px(this, 0), 0, DensityUtil.dp2px(this, 5), 0);
        view.setLayoutParams(ll);
        return view;
    }

    private void getNewsComment(String cid) {
        // "10" is the page size; cid is empty for the first page or the id of the last loaded
        // comment for later pages.
        DetailsConn.getNewsComment(mContext, tid, "10", cid, new DetailsConn.OngetDataListener() {
            @Override
            public void onData(String resultData) {
                Log.i("商机评论", "数据：" + resultData);
                try {
                    JSONObject json = new JSONObject(resultData);
                    int code = JsonUtils.getJsonInt(json, "code");
                    if (code == 1) {    //code为1，数据获取成功
                        // The "more" footer appears after the first successful page and is not
                        // hidden again here, even when a page returns no items.
                        chakan_genduo.setVisibility(View.VISIBLE);
                        JSONArray mData = json.getJSONArray("data");
                        for (int i1 = 0; i1 < mData.length(); i1++) {
                            ArrayList<ReplyCommentInfo> mCommentChildList = new ArrayList<>();
                            JSONObject jsonObject = mData.getJSONObject(i1);
                            String id = JsonUtils.getJsonString(jsonObject, "id");//评论id
                            String nickname = JsonUtils.getJsonString(jsonObject, "nickname");//评论人昵称
                            String headimg = JsonUtils.getJsonString(jsonObject, "headimg");//评论人头像
                            String stock_code = JsonUtils.getJsonString(jsonObject, "stock_code");//股票编号
                            String position = JsonUtils.getJsonString(jsonObject, "position");//评论人职位
                            String company = JsonUtils.getJsonString(jsonObject, "company");//评论人公司
                            String nid = JsonUtils.getJsonString(jsonObject, "nid");//新闻资讯ID
                            String uid = JsonUtils.getJsonString(jsonObject, "uid");//评论人ID
                            String first_name = JsonUtils.getJsonString(jsonObject, "first_name");//跳转到个股页面的股票名称
                            String others_id = JsonUtils.getJsonString(jsonObject, "others_id");//跳转到个股页面的股票代码
                            String second_name = JsonUtils.getJsonString(jsonObject, "second_name");//跳转到个股页面的股票名称
                            String content = JsonUtils.getJsonString(jsonObject, "content");//文章评论内容
                            String add_time = JsonUtils.getJsonString(jsonObject, "add_time");//评论时间
                            String is_teacher = JsonUtils.getJsonString(jsonObject, "is_teacher");//(0普通用户  1公司老师)
                            String reply_num = JsonUtils.getJsonString(jsonObject, "reply_num");//回复条数
                            String class_num = JsonUtils.getJsonString(jsonObject, "class_num");//班级图片
                            String reply_data = JsonUtils.getJsonString(jsonObject, "reply_data");//回复列表
                            // reply_data is itself a JSON array string; each item becomes a
                            // ReplyCommentInfo in the comment's child list, and an empty value
                            // leaves the list empty.
                            if (Utils.isNotEmpty(reply_data)) {
                                JSONArray array = new JSONArray(reply_data);
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject arrayObject = array.getJSONObject(j);
                                    String reply_Nickname = JsonUtils.getJsonString(arrayObject, "nickname");//回复人昵称
                                    String reply_Content = JsonUtils.getJsonString(arrayObject, "content");//回复内容
                                    String reply_Uid = JsonUtils.getJsonString(arrayObject, "uid");//回复人id
                                    String reply_id = JsonUtils.getJsonString(arrayObject, "id");//回复人评论id
                                    ReplyCommentInfo childInfo = new ReplyCommentInfo();
                                    childInfo.setReply_nickname(reply_Nickname);
                                    childInfo.setReply_content(reply_Content);
                                    childInfo.setReply_id(reply_id);
                                    childInfo.setReply_uid(reply_Uid);
                                    Log.i("商机评论", "数据：" + childInfo.toString());
                                    mCommentChildList.add(childInfo);
                                }


                            }
                            CommentInfo info = new CommentInfo();
                            info.setId(id);
                            info.setNickname(nickname);
                            info.setHeadimg(headimg);
                            info.setPosition(position);
                            info.setCompany(company);
                            info.setNid(nid);
                            info.setUid(uid);
                            info.setFirst_name(first_name);
                            info.setOthers_id(others_id);
                            info.setSecond_name(second_name);
                            info.setContent(content);
                            info.setDateTime(add_time);
                            info.setStock_code(stock_code);
                            info.setClass_num(class_num);
                            info.setReply_num(reply_num);
                            info.setReply_data(mCommentChildList);
                            // New comments are appended, so paging adds to what is loaded; only a
                            // top-level post that triggers a reload clears the list first.
                            commentList.add(info);
                        }
                        // The full accumulated list is passed on each page, not just the new
                        // items.
                        mCommentAdapter.setData(commentList);//    adapter填充数据
                    } else if (code == 2) {//code为2，code错误
                        // code 2 marks no more comments; the toast is shown only when some
                        // comments are already loaded, so an article with no comments stays
                        // silent.
                        if (commentList.size() > 0) {
                            ToastUtil.showToast(mContext, mContext.getString(R.string.no_data), Toast.LENGTH_LONG);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends a status change for tid; the request carries no target state, so the button's new look
     * is derived from isStatus after the server answers.
     */
    private void updateShangjiZhuangTai() {
        DetailsConn.updateNewData(mContext, tid, new DetailsConn.OngetDataListener() {
            @Override
            public void onData(String resultData) {
                // Only a code 1 answer switches the button to the other state and then inverts
                // isStatus, keeping the pairing set in getNewThingsData.
                try {
                    if (JsonUtils.getJsonInt(new JSONObject(resultData), "code") != 1) {
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // isStatus true means the opportunity was closed, so after success it is open and
                // the button offers "关闭商机"; false gives the reverse.
                if (isStatus) {
                    details_sj_kaiqi.setBackgroundResource(R.drawable.dialog_unselected_button_bg);
                    details_sj_kaiqi.setText("关闭商机");//点击·关闭该商机
                    details_sj_kaiqi.setTextColor(Color.parseColor("#000000"));
                } else {
                    details_sj_kaiqi.setBackgroundResource(R.drawable.dialog_button_bg);
                    details_sj_kaiqi.setText("开起商机");
                    details_sj_kaiqi.setTextColor(Color.parseColor("#FFFFFF"));
                }
                isStatus = !isStatus;
            }
        });
    }


    /**
     * 打开软键盘
     */
    private void showKeyboard(EditText edit) {
        // Focus is requested first so the input method has a focused view to attach to.
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, 0);
    }

    /**
     * 关闭软键盘
     */
    private void inputMethod(EditText edit) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hiding uses the input field's window token, so it works while the field is attached to
        // the window.
        inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }
}
