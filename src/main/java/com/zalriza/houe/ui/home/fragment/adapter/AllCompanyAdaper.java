/*
 * Adapts a list of UserInfo rows for an Android ListView, drawing view type 1 as a header row from
 * item_search_history and every other type as a person or company row from item_user_list. getView
 * inflates a row or reuses a recycled one, keeps its view holder as a tag keyed by the layout id,
 * then hands the holder to itemTitle or itemContent. itemContent fills in the avatar, name and
 * subtitle, the follow button, and, for TYPE_THREE rows, an add-friend button. Click listeners
 * read the row's UserInfo and id back from view tags and, once the network call answers, update
 * both the button and that same UserInfo, so a later rebind shows the new state. Call setListData,
 * and set flags such as setShowClass and setFollowButtonGone, before rows are drawn or followed by
 * a refresh.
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
import com.zalriza.houe.utils.MyLogUtils;
import com.zalriza.houe.utils.PicassoUtils;
import com.zalriza.houe.utils.TextViewUtils;
import com.zalriza.houe.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllCompanyAdaper extends BaseAdapter {
    /**
     * Holds the caller's list itself, not a copy, and stays null until setListData gets a non-null
     * list. Listeners change is_attention and is_friends on these UserInfo objects in place.
     */
    private List<UserInfo> mList;
    private LayoutInflater mLnflater;
    /**
     * Read and written only through getmViewTypeCount and setmViewTypeCount; the type count
     * reported to the ListView comes from getViewTypeCount.
     */
    private int mViewTypeCount = 0;
    private Context mContext;
    /**
     * When true, itemContent hides the follow button and attaches neither its tags nor its click
     * listener.
     */
    private boolean isFollowButtonGone = false;
    /**
     * Compared with each UserInfo's getViewType(): 1 selects the header layout in getView, and
     * TYPE_THREE turns on the add-friend button in itemContent.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    /**
     * Set by setTypes, but getView uses a local variable of the same name and itemContent a
     * parameter, both taken from the row's own view type.
     */
    private int type = 0;
    /**
     * Read at bind time, so a change takes effect only on rows bound after it.
     */
    private boolean isShowClass = false;
    /**
     * Set again each time getView has to inflate a new row.
     */
    private LayoutInflater inflater;

    public AllCompanyAdaper(Context context) {
        mContext = context;
        mLnflater = (LayoutInflater) (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    /**
     * A null list is ignored and the old data stays, but notifyDataSetChanged still runs, so the
     * list redraws either way.
     */
    public void setListData(List<UserInfo> list) {
        if (list != null)
            mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView can be attached before any data arrives.
        if (mList != null)
            return mList.size();
        else {
            return 0;
        }
    }

    public void setFollowButtonGone(boolean value) {
        isFollowButtonGone = value;
    }

    public void setTypes(int value) {
        type = value;
    }

    public boolean getFollowButtonGone() {
        return isFollowButtonGone;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the UserInfo, so callers that need
        // row data must index the list themselves.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView requires this value to lie in 0 to getViewTypeCount() - 1, that is 0 to 3 here.
        // It also recycles a row only into another row of the same type, which is why the tag
        // casts in getView hold.
        return mList.get(position).getViewType();
    }

    @Override
    public int getViewTypeCount() {
        // Four types, 0 through 3: TYPE_THREE plus the type 0 that a plain row uses.
        return TYPE_THREE + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        MyLogUtils.v("position:" + position + "    type:" + type);
        ContentViewHolder vh = null;
        ItemTitleViewHolder itemTitleViewHolder = null;
        // A new row is inflated with parent and false, so it takes the parent's layout params
        // without being attached. Its holder is stored under the layout id as tag key, and the
        // reuse branch below reads it back with that same key.
        if (convertView == null) {
            inflater = LayoutInflater.from(mContext);
            switch (type) {
                case 0:
                    convertView = inflater.inflate(R.layout.item_user_list, parent, false);
                    vh = new ContentViewHolder(convertView);
                    convertView.setTag(R.layout.item_user_list, vh);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.item_search_history, parent, false);
                    itemTitleViewHolder = new ItemTitleViewHolder(convertView);
                    convertView.setTag(R.layout.item_search_history, itemTitleViewHolder);
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.item_user_list, parent, false);
                    vh = new ContentViewHolder(convertView);
                    convertView.setTag(R.layout.item_user_list, vh);
                    break;
                default:
                    convertView = inflater.inflate(R.layout.item_user_list, parent, false);
                    vh = new ContentViewHolder(convertView);
                    convertView.setTag(R.layout.item_user_list, vh);
                    break;
            }
        } else {
            // A recycled row is known to share this view type, so the holder stored when it was
            // inflated can be cast straight back.
            switch (type) {
                case 0:
                    vh = (ContentViewHolder) convertView.getTag(R.layout.item_user_list);
                    break;
                case 1:
                    itemTitleViewHolder = (ItemTitleViewHolder) convertView.getTag(R.layout.item_search_history);
                    break;
                case 2:
                    vh = (ContentViewHolder) convertView.getTag(R.layout.item_user_list);
                    break;
                default:
                    vh = (ContentViewHolder) convertView.getTag(R.layout.item_user_list);
                    break;
            }
        }

        // Types 0, 2 and 3 all share the content binding, which gets the type so it can add the
        // friend button for TYPE_THREE.
        switch (type) {
            case 0:
                itemContent(position, type, vh);
                break;
            case 1:
                itemTitle(position, itemTitleViewHolder);
                break;
            case 2:
                itemContent(position, type, vh);
                break;
            default:
                itemContent(position, type, vh);
                break;
        }

        return convertView;
    }

    /**
     * Header rows reuse the search-history layout but show only its title, hiding the content text
     * and its container, and display getContent() as that title.
     */
    public void itemTitle(int position, ItemTitleViewHolder itemTitleViewHolder) {
        itemTitleViewHolder.id_tv_content.setVisibility(View.GONE);
        itemTitleViewHolder.id_ll_container.setVisibility(View.GONE);
        itemTitleViewHolder.id_tv_title.setVisibility(View.VISIBLE);
        UserInfo userInfo = mList.get(position);
        itemTitleViewHolder.id_tv_title.setText(userInfo.getContent());
    }

    public void itemContent(int position, int type, ContentViewHolder vh) {
        UserInfo userInfo = mList.get(position);
        // The avatar falls back to the logo when headimg is empty, which covers rows that carry
        // only a company image.
        PicassoUtils.headimg(mContext, TextUtils.isEmpty(userInfo.getHeadimg()) ? userInfo.getLogo() : userInfo.getHeadimg(), vh.friend_portrait);// 头像
        if (isShowClass) {
            // An empty class number shows "T"; a value such as "12" shows "12班".
            vh.why_class.setText(TextUtils.isEmpty(userInfo.getClass_num()) ? "T" : userInfo.getClass_num() + "班");// 班级
        } else {
            vh.why_class.setVisibility(View.GONE);
            vh.iv_why_class.setVisibility(View.GONE);
        }

        // The whole UserInfo rides on the portrait so onContainerClickListener can choose between
        // a user page and a company page.
        vh.friend_portrait.setTag(R.id.view_tag_id3, userInfo);
        vh.friend_portrait.setOnClickListener(onContainerClickListener);

        if (isFollowButtonGone) {
            vh.id_tv_add_follow.setVisibility(View.GONE);
        } else {
            // Only a non-null UserInfo can be shown as following or not.
            if (userInfo != null) {
                vh.id_tv_add_follow.setVisibility(View.VISIBLE);
                // Writes "0" back into the UserInfo so the follow listener, which calls equals on
                // this value, never gets an empty one.
                if (TextUtils.isEmpty(userInfo.getIs_attention())) {
                    userInfo.setIs_attention("0");
                }
                // "1" draws the followed style; any other value draws the follow-invitation style.
                if (userInfo.getIs_attention().equals("1")) {
                    vh.id_tv_add_follow.setText("已关注");
                    vh.id_tv_add_follow
                            .setBackground(ContextCompat.getDrawable(mContext, R.drawable.r_gray_border_gray_bg));
                    vh.id_tv_add_follow.setTextColor(ContextCompat.getColor(mContext, R.color.gray_999999));

                } else {
                    vh.id_tv_add_follow.setText("关 注");
                    vh.id_tv_add_follow.setBackground(ContextCompat.getDrawable(mContext, R.drawable.add_haoyou_bg));
                    vh.id_tv_add_follow.setTextColor(ContextCompat.getColor(mContext, R.color.red_a63030));
                }
            } else {
                vh.id_tv_add_follow.setVisibility(View.GONE);
            }
            // Tag id3 carries the id and id5 the UserInfo, both read by onAddFollowClickListener;
            // id4 holds the follow state, which that listener instead reads from the UserInfo.
            vh.id_tv_add_follow.setTag(R.id.view_tag_id3, userInfo.getId());
            vh.id_tv_add_follow.setTag(R.id.view_tag_id4, userInfo.getIs_attention());
            vh.id_tv_add_follow.setTag(R.id.view_tag_id5, userInfo);
            vh.id_tv_add_follow.setOnClickListener(onAddFollowClickListener);
        }
        // On TYPE_THREE rows the friend button replaces the follow button, whatever
        // isFollowButtonGone says.
        if (type == TYPE_THREE) {
            vh.id_tv_add_follow.setVisibility(View.GONE);
            vh.add_friends_bt.setVisibility(View.VISIBLE);
            // is_friends "1" means already added and "3" means a request is pending; both show a
            // grey label and disable the button so it can't be sent twice.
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
                vh.add_friends_bt.setTag(R.id.view_tag_id3, userInfo.getId());
                vh.add_friends_bt.setTag(R.id.view_tag_id5, userInfo);
                // Tag id2 stores the label view so the listener can relabel it without holding the
                // view holder.
                vh.add_friends_bt.setTag(R.id.view_tag_id2, vh.id_tv_haoyou);
                vh.add_friends_bt.setClickable(true);
                vh.add_friends_bt.setEnabled(true);
                vh.add_friends_bt.setOnClickListener(onAddFriendClickListener);
            }
        }
        // Class number "5" turns the subtitle's class part into "后E 5班"; an empty one passes "".
        TextViewUtils.setUserMessage(vh.friend_name, vh.friend_zhiwei, userInfo.getNickname(),
                TextUtils.isEmpty(userInfo.getClass_num()) ? "" : "后E " + userInfo.getClass_num() + "班",
                userInfo.getPosition(), userInfo.getCompany());
        // searchType 2 marks a company row: the company becomes the name, the subtitle shows the
        // legal person from getNickname(), and the portrait is hidden. searchType 1, or 0 and
        // below, shows the portrait.
        if (userInfo.getSearchType() > 0) {
            if (userInfo.getSearchType() == 2) {
                vh.friend_name.setText(userInfo.getCompany());
                vh.friend_zhiwei.setText("企业法人：" + userInfo.getNickname());
                vh.friend_portrait.setVisibility(View.GONE);
            } else if (userInfo.getSearchType() == 1) {
                vh.friend_portrait.setVisibility(View.VISIBLE);
            }
        } else {
            vh.friend_portrait.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Looks up each child view of item_user_list once, when the row is inflated. id_tv_add_follow
     * and tv_add_follow are found by the same id and so point to the same view.
     */
    private static class ContentViewHolder {

        public TextView id_tv_add_follow;
        public CircleImageView friend_portrait;
        public TextView friend_name;
        public TextView friend_zhiwei;
        public TextView why_class;
        public ImageView iv_add_follow;
        public TextView tv_add_follow;
        public LinearLayout add_follow;
        public ImageView iv_why_class;
        public LinearLayout add_friends_bt;
        public TextView id_tv_haoyou;

        public ContentViewHolder(View convertView) {
            iv_why_class = convertView.findViewById(R.id.iv_why_class);
            id_tv_add_follow = convertView.findViewById(R.id.id_tv_add_follow);
            friend_portrait = convertView.findViewById(R.id.friend_portrait);
            friend_name = convertView.findViewById(R.id.friend_name);
            friend_zhiwei = convertView.findViewById(R.id.friend_zhiwei);
            why_class = convertView.findViewById(R.id.why_class);
            iv_add_follow = convertView.findViewById(R.id.id_iv_add_follow);
            tv_add_follow = convertView.findViewById(R.id.id_tv_add_follow);
            add_follow = convertView.findViewById(R.id.add_follow);

            id_tv_haoyou = convertView.findViewById(R.id.id_tv_haoyou);
            // The cast to LinearLayout follows the field type; findViewById's generic return would
            // infer it anyway.
            add_friends_bt = (LinearLayout) convertView.findViewById(R.id.add_friends_bt);
        }

    }

    /**
     * With neither uid nor id, the row is treated as a company and opens the company page by name.
     * Otherwise it opens the user page with id, or uid when id is empty.
     */
    private View.OnClickListener onContainerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            UserInfo userInfo = (UserInfo) v.getTag(R.id.view_tag_id3);
            if (TextUtils.isEmpty(userInfo.getUid()) && TextUtils.isEmpty(userInfo.getId())) {
                GotoUtils.gotoMyPageActivityCom(mContext, null, true, userInfo.getCompany());
            } else {
                GotoUtils.gotoUserData(mContext,
                        TextUtils.isEmpty(userInfo.getId()) ? userInfo.getUid() : userInfo.getId());
            }
        }

    };

    View.OnClickListener onAddFriendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            final TextView id_tv_haoyou = (TextView) view.getTag(R.id.view_tag_id2);
            // Tag id3 holds getId(), so uid is only the fallback when the id is empty; with
            // neither one, a toast appears and no request is sent.
            String user_id = (String) view.getTag(R.id.view_tag_id3);
            final UserInfo userInfo = (UserInfo) view.getTag(R.id.view_tag_id5);

            if (TextUtils.isEmpty(user_id)) {
                user_id = userInfo.getUid();
            }
            if (TextUtils.isEmpty(user_id)) {
                ToastUtil.showToast(mContext.getApplicationContext(), "未获取到用户id", Toast.LENGTH_LONG);
                return;
            }
            // Without a login, only the login dialog is shown and the row stays unchanged.
            if (GotoUtils.isLogin(mContext)) {
                AddFriemdConn.addFriend(mContext, user_id, userInfo.getNickname(), new AddFriemdConn.AddFriendLinener() {
                    @Override
                    public void addfriend() {
                        view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_666666));
                        id_tv_haoyou.setTextColor(ContextCompat.getColor(mContext, R.color.gray_bbbbbb));
                        id_tv_haoyou.setText("已申请");
                        userInfo.setIs_friends("3");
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

    View.OnClickListener onAddFollowClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Only the follow TextView gets this listener, so the cast matches.
            final TextView tv_add_follow = (TextView) view;
            String user_id = (String) view.getTag(R.id.view_tag_id3);
            final UserInfo userInfo = (UserInfo) view.getTag(R.id.view_tag_id5);
            if (userInfo == null) {
                ToastUtil.showToast(mContext.getApplicationContext(), "未获取到用户数据", Toast.LENGTH_LONG);
                return;
            }
            // Read when the click happens; the response flips the state relative to this value.
            // itemContent has already made it non-empty before attaching this listener.
            final String isAttention = userInfo.getIs_attention();
            if (TextUtils.isEmpty(user_id)) {
                user_id = userInfo.getUid();
            }
            if (TextUtils.isEmpty(user_id)) {
                ToastUtil.showToast(mContext.getApplicationContext(), "未获取到用户id", Toast.LENGTH_LONG);
                return;
            }
            // The same call both follows and cancels, so the server toggles and the reply is read
            // against isAttention. Example: isAttention "1" and code "1" give the follow style
            // again, with is_attention set to "0".
            AddFollowConn.mAddFollowOrCancel(mContext, user_id, new AddFollowConn.OnAddFollowLintener() {
                @Override
                public void pageLintener(String data) {
                    try {
                        JSONObject jsobject = new JSONObject(data);
                        // getString throws JSONException when "code" or "message" is missing. The
                        // catch only prints it, so the button and UserInfo keep their old state.
                        String state = jsobject.getString("code");
                        String message = jsobject.getString("message");
                        if (!TextUtils.isEmpty(state)) {
                            if (state.equals("1")) {
                                if (isAttention.equals("1")) {
                                    tv_add_follow.setText("关 注");
                                    tv_add_follow
                                            .setTextColor(ContextCompat.getColor(mContext, R.color.red_a63030));
                                    tv_add_follow.setBackground(ContextCompat.getDrawable(mContext,
                                            R.drawable.add_haoyou_bg));
                                    userInfo.setIs_attention("0");
                                    ToastUtil.showToast(mContext.getApplicationContext(), "已取消", Toast.LENGTH_LONG);
                                } else {
                                    tv_add_follow.setText("已关注");
                                    tv_add_follow
                                            .setTextColor(ContextCompat.getColor(mContext, R.color.gray_999999));
                                    userInfo.setIs_attention("1");
                                    tv_add_follow.setBackground(ContextCompat.getDrawable(mContext,
                                            R.drawable.r_gray_border_gray_bg));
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
     * Reports whether rows show the class label.
     */
    public boolean isShowClass() {
        return isShowClass;
    }

    /**
     * Rows bound after this call use the new value; rows already on screen change only after a
     * refresh such as setListData.
     */
    public void setShowClass(boolean showClass) {
        isShowClass = showClass;
    }

    /**
     * Header rows use only the title, container and content views here; the divider is hidden once
     * when the row is built, and recycled rows keep that.
     */
    public static class ItemTitleViewHolder {
        public TextView id_tv_title;
        public LinearLayout id_ll_container;
        public TextView id_tv_content;
        public LinearLayout id_ll_del;
        public ImageView id_iv_delete;
        public View id_divider;

        public ItemTitleViewHolder(View itemView) {
            id_tv_title = itemView.findViewById(R.id.id_tv_title);
            id_ll_container = itemView.findViewById(R.id.id_ll_container);
            id_tv_content = itemView.findViewById(R.id.id_tv_content);
            id_ll_del = itemView.findViewById(R.id.id_ll_del);
            id_iv_delete = itemView.findViewById(R.id.id_iv_delete);
            id_divider = itemView.findViewById(R.id.id_divider);
            id_divider.setVisibility(View.GONE);
        }

    }

    /**
     * Returns the value stored by setmViewTypeCount, 0 until that is called.
     */
    public int getmViewTypeCount() {
        return mViewTypeCount;
    }

    /**
     * Only updates the stored field; getViewTypeCount does not read it.
     */
    public void setmViewTypeCount(int mViewTypeCount) {
        this.mViewTypeCount = mViewTypeCount;
    }
}
