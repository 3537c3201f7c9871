/*
 * Binds a list of UserInfo visitor records to rows inflated from item_user_list, each showing a
 * portrait, a name line and a class/position line, plus either a follow toggle or, when type is 3,
 * an add-friend button. getView reuses rows through a ViewHolder kept as the view tag, and stores
 * the row's id and record in tags on the buttons so the two shared click listeners can read them
 * back. After their network callbacks, both listeners restyle the tapped view and change the
 * UserInfo in place, so the new state survives a later rebind. The follow-visibility flag and type
 * are read on every getView, so changing them affects only rows bound afterwards.
 */
package com.zalriza.houe.ui.home.fragment.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.content.AddFollowConn;
import com.zalriza.houe.content.AddFriemdConn;
import com.zalriza.houe.ui.home.contact.util.StartActivityUtils;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.PicassoUtils;
import com.zalriza.houe.utils.TextViewUtils;
import com.zalriza.houe.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**访客记录
 *
 */
public class VisitMeRecordAdaper extends BaseAdapter {
    private Context mContext;
    private List<UserInfo> mList;
    private LayoutInflater mLnflater;
    /**
     * When true, getView hides the follow label and attaches no follow listener.
     */
    private boolean isFollowButtonGone = false;
    /**
     * Only the value 3 changes behaviour: it swaps the follow label for the add-friend button.
     */
    private int type = 0;

    public VisitMeRecordAdaper(Context context) {
        mContext = context;
        mLnflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list keeps the previous data but still calls notifyDataSetChanged, so the old rows
     * are redrawn.
     */
    public void setListData(List<UserInfo> list) {
        if (null != list) {
            mList = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returning 0 before any list is set keeps getView from being asked to read a null mList.
        if (null != mList) {
            return mList.size();
        }
        return 0;
    }

    public void setFollowButtonGone(boolean isFollowButtonGone) {
        this.isFollowButtonGone = isFollowButtonGone;
    }

    public void setTypes(int type) {
        this.type = type;
    }

    public boolean getFollowButtonGone() {
        return isFollowButtonGone;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer rather than the UserInfo; callers who need the record
        // must index their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            // Inflated with a null parent, so the root's layout params come from the ListView, not
            // the XML root.
            convertView = mLnflater.inflate(R.layout.item_user_list, null);
            vh.iv_why_class = (ImageView) convertView.findViewById(R.id.iv_why_class);
            vh.friend_portrait = (CircleImageView) convertView.findViewById(R.id.friend_portrait);
            // id_tv_add_follow and tv_add_follow are looked up by the same id and so refer to one
            // TextView; getView styles it through id_tv_add_follow.
            vh.id_tv_add_follow = (TextView) convertView.findViewById(R.id.id_tv_add_follow);
            vh.friend_name = (TextView) convertView.findViewById(R.id.friend_name);
            vh.friend_zhiwei = (TextView) convertView.findViewById(R.id.friend_zhiwei);
            vh.why_class = (TextView) convertView.findViewById(R.id.why_class);
            vh.iv_add_follow = (ImageView) convertView.findViewById(R.id.id_iv_add_follow);
            vh.tv_add_follow = (TextView) convertView.findViewById(R.id.id_tv_add_follow);
            vh.add_follow = (LinearLayout) convertView.findViewById(R.id.add_follow);
            vh.id_tv_haoyou = (TextView) convertView.findViewById(R.id.id_tv_haoyou);
            vh.add_friends_bt = (LinearLayout) convertView.findViewById(R.id.add_friends_bt);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The record is fetched by position and then captured by the portrait click listener
        // below.
        final UserInfo userInfo = mList.get(position);
        PicassoUtils.headimg(mContext, userInfo.getHeadimg(), vh.friend_portrait);
        // The class text and icon are hidden on every bind, so a recycled row never shows stale
        // class data.
        vh.why_class.setVisibility(View.GONE);
        vh.iv_why_class.setVisibility(View.GONE);
        // An empty class_num falls back to the fixed "T班" label; otherwise a class_num of "12"
        // becomes "后E 12班".
        TextViewUtils.setUserMessage(vh.friend_name, vh.friend_zhiwei, userInfo.getNickname(), "后E " + (TextUtils.isEmpty(userInfo.getClass_num()) ? "T班"
                : userInfo.getClass_num() + "班"), userInfo.getPosition(), userInfo.getCompany());
        vh.friend_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile by id, falling back to uid when id is empty.
                GotoUtils.gotoUserData(mContext, TextUtils.isEmpty(userInfo.getId()) ? userInfo.getUid() : userInfo.getId());
            }
        });
        if (isFollowButtonGone) {//不可见
            vh.id_tv_add_follow.setVisibility(View.GONE);
        } else {// 关注按钮
            if (null != userInfo) {
                vh.id_tv_add_follow.setVisibility(View.VISIBLE);
                // An empty follow flag is written back into the record as "0", so the follow
                // listener later reads a non-null value.
                if (TextUtils.isEmpty(userInfo.getIs_attention()))
                    userInfo.setIs_attention("0");
                // "1" means already followed and shows the grey style; any other value shows the
                // red follow style.
                if (userInfo.getIs_attention().equals("1")) {
                    vh.id_tv_add_follow.setText("已关注");
                    vh.id_tv_add_follow.setBackground(ContextCompat.getDrawable(mContext, R.drawable.r_gray_border_gray_bg));
                    vh.id_tv_add_follow.setTextColor(ContextCompat.getColor(mContext, R.color.gray_999999));
                } else {
                    vh.id_tv_add_follow.setText("关 注");
                    vh.id_tv_add_follow.setBackground(ContextCompat.getDrawable(mContext, R.drawable.add_haoyou_bg));
                    vh.id_tv_add_follow.setTextColor(ContextCompat.getColor(mContext, R.color.red_a63030));
                }
            } else {
                vh.id_tv_add_follow.setVisibility(View.GONE);
            }
            // The follow listener reads the id from view_tag_id3 and the record from view_tag_id5.
            vh.id_tv_add_follow.setTag(R.id.view_tag_id3, userInfo.getId());
            vh.id_tv_add_follow.setTag(R.id.view_tag_id4, userInfo.getIs_attention());
            vh.id_tv_add_follow.setTag(R.id.view_tag_id5, userInfo);
            // One listener instance is shared by all rows; it tells rows apart only through these
            // tags.
            vh.id_tv_add_follow.setOnClickListener(onAddFollowClickListener);
        }

