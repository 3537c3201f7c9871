/*
 * Shows one post's detail screen. On start it reads the post id and publisher id from the
 * launching intent, then fires three independent requests: one fills the header and body, one the
 * comment list, and one a list of the publisher's other posts. Comment paging, the "more" footer
 * and reply targeting share state through commentList, limit, commentPosition and isReply, so a
 * send uses whichever comment and mode were last chosen when its response arrives. Collecting,
 * adding the publisher as a friend, chatting, sharing and opening images or related posts are
 * click handlers, some gated by a permission check. A layout listener pads the content by the
 * keyboard's height so the comment input panel stays in view.
 */
package com.zalriza.houe.ui.home.details;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.ViewAnimator;
import android.widget.Toast;

import com.zalriza.common.customview.MyListView;
import com.zalriza.houe.R;
import com.zalriza.houe.base.ArticleImage;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.CommentInfo;
import com.zalriza.houe.bean.ReplyCommentInfo;
import com.zalriza.houe.bean.ShangJiInfo;
import com.zalriza.houe.content.AddFriemdConn;
import com.zalriza.houe.content.DetailsConn;
import com.zalriza.houe.content.OnResponseDataLinstenr;
import com.zalriza.houe.ui.home.contact.adapter.MyShangjiAdaper;
import com.zalriza.houe.ui.home.details.adapter.CommentAdaper;
import com.zalriza.houe.ui.home.dialog.ShareDialog;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.ui.home.homeview.ExpandTextView;
import com.zalriza.houe.ui.home.homeview.NineGridlayout;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.JurisdictionUtils;
import com.zalriza.houe.utils.PicassoUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.zalriza.houe.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShangjiDetailsActivity extends BaseActivity {
    /**
     * 标题
     */
    private TextView header_title;
    /**
     * 收藏
     */
    private  TextView sj_details_collect;
    /**
     * 详情列表
     */
    private ListView commentlistView;
    /**
     * Publisher's other posts, backed by firstList through shangjiAdapter; a row tap opens another
     * instance of this screen.
     */
    private ListView listview;
    private TextView sj_details_title;
    /**
     * 新闻价值
     */
    private  TextView sj_details_value;
    private ExpandTextView sj_details_content;
    private TextView sj_details_liuluan;
    private TextView sj_details_datetime;
    private TextView sj_details_name;
    private TextView sj_details_company;
    private TextView why_class;
    private LinearLayout have_applied;
    private FrameLayout class_frame;
    private TextView comment_count;
    private ImageView header_left_img;
    private ImageView header_right_img;
    private LinearLayout comment_back,comment_send,details_liaoliao,id_ll_shoucang_container;
    private LinearLayout comment_gone,id_tag_container_ll;
    private CircleImageView release_iv;
    private TextView release_add,sj_details_industry;
    private NineGridlayout sj_details_ninegrid;
    private FrameLayout activity_shangji_details;
    private EditText edit_comment;
    private ImageView transparent,sj_details_iv_collect;
    private TextView comment_my_bt;
    private TextView comment_not_data;
    private CommentAdaper mCommentAdapter;
    /**
     * "More" row for the comment list; getNewsComment() adds, shows or removes it after each page
     * arrives.
     */
    private View footerView;
    private String tid="";//商机详情ID
    /**
     * This post's images in grid order; getNewThingsData() fills it and the grid click reads it to
     * open the image viewer.
     */
    private ArrayList<ArticleImage> imgDataList=new ArrayList<ArticleImage>();
    /**
     * Top-level comments currently shown, in server order; paged loads append to it, and
     * commentPosition indexes into it when replying.
     */
    private ArrayList<CommentInfo> commentList=new ArrayList<CommentInfo>();
    /**
     * Publisher id from the "uid" extra, used for the profile, friend, chat and other-posts
     * requests.
     */
    private String userid="";
    /**
     * Rows of the other-posts list, in the same order as the adapter, so a row index maps straight
     * to an item.
     */
    private ArrayList<ShangJiInfo> firstList=new ArrayList<ShangJiInfo>();
    private MyShangjiAdaper shangjiAdapter;
    private String releaseNickname="";//发布者昵称
    private boolean isFriends=false;//是否已经是好友
    private ShareDialog mShareDialog;//分享弹窗
    private int mNewComment=0;//评论数量
    /**
     * Local count of collectors; starts from collect_num and moves by one on each successful
     * collect toggle.
     */
    private int collectCount;
    private int screenWidthPix = 720;//屏幕像素
    private int commentPosition;//评论position
    /**
     * Page size sent with each comment request. It is 4 for the first page, one more than the 3
     * shown, and 10 once "more" has been tapped.
     */
    private int limit=4;//评论加载数量
    private  boolean isReply=false;//true 发表新评论，false 回复所选评论
    /**
     * Holds "1" when the current user has collected this post; the collect click handler reads it
     * and flips it after each successful request.
     */
    public String isCollect;




    /**
     * Pan mode is set on the window before the layout id is returned; the global layout listener
     * registered in findViewById() then adds bottom padding equal to the covered height.
     */
    @Override
    protected int initContentView() {
        //弹出软键盘不盖住输入框
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_shangji_details;
    }
    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void getIntentData(Intent intent) {

    }

    @Override
    protected void initInjector() {

    }

    /**
     * Calls the no-argument findViewById() below, which binds views and also starts all three
     * network loads, then sets up the title bar.
     */
    @Override
    protected void initView() {
        findViewById();
        initHead();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }




    private void findViewById() {
        // Width handed to the expandable content view through initWidth(): the screen width less
        // 20 dp in pixels. For example, if 20 dp converts to 60 px on a 1080 px screen, the width
        // is 1020. It replaces the 720 default before any data arrives.
        screenWidthPix = DensityUtil.getScreenWidthPix(mContext) - DensityUtil.dp2px(mContext,20);
        // Both extras must be read before the requests at the end of this method, which send tid
        // and userid. A missing extra leaves the field null rather than the empty default.
        tid = getIntent().getStringExtra("tid");
        userid = getIntent().getStringExtra("uid");

        final View decorView = getWindow().getDecorView();
        final View contentView = findViewById(android.R.id.content);
        // Registered on the decor view's tree so it runs after every layout pass, including those
        // caused by the keyboard opening or closing.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                getGlobalLayoutListener(decorView, contentView));

        listview = (ListView)findViewById(R.id.shangji_details_list);
        commentlistView = (MyListView) findViewById(R.id.shangji_details_commentlist);
        // A single footer is inflated for the whole screen and reused across pages;
        // getNewsComment() decides whether it is attached and visible.
        footerView = LayoutInflater.from(this).inflate(R.layout.home_fragment_list_bottom, null);
        final TextView moreView = (TextView) footerView.findViewById(R.id.chakan_genduo);
        // The "more" label uses the same color as the number in the comment count header (see
        // setCommectNum).
        moreView.setTextColor(Color.parseColor("#9a0000"));
        commentlistView.setFocusable(false);
        // The adapter starts empty; getNewsComment() fills it through setData(commentList).
        mCommentAdapter = new CommentAdaper(mContext);
        commentlistView.setAdapter(mCommentAdapter);
        listview.setFocusable(false);
        sj_details_title = (TextView) findViewById(R.id.sj_details_title);
        sj_details_value=(TextView)findViewById(R.id.sj_details_value);
        sj_details_content = (ExpandTextView) findViewById(R.id.sj_details_content);
        sj_details_liuluan = (TextView) findViewById(R.id.sj_details_liuluan);
        sj_details_datetime = (TextView) findViewById(R.id.sj_details_datetime);
        sj_details_name = (TextView) findViewById(R.id.sj_details_name);
        sj_details_company = (TextView) findViewById(R.id.sj_details_company);
        why_class = (TextView) findViewById(R.id.why_class);
        release_iv = (CircleImageView)findViewById(R.id.release_iv);
        release_add = (TextView) findViewById(R.id.release_add);
        sj_details_ninegrid = (NineGridlayout) findViewById(R.id.sj_details_ninegrid);
        have_applied = (LinearLayout) findViewById(R.id.have_applied);
        class_frame = (FrameLayout) findViewById(R.id.class_frame);
        comment_count = (TextView) findViewById(R.id.comment_count);
        comment_my_bt = (TextView) findViewById(R.id.comment_my_bt);
        sj_details_collect=(TextView)findViewById(R.id.sj_details_collect);
        sj_details_iv_collect=(ImageView)findViewById(R.id.sj_details_iv_collect);
        id_ll_shoucang_container = (LinearLayout)findViewById(R.id.id_ll_shoucang_container);
        id_tag_container_ll = (LinearLayout)findViewById(R.id.id_tag_container_ll);
        details_liaoliao = (LinearLayout)findViewById(R.id.details_liaoliao);
        comment_gone = (LinearLayout)findViewById(R.id.comment_gone);
        comment_back = (LinearLayout)findViewById(R.id.comment_back);
        comment_send = (LinearLayout)findViewById(R.id.comment_send);
        activity_shangji_details = (FrameLayout)findViewById(R.id.activity_shangji_details);
        edit_comment = (EditText)findViewById(R.id.edit_comment);
        transparent = (ImageView)findViewById(R.id.transparent);
        comment_not_data = (TextView)findViewById(R.id.comment_not_data);
        sj_details_industry = (TextView)findViewById(R.id.sj_details_industry);



        //设置适配
        shangjiAdapter = new MyShangjiAdaper(mContext);
        listview.setAdapter(shangjiAdapter);
        // The three loads run independently and their callbacks may return in any order, each
        // writing only its own views and lists. getNewsComment("") with an empty cursor and limit
        // still 4 fetches the first page.
        getNewThingsData();//获取商机详情
        getNewsComment("");//获取评论详情
        getUserNewsHistry();//用户发布商机
        setOnCilckLisener();
        // Loads the next page after the last comment shown, using its id as the cursor and
        // switching to pages of 10. For example, after the first page shows 3 comments, the third
        // comment's id is sent with limit 10 and the results are appended to commentList. Nothing
        // happens while the list is empty.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(commentList.size() > 0){
                    int i=commentList.size()-1;
                    CommentInfo commentInfo = commentList.get(i);
                    // limit stays 10 from here on until a successful new comment on a short list
                    // resets it to 4 in sendCommect().
                    limit = 10 ;
                    getNewsComment(commentInfo.getId());
                }

            }
        });
    }
    /**
     * 监听
     */
    private void setOnCilckLisener() {

        /**
         * 头像
         */
        release_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the publisher's profile using the uid taken from the launching intent.
                GotoUtils.gotoUserData(ShangjiDetailsActivity.this,userid);
            }
        });

        /**
         * 评论
         */
        comment_my_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_comment.setFocusable(true);
                edit_comment.setFocusableInTouchMode(true);
                showKeyboard(edit_comment);
                // true marks the next send as a new top-level comment, so comment_send passes
                // empty target ids.
                isReply = true;
            }
        });
        /**
         * 评论弹窗取消
         */
        comment_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only hides the panel, overlay and keyboard; the typed text stays in
                // edit_comment and goes out with the next send.
                comment_gone.setVisibility(View.GONE);
                transparent.setVisibility(View.GONE);
                inputMethod(edit_comment);
            }
        });
        /**
         * 评论弹窗发送
         */
        comment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new comment sends empty to_uid and reply_id. Otherwise the target is the
                // comment at commentPosition from the last list tap, and its author uid and id are
                // sent so the server records a reply.
                if(isReply== true){
                    sendCommect("","");
                } else {
                    CommentInfo commentInfo = commentList.get(commentPosition);
                    sendCommect(commentInfo.getUid(),commentInfo.getId());
                }
            }
        });
        /**
         * 评论条宫格点击
         */
        commentlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row index is kept for comment_send and for the reply branch of the
                // response in sendCommect(), both of which index commentList with it. isReply =
                // false puts the send into reply mode.
                commentPosition = position;
                edit_comment.setFocusable(true);
                edit_comment.setFocusableInTouchMode(true);
                showKeyboard(edit_comment);
                isReply = false;
            }
        });
        /**
         * 图片九宫格监听
         */
        sj_details_ninegrid.setOnItemsClickListener(new NineGridlayout.OnItemsClickListener() {
            @Override
            public void onItemsClick(int position) {
                // The grid reports only an index, so the full URL list is rebuilt from imgDataList
                // in the order the grid was given, and the viewer opens at that index.
                ArrayList<String> imageUrl = new ArrayList<String>();
                for(ArticleImage articleImage:imgDataList){
                    imageUrl.add(articleImage.getUrl());
                }
                GotoUtils.gotolookPhotoDetails(mContext,imageUrl,position);
            }
        });

        /**
         * 添加好友
         */
        release_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On success the button takes the same disabled "added" state that
                // getNewThingsData() applies when is_friends is "1".
                AddFriemdConn.addFriend(mContext, userid, releaseNickname, new AddFriemdConn.AddFriendLinener() {
                    @Override
                    public void addfriend() {
                        isFriends = true;
                        release_add.setText("已添加");
                        release_add.setTextColor(getResources().getColor(R.color.gray_333333));
                        release_add.setBackgroundResource(R.drawable.add_menu_bg);
                        release_add.setClickable(false);
                    }
                });
            }

        });

        /**
         * 商机条宫格点击
         */
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // firstList and the adapter hold the same items in the same order, so the row
                // index picks the post. Opening it starts another instance of this screen with
                // that post's tid and publisher uid.
                ShangJiInfo firstPageInfo = firstList.get(i);
                GotoUtils.gotoShangJiDetails(ShangjiDetailsActivity.this,firstPageInfo.getTid(),firstPageInfo.getUid());
            }
        });
        /**
         * 聊聊
         */
        details_liaoliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chat opens only when the permission check for "business_chat" returns true;
                // otherwise this handler does nothing more.
                boolean jurisdiction = JurisdictionUtils.getJurisdictionType(mContext,"business_chat");
                if (jurisdiction) {
                    RongIM.getInstance().startPrivateChat(mContext, userid,releaseNickname);
                }
            }

        });


        /**
         * 查看全部回复
         */
        mCommentAdapter.setmAllReply(new CommentAdaper.AllReplyListener() {
            @Override
            public void onAllReply(String replyID) {
                // "See all replies" hands the parent comment's id and this post's tid to
                // CommentActivity.
                Intent intent = new Intent(mContext, CommentActivity.class);
                intent.putExtra("id", replyID);
                intent.putExtra("tid", tid);
                startActivity(intent);

            }
        });


    }

    /**
     * 发表或回复评论
     * @param to_uid 被回复评论者
     * @param reply_id 被回复评论ID
     */
    private void sendCommect(String to_uid,String reply_id) {
        // Whitespace-only input counts as empty; it is rejected with a toast and no request is
        // made.
        String trim = edit_comment.getText().toString().trim();
        if (!"".equals(trim)){
            // to_uid and reply_id are both empty for a new comment and both set for a reply. The
            // response handler branches on isReply and commentPosition as they stand when the
            // response arrives, not when the request was sent.
            DetailsConn.ReleaseComment(mContext, tid, trim, to_uid, reply_id, new DetailsConn.OngetDataListener() {
                @Override
                public void onData(String resultData) {
                    Log.i("发布评论", "发布评论:" + resultData);
                    try {
                        JSONObject mJSONObject = new JSONObject(resultData);
                        int code = JsonUtils.getJsonInt(mJSONObject, "code");
                        // Any code other than 1 leaves the panel open and the text in place; only
                        // code 1 reaches commentSuccess().
                        if (code == 1) {
                            JSONObject mData = mJSONObject.getJSONObject("data");
                            // Only nickname, content and uid of the returned record are used, and
                            // only in the reply branch.
                            String nickname = JsonUtils.getJsonString(mData, "nickname");
                            String headimg = JsonUtils.getJsonString(mData, "headimg");
                            String position = JsonUtils.getJsonString(mData, "position");
                            String company = JsonUtils.getJsonString(mData, "company");
                            String stock_code = JsonUtils.getJsonString(mData, "stock_code");
                            String content = JsonUtils.getJsonString(mData, "content");
                            String class_name = JsonUtils.getJsonString(mData, "class_name");
                            String uid = JsonUtils.getJsonString(mData, "uid");


                            if(isReply == true) {
                                // A new comment reloads the list from the first page only while 3
                                // or fewer comments are shown. The clear and notify empty the list
                                // first, so the reload does not append onto the old rows. With
                                // more than 3 shown, the list is left as it is and only the count
                                // changes.
                                if (commentList.size() <= 3) {
                                    limit = 4;
                                    commentList.clear();
                                    mCommentAdapter.notifyDataSetChanged();
                                    getNewsComment("");
                                }
                            } else {
                                // The reply is appended in place to the tapped comment's own reply
                                // list. reply_num is parsed and incremented, so "2" becomes "3",
                                // before the adapter is given the whole list again.
                                CommentInfo tappedComment = commentList.get(commentPosition);
                                ArrayList<ReplyCommentInfo> reply_data = tappedComment.getReply_data();
                                ReplyCommentInfo commentInfo = new ReplyCommentInfo();
                                commentInfo.setReply_nickname(nickname);
                                commentInfo.setReply_content(content);
                                commentInfo.setReply_uid(uid);
                                reply_data.add(commentInfo);
                                commentList.get(commentPosition).setReply_num(String.valueOf
                                    (Integer.parseInt(commentList.get(commentPosition).getReply_num()) + 1));
                                commentList.get(commentPosition).setReply_data(reply_data);
                                mCommentAdapter.setData(commentList);
                               }
                            commentSuccess();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
        } else {
            ToastUtil.showToast(mContext,"评论内容不能为空",Toast.LENGTH_LONG);
        }
    }

    /**
     * 评论成功后设置数据
     */
    private void commentSuccess() {
        // Runs for both new comments and replies. It clears the input, adds one to the local count
        // and redraws the header, then hides the panel, overlay and keyboard.
        edit_comment.setText("");
        mNewComment+=1;
        setCommectNum(mNewComment+"");
        comment_gone.setVisibility(View.GONE);
        transparent.setVisibility(View.GONE);
        inputMethod(edit_comment);
        ToastUtil.showToast(mContext,"评论发表成功",Toast.LENGTH_LONG);

    }

    /**
     * 设置评论数量
     * @param commectNum 评论数量
     */
    private void setCommectNum(String commectNum) {
        // The text is set first so the span can be placed by index. "评论(" takes indexes 0–2, so
        // the number starts at 3. For "12" the text is "评论(12)" and the span covers 3 to 5,
        // coloring only the digits.
        comment_count.setText("评论("+commectNum+")");
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(comment_count.getText().toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#9a0000"));
        ssbuilder.setSpan(redSpan, 3, commectNum.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        comment_count.setText(ssbuilder);

    }


    /**
     * 监听键盘弹起状态
     */
    private  ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(
            final View decorView,final View contentView) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Compares the full display height with the bottom of the visible window area; the
                // difference is the height covered at the bottom, usually by the keyboard. For
                // example, a 1920 px display with visible bottom 1100 gives diff 820, so the
                // content gets 820 px of bottom padding and the input panel sits above the
                // keyboard.
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int height = decorView.getContext()
                        .getResources().getDisplayMetrics().heightPixels;
                int diff = height - r.bottom;
                if (diff != 0) {
                    // Padding is set only when it differs, because setPadding triggers another
                    // layout pass that calls this listener again; without the check every pass
                    // would request a new layout.
                    if (contentView.getPaddingBottom() != diff){
                        contentView.setPadding(0, 0, 0, diff);
                    }
                }else {
                    // When nothing is covered the padding returns to 0, again only if it is not 0
                    // already.
                    if (contentView.getPaddingBottom() != 0){
                        contentView.setPadding(0, 0, 0, 0);
                    }
                }
            }
        };
    }



    private void initHead() {
        header_left_img = (ImageView) findViewById(R.id.header_left_img);
        header_right_img =(ImageView)findViewById(R.id.header_right_img) ;
        header_title = (TextView) findViewById(R.id.header_title);
        header_title.setText("商机详情");
        header_right_img.setImageResource(R.drawable.icon_share);
        header_right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享弹窗
                if (mShareDialog == null) {
                    // The dialog is created on the first tap and reused after that; it is shown
                    // with three null arguments.
                    mShareDialog = new ShareDialog(mContext);
                }
                mShareDialog.showSharePop(null, null, null);
            }
        });
        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow takes the same path as the hardware back key, so both set the
                // result before closing.
                finishActivity();
            }
        });
    }

    /**
     * 获取商机详情
     */
    private void getNewThingsData() {
        // The loading dialog is closed at the top of the callback, before parsing, so it goes away
        // on any response, including one that fails to parse.
        final Dialog loadingDialog = WeiboDialogUtils
                .createLoadingDialog(mContext, "正在加载...");
        DetailsConn.getNewThingsDetails(mContext,tid,
                AccountUtil.getUserId(this), new DetailsConn.OngetDataListener() {
                    @Override
                    public void onData(String resultData) {
                        Log.i("商机详情", "数据：" + resultData);
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        JSONObject data;
                        try {
                            data = new JSONObject(resultData);
                            int code = JsonUtils.getJsonInt(data, "code");
                            if (code == 1) {
                                // The root frame is made visible only on code 1.
                                activity_shangji_details.setVisibility(View.VISIBLE);
                                JSONObject json = data.getJSONObject("data");
                                // This local tid shadows the field; the collect click handler
                                // below captures it.
                                String tid = JsonUtils.getJsonString(json, "tid");//商机详情ID
                                String uid = JsonUtils.getJsonString(json, "uid");//发布者ID
                                String content = JsonUtils.getJsonString(json, "content");//商机详情内容
                                String status = JsonUtils.getJsonString(json, "status");//状态
                                String arctive_title = JsonUtils.getJsonString(json, "arctive_title");//商机标题内容
                                String add_time = JsonUtils.getJsonString(json, "add_time");//发布时间
                                String region_name = JsonUtils.getJsonString(json, "region_name");//地区
                                String business_name = JsonUtils.getJsonString(json, "business_name");//行业
                                String news_value = JsonUtils.getJsonString(json, "news_value");//新闻价值
                                String nickname = JsonUtils.getJsonString(json, "nickname");//昵称
                                String headimg = JsonUtils.getJsonString(json, "headimg");//头像
                                String company = JsonUtils.getJsonString(json, "company");//公司
                                String position = JsonUtils.getJsonString(json, "position");//职位
                                String stock_code = JsonUtils.getJsonString(json, "stock_code");//股票代号
                                int comment_num = JsonUtils.getJsonInt(json, "comment_num");//评论条数
                                String wacth_count = JsonUtils.getJsonString(json, "wacth_count");//浏览量
                                String collect_num = JsonUtils.getJsonString(json, "collect_num");//收藏人数
                                // An empty collect_num counts as 0; collectCount is then adjusted
                                // locally on each collect toggle.
                                collectCount = Integer.valueOf(TextUtils.isEmpty(collect_num)?"0":collect_num);
                                String class_num = JsonUtils.getJsonString(json, "class_num");//班级
                                String is_collect = JsonUtils.getJsonString(json, "is_collect");//是否收藏，1.表示收藏，0表示未收藏
                                // The field holds "1" for collected and anything else for not
                                // collected; the collect handler flips it after each successful
                                // request.
                                isCollect = is_collect ;
                                String is_friends = JsonUtils.getJsonString(json, "is_friends");//是否为好友，1.表示好友，3表示好友申请中，其他表示不是好友
                                String imgStr = JsonUtils.getJsonString(json, "imgs");

                                releaseNickname = nickname;
                                // Each URL from the imgs JSON array is appended to imgDataList,
                                // which both the grid and the image viewer read. The grid becomes
                                // visible only when the array has at least one entry.
                                if (Utils.isNotEmpty(imgStr)) {
                                    // 详情图片解析
                                    JSONArray array = new JSONArray(imgStr);
                                    for (int j = 0; j < array.length(); j++) {
                                        ArticleImage articleImage = new ArticleImage();
                                        String imgUrl = array.getString(j);
                                        articleImage.setUrl(imgUrl);
                                        imgDataList.add(articleImage);
                                        sj_details_ninegrid.setVisibility(View.VISIBLE);
                                    }

                                }
                                sj_details_collect.setText(collect_num);
                                if(!TextUtils.isEmpty(is_collect) && "1".equals(is_collect)){
                                    sj_details_iv_collect.setImageResource(R.drawable.iv_selected_shoucang);
                                }else{
                                    sj_details_iv_collect.setImageResource(R.drawable.icon_shoucang);
                                }
                                // The collect request toggles the state on the server, and the
                                // local state changes only when its response has code 1; a parse
                                // failure leaves everything as it was. For example, with
                                // collect_num "5" and is_collect "0", a tap answered with code 1
                                // shows "已收藏", sets isCollect to "1" and shows 6; a second such
                                // tap goes back to 5.
                                id_ll_shoucang_container.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Without the "business_collection" permission no request
                                        // is made.
                                        boolean jurisdiction = JurisdictionUtils.getJurisdictionType(mContext,"business_collection");
                                        if (jurisdiction) {
                                            DetailsConn.CollectionNiche(mContext, tid, new DetailsConn.OngetDataListener() {
                                                    @Override
                                                    public void onData(String resultData) {
                                                        try {
                                                            if (JsonUtils.getJsonInt(new JSONObject(resultData), "code") != 1) {
                                                                return;
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            return;
                                                        }
                                                        //收藏
                                                        if (!TextUtils.isEmpty(isCollect) && isCollect.equals("1")) {
                                                            ToastUtil.showToast(mContext, "已取消收藏",Toast.LENGTH_LONG);
                                                            sj_details_iv_collect.setImageResource(R.drawable.icon_shoucang);
                                                            isCollect = "0";
                                                            collectCount--;
                                                        } else {
                                                            ToastUtil.showToast(mContext, "已收藏",Toast.LENGTH_LONG);
                                                            sj_details_iv_collect.setImageResource(R.drawable.iv_selected_shoucang);
                                                            isCollect = "1";
                                                            collectCount++;
                                                        }
                                                        sj_details_collect.setText(collectCount + "");
                                                    }
                                                });
                                            }

                                    }
                                });
                                sj_details_ninegrid.setImagesData(imgDataList);
                                // 头像
                                PicassoUtils.headimg(mContext, headimg, release_iv);
                                // initWidth receives the width computed in findViewById() before
                                // the content text is set.
                                sj_details_content.initWidth(screenWidthPix);
                                sj_details_content.setCloseText(content);
                                sj_details_title.setText(arctive_title);
                                sj_details_datetime.setText(add_time);
                                sj_details_liuluan.setText(wacth_count);
                                sj_details_industry.setText(business_name);
                                setUserMessage(nickname, position, company,stock_code);
                                // mNewComment starts from the server's comment_num and
                                // commentSuccess() increments it locally, so the header counts the
                                // user's own posts without a reload.
                                mNewComment = comment_num;
                                setCommectNum(mNewComment + "");
                                class_frame.setVisibility(View.VISIBLE);
                                // A missing class_num or the literal string "null" shows "T班";
                                // otherwise the number gets the "班" suffix, so "5" shows "5班".
                                if(TextUtils.isEmpty(class_num)||class_num.equals("null")){
                                    why_class.setText("T班");
                                }else{
                                    why_class.setText(class_num + "班");
                                }
                                // is_friends "1" (friends) and "3" (request pending) both disable
                                // the add button, with different labels; any other value makes it
                                // visible and clickable.
                                if ("1".equals(is_friends)) {
                                    isFriends = true;
                                    release_add.setText("已添加");
                                    release_add.setTextColor(getResources().getColor(R.color.gray_333333));
                                    release_add.setBackgroundResource(R.drawable.add_menu_bg);
                                    release_add.setClickable(false);
                                } else if ("3".equals(is_friends)) {
                                    isFriends = true;
                                    release_add.setText("已申请");
                                    release_add.setTextColor(getResources().getColor(R.color.gray_333333));
                                    release_add.setBackgroundResource(R.drawable.add_menu_bg);
                                    release_add.setClickable(false);
                                } else {
                                    isFriends = false;
                                    release_add.setVisibility(View.VISIBLE);
                                }
                                if(!TextUtils.isEmpty(news_value)){
                                    sj_details_value.setText(news_value);
                                    sj_details_value.setVisibility(View.VISIBLE);
                                }else{
                                    sj_details_value.setVisibility(View.GONE);
                                }
                                // Region and industry each become a tag view when non-empty, and
                                // the container hides only when both are empty. Tags are appended
                                // with addView, so any children already in the container stay.
                                if(!TextUtils.isEmpty(region_name)||!TextUtils.isEmpty(business_name)){
                                    if(!TextUtils.isEmpty(region_name)) {
                                        id_tag_container_ll.addView(getTagView(region_name));
                                    }
                                    if(!TextUtils.isEmpty(business_name)) {
                                        id_tag_container_ll.addView(getTagView(business_name));
                                    }
                                }else{
                                    id_tag_container_ll.setVisibility(View.GONE);
                                }

                            } else if (code == 2) {
                                // Code 2 only shows a toast; the root frame is not made visible on
                                // this path.
                                ToastUtil.showToast(mContext,"暂无数据",Toast.LENGTH_LONG);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Inflated without a parent, so layout params are set here: wrap content, with a 5 dp right
     * margin that spaces consecutive tags. A null or empty tag gives an empty label.
     */
    public TextView getTagView(String tag) {
        TextView tagView = (TextView) getLayoutInflater().inflate(
                R.layout.tag_layout, null);
        tagView.setText(TextUtils.isEmpty(tag) ? "" : tag);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setMargins(DensityUtil.dp2px(this, 0), 0, DensityUtil.dp2px(this, 5), 0);
        tagView.setLayoutParams(ll);
        return tagView;
    }



    /**
	 * 获取用户发布商机
	 */
	private void getUserNewsHistry() {

		// Requests the publisher's posts for userid, passing "3" and the current tid as further
		// arguments.
		DetailsConn.getUserNewsHistry(mContext, userid, "3", tid, new OnResponseDataLinstenr() {

			@Override
			public void onBackData(String resultData) {
				Log.i("获取商机列表", "数据：" + resultData);
				JSONObject object;
                String is_collect ;
				try {
					object = new JSONObject(resultData);
					// code is read with getString and data with getJSONArray before the code is
					// checked. A response without a data array therefore throws and is caught,
					// leaving the list empty whatever the code is.
					String state = object.getString("code");
					JSONArray mData = object.getJSONArray("data");
					if (!"".equals(state) && state.equals("1") ) {
						for (int i = 0; i < mData.length(); i++) {
							JSONObject json = mData.getJSONObject(i);
							// 序号ID
							String id = JsonUtils.getJsonString(json, "id");
							// 商机UID
							String uid = JsonUtils.getJsonString(json, "uid");
							// 浏览量
							String wacth_count = JsonUtils.getJsonString(json, "wacth_count");
							// 商机内容
							String content = JsonUtils.getJsonString(json, "content");
							// 商机标题内容
							String arctive_title = JsonUtils.getJsonString(json, "arctive_title");
							// 发布时间
							String add_time = JsonUtils.getJsonString(json, "add_time");
							int  collect_num = JsonUtils.getJsonInt(json, "collect_num");
                            is_collect = JsonUtils.getJsonString(json, "is_collect");
							// A fresh URL list is made for each item; it shadows the field of the
							// same name, which holds this screen's own images.
							ArrayList<String> imgDataList=new ArrayList<String>();
							// 详情图片
							String imgStr = JsonUtils.getJsonString(json, "imgs");
							if (!"".equals(imgStr)) {
								// 详情图片解析
								JSONArray array = new JSONArray(imgStr);
								for (int j = 0; j < array.length(); j++) {
									String imgUrl = array.getString(j);
									imgDataList.add(imgUrl);
								}
							}

							ShangJiInfo info = new ShangJiInfo();
							// The item's id becomes its tid, which the row click passes when
							// opening that post.
							info.setTid(id);
							info.setUid(uid);
							info.setWacth_count(wacth_count);
							info.setContent(content);
							info.setArctive_title(arctive_title);
							info.setAdd_time(add_time);
							if("1".equals(is_collect)){
								info.setCollect(true);
							}else{
								info.setCollect(false);
							}
							info.setCollect_num(collect_num);
							info.setImgs(imgDataList);
							// Items are appended to firstList, which the adapter and the row click
							// share.
							firstList.add(info);
						}
						shangjiAdapter.setData(firstList);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
    /**
     * 获取评论数据
     *
     */
    private void getNewsComment(String cid) {
        // limit is sent as a string; cid is the id of the last comment already shown, or empty for
        // the first page. Results are appended to commentList, so a caller that wants a fresh list
        // clears it first.
        DetailsConn.getNewsComment(mContext, tid, limit+"",cid, new DetailsConn.OngetDataListener() {
            @Override
            public void onData(String resultData) {
                Log.i("商机评论", "数据：" + resultData);
                JSONObject json ;
                try {
                    json = new JSONObject(resultData);
                    int code = JsonUtils.getJsonInt(json, "code");
                    // On code 1 the list is shown and the empty-state text hidden, even when data
                    // is an empty array.
                    if (code == 1) {
                        commentlistView.setVisibility(View.VISIBLE);
                        comment_not_data.setVisibility(View.GONE);
                        JSONArray mData = json.getJSONArray("data");
                        for (int i = 0; i < mData.length(); i++) {
                            JSONObject jsonObject = mData.getJSONObject(i);
                            String id = JsonUtils.getJsonString(jsonObject,"id");
                            String nickname = JsonUtils.getJsonString(jsonObject,"nickname");
                            String headimg = JsonUtils.getJsonString(jsonObject,"headimg");
                            String stock_code = JsonUtils.getJsonString(jsonObject,"stock_code");
                            String position = JsonUtils.getJsonString(jsonObject,"position");
                            String company = JsonUtils.getJsonString(jsonObject,"company");
                            String nid = JsonUtils.getJsonString(jsonObject,"nid");
                            String uid = JsonUtils.getJsonString(jsonObject,"uid");
                            String first_name = JsonUtils.getJsonString(jsonObject,"first_name");
                            String others_id = JsonUtils.getJsonString(jsonObject,"others_id");
                            String second_name = JsonUtils.getJsonString(jsonObject,"second_name");
                            String content = JsonUtils.getJsonString(jsonObject,"content");
                            String add_time = JsonUtils.getJsonString(jsonObject,"add_time");
                            String is_teacher = JsonUtils.getJsonString(jsonObject,"is_teacher");
                            String reply_num = JsonUtils.getJsonString(jsonObject,"reply_num");
                            String class_num = JsonUtils.getJsonString(jsonObject,"class_num");

                            // 每条评论各自的回复列表
                            ArrayList<ReplyCommentInfo> mCommentChildList = new ArrayList<>();
                            // reply_data is a JSON array string of replies. An empty value gives
                            // the comment an empty reply list rather than null, and the reply
                            // branch of sendCommect() appends to that list.
                            String reply_data = JsonUtils.getJsonString(jsonObject,"reply_data");
                            if(Utils.isNotEmpty(reply_data)) {
                                ReplyCommentInfo childInfo =null;
                                // 回复数据解析
                                JSONArray array = new JSONArray(reply_data);
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject arrayObject = array.getJSONObject(j);
                                    String reply_Nickname = JsonUtils.getJsonString(arrayObject,"nickname");
                                    String reply_Content = JsonUtils.getJsonString(arrayObject,"content");
                                    String reply_Uid = JsonUtils.getJsonString(arrayObject,"uid");
                                    String reply_id = JsonUtils.getJsonString(arrayObject,"id");

                                    childInfo = new ReplyCommentInfo();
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
                            info.setCompany(company) ;
                            info.setNid(nid);
                            info.setUid(uid) ;
                            info.setFirst_name(first_name);
                            info.setOthers_id(others_id);
                            info.setSecond_name(second_name);
                            info.setContent(content);
                            info.setDateTime(add_time);
                            info.setStock_code(stock_code);
                            info.setClass_num(class_num);
                            info.setReply_num(reply_num) ;
                            info.setReply_data(mCommentChildList) ;
                            commentList.add(info);
                        }
                        // With more than 3 comments a non-selectable footer is added once, so taps
                        // on it do not reach the comment click listener.
                        if(commentList.size() > 3 && commentlistView.getFooterViewsCount() < 1) {
                            commentlistView.addFooterView(footerView, null, false);
                        }
                        // On the first page 4 are requested, and a 4th result only signals that
                        // more exist. For example, if 4 come back, the 4th is removed and 3 are
                        // shown with the footer; if 3 or fewer come back, the footer is removed.
                        if(limit == 4) {
                            if(commentList!=null && commentList.size()>3){
                                commentList.remove(commentList.size()-1);
                                if (commentlistView.getFooterViewsCount() < 1){
                                    commentlistView.addFooterView(footerView);
                                }
                                footerView.setVisibility(View.VISIBLE);
                            }else{
                                commentlistView.removeFooterView(footerView);
                            }
                        }else{
                            // Later pages hold 10. While each page is full, the list size is 3
                            // plus whole pages, so a size ending in 3 keeps the footer. For
                            // example, 3 + 10 = 13 and 13 % 10 = 3, so the footer stays; 3 + 7 =
                            // 10 and 10 % 10 = 0, so it is removed.
                            if(commentList!=null && commentList.size()%10 !=3){
                                commentlistView.removeFooterView(footerView);
                            }else{
                                if (commentlistView.getFooterViewsCount() < 1){
                                    commentlistView.addFooterView(footerView);
                                }
                                footerView.setVisibility(View.VISIBLE);
                            }

                        }
                        mCommentAdapter.setData(commentList);
                    } else if (code == 2) {
                        // Code 2 means nothing came back. With comments already shown only a toast
                        // appears; otherwise the list is hidden and the empty-state text shown.
                        if(commentList.size()>0){
                            ToastUtil.showToast(mContext,mContext.getString(R.string.no_data),Toast.LENGTH_LONG);
                        }else{
                            commentlistView.setVisibility(View.GONE);
                            comment_not_data.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 设置用户信息
     * @param nickName 姓名
     * @param position 职位
     * @param Company 公司
     * @param Stock_code 上市代码
     */
    private void setUserMessage(String nickName, String position, String Company,String Stock_code) {
        // Joins name and position with "丨" when both are present; with one present it is used
        // alone, and with neither the line is empty. For example, ("A", "B") gives "A丨B" and ("",
        // "B") gives "B".
        String mNickName = "" ;
        if(Utils.isNotEmpty(nickName)){
            mNickName = nickName;
        }
        if(Utils.isNotEmpty(position)){
            mNickName = position;
        }
        if(Utils.isNotEmpty(nickName) && Utils.isNotEmpty(position)){
            mNickName = nickName + "丨" + position;
        }
        sj_details_name.setText(mNickName);
        // Company and stock code follow the same rule, joined by a space.
        String mCompany = "";
        if(Utils.isNotEmpty(Company)){
            mCompany = Company;
        }
        if(Utils.isNotEmpty(Stock_code)){
            mCompany = Stock_code;
        }
        if(Utils.isNotEmpty(Company) && Utils.isNotEmpty(Stock_code)){
            mCompany = Company +" "+ Stock_code;
        }
        sj_details_company.setText(mCompany);
    }
    /**
     * 打开软键盘
     */
    private void showKeyboard(EditText edit) {
        // The panel and overlay are shown before focus is requested, so the edit text is in view
        // when the keyboard is asked for.
        comment_gone.setVisibility(View.VISIBLE);
        transparent.setVisibility(View.VISIBLE);
        edit.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(edit, 0);
    }
    /**
     * 关闭软键盘
     */
    private void inputMethod(EditText edit) {
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard for the window that holds edit.
        inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }
    //关闭Activity
    private void finishActivity() {
        // Every exit through the back arrow or the back key returns RESULT_OK with an empty
        // intent.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so it goes through finishActivity() and sets the result; other
		// keys fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
