/*
 * Shows one comment (author avatar, name, company, text and an optional class label) above a paged
 * list of its replies, and lets the user post a new comment or answer a chosen reply. initView
 * reads the ids "tid" and "id" from the launching intent, binds the views, registers a layout
 * listener that pads the content above the soft keyboard, then starts the comment fetch and the
 * first page of replies. The fetched pages pile up in commentList as indexPage advances, while
 * replyUid, isReply and replyPosition, set by the fetch and by taps, decide whose uid a send
 * targets. A successful send resets paging to page 1, empties the list and reloads it.
 */
package com.zalriza.houe.ui.home.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.Toast;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalriza.common.customview.MyListView;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.CommentInfo;
import com.zalriza.houe.content.DetailsConn;
import com.zalriza.houe.ui.home.details.adapter.CommentListAdaper;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.PicassoUtils;
import com.zalriza.houe.utils.TextViewUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.zalriza.houe.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：商机评论的界面
 */
public class CommentActivity extends BaseActivity {
	
	private ImageView header_right_img;
	private TextView header_title;
	private ImageView header_left_img;
	
	private CircleImageView item_comment_iv;
	private TextView comment_name;
	private TextView comment_company;
	private TextView comment_content,why_class;
	private FrameLayout class_frame;
	private MyListView lishi_comment;
	private PullToRefreshLayout refresh;
	private CommentListAdaper mCommentAdapter;
	private LinearLayout comment_back,comment_linear,comment_send,comment_gone;
	private EditText edit_comment;
	private ImageView transparent;

	/**
	 * Filled with the uid of the shown comment when getNewsComment succeeds, and used as the
	 * target uid of a top-level send; it stays empty until that response arrives.
	 */
	private String replyUid = "";
	/**
	 * Row index from the last list tap, read back through commentList.get when a reply is sent.
	 */
	private int replyPosition;
	/**
	 * Holds every reply loaded so far across pages; the whole list is handed to the adapter after
	 * each page.
	 */
	private ArrayList<CommentInfo> commentList = new ArrayList<CommentInfo>();

	private String tid = "";
	private String id = "";
	/**
	 * Next page number to request: starts at 1, advances only on a response with code 1, and
	 * returns to 1 after a successful send. For example, the first load asks for "1" and moves it
	 * to 2, so load-more asks for "2".
	 */
	private int indexPage = 1;
	/**
	 * True after a list row is tapped and false after the input bar is tapped; it picks the send
	 * target.
	 */
	private boolean isReply = false;

	@Override
	protected int initContentView() {
		// Panning is combined with the bottom padding set by the global layout listener so the
		// input stays above the keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		return R.layout.activity_comment;
	}

	@Override
	protected void getIntentData(Intent intent) {

	}

	@Override
	protected void initInjector() {

	}

