/*
 * A list adapter for course orders that draws two kinds of rows, chosen by each bean's type: 0
 * gives a course card with title, teacher, time and address, and 1 gives a single-line date
 * header. setListData swaps in the list and refreshes the view, and getView sends each position to
 * the handler for its type, which reuses the row's ViewHolder tag. Two click listeners handle
 * adding a friend and toggling a follow. Each reads its target views and user data from tags
 * stored on the clicked view, sends a request and updates those views from the callback.
 */
package com.zalriza.houe.ui.home.fragment.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.CourseOrderBean;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.content.AddFollowConn;
import com.zalriza.houe.content.AddFriemdConn;
import com.zalriza.houe.ui.home.contact.util.StartActivityUtils;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CoursesAdaper extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLnflater;
    private List<CourseOrderBean> mList;
    private boolean isFollowButtonGone = false;
    private int type = 0;
    private boolean isShowClass = false;

    public CoursesAdaper(Context mContext) {
        this.mContext = mContext;
        mLnflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null argument keeps the current list but still triggers a refresh. The list is kept by
     * reference, so later edits by the caller show up on the next notify.
     */
    public void setListData(List<CourseOrderBean> list) {
        if (list != null) {
            this.mList = list;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before any list is set the count is 0, so getView is never called while mList is null.
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    public void setFollowButtonGone(boolean followButtonGone) {
        isFollowButtonGone = followButtonGone;
    }

    public void setTypes(int type) {
        this.type = type;
    }

    public boolean getFollowButtonGone() {
        return isFollowButtonGone;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the bean.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView expects view types in the range 0 to getViewTypeCount() - 1, so each bean's
        // type must be 0 or 1. It also picks recycled rows by this value, which is why each
        // handler can cast the reused view's tag to its own layout's holder.
        return mList.get(position).getType();
    }

    // Course items and date text items use different layouts
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0: {
                convertView = handleCourseItem(position, convertView);
                break;
            }
            case 1: {
                convertView = handleTextItem(position, convertView);
                break;
            }
            default: {
                convertView = null;
                break;
            }
        }
        return convertView;
    }

    @NonNull
    private View handleCourseItem(int position, View convertView) {
        final ViewHolder vh;
        if (convertView == null) {
            vh = new CoursesAdaper.ViewHolder();
            convertView = mLnflater.inflate(R.layout.item_courses_order, null);
            vh.id_tv_title = (TextView) convertView.findViewById(R.id.id_tv_title);
            vh.id_v_divider1 = convertView.findViewById(R.id.id_v_divider1);
            vh.id_tv_teacher = (TextView) convertView.findViewById(R.id.id_tv_teacher);
            vh.id_tv_course_time = (TextView) convertView.findViewById(R.id.id_tv_course_time);
            vh.id_tv_address = (TextView) convertView.findViewById(R.id.id_tv_address);
            // The holder is stored as the tag so that recycled rows skip the findViewById lookups.
            convertView.setTag(vh);
        } else {
            vh = (CoursesAdaper.ViewHolder) convertView.getTag();
        }
        CourseOrderBean mCourseOrderBean = mList.get(position);
        vh.id_tv_title.setText(mCourseOrderBean.getClass_title());
        // Visibility is set in both branches because a recycled row may have hidden the teacher
        // line for an earlier bean.
        if (!TextUtils.isEmpty(mCourseOrderBean.getTeacher())) {
            vh.id_tv_teacher.setVisibility(View.VISIBLE);
            vh.id_tv_teacher.setText(String.format(convertView.getContext().getResources().getString(R.string.course_teacher), TextUtils.isEmpty(mCourseOrderBean.getTeacher()) ? "" : mCourseOrderBean.getTeacher()));
        } else {
            vh.id_tv_teacher.setVisibility(View.GONE);
        }
        // The time line is always shown. An empty time is formatted as "", so the label appears
        // with nothing after it.
        vh.id_tv_course_time.setText(String.format(convertView.getContext().getResources().getString(R.string.course_time), TextUtils.isEmpty(mCourseOrderBean.getClass_time()) ? "" : mCourseOrderBean.getClass_time()));
        // An empty address clears the text instead of hiding the view, so a recycled row does not
        // keep the previous bean's address.
        if (!TextUtils.isEmpty(mCourseOrderBean.getAddress())) {
            vh.id_tv_address.setText(String.format(convertView.getContext().getResources().getString(R.string.course_address), TextUtils.isEmpty(mCourseOrderBean.getAddress()) ? "" : mCourseOrderBean.getAddress()));
        } else {
            vh.id_tv_address.setText("");
        }
        return convertView;
    }

    @NonNull
    private View handleTextItem(int position, View convertView) {
        final ViewHolder vh;
        if (convertView == null) {
            vh = new CoursesAdaper.ViewHolder();
            convertView = mLnflater.inflate(R.layout.item_single_text, null);
            vh.id_tv_single_text = (TextView) convertView.findViewById(R.id.id_tv_single_text);
            convertView.setTag(vh);
        } else {
            vh = (CoursesAdaper.ViewHolder) convertView.getTag();
        }
        CourseOrderBean mCourseOrderBean = mList.get(position);
        if (vh.id_tv_single_text != null) {
            // The course_date format receives two arguments in order: the class date, then the
            // weekday.
            vh.id_tv_single_text.setText(String.format(convertView.getContext().getResources().getString(R.string.course_date), mCourseOrderBean.getClass_date(), mCourseOrderBean.getWeekday()));
        }
        return convertView;
    }

    /**
     * Expects these tags on the clicked view: view_tag_id2 is the label TextView, view_tag_id3 is
     * a user-id string and view_tag_id5 is a UserInfo. The tagged id is preferred and the UserInfo
     * uid is the fallback. If both are empty, a toast is shown and nothing is sent.
     */
    View.OnClickListener onAddFriendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            final TextView id_tv_haoyou = (TextView) view.getTag(R.id.view_tag_id2);
            String user_id = (String) view.getTag(R.id.view_tag_id3);
            final UserInfo userInfo = (UserInfo) view.getTag(R.id.view_tag_id5);
            if (TextUtils.isEmpty(user_id)) {
                user_id = userInfo.getUid();
            }
            if (TextUtils.isEmpty(user_id)) {
                ToastUtil.showToast(mContext.getApplicationContext(), "未获取到用户id", Toast.LENGTH_LONG);
                return;
            }

            // A user who is not logged in gets the login dialog and no request is sent.
            if (GotoUtils.isLogin(mContext)) {
                AddFriemdConn.addFriend(mContext, user_id, userInfo.getNickname(), new AddFriemdConn.AddFriendLinener() {
                    @Override
                    public void addfriend() {
                        view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_666666));
                        id_tv_haoyou.setTextColor(ContextCompat.getColor(mContext, R.color.gray_bbbbbb));
                        id_tv_haoyou.setText("已申请");
                        view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                        // After a successful request the label reads 已申请 and the view is made
                        // unclickable and disabled, so the same request cannot be sent again from
                        // this view.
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
     * Toggles following the user found in the view tags: view_tag_id1 is the icon, view_tag_id2 is
     * the label, view_tag_id3 is the id and view_tag_id5 is the UserInfo. The current attention
     * state is read before the request and decides which way the views flip once the server
     * answers with code "1".
     */
    View.OnClickListener onAddFollowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            final ImageView iv_add_follow = (ImageView) view.getTag(R.id.view_tag_id1);
            final TextView tv_add_follow = (TextView) view.getTag(R.id.view_tag_id2);
            String user_id = (String) view.getTag(R.id.view_tag_id3);
            final UserInfo userInfo = (UserInfo) view.getTag(R.id.view_tag_id5);
            if (userInfo == null) {
                ToastUtil.showToast(mContext.getApplicationContext(), "未获取到用户数据", Toast.LENGTH_LONG);
                return;
            }
            // Captured once before the request, so the callback flips relative to the state at
            // click time, not at answer time.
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
                        // Expects a JSON object with "code" and "message". If either is missing,
                        // JSONException is thrown, printed, and no view changes.
                        JSONObject jsobject = new JSONObject(data);
                        String state = jsobject.getString("code");
                        String message = jsobject.getString("message");
                        if (!TextUtils.isEmpty(state)) {
                            if (state.equals("1")) {
                                // Example: with isAttention "1" and server code "1", the icon
                                // becomes icon_guanzhu, the label reads 关注 in red, and the bean is
                                // set to "0". A second click then follows the user again.
                                if (isAttention.equals("1")) {
                                    iv_add_follow.setImageResource(R.drawable.icon_guanzhu);
                                    tv_add_follow.setText("关注");
                                    tv_add_follow.setTextColor(ContextCompat.getColor(mContext, R.color.red_a63030));
                                    userInfo.setIs_attention("0");
                                    ToastUtil.showToast(mContext.getApplicationContext(), "已取消", Toast.LENGTH_LONG);
                                } else {
                                    iv_add_follow.setImageResource(R.drawable.icon_quxiao_guanzhu);
                                    tv_add_follow.setText("已关注");
                                    tv_add_follow.setTextColor(ContextCompat.getColor(mContext, R.color.gray_666666));
                                    userInfo.setIs_attention("1");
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
     * One holder class serves both layouts. Only the fields found in the inflated layout are set:
     * a date row's holder fills only id_tv_single_text, and a course row's holder leaves it null.
     */
    public static class ViewHolder {
        TextView id_tv_title;
        View id_v_divider1;
        TextView id_tv_teacher;
        TextView id_tv_course_time;
        TextView id_tv_address;
        TextView id_tv_single_text;
    }

    public boolean isShowClass() {
        return isShowClass;
    }

    public void setShowClass(boolean showClass) {
        isShowClass = showClass;
    }
}
