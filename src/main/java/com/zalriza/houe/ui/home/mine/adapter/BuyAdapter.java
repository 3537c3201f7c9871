/*
 * Binds order records to rows of a purchase list and shapes each row for one of three order
 * states. The owner picks the state with setmCurrentType. convert then fills date, title, price
 * and image for each row. It also shows, hides or relabels the pay button and countdown for that
 * state, and registers the pay button as a child-click target so the owner's child-click listener
 * receives taps. Two click listeners send add-friend and follow/unfollow requests for a user read
 * from view tags, then update the tapped view when the request returns.
 */
package com.zalriza.houe.ui.home.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalriza.houe.R;
import com.zalriza.houe.bean.OrderBean;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.content.AddFollowConn;
import com.zalriza.houe.content.AddFriemdConn;
import com.zalriza.houe.ui.home.contact.util.StartActivityUtils;
import com.zalriza.houe.utils.DateTimeutils;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.PicassoUtils;
import com.zalriza.houe.utils.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {
    /**
     * Points at the list given to the constructor or to the last setNewData call with non-null
     * data; a null setNewData leaves it on the previous list.
     */
    private List<OrderBean> mList;
    /**
     * Only stored and returned by its two accessors; convert never reads it.
     */
    private boolean isFollowButtonGone = false;

    public BuyAdapter(int layoutResId, Context context, @Nullable List<OrderBean> data) {
        super(R.layout.fragment_item_trade, data);
        mContext = context;
        mList = data;
    }

    /**
     * Hands the data to the base adapter first, then redraws every row with notifyDataSetChanged.
     */
    @Override
    public void setNewData(@Nullable List<OrderBean> data) {
        super.setNewData(data);
        if (data != null) {
            mList = data;
        }
        notifyDataSetChanged();
    }

    public void setFollowButtonGone(boolean isFollowButtonGone) {
        this.isFollowButtonGone = isFollowButtonGone;
    }

    public boolean getFollowButtonGone() {
        return isFollowButtonGone;
    }

    /**
     * Order state chosen by the owner: 1 hides both pay button and countdown, 2 shows a pay-now
     * button plus a countdown, 3 shows a buy-again button with the countdown hidden; any other
     * value leaves those two views as the layout or a recycled row left them.
     */
    private int mCurrentType;

    @Override
    protected void convert(BaseViewHolder helper, final OrderBean item) {
        // A null item leaves the recycled row showing whatever it last held.
        if (item == null) {
            return;
        }
        helper.setText(R.id.child_dateTime, DateTimeutils.stampToDateYMDHM(item.getXyCrtTim()));
        helper.setText(R.id.child_title, item.getXyBxbName());
        // The price string resource is a format pattern that receives the pay amount.
        helper.setText(R.id.id_tv_price, String.format(mContext.getResources().getString(R.string.price), item.getXyPayAmt()));

        View id_tv_pay = helper.getView(R.id.id_tv_pay);
        if (mCurrentType == 1) {
            TextView id_tv_countdown_time = helper.getView(R.id.id_tv_countdown_time);
            // The countdown text is computed from the creation time but the view is hidden next,
            // so in state 1 none of it is visible.
            id_tv_countdown_time.setText(DateTimeutils.stampToDateMS(item.getXyCrtTim()));
            id_tv_countdown_time.setVisibility(View.GONE);
            id_tv_pay.setVisibility(View.GONE);
        } else if (mCurrentType == 2) {
            helper.setText(R.id.id_tv_pay, "立即支付");
            helper.setText(R.id.id_tv_countdown_time, String.format(mContext.getResources().getString(R.string.last_time), DateTimeutils.stampToDateMS(item.getXyCrtTim())));
            helper.setVisible(R.id.id_tv_countdown_time, true);
            id_tv_pay.setVisibility(View.VISIBLE);
            // Registering the child click lets the owner's OnItemChildClickListener receive taps
            // on this button together with the row position.
            helper.addOnClickListener(R.id.id_tv_pay);
        } else if (mCurrentType == 3) {
            // With false as the visibility argument, setGone hides the countdown for expired
            // orders.
            helper.setGone(R.id.id_tv_countdown_time, false);
            helper.setText(R.id.id_tv_pay, "重新购买");
            id_tv_pay.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.id_tv_pay);
        }
        /**
         * 设置头像文章图片
         */
        ImageView heading_iv = helper.getView(R.id.child_image);
        PicassoUtils.headimg(mContext, item.getImage(), heading_iv);
    }

    /**
     * Returns null for an empty tag; otherwise inflates the tag layout with no parent and fills
     * its text and background. The color must be a string Color.parseColor accepts, or the call
     * throws.
     */
    public View getTagView(String tag, String color) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.recommend_tag, null);
        TextView textView = (TextView) view.findViewById(R.id.id_tv_tag);
        textView.setBackgroundColor(Color.parseColor(color));
        textView.setText(tag);
        return view;
    }

    /**
     * Expects the tapped view to carry three tags: view_tag_id2 holds the TextView to relabel,
     * view_tag_id3 the user id, and view_tag_id5 a UserInfo whose uid is used when the id tag is
     * empty.
     */
    View.OnClickListener onAddFriendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            final TextView id_tv_haoyou = (TextView) view.getTag(R.id.view_tag_id2);
            String user_id = (String) view.getTag(R.id.view_tag_id3);
            final UserInfo userInfo = (UserInfo) view.getTag(R.id.view_tag_id5);

            if (TextUtils.isEmpty(user_id) && userInfo != null) {
                user_id = userInfo.getUid();
            }
            if (TextUtils.isEmpty(user_id)) {
                ToastUtil.showToast(mContext.getApplicationContext(), "未获取到用户id", Toast.LENGTH_LONG);
                return;
            }
            //判断是否登录
            if (GotoUtils.isLogin(mContext)) {
                // The request goes out only for a logged-in user, otherwise a login dialog opens;
                // the success callback disables the tapped view so the same request cannot be sent
                // again from it.
                AddFriemdConn.addFriend(mContext, user_id, userInfo != null ? userInfo.getNickname() : null, new AddFriemdConn.AddFriendLinener() {
                    @Override
                    public void addfriend() {
                        view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_666666));
                        id_tv_haoyou.setTextColor(ContextCompat.getColor(mContext, R.color.gray_bbbbbb));
                        id_tv_haoyou.setText("已申请");
                        view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                        view.setClickable(false);
                        view.setEnabled(false);
                    }
                });
            } else {
                StartActivityUtils.showLoginDialog(mContext);
            }
        }
    };

    /**
     * Unlike the friend listener, the tapped view itself is the label to update. A UserInfo tag is
     * required because its is_attention value decides which way the toggle goes.
     */
    View.OnClickListener onAddFollowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            final TextView tv_add_follow = (TextView) view;
            String user_id = (String) view.getTag(R.id.view_tag_id3);
            final UserInfo userInfo = (UserInfo) view.getTag(R.id.view_tag_id5);
            if (userInfo == null) {
                ToastUtil.showToast(mContext.getApplicationContext(), "未获取到用户数据", Toast.LENGTH_LONG);
                return;
            }
            // Captured before the request so the response is read against the state at tap time.
            // For example, "1" means the tap unfollowed, so success switches the label to the
            // follow text and stores "0".
            final String isAttention = userInfo.getIs_attention();
            if (TextUtils.isEmpty(user_id)) {
                user_id = userInfo.getUid();
            }
            if (TextUtils.isEmpty(user_id)) {
                ToastUtil.showToast(mContext.getApplicationContext(), "未获取到用户id", Toast.LENGTH_LONG);
                return;
            }

            AddFollowConn.mAddFollowOrCancel(mContext, user_id, new AddFollowConn.OnAddFollowLintener() {
                @Override
                public void pageLintener(String data) {

                    try {
                        JSONObject jsobject = new JSONObject(data);
                        final String state = jsobject.getString("code");
                        final String message = jsobject.getString("message");
                        // Only code "1" changes the label and the cached is_attention; every other
                        // non-empty code just toasts the server message, and an empty code does
                        // nothing.
                        if (!TextUtils.isEmpty(state)) {
                            if (state.equals("1")) {// 请求成功
                                if ("1".equals(isAttention)) {//取消关注
                                    tv_add_follow.setText("关 注");
                                    tv_add_follow.setTextColor(ContextCompat.getColor(mContext, R.color.red_a63030));
                                    tv_add_follow.setBackground(ContextCompat.getDrawable(mContext, R.drawable.add_haoyou_bg));
                                    userInfo.setIs_attention("0");
                                    ToastUtil.showToast(mContext.getApplicationContext(), "已取消关注", Toast.LENGTH_LONG);
                                } else {
                                    tv_add_follow.setText("已关注");
                                    tv_add_follow.setTextColor(ContextCompat.getColor(mContext, R.color.gray_999999));
                                    userInfo.setIs_attention("1");
                                    tv_add_follow.setBackground(ContextCompat.getDrawable(mContext, R.drawable.r_gray_border_gray_bg));
                                    ToastUtil.showToast(mContext.getApplicationContext(), "已关注", Toast.LENGTH_LONG);

                                }
                            } else if (state.equals("0")) {
                                ToastUtil.showToast(mContext.getApplicationContext(), message, Toast.LENGTH_LONG);
                            } else {
                                ToastUtil.showToast(mContext.getApplicationContext(), message, Toast.LENGTH_LONG);
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or a missing code or message key is only logged, and the
                        // view stays as it was.
                        e.printStackTrace();
                    }

                }
            });

        }
    };

    public int getmCurrentType() {
        return mCurrentType;
    }

    public void setmCurrentType(int mCurrentType) {
        this.mCurrentType = mCurrentType;
    }
}