        // This runs after the follow block, so type 3 hides the follow label even when it was just
        // made visible.
        if (type == 3) {//列表添加了添加好友按钮
            vh.id_tv_add_follow.setVisibility(View.GONE);
            vh.add_friends_bt.setVisibility(View.VISIBLE);
            // is_friends "1" shows "已添加" and "3" shows "已申请", both disabled; empty or any other
            // value shows an enabled "+好友" button.
            if (!TextUtils.isEmpty(userInfo.getIs_friends()) && userInfo.getIs_friends().equals("1")) {
                vh.id_tv_haoyou.setText("已添加");
                vh.id_tv_haoyou.setTextColor(ContextCompat.getColor(mContext, R.color.gray_bbbbbb));
                vh.add_friends_bt.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                // Disabling matters on recycled rows, whose button may still hold the listener
                // from an earlier bind.
                vh.add_friends_bt.setClickable(false);
                vh.add_friends_bt.setEnabled(false);
            } else if (!TextUtils.isEmpty(userInfo.getIs_friends()) && userInfo.getIs_friends().equals("3")) {
                vh.id_tv_haoyou.setTextColor(ContextCompat.getColor(mContext, R.color.gray_bbbbbb));
                vh.id_tv_haoyou.setText("已申请");
                vh.add_friends_bt.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                vh.add_friends_bt.setClickable(false);
                vh.add_friends_bt.setEnabled(false);
            } else {
                vh.id_tv_haoyou.setText("+好友");
                vh.id_tv_haoyou.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                vh.add_friends_bt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.add_button_bg));
                // view_tag_id2 carries the label TextView so the add-friend callback can retitle
                // it without a ViewHolder.
                vh.add_friends_bt.setTag(R.id.view_tag_id3, userInfo.getId());
                vh.add_friends_bt.setTag(R.id.view_tag_id5, userInfo);
                vh.add_friends_bt.setTag(R.id.view_tag_id2, vh.id_tv_haoyou);
                vh.add_friends_bt.setClickable(true);
                vh.add_friends_bt.setEnabled(true);
                vh.add_friends_bt.setOnClickListener(onAddFriendClickListener);
            }
        }
        return convertView;
    }

    View.OnClickListener onAddFriendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All three values come from tags set in getView's "+好友" branch, the only place this
            // listener is attached.
            final TextView id_tv_haoyou = (TextView) v.getTag(R.id.view_tag_id2);
            String user_id = (String) v.getTag(R.id.view_tag_id3);
            final UserInfo userInfo = (UserInfo) v.getTag(R.id.view_tag_id5);
            // Falls back to uid when the tagged id is empty, and stops with a toast if both are
            // empty.
            if (TextUtils.isEmpty(user_id)) {
                user_id = userInfo.getUid();
            }
            if (TextUtils.isEmpty(user_id)) {
                ToastUtil.showToast(mContext.getApplicationContext(), "未获取到用户id", Toast.LENGTH_LONG);
                return;
            }

            // The request is sent only for a logged-in user; otherwise a login dialog is shown and
            // nothing changes.
            if (GotoUtils.isLogin(mContext)) {
                AddFriemdConn.addFriend(mContext, user_id, userInfo.getNickname(), new AddFriemdConn.AddFriendLinener() {
                    @Override
                    public void addfriend() {
                        // On success the last background set is white, and the button ends
                        // disabled with the "已申请" label.
                        v.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_666666));
                        id_tv_haoyou.setTextColor(ContextCompat.getColor(mContext, R.color.gray_bbbbbb));
                        id_tv_haoyou.setText("已申请");
                        // Writing "3" into the record makes the next getView for this row show the
                        // same disabled "已申请" state.
                        userInfo.setIs_friends("3");
                        v.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                        v.setClickable(false);
                        v.setEnabled(false);
                    }
                });
            } else {
                StartActivityUtils.showLoginDialog(mContext);
            }

        }
    };

    View.OnClickListener onAddFollowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast holds because this listener is attached only to the follow TextView.
            final TextView tv_add_follow = (TextView) v;
            String user_id = (String) v.getTag(R.id.view_tag_id3);
            final UserInfo userInfo = (UserInfo) v.getTag(R.id.view_tag_id5);
            if (userInfo == null) {
                ToastUtil.showToast(mContext.getApplicationContext(), "未获取到用户数据", Toast.LENGTH_LONG);
                return;
            }
            // Captured before the request; it alone decides which way the label flips when the
            // response reports success.
            final String isAttention = userInfo.getIs_attention();
            if (TextUtils.isEmpty(user_id)) {
                user_id = userInfo.getUid();
            }
            if (TextUtils.isEmpty(user_id)) {
                ToastUtil.showToast(mContext.getApplicationContext(), "未获取到用户id", Toast.LENGTH_LONG);
                return;
            }
            // The same call is made whether following or unfollowing; the outcome is interpreted
            // in the callback.
            AddFollowConn.mAddFollowOrCancel(mContext, user_id, new AddFollowConn.OnAddFollowLintener() {
                @Override
                public void pageLintener(String data) {
                    try {
                        // The response must carry "code" and "message"; if either is missing,
                        // getString throws, the exception is printed and the button is left as it
                        // was.
                        JSONObject jsobject = new JSONObject(data);
                        String state = jsobject.getString("code");
                        String message = jsobject.getString("message");
                        if (!TextUtils.isEmpty(state)) {
                            // On code "1" the state flips: a captured "1" becomes "关 注" with the
                            // record set to "0", and anything else becomes "已关注" with the record
                            // set to "1".
                            if (state.equals("1")) {
                                if (isAttention.equals("1")) {
                                    tv_add_follow.setText("关 注");
                                    tv_add_follow.setTextColor(ContextCompat.getColor(mContext, R.color.red_a63030));
                                    tv_add_follow.setBackground(ContextCompat.getDrawable(mContext, R.drawable.add_haoyou_bg));
                                    userInfo.setIs_attention("0");
                                    ToastUtil.showToast(mContext.getApplicationContext(), "已取消", Toast.LENGTH_LONG);
                                } else {
                                    tv_add_follow.setText("已关注");
                                    tv_add_follow.setTextColor(ContextCompat.getColor(mContext, R.color.gray_999999));
                                    userInfo.setIs_attention("1");
                                    tv_add_follow.setBackground(ContextCompat.getDrawable(mContext, R.drawable.r_gray_border_gray_bg));
                                    ToastUtil.showToast(mContext.getApplicationContext(), "已关注", Toast.LENGTH_LONG);
                                }
                            } else if (state.equals("0")) {
                                // Code "0" and any other non-empty code both just show the server
                                // message and leave the state unchanged.
                                ToastUtil.showToast(mContext.getApplicationContext(), message, Toast.LENGTH_LONG);
                            } else {
                                ToastUtil.showToast(mContext.getApplicationContext(), message, Toast.LENGTH_LONG);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    };

    /**
     * Caches the row's child views so recycled rows skip findViewById; it is stored as the row's
     * tag.
     */
    private static class ViewHolder {
        public CircleImageView friend_portrait;
        public TextView id_tv_add_follow;
        public TextView friend_name;
        public TextView friend_zhiwei;
        public TextView why_class;
        public ImageView iv_add_follow;
        public ImageView iv_why_class;
        public TextView tv_add_follow;
        public LinearLayout add_follow;
        public LinearLayout add_friends_bt;
        public TextView id_tv_haoyou;
    }

    private boolean isShowClass = false;

    public boolean isShowClass() {
        return isShowClass;
    }

    public void setShowClass(boolean showClass) {
        isShowClass = showClass;
    }
}
