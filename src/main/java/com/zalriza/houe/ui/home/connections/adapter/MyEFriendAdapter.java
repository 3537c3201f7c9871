/*
 * Binds UserInfo rows for person and company lists. convert fills the avatar, the name and
 * position lines, an optional class label, a follow button, a friend button when type is 3, and
 * tag rows in the two recommendation modes. Which parts show depends on flags set through the
 * setters and public fields before rows are bound. The two click listeners read the row's id and
 * model from view tags written in convert, send a request through AddFriemdConn or AddFollowConn,
 * and on success update both the button and the UserInfo, so a later bind of that row shows the
 * new state.
 */
package com.zalriza.houe.ui.home.connections.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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

public class MyEFriendAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    private List<UserInfo> mList;
    private LayoutInflater mLnflater;
    private boolean isFollowButtonGone = false;//是否隐藏关注按钮
    /**
     * Only the value 3 is checked in convert, where it swaps the follow button for the friend
     * button.
     */
    private int type = 0;
    private boolean isShowClass = false; // 是否显示班级

    public boolean isRecommendPerson = false;//是否是人脉推荐
    public boolean isRecommendCom = false;//是否是公司推荐
    public MyEFriendAdapter(int layoutResId, Context aty, @Nullable List<UserInfo> data) {
        super(R.layout.item_user_list, data);
        mContext = aty;
        this.mList = data;
    }

    @Override
    public void setNewData(@Nullable List<UserInfo> data) {
        // The base adapter gets the list even when it is null, while the local reference keeps the
        // previous list in that case.
        super.setNewData(data);
        if (data != null) {
            this.mList = data;
        }
        notifyDataSetChanged();
    }

    public void setFollowButtonGone(boolean isFollowButtonGone) {
        this.isFollowButtonGone = isFollowButtonGone;
    }

    /**
     * Takes effect the next time rows are bound.
     */
    public void setTypes(int type) {
        this.type = type;
    }

    public boolean getFollowButtonGone() {
        return this.isFollowButtonGone;
    }


    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        final UserInfo userInfo = item;
        // The person avatar is loaded first, and company mode replaces it further down with the
        // logo.
        PicassoUtils.setImageViewInListView(mContext, userInfo.getHeadimg(),
                (CircleImageView) helper.getView(R.id.friend_portrait), -1, helper.getAdapterPosition());
        // An empty class number shows "T"; otherwise, for example, "12" shows "12班".
        if (isShowClass) {
            //班级号
            helper.setText(R.id.why_class, TextUtils.isEmpty(userInfo.getClass_num()) ?
                    "T" :
                    userInfo.getClass_num() + "班");
        } else {
            // Both the label and its icon are hidden, since setGone with false sets the view to
            // GONE.
            helper.setGone(R.id.why_class, false);
            helper.setGone(R.id.iv_why_class, false);
        }


        // Recommend-person mode later rewrites these two lines without the stock code, and company
        // mode overwrites them with the company name and place.
        TextViewUtils.setUserMessage((TextView) helper.getView(R.id.friend_name),
                (TextView) helper.getView(R.id.friend_zhiwei),
                userInfo.getNickname(), userInfo.getPosition(), userInfo.getStock_code(), userInfo.getCompany());
        if (isFollowButtonGone) {//隐藏关注按钮
            helper.setGone(R.id.id_tv_add_follow, false);
        } else {//显示关注按钮
            if (userInfo == null) {
                helper.setGone(R.id.id_tv_add_follow, false);
            } else {
                helper.setVisible(R.id.id_tv_add_follow, true);
                // The empty value is replaced with "0" on the model itself, so the equals check
                // below and the follow click handler both read "0".
                if (TextUtils.isEmpty(userInfo.getIs_attention())) {
                    userInfo.setIs_attention("0");
                }
                if (userInfo.getIs_attention().equals("1")) {//已关注
                    helper.setText(R.id.id_tv_add_follow, "已关注");
                    helper.setBackgroundRes(R.id.id_tv_add_follow, R.drawable.r_gray_border_gray_bg);
                    helper.setTextColor(R.id.id_tv_add_follow, ContextCompat.getColor(mContext, R.color.gray_999999));
                } else {
                    helper.setText(R.id.id_tv_add_follow, "关 注");
                    helper.setBackgroundRes(R.id.id_tv_add_follow, R.drawable.add_haoyou_bg);
                    helper.setTextColor(R.id.id_tv_add_follow, ContextCompat.getColor(mContext, R.color.red_a63030));
                }
            }

            // Rows are recycled, so the tags are rewritten on every bind and the click acts on the
            // row's current model. The listener reads view_tag_id3 for the id and view_tag_id5 for
            // the model.
            helper.setTag(R.id.id_tv_add_follow, R.id.view_tag_id3, userInfo.getId());
            helper.setTag(R.id.id_tv_add_follow, R.id.view_tag_id4, userInfo.getIs_attention());
            helper.setTag(R.id.id_tv_add_follow, R.id.view_tag_id5, userInfo);
            helper.getView(R.id.id_tv_add_follow).setOnClickListener(onAddFollowClickListener);
        }
        //type 是3的时候显示添加好友按钮
        if (type == 3) {
            helper.setGone(R.id.id_tv_add_follow, false);
            helper.setVisible(R.id.add_friends_bt, true);

            // is_friends "1" means already added and "3" means already requested; both disable the
            // button. Any other value enables it with a click handler. Every branch sets text,
            // color, background and enabled state, because a recycled row may carry another row's
            // state.
            if (!TextUtils.isEmpty(userInfo.getIs_friends()) && userInfo.getIs_friends().equals("1")) {//已经为好友
                helper.setText(R.id.id_tv_haoyou, "已添加");
                helper.setTextColor(R.id.id_tv_haoyou, ContextCompat.getColor(mContext, R.color.gray_bbbbbb));
                helper.setBackgroundColor(R.id.add_friends_bt, ContextCompat.getColor(mContext, R.color.white));
                helper.getView(R.id.add_friends_bt).setClickable(false);
                helper.getView(R.id.add_friends_bt).setEnabled(false);
            } else if (!TextUtils.isEmpty(userInfo.getIs_friends()) && userInfo.getIs_friends().equals("3")) {//已经申请为好友
                helper.setText(R.id.id_tv_haoyou, "已申请");
                helper.setTextColor(R.id.id_tv_haoyou, ContextCompat.getColor(mContext, R.color.gray_bbbbbb));
                helper.setBackgroundColor(R.id.add_friends_bt, ContextCompat.getColor(mContext, R.color.white));

                helper.getView(R.id.add_friends_bt).setClickable(false);
                helper.getView(R.id.add_friends_bt).setEnabled(false);
            } else {//未添加 未申请为好友
                helper.setText(R.id.id_tv_haoyou, "+好友");
                helper.setTextColor(R.id.id_tv_haoyou, ContextCompat.getColor(mContext, R.color.white));
                helper.setBackgroundRes(R.id.add_friends_bt, R.drawable.add_button_bg);

                helper.setTag(R.id.add_friends_bt, R.id.view_tag_id3, userInfo.getId());
                helper.setTag(R.id.add_friends_bt, R.id.view_tag_id5, userInfo);
                // The label TextView is stored in a tag so the click handler can change its text
                // without looking it up.
                helper.setTag(R.id.add_friends_bt, R.id.view_tag_id2, helper.getView(R.id.id_tv_haoyou));
                helper.getView(R.id.add_friends_bt).setClickable(true);
                helper.getView(R.id.add_friends_bt).setEnabled(true);
                helper.getView(R.id.add_friends_bt).setOnClickListener(onAddFriendClickListener);
            }
        }
        //推荐人脉相关 start
        if (isRecommendPerson) {
            TextViewUtils.setUserMessage((TextView) helper.getView(R.id.friend_name),
                    (TextView) helper.getView(R.id.friend_zhiwei),
                    userInfo.getNickname(), userInfo.getPosition(), "", userInfo.getCompany());
            helper.setGone(R.id.class_frame, false);
            helper.setVisible(R.id.id_ll_tag_container, true);
            helper.setVisible(R.id.id_v_divider1, true);
            ((LinearLayout) helper.getView(R.id.id_ll_tag_container)).removeAllViews();
            if (!TextUtils.isEmpty(userInfo.getClass_num())) {
                ((LinearLayout) helper.getView(R.id.id_ll_tag_container)).addView(getTagView("后E" + userInfo.getClass_num()+"班", "#fffee3e2"));
            }
            if (!TextUtils.isEmpty(userInfo.getStock_code())) {
                ((LinearLayout) helper.getView(R.id.id_ll_tag_container)).addView(getTagView(userInfo.getStock_code(), "#ffe1edc6"));
            }

            String userLevel;
            // An empty level is read as 0, which hides the icon. Non-numeric text makes
            // Integer.valueOf throw NumberFormatException.
            if (TextUtils.isEmpty(userInfo.getUser_level())) {
                userLevel = "0";
            } else {
                userLevel = userInfo.getUser_level();
            }

            // Level 2 and level 3 each show their own VIP icon, and level 1 or any other number
            // hides it.
            switch (Integer.valueOf(userLevel)) {
                case 1:
                    helper.setGone(R.id.id_iv_level, false);
                    break;
                case 2:
                    helper.setVisible(R.id.id_iv_level, true);
                    helper.setImageDrawable(R.id.id_iv_level, ContextCompat.getDrawable(mContext, R.drawable.icon_vip_level));
                    break;
                case 3:
                    helper.setVisible(R.id.id_iv_level, true);
                    helper.setImageDrawable(R.id.id_iv_level, ContextCompat.getDrawable(mContext, R.drawable.icon_vip_level_2));
                    break;
                default:
                    helper.setGone(R.id.id_iv_level, false);
                    break;
            }

        }
        //推荐人脉相关 end

        //推荐公司相关 start
        if (isRecommendCom) {
            helper.setGone(R.id.class_frame, false);
            helper.setVisible(R.id.id_ll_tag_container, true);
            helper.setVisible(R.id.id_v_divider1, true);
            ((LinearLayout) helper.getView(R.id.id_ll_tag_container)).removeAllViews();

            // Companies read the stock code from getStockcode, a different getter from the
            // getStock_code used for people.
            if (!TextUtils.isEmpty(userInfo.getStockcode())) {
                ((LinearLayout) helper.getView(R.id.id_ll_tag_container)).addView(getTagView(userInfo.getStockcode(), "#ffe1edc6"));
            }
            // The company logo replaces the person avatar, with icon_com_def passed as the
            // fallback image.
            PicassoUtils.setImageViewInListView(mContext, userInfo.getLogo(),
                    (CircleImageView) helper.getView(R.id.friend_portrait), R.drawable.icon_com_def, helper.getAdapterPosition());
            helper.setText(R.id.friend_name, userInfo.getName());
            // The second line is the province and city separated by three spaces.
            helper.setText(R.id.friend_zhiwei, userInfo.getProvince() + "   " + userInfo.getCity());
            //取得domains数据
            List<String> domains = userInfo.getDomains();
            // Only the first domain becomes a tag.
            if (domains != null && domains.size() > 0) {
                ((LinearLayout) helper.getView(R.id.id_ll_tag_container)).addView(getTagView(domains.get(0), "#80EAEAEA"));
            }

        }
        //推荐公司相关 end
    }

    /**
     * 根据tag获得tag的View
     */
    public View getTagView(String tag, String color) {
        // Returns null for an empty tag, so callers check the text before adding the view.
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.recommend_tag, null);
        TextView textView = (TextView) view.findViewById(R.id.id_tv_tag);
        // Color.parseColor takes "#AARRGGBB" with alpha first, so "#80EAEAEA" is a
        // half-transparent gray. A malformed string throws IllegalArgumentException.
        textView.setBackgroundColor(Color.parseColor(color));
        textView.setText(tag);
        return view;
    }

    /**
     * 添加好友
     */
    View.OnClickListener onAddFriendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Reads the tags stored by convert. The id falls back to getUid when empty, and a
            // toast ends the click when both are empty. The request sends that id and the
            // model's nickname.
            TextView id_tv_haoyou = (TextView) view.getTag(R.id.view_tag_id2);
            String user_id = (String) view.getTag(R.id.view_tag_id3);
            UserInfo userInfo = (UserInfo) view.getTag(R.id.view_tag_id5);
            if (TextUtils.isEmpty(user_id)) {
                user_id = userInfo.getUid();
            }
            if (TextUtils.isEmpty(user_id)) {
                ToastUtil.showToast(mContext.getApplicationContext(), "未获取到用户id", Toast.LENGTH_LONG);
                return;
            }
            // A logged-out user only sees the login dialog, and no request is sent.
            if (GotoUtils.isLogin(mContext)) {//登录
                final TextView finalId_tv_haoyou = id_tv_haoyou;
                // The request sends the resolved id and the model's nickname, and the callback
                // runs only when the add succeeds.
                AddFriemdConn.addFriend(mContext, user_id, userInfo.getNickname(), new AddFriemdConn.AddFriendLinener() {
                    @Override
                    public void addfriend() {
                        view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_666666));
                        finalId_tv_haoyou.setTextColor(ContextCompat.getColor(mContext, R.color.gray_bbbbbb));
                        finalId_tv_haoyou.setText("已申请");
                        // Marking the model "3" makes later binds of this row show the requested
                        // state.
                        userInfo.setIs_friends("3");

                        // This white background replaces the gray one set just above, so white is
                        // what stays.
                        view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                        view.setClickable(false);
                        view.setEnabled(false);
                    }
                });
            } else {//没有登录，显示登录弹窗
                StartActivityUtils.showLoginDialog(mContext);

            }

        }
    };
    /**
     * 关注或取消关注
     */
    View.OnClickListener onAddFollowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The follow button itself is the clicked view, so it is cast directly to a TextView.
            final TextView tv_add_follow = (TextView) view;
            String user_id = (String) view.getTag(R.id.view_tag_id3);
            final UserInfo userInfo = (UserInfo) view.getTag(R.id.view_tag_id5);
            if (userInfo == null) {
                ToastUtil.showToast(mContext.getApplicationContext(), "未获取到用户数据", Toast.LENGTH_LONG);
                return;
            }

            // The state is captured at click time, and the response toggles from this value. It
            // was normalized to "0" during binding when empty.
            final String isAttention = userInfo.getIs_attention();
            // An empty id tag falls back to getUid, and if both are empty a toast ends the click.
            if (TextUtils.isEmpty(user_id)) {
                user_id = userInfo.getUid();
            }
            if (TextUtils.isEmpty(user_id)) {
                ToastUtil.showToast(mContext.getApplicationContext(), "未获取到用户id", Toast.LENGTH_LONG);
                return;
            }


            // The response is JSON with code and message. Code "1" flips the button and the model,
            // and any other code shows the message. A missing key makes getString throw
            // JSONException, which is only printed, so nothing on screen changes.
            AddFollowConn.mAddFollowOrCancel(mContext, user_id, new AddFollowConn.OnAddFollowLintener() {
                @Override
                public void pageLintener(String data) {
                    JSONObject jsobject = null;
                    try {
                        jsobject = new JSONObject(data);
                        String state = jsobject.getString("code");
                        String message = jsobject.getString("message");
                        if (!TextUtils.isEmpty(state)) {
                            if (state.equals("1")) {
                                // Example: a row that was "1" becomes "关 注" with the red style,
                                // its model becomes "0", and a toast confirms the unfollow.
                                if (isAttention.equals("1")) {//取消关注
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
                        e.printStackTrace();
                    }
                }
            });
        }
    };



    /**
     * Read by convert, so a change shows only when rows are bound again.
     */
    public boolean isShowClass() {
        return isShowClass;
    }

    public void setShowClass(boolean showClass) {
        isShowClass = showClass;
    }
}
