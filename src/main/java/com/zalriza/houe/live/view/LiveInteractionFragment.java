/*
 * Shows the chat and like overlay of a live room: it takes the room object from a hosting
 * LiveRoomActivity or builds its own, registers itself as that room's listener, and sends and
 * receives text through it. Text equal to one fixed marker string counts as a like, which raises
 * the like counter and plays a heart animation. Any other text becomes a chat row, right-aligned
 * when this user sent it and left-aligned when received. Several room failures end in a dialog or
 * toast that finishes the host activity, and onDestroy detaches the listener, quits the group and
 * logs out.
 */
package com.zalriza.houe.live.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.Toast;

import com.zalriza.houe.EApplication;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.base.BaseFragment;
import com.zalriza.houe.live.LiveRoomActivity;
import com.zalriza.houe.live.adapter.ChatMessageAdapter;
import com.zalriza.houe.live.liveroom.ILiveRoomListener;
import com.zalriza.houe.live.liveroom.LiveRoom;
import com.zalriza.houe.live.model.PusherInfo;
import com.zalriza.houe.live.model.TextChatMsg;
import com.zalriza.houe.live.permission.AndroidPermissions;
import com.zalriza.houe.live.room.BaseRoom;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.NetUtils;
import com.zalriza.houe.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播间互动界面
 */
public class LiveInteractionFragment extends BaseFragment implements ILiveRoomListener {
	/**
	 * Created on the first call to showInputMsgDialog and reused afterwards, so its send listener
	 * is attached only once.
	 */
	private TextMsgInputDialog mTextMsgInputDialog;
	//点赞动画布局
	private DivergeViewSecond mHeartLayout;
	/**
	 * Assigned in initView; setLiveNumber writes to it, so that method must not run before
	 * initView.
	 */
	private TextView tv_like_number;
	private AndroidPermissions mPermissions;
	//所有互动信息
	private List<TextChatMsg> mArrayListChatEntity;
	//互动信息适配器
	private ChatMessageAdapter mChatMessageAdapter;
	//互动信息ListView
	private ListView mListView;
	private String userAvatar = "avatar";
	//无为数据加载的时候的TextView，评论内容为空的时候加载
	private TextView tv_no_pinlun;


	private String mRoomName;
	/**
	 * Kept as text; showThumbsUpAnimation parses it as an int and adds one.
	 */
	private String mLikeNumber;
	private String mUserSig;
	/**
	 * Set by onEnterRoomSuccess and later passed to quitGroup in onDestroy; it stays null if
	 * entering the room never succeeded.
	 */
	private String mGroupId;
	//暂存，等车有一百条信息的时候，将其加入ListView的数据源，等待显示
	private List<TextChatMsg> mArrayListChatEntityHolder = new ArrayList<>();

	private static final int PERMISSIONS_REQUEST_CODE = 1;
	private boolean mIsEnterRoomSuccess;
	public LiveRoom liveRoom;

	/**
	 * Holds the heart bitmaps in the order they are added, so list positions are the indexes that
	 * startDiverges and Provider use.
	 */
	private List<Bitmap> mHeardList = new ArrayList<>();
	//当前点赞动画图片下标
	private int mIndex = 0;

	@Override
	public void initInjector() {

	}

	@Override
	public int initContentView() {
		return R.layout.fragment_live_interaction;
	}

	@Override
	public void getBundle(Bundle bundle) {

	}

	/**
	 * Stores the count and shows it at once, so it must run on the UI thread.
	 */
	public void setLiveNumber(String liveNumber) {
		this.mLikeNumber = liveNumber;
		tv_like_number.setText(liveNumber);
	}

