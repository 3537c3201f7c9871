/*
 * Fills a list of UserInfo rows, each with an avatar and name/position text, plus an optional
 * class label, follow button, add-friend button and level badge. Flags set through
 * setFollowButtonGone, setTypes, setShowClass and setClass decide which of these parts getView
 * binds. They are read during each bind, so a change takes effect on the next refresh, which
 * setListData triggers. getView stores the user and its id as view tags on the buttons. Two shared
 * click listeners read those tags back, call AddFollowConn or AddFriemdConn, and on success update
 * both the button and the UserInfo's status fields, so later rebinds show the same state.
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

public class UserAdaper extends BaseAdapter {
    private List<UserInfo> mList;
    private LayoutInflater mLnflater;
    /**
     * When true, getView hides the follow button and attaches no follow listener or tags.
     */
    private boolean isFollowButtonGone = false;
    /**
     * getView checks only the value 3, which swaps the follow button for the add-friend button.
     */
    private int type = 0;
    /**
     * isShowClass shows the class label and its icon. isClass rewrites the second text line with
     * the class and shows the level badge.
     */
    private boolean isShowClass = false;
    private boolean isClass = false;
    private Context mContext;

    public UserAdaper(Context context) {
        mContext = context;
        mLnflater = (LayoutInflater) context.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

    }

    public void setListData(List<UserInfo> list) {
        if (list != null) {
            mList = list;
        }
        UserAdaper.this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    public void setFollowButtonGone(boolean followButtonGone) {
        isFollowButtonGone = followButtonGone;
    }

    public void setTypes(int types) {
        this.type = types;
    }

    public boolean getFollowButtonGone() {
        return isFollowButtonGone;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the UserInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mLnflater.inflate(R.layout.item_user_list, null);
            vh.iv_why_class =  (ImageView) convertView.findViewById(R.id.iv_why_class);
            vh.friend_portrait = (CircleImageView) convertView.findViewById(R.id.friend_portrait);
            vh.friend_name = (TextView) convertView.findViewById(R.id.friend_name);
            vh.id_tv_add_follow = (TextView) convertView.findViewById(R.id.id_tv_add_follow);
            vh.friend_zhiwei = (TextView) convertView.findViewById(R.id.friend_zhiwei);
            vh.why_class = (TextView) convertView.findViewById(R.id.why_class);
            vh.iv_add_follow = (ImageView) convertView.findViewById(R.id.id_iv_add_follow);
            vh.id_iv_level = (ImageView) convertView.findViewById(R.id.id_iv_level);
            vh.tv_add_follow = (TextView) convertView.findViewById(R.id.id_tv_add_follow);
            vh.add_follow = (LinearLayout) convertView.findViewById(R.id.add_follow);
            vh.id_tv_haoyou = (TextView) convertView.findViewById(R.id.id_tv_haoyou);
            vh.add_friends_bt = (LinearLayout) convertView.findViewById(R.id.add_friends_bt);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final UserInfo userInfo = mList.get(position);
        PicassoUtils.headimg(mContext, userInfo.getHeadimg(), vh.friend_portrait);
        // Both branches set visibility, because a recycled row may still carry the other state.
        if(isShowClass){
            vh.why_class.setVisibility(View.VISIBLE);
            vh.iv_why_class.setVisibility(View.VISIBLE);
            // An empty class number shows "T"; otherwise a value such as "3" becomes "3班".
            vh.why_class.setText(TextUtils.isEmpty(userInfo.getClass_num()) ? "T" : userInfo.getClass_num()+"班");
        }else{
            vh.why_class.setVisibility(View.GONE);
            vh.iv_why_class.setVisibility(View.GONE);
        }
        TextViewUtils.setUserMessage(vh.friend_name, vh.friend_zhiwei, userInfo.getNickname(), userInfo.getPosition(), userInfo.getStock_code(), userInfo.getCompany());
        vh.friend_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the avatar opens the profile for getId, falling back to getUid when the
                // id is empty.
                GotoUtils.gotoUserData(mContext,TextUtils.isEmpty(userInfo.getId()) ? userInfo.getUid() : userInfo.getId());
            }
        });
        if (isFollowButtonGone) {
            vh.id_tv_add_follow.setVisibility(View.GONE);
        } else {
            if (userInfo != null) {
                vh.id_tv_add_follow.setVisibility(View.VISIBLE);
                // An empty status is written back into the UserInfo as "0", so the follow listener
                // always finds a non-empty value when it compares it with "1".
                if(TextUtils.isEmpty(userInfo.getIs_attention())){
                    userInfo.setIs_attention("0");
                }
                // "1" means already followed and gets the gray "已关注" style. Any other value gets
                // the red "关 注" style.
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
            // The follow listener reads the id (id3) and the UserInfo (id5) back from these tags.
            // The tags are set on every bind, so a recycled button always points at the current
            // row's user.
            vh.id_tv_add_follow.setTag(R.id.view_tag_id3, userInfo.getId());
            vh.id_tv_add_follow.setTag(R.id.view_tag_id4, userInfo.getIs_attention());
            vh.id_tv_add_follow.setTag(R.id.view_tag_id5, userInfo);
            // One listener instance serves every row, and it tells rows apart only by these tags.
            vh.id_tv_add_follow.setOnClickListener(onAddFollowClickListener);
        }
        // This block runs after the follow block, so with type 3 the follow button stays hidden
        // even if it was just made visible.
        if (type == 3) {
            vh.id_tv_add_follow.setVisibility(View.GONE);
            vh.add_friends_bt.setVisibility(View.VISIBLE);
            // is_friends "1" means already friends and "3" means a request is pending. Both
            // disable the button, which stops clicks even though an earlier bind may have left the
            // listener attached.
            if (!TextUtils.isEmpty(userInfo.getIs_friends()) && userInfo.getIs_friends().equals("1")) {
                vh.id_tv_haoyou.setText("已添加");
                vh.id_tv_haoyou.setTextColor(ContextCompat.getColor(mContext, R.color.gray_bbbbbb));
                vh.add_friends_bt.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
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
                // The label TextView is tagged as id2, so the shared listener can restyle it
                // without the holder.
                vh.add_friends_bt.setTag(R.id.view_tag_id3, userInfo.getId());
                vh.add_friends_bt.setTag(R.id.view_tag_id5, userInfo);
                vh.add_friends_bt.setTag(R.id.view_tag_id2, vh.id_tv_haoyou);
                vh.add_friends_bt.setClickable(true);
                vh.add_friends_bt.setEnabled(true);
                vh.add_friends_bt.setOnClickListener(onAddFriendClickListener);
            }
        }
        if (isClass) {
            // In class mode the second line is rebuilt from "后E " plus the class (for example "后E
            // 3班", or "后E T班" when the class is empty), then the position and company. This
            // replaces what the earlier setUserMessage call wrote.
            TextViewUtils.setUserMessage(vh.friend_name, vh.friend_zhiwei, userInfo.getNickname(), "后E " + (TextUtils.isEmpty(userInfo.getClass_num()) ? "T班" : userInfo.getClass_num() + "班"), userInfo.getPosition(), userInfo.getCompany());
            // An empty user level counts as 0. Levels 2 and 3 show one of two VIP badges; 1, 0 and
            // any other number hide the badge.
            int userType = Integer.valueOf(TextUtils.isEmpty(userInfo.getUser_level()) ? "0" : userInfo.getUser_level());
            switch (userType) {
                case 1:
                    vh.id_iv_level.setVisibility(View.GONE);
                    break;
                case 2:
                    vh.id_iv_level.setVisibility(View.VISIBLE);
                    vh.id_iv_level.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_vip_level));
                    break;
                case 3:
                    vh.id_iv_level.setVisibility(View.VISIBLE);
                    vh.id_iv_level.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_vip_level_2));
                    break;
                default:
                    vh.id_iv_level.setVisibility(View.GONE);
                    break;
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        public ImageView iv_why_class;
        public CircleImageView friend_portrait;
        public TextView id_tv_add_follow;
        public TextView friend_name;
        public TextView why_class;
        public LinearLayout add_friends_bt;
        public TextView friend_zhiwei;
        public LinearLayout add_follow;
        public TextView tv_add_follow;
        public TextView id_tv_haoyou;
        public ImageView iv_add_follow;
        public ImageView id_iv_level;
    }

    public boolean isShowClass() {
        return isShowClass;
    }

    public void setShowClass(boolean showClass) {
        isShowClass = showClass;
    }

    public boolean isClass() {
        return isClass;
    }

    public void setClass(boolean aClass) {
        isClass = aClass;
    }
    /**
     * Adds a friend using the tags set in getView. The id falls back to the user's uid, and a
     * toast ends the click if both are empty. Users who are not logged in get the login dialog and
     * no request is sent.
     */
    View.OnClickListener onAddFriendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            final TextView id_tv_haoyou = (TextView) view.getTag(R.id.view_tag_id2);
            String id = (String) view.getTag(R.id.view_tag_id3);
            final UserInfo userInfo = (UserInfo) view.getTag(R.id.view_tag_id5);
            if (TextUtils.isEmpty(id)) {
                id = userInfo.getUid();
            }
            if (TextUtils.isEmpty(id)) {
                ToastUtil.showToast(mContext.getApplicationContext(), "未获取到用户id", Toast.LENGTH_LONG);
                return;
            }
            if (GotoUtils.isLogin(mContext)) {
                //添加好友
                AddFriemdConn.addFriend(mContext, id, userInfo.getNickname(), new AddFriemdConn.AddFriendLinener() {
                    @Override
                    public void addfriend() {
                        view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_666666));
                        id_tv_haoyou.setTextColor(ContextCompat.getColor(mContext, R.color.gray_bbbbbb));
                        id_tv_haoyou.setText("已申请");
                        view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                        view.setClickable(false);
                        view.setEnabled(false);
                        userInfo.setIs_friends("3");
                    }
                });
            } else {
                StartActivityUtils.showLoginDialog(mContext);
            }
        }
    };
    /**
     * Toggles following for the tagged user. It is attached only when the follow button is shown,
     * and it falls back to the uid the same way the friend listener does.
     */
    View.OnClickListener onAddFollowClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            final TextView tv_add_follow = (TextView) view;
            String id = (String) view.getTag(R.id.view_tag_id3);
            final UserInfo userInfo = (UserInfo) view.getTag(R.id.view_tag_id5);
            if (userInfo == null) {
                ToastUtil.showToast(mContext.getApplicationContext(), "未获取到用户数据", Toast.LENGTH_LONG);
                return;
            }
            // The status is captured before the request is sent. The callback uses it to choose
            // the direction: "1" at click time means the successful response was an unfollow.
            final String isAttention = userInfo.getIs_attention();
            if (TextUtils.isEmpty(id)) {
                id = userInfo.getUid();
            }
            if (TextUtils.isEmpty(id)) {
                ToastUtil.showToast(mContext.getApplicationContext(), "未获取到用户id", Toast.LENGTH_LONG);
                return;
            }
            // The same call is made for both following and unfollowing, and only the response code
            // decides whether the button and the UserInfo change.
            AddFollowConn.mAddFollowOrCancel(mContext, id, new AddFollowConn.OnAddFollowLintener() {
                @Override
                public void pageLintener(String data) {
                    try {
                        JSONObject jsobject = new JSONObject(data);
                        // The response must contain both "code" and "message"; a missing key
                        // raises JSONException, which is printed and leaves the button unchanged.
                        // Code "1" flips the button and is_attention, any other non-empty code
                        // shows the server message in a toast, and an empty code does nothing.
                        String state = jsobject.getString("code");
                        String message = jsobject.getString("message");
                        if (!TextUtils.isEmpty(state)) {
                            if (state.equals("1")) {
                                if (isAttention.equals("1")) {
                                    tv_add_follow.setText("关 注");
                                    tv_add_follow.setTextColor(ContextCompat.getColor(mContext, R.color.red_a63030));
                                    tv_add_follow.setBackground(ContextCompat.getDrawable(mContext,R.drawable.add_haoyou_bg));
                                    userInfo.setIs_attention("0");
                                    ToastUtil.showToast(mContext.getApplicationContext(), "已取消", Toast.LENGTH_LONG);
                                } else {
                                    tv_add_follow.setText("已关注");
                                    tv_add_follow.setTextColor(ContextCompat.getColor(mContext, R.color.gray_999999));
                                    userInfo.setIs_attention("1");
                                    tv_add_follow.setBackground(ContextCompat.getDrawable(mContext,R.drawable.r_gray_border_gray_bg));
                                    ToastUtil.showToast(mContext.getApplicationContext(), "已关注", Toast.LENGTH_LONG);
                                }
                            } else if (state.equals("0")) {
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
}