	@Override
	protected void initView() {
		// Both ids are sent with every request this screen makes.
		tid = getIntent().getStringExtra("tid");
		id = getIntent().getStringExtra("id");

		final View decorView = getWindow().getDecorView();
		final View contentView = findViewById(android.R.id.content);
		// Runs on every global layout pass of the window, which includes the keyboard opening and
		// closing.
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(getGlobalLayoutListener(decorView, contentView));

		item_comment_iv = (CircleImageView) findViewById(R.id.item_comment_iv);
		comment_name = (TextView) findViewById(R.id.item_comment_name);
		comment_company = (TextView) findViewById(R.id.item_comment_company);
		comment_content = (TextView) findViewById(R.id.item_comment_content);
		why_class = (TextView) findViewById(R.id.why_class);
		class_frame = (FrameLayout) findViewById(R.id.class_frame);
		lishi_comment = (MyListView) findViewById(R.id.lishi_comment);
		refresh = (PullToRefreshLayout) findViewById(R.id.lishi_commnet_refresh);
		comment_gone = (LinearLayout) findViewById(R.id.comment_gone);
		comment_back = (LinearLayout) findViewById(R.id.comment_back);
		comment_linear = (LinearLayout) findViewById(R.id.comment_linear);
		comment_send = (LinearLayout) findViewById(R.id.comment_send);
		edit_comment = (EditText) findViewById(R.id.edit_comment);
		transparent = (ImageView) findViewById(R.id.transparent);

		// Pull-down refresh is turned off; only pulling up to load more is active.
		refresh.setCanRefresh(false);
		
		mCommentAdapter = new CommentListAdaper(mContext);
		lishi_comment.setAdapter(mCommentAdapter);

		// The two requests run on their own, so the header and the list may fill in either order.
		getNewsComment();
		getCommentReplyList();
		setOnCilckLisener();
		initHead();
		refresh.setRefreshListener(new BaseRefreshListener() {
			@Override
			public void refresh() {

			}

			@Override
			public void loadMore() {
				// After a 2000 ms delay the next page is requested; finishLoadMore runs as soon as
				// the request is issued, not when its response comes back.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Both branches request the same next page, indexPage.
						int size = commentList.size();
						if (size > 0) {
							CommentInfo commentInfo = commentList.get(size - 1);
							getCommentReplyList();
						} else {
							getCommentReplyList();
						}
						refresh.finishLoadMore();
					}
				}, 2000);
			}
		});
	}

	private void setOnCilckLisener() {
		// Tapping the input bar opens the composer for a top-level comment on the shown comment.
		comment_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edit_comment.setFocusable(true);
				edit_comment.setFocusableInTouchMode(true);
				showKeyboard(edit_comment);
				isReply = false;
			}
		});
		// Closes the composer and its overlay and hides the keyboard without sending.
		comment_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comment_gone.setVisibility(View.GONE);
				transparent.setVisibility(View.GONE);
				inputMethod(edit_comment);
			}
		});
		// A reply goes to the uid of the tapped row, and a plain comment goes to replyUid; the
		// second argument is the screen's id in both cases.
		comment_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (isReply) {
                    CommentInfo commentInfo = commentList.get(replyPosition);
                    sendCommect(commentInfo.getUid(), id);
                } else {
                    sendCommect(replyUid, id);
                }
			}
		});
		// Remembers the tapped row so a later send answers that reply's author.
		lishi_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				replyPosition = position;
				edit_comment.setFocusable(true);
				edit_comment.setFocusableInTouchMode(true);
				showKeyboard(edit_comment);
				isReply = true;
			}
		});
	}

	private void initHead() {
		header_left_img = (ImageView) findViewById(R.id.header_left_img);
		header_right_img = (ImageView) findViewById(R.id.header_right_img);
		header_title = (TextView) findViewById(R.id.header_title);
		// Sets the header title to "历史评论".
		header_title.setText("历史评论");
		header_left_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Posts the trimmed text with tid, target uid and reply id; blank text shows a toast and sends
	 * nothing. A response whose code is not 1, or that cannot be parsed, shows the failure toast
	 * and leaves the page as it was.
	 */
	private void sendCommect(String to_uid,String reply_id) {
		String trim = edit_comment.getText().toString().trim();
		if (!"".equals(trim)){
			DetailsConn.ReleaseComment(mContext, tid, trim, to_uid, reply_id, new DetailsConn.OngetDataListener() {
				@Override
				public void onData(String resultData) {
					try {
						JSONObject json = new JSONObject(resultData);
						if (JsonUtils.getJsonInt(json, "code") != 1) {
							ToastUtil.showToast(mContext, "评论发表失败", Toast.LENGTH_LONG);
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showToast(mContext, "评论发表失败", Toast.LENGTH_LONG);
						return;
					}
					// The list is cleared before the reload so page 1 is not appended after the
					// rows already shown; if three pages were loaded (indexPage 4), this refetches
					// page 1 and leaves indexPage at 2.
					indexPage = 1;
					edit_comment.setText("");
					commentList.clear();
					getCommentReplyList();
					comment_gone.setVisibility(View.GONE);
					transparent.setVisibility(View.GONE);
					inputMethod(edit_comment);
					ToastUtil.showToast(mContext, "评论发表成功", Toast.LENGTH_LONG);
				}
			});
		}else {
			ToastUtil.showToast(mContext, "评论内容不能为空", Toast.LENGTH_LONG);
		}
	}


	/**
	 * Fetches the comment being answered and fills the header views; responses whose code is not 1
	 * are ignored.
	 */
	private void getNewsComment() {
		DetailsConn.getCommentInfo(mContext, id, tid, new DetailsConn.OngetDataListener() {
			@Override
			public void onData(String resultData) {
				Log.i("商机评论详情", "数据：" + resultData);
				try {
					JSONObject json = new JSONObject(resultData);
					int code = JsonUtils.getJsonInt(json, "code");
					if (code == 1) {
						JSONObject mData = json.getJSONObject("data");
						String nickname = JsonUtils.getJsonString(mData, "nickname");
						String headimg = JsonUtils.getJsonString(mData, "headimg");
						String position = JsonUtils.getJsonString(mData, "position");
						String company = JsonUtils.getJsonString(mData, "company");
						String stock_code = JsonUtils.getJsonString(mData, "stock_code");
						String is_teacher = JsonUtils.getJsonString(mData, "is_teacher");
						String content = JsonUtils.getJsonString(mData, "content");
						String class_name = JsonUtils.getJsonString(mData, "class_name");
						String uid = JsonUtils.getJsonString(mData,"uid");
						// Keeps the author's uid so a top-level send targets this comment's
						// author.
						replyUid = uid;

						PicassoUtils.loadImage(mContext, headimg, item_comment_iv);
						
						comment_content.setText(content);
						TextViewUtils.setUserMessage(comment_name, comment_company, nickname, position, stock_code, company);
						// The class label is shown only when class_name is non-empty; otherwise
						// its frame is hidden.
						if (Utils.isNotEmpty(class_name)) {
							class_frame.setVisibility(View.VISIBLE);
							why_class.setText(class_name);
						} else {
							class_frame.setVisibility(View.GONE);
						}

						class_frame = (FrameLayout) findViewById(R.id.class_frame);
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Requests page indexPage and appends its rows to commentList, so calling it twice in a row
	 * loads two consecutive pages.
	 */
	private void getCommentReplyList() {
		DetailsConn.getCommentReplyList(mContext, id, tid, indexPage+"", new DetailsConn.OngetDataListener() {
			@Override
			public void onData(String resultData) {
				Log.i("商机评论详情列表", "数据：" + resultData);
				try {
					JSONObject json = new JSONObject(resultData);
					int code = JsonUtils.getJsonInt(json, "code");
					if (code == 1) {
						// The page counter moves forward before the rows are parsed, so a JSON
						// error partway through still leaves it advanced.
						indexPage++;
						JSONArray array = json.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject mData = array.getJSONObject(i);
							String nickname = JsonUtils.getJsonString(mData,"nickname");
							String headimg = JsonUtils.getJsonString(mData, "headimg");
							String position = JsonUtils.getJsonString(mData, "position");
							String company = JsonUtils.getJsonString(mData, "company");
							String stock_code = JsonUtils.getJsonString(mData, "stock_code");
							String is_teacher = JsonUtils.getJsonString(mData, "is_teacher");
							String uid = JsonUtils.getJsonString(mData,"uid");
							String content = JsonUtils.getJsonString(mData,"content");
							String class_name = JsonUtils.getJsonString(mData,"class_name");
							String add_time = JsonUtils.getJsonString(mData,"add_time");
							String to_name = JsonUtils.getJsonString(mData,"to_name");
							String to_uid = JsonUtils.getJsonString(mData,"to_uid");

							CommentInfo info = new CommentInfo();
							info.setNickname(nickname);
							info.setHeadimg(headimg);
							info.setPosition(position);
							info.setCompany(company);
							info.setStock_code(stock_code);
							info.setContent(content);
							// The class_name field is stored through setClass_num.
							info.setClass_num(class_name);
							info.setDateTime(add_time);
							info.setTo_name(to_name);
							info.setTo_uid(to_uid);
							info.setUid(uid);

							commentList.add(info);
						}
						// Rebinds the adapter to the full accumulated list, not only the new page.
						mCommentAdapter.setData(commentList);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 创建全局布局变化监听器，按软键盘高度调整内容视图的底部内边距
	 *
	 * @param decorView   当前activity的decor view
	 * @param contentView 当前activity的content view
	 * @return 监听器ViewTreeObserver.OnGlobalLayoutListener
	 */
	private ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(final View decorView, final View contentView) {
		// Keyboard height is the screen height minus the bottom of the visible frame; for a 1920
		// px screen whose visible area ends at 1120, the content gets 800 px of bottom padding.
		// Padding is only rewritten when it differs, so a layout pass with no change sets nothing.
		return new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect rect = new Rect();
				//1、获取主窗体可见区域大小
				decorView.getWindowVisibleDisplayFrame(rect);

				//2、获取屏幕窗体大小
				int mScreen = decorView.getContext().getResources().getDisplayMetrics().heightPixels;

				//3、计算出软键盘区域大小
				int mKeyboard = mScreen - rect.bottom;

				if (mKeyboard != 0) {
					//软键盘非隐藏状态
					if (contentView.getPaddingBottom() != mKeyboard) {
						//底部内边距与软键盘高度不一致时更新
						contentView.setPadding(0, 0, 0, mKeyboard);
					}
				} else {
					//软键盘隐藏状态
					if (contentView.getPaddingBottom() != 0) {
						//清除底部内边距，否则页面底部会留出软键盘高度的空缺区域
						contentView.setPadding(0, 0, 0, 0);
					}
				}
			}
		};
	}

	/**
	 * Shows the composer and overlay and focuses the field, then asks for the keyboard 200 ms
	 * later, once the views just made visible have been laid out.
	 */
	private void showKeyboard(final EditText edit) {
		comment_gone.setVisibility(View.VISIBLE);
		transparent.setVisibility(View.VISIBLE);
		edit.requestFocus();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(edit, 0);
			}
		}, 200);
	}

	/**
	 * Hides the keyboard through the window token of the given field.
	 */
	private void inputMethod(EditText edit) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
	}


	@Override
	protected ViewAnimator initViewAnimator() {
		// This screen supplies no view animator to the base class.
		return null;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected boolean isApplyStatusBarTranslucency() {
		// Asks the base class to make the status bar translucent.
		return true;
	}
}