	@Override
	public void initView(View view) {
		mHeartLayout = view.findViewById(R.id.heart_layout_play_second);
		tv_like_number = view.findViewById(R.id.tv_like_number);
		LinearLayout controller_container = view.findViewById(R.id.controller_container);
		// Inside LiveRoomActivity the controller row is hidden; any other host shows it.
		if (getActivity() != null && getActivity() instanceof LiveRoomActivity) {
			controller_container.setVisibility(View.GONE);
		} else {
			controller_container.setVisibility(View.VISIBLE);
		}
		mListView = view.findViewById(R.id.lv_live_interaction);
		//添加顶部item，用于占位
		View viewHeader = View.inflate(getActivity(), R.layout.item_chat_header, null);
		//初始化评论布空提示语
		tv_no_pinlun = view.findViewById(R.id.tv_no_pinlun);
		// The header is added before setAdapter, so it occupies list position 0 ahead of every
		// message.
		mListView.addHeaderView(viewHeader);
		mArrayListChatEntity = new ArrayList<>();
		if (getActivity() != null) {
			mChatMessageAdapter = new ChatMessageAdapter(getActivity(), mArrayListChatEntity);
			mListView.setAdapter(mChatMessageAdapter);
		}
		//点击点赞按钮
		view.findViewById(R.id.chat_btn_dinanzhan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage("76f92b85ce4507bf739e0b8c28cce37d",
						AccountUtil.getUserId(EApplication.getApplication()), ((BaseActivity) getActivity()).mLiveId);
			}
		});
		//点击输入评论按钮
		view.findViewById(R.id.rtmproom_chat_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInputMsgDialog();
			}
		});

		// Inside LiveRoomActivity the fragment shares that activity's room object; any other host
		// gets a new LiveRoom built from its live id and anchor id, so the host must be a
		// BaseActivity.
		if (getActivity() != null && getActivity() instanceof LiveRoomActivity) {
			liveRoom = ((LiveRoomActivity) getActivity()).mLiveRoom;
		} else {
			liveRoom = new LiveRoom(EApplication.getApplication(), ((BaseActivity) getActivity()).mLiveId,
					((BaseActivity) getActivity()).mAnchorId);
		}
		// The user sig is created and this fragment is set as the listener before anything else,
		// so the room's callbacks arrive here.
		liveRoom.createUserSig();
		//设置监听
		liveRoom.setLiveRoomListener(this);
		//获取权限
		getPermissions();
		//初始化点赞动画
		initAnimation();

	}

	/**
	 * 初始化点赞动画
	 */
	private void initAnimation() {
		// Each cast assumes the resource is a BitmapDrawable; the seven adds fill indexes 0 to 6
		// in this order.
		mHeardList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.heart0, null)).getBitmap());
		mHeardList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.heart1, null)).getBitmap());
		mHeardList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.heart2, null)).getBitmap());
		mHeardList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.heart3, null)).getBitmap());
		mHeardList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.heart4, null)).getBitmap());
		mHeardList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.heart5, null)).getBitmap());
		mHeardList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.heart6, null)).getBitmap());
		// Posted so it runs after layout, when the measured width is known; the hearts then travel
		// to the top centre of the layout.
		mHeartLayout.post(new Runnable() {
			@Override
			public void run() {
				mHeartLayout.setEndPoint(new PointF(mHeartLayout.getMeasuredWidth() / 2, 0));
			}
		});
		mHeartLayout.setDivergeViewProvider(new Provider());
	}

	/**
	 * 添加评论
	 */
	private void addMessageItem(final String userNameNew, final String commentText, final String userAvatar, final TextChatMsg.Aligment mAligment) {
		if (getActivity() == null) {
			return;
		}
		// The work is posted to the UI thread because room callbacks may not arrive on it, and
		// list and adapter changes must happen there.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SimpleDateFormat df = new SimpleDateFormat("HH:mm");
				TextChatMsg entity = new TextChatMsg(userNameNew, "", commentText, userAvatar, mAligment);
				mArrayListChatEntity.add(entity);
				if (mArrayListChatEntity.size() != 0) {
					//显示评论排版
					tv_no_pinlun.setVisibility(View.GONE);
				}
				// Every entry also goes into the holder, which counts toward the next swap.
				mArrayListChatEntityHolder.add(entity);
				//如果总数超过100条则清空集合
				if (mArrayListChatEntityHolder.size() == 100) {
					// The holder is swapped in at 100 entries. After messages 1 to 99 both lists
					// hold 1 to 99, and message 100 replaces the list with the same 1 to 100 and
					// empties the holder. Messages 101 to 199 then grow the list to 199 entries,
					// and message 200 cuts it back to messages 101 to 200.
					mArrayListChatEntity.clear();
					mArrayListChatEntity.addAll(mArrayListChatEntityHolder);
					mArrayListChatEntityHolder.clear();
				}
				mChatMessageAdapter.notifyDataSetChanged();
				// Posted so the selection is applied after the adapter refresh has been laid out.
				mListView.post(new Runnable() {
					@Override
					public void run() {
						mListView.setSelection(mArrayListChatEntity.size() - 1);
					}
				});
			}
		});
	}

	/**
	 * 显示输入评论窗口
	 */
	private void showInputMsgDialog() {
		if (mTextMsgInputDialog == null) {
			mTextMsgInputDialog = new TextMsgInputDialog(getActivity(), R.style.InputDialog);
			mTextMsgInputDialog.setmOnTextSendListener(new TextMsgInputDialog.OnTextSendListener() {
				@Override
				public void onTextSend(String msg, boolean tanmuOpen) {
					// Connectivity is checked before sending; when offline the text is dropped and
					// only a toast is shown.
					boolean netConnected = NetUtils.isNetworkAvalible(EApplication.getApplication());
					if (netConnected) {
						// Null anchor and live ids mark a plain comment, while the like button
						// passes the user id and the live id.
						sendMessage(msg, null, null);
					} else
						ToastUtil.showToast(EApplication.getApplication(), getActivity().getResources().getString(R.string.no_net_message), Toast.LENGTH_SHORT);
				}
			});

		}
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams params = mTextMsgInputDialog.getWindow().getAttributes();
		// Stretches the dialog to the full display width and asks for the soft keyboard when it
		// opens.
		params.width = display.getWidth();
		mTextMsgInputDialog.getWindow().setAttributes(params);
		mTextMsgInputDialog.setCancelable(true);
		mTextMsgInputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		mTextMsgInputDialog.show();
	}

	/**
	 * 发送互动数据
	 *
	 * @param commentText
	 */
	private void sendMessage(final String commentText, String anchorId, String liveId) {
		// Without a room object the send is quietly dropped.
		if (liveRoom == null) {
			return;
		}
		liveRoom.sendRoomTextMsg(AccountUtil.getUserNickname(EApplication.getApplication()),
				AccountUtil.getUserPortrait(EApplication.getApplication()), commentText, anchorId, liveId, new LiveRoom.SendTextMessageCallback() {
					@Override
					public void onError(int errCode, String errInfo) {
						if (getActivity() == null) {
							return;
						}
						// Any send failure shows a dialog whose OK button also finishes the host
						// activity.
						new AlertDialog.Builder(getActivity(), R.style.RtmpRoomDialogTheme)
								.setMessage(errInfo)
								.setTitle("发送消息失败")
								.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										if (getActivity() != null) {
											getActivity().finish();
										}
										dialogInterface.dismiss();
									}
								}).show();
					}

					@Override
					public void onSuccess() {
						// The local UI changes only after the room reports success: the like
						// marker plays the animation, and other text is added as this user's own
						// right-aligned row.
						if ("76f92b85ce4507bf739e0b8c28cce37d".equals(commentText)) {
							showThumbsUpAnimation();
						} else {
							addMessageItem(AccountUtil.getUserNickname(EApplication.getApplication()), commentText,
									AccountUtil.getUserPortrait(EApplication.getApplication()), TextChatMsg.Aligment.RIGHT);
						}

					}
				});
	}

	/**
	 * 添加点赞动画
	 */
	private void showThumbsUpAnimation() {
		try {
			// For example "41" becomes "42"; null or non-numeric text throws, the exception is
			// swallowed and the old value is shown again.
			mLikeNumber = String.valueOf(Integer.parseInt(mLikeNumber) + 1);
		} catch (Exception ex) {
		}
		setLiveNumber(mLikeNumber);
		if (mHeartLayout != null && mHeardList != null) {
			// Cycles through the hearts in turn, 0 to 6 and then back to 0, so startDiverges
			// always gets a valid index.
			if (mIndex == mHeardList.size()) {
				mIndex = 0;
			}
			mHeartLayout.startDiverges(mIndex);
			mIndex++;
		}
	}

	/**
	 * 获取权限
	 */
	private void getPermissions() {
		if (getActivity() == null) {
			return;
		}
		// Asks for camera, audio, phone state and external storage access together.
		mPermissions = new AndroidPermissions(getActivity(),
				Manifest.permission.CAMERA,
				Manifest.permission.RECORD_AUDIO,
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		doChecking();
	}

	private void doChecking() {
		// The system prompt appears only when a permission is missing, and its answer comes back
		// through onRequestPermissionsResult.
		if (mPermissions.checkPermissions()) {
			onPermissionGranted();
		} else {
			mPermissions.requestPermissions(PERMISSIONS_REQUEST_CODE);
		}
	}

	private void onPermissionGranted() {

	}

	private void onPermissionDisable() {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (mPermissions.areAllRequiredPermissionsGranted(permissions, grantResults)) {
			onPermissionGranted();
		} else {
			onPermissionDisable();
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void onLoginSuccess(String usersig) {

	}

	@Override
	public void onLoginFail(String msg) {
		// A null message falls back to fixed text, and the host activity is finished one second
		// later.
		ToastUtil.showToast(EApplication.getApplication(), (null == msg ? "登陆失败" : msg), Toast.LENGTH_SHORT);
		// 登录IM失败
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getActivity() != null) {
					getActivity().finish();
				}
			}
		}, 1000);

	}

	@Override
	public void onEnterRoomSuccess(String groupId) {
		// The group id is stored before the null check, so onDestroy can still quit it.
		this.mGroupId = groupId;
		if (liveRoom == null) {
			return;
		}
		liveRoom.jionGroup(groupId, new BaseRoom.JoinGroupCallback() {
			@Override
			public void onError(int errCode, String errInfo) {

			}

			@Override
			public void onSuccess() {

			}
		});
	}

	@Override
	public void onEnterRoomFail(String msg) {
		ToastUtil.showToast(EApplication.getApplication(), (null == msg ? "进入房间失败" : msg), Toast.LENGTH_SHORT);
		// 进入房间失败
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getActivity() != null) {
					getActivity().finish();
				}
			}
		}, 1000);
	}

	@Override
	public void onGetPusherList(List<PusherInfo> pusherInfoList) {

	}

	@Override
	public void onPusherJoin(PusherInfo pusherInfo) {

	}

	@Override
	public void onPusherQuit(PusherInfo pusherInfo) {

	}

	@Override
	public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String textMsg) {
		// Incoming likes only animate; other text gets a left-aligned row with the sender's name
		// and avatar.
		if ("76f92b85ce4507bf739e0b8c28cce37d".equals(textMsg)) {
			showThumbsUpAnimation();
		} else {
			addMessageItem(userName, textMsg, userAvatar, TextChatMsg.Aligment.LEFT);
		}
	}

	@Override
	public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmdID, String cmdMsg) {

	}

	@Override
	public void onRoomClosed(String roomID) {
		// However the dialog is dismissed, it calls onBackPressed, which exits the room and
		// finishes the host.
		new HintDialog.Builder(getActivity())
				.setTittle("系统消息")
				.setContent(String.format("直播间【%s】解散了", mRoomName))
				.setButtonText("返回")
				.setDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						onBackPressed();
					}
				})
				.show();

	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		// The error code and message are ignored, and the dialog shows fixed text with code 0.
		errorGoBack("直播已经退出直播", 0, "确定退出页面吗？");
	}

	private void errorGoBack(String title, int errCode, String info) {
		new AlertDialog.Builder(getActivity())
				.setTitle(title)
				.setMessage(info + "[" + errCode + "]")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						onBackPressed();
					}
				}).show();
	}

	/**
	 * Turns the Integer index that DivergeViewSecond passes into a heart bitmap, and returns null
	 * once onDestroy has cleared the list.
	 */
	class Provider implements DivergeViewSecond.DivergeViewProvider {

		@Override
		public Bitmap getBitmap(Object object) {
			return (mHeardList == null ? null : mHeardList.get((Integer) object));
		}
	}

	@Override
	protected ViewAnimator initViewAnimator() {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The bitmap list is set to null, so Provider and showThumbsUpAnimation skip their work
		// after destruction.
		if (mHeardList != null) {
			mHeardList.clear();
			mHeardList = null;
		}
		if (liveRoom != null) {
			// The listener is detached before leaving the group, so room callbacks stop reaching
			// this fragment.
			liveRoom.setLiveRoomListener(null);
			liveRoom.quitGroup(mGroupId);
			liveRoom.logout();
		}
	}

	public void onBackPressed() {
		// Without a room this does nothing and the host stays open.
		if (liveRoom != null) {
			// Either exit result closes the host activity.
			liveRoom.exitRoom(new LiveRoom.ExitRoomCallback() {
				@Override
				public void onSuccess() {
					if (getActivity() != null) {
						getActivity().finish();
					}
				}

				@Override
				public void onError(int errCode, String e) {
					if (getActivity() != null) {
						getActivity().finish();
					}
				}
			});
		}
	}

}
