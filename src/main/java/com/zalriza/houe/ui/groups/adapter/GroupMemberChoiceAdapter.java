/*
 * Backs a letter-grouped, multi-select member list: each row shows avatar, selection circle and
 * nickname, and the first row of each initial letter also shows a header. setListItem keeps a
 * shallow copy of the list and triggers a redraw. getView builds and caches one view per position
 * in mapView, then, on every bind, asks getPositionForSelection for the first index sharing the
 * row's initial and shows the header only when that index is the row's own position. Because
 * getView reads the first character of every bound row's pinyin, each pinyin must be non-null and
 * non-empty.
 */
package com.zalriza.houe.ui.groups.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.utils.PicassoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GroupMemberChoiceAdapter extends BaseAdapter {
    private ArrayList<UserInfo> mList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private OnClickLinstener mOnClicl;
    /**
     * Callback that receives a row position.
     */
    public interface OnClickLinstener{
        void onClick(int position);
    }
    /**
     * Cache of one inflated row per position, reused on later draws instead of convertView.
     */
    private Map<Integer, View> mapView = new HashMap<Integer, View>();
    public GroupMemberChoiceAdapter(Context context) {
        this.mContext = context;
        mInflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setListItem(ArrayList<UserInfo> list) {
        if (list != null){
            // The shallow copy isolates the adapter from adds or removals on the caller's list but
            // shares the UserInfo objects, so selection changes on them appear after a redraw;
            // null keeps the old list but still notifies.
            this.mList = (ArrayList<UserInfo>) list.clone();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int mPosition = position;
        View view = null;
        final ViewHolder holder;
        // Inflate, look up the child views and cache the row only the first time this position is
        // drawn.
        if (mapView.get(mPosition) == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_group_member_choice, null);
            holder.iv_selected = (ImageView) view
                    .findViewById(R.id.choice_isselected);
            holder.choice_iv = (CircleImageView) view.findViewById(R.id.choice_iv);
            holder.name_text_view = (TextView) view
                    .findViewById(R.id.choice_name);
            holder.alphabet_text = (TextView) view.findViewById(R.id.choice_text);
            holder.choice_linear = (LinearLayout) view.findViewById(R.id.choice_linear);
            view.setTag(holder);
            mapView.put(mPosition, view);
        } else {
            view = mapView.get(mPosition);
            holder = (ViewHolder) view.getTag();
        }

        final UserInfo contactsInfo = mList.get(mPosition);
        String pinyin = contactsInfo.getPinyin();
        char section = pinyin.toUpperCase().charAt(0);
        // The initial is uppercased, as the search compares uppercased initials, so a row whose
        // pinyin starts with a lowercase letter still matches and gets a header.
        int positionForSection = getPositionForSelection(section);
        PicassoUtils.headimg(mContext, contactsInfo.getHeadimg(), holder.choice_iv);
        // The icon is set on each bind since a cached row may have been drawn under the opposite
        // selection state.
        if (contactsInfo.isSelected()) {
            holder.iv_selected.setImageResource(R.drawable.iv_circular_selected);
        } else {
            holder.iv_selected.setImageResource(R.drawable.iv_circular_unselected);
        }
        // With pinyins "an", "bo", "bei" at positions 0 to 2, rows 0 and 1 show a header and row 2
        // hides it, because the first B is at 1; the header text is the row's whole pinyin, so row
        // 1 shows "bo".
        if (mPosition == positionForSection) {
            holder.alphabet_text.setVisibility(View.VISIBLE);
            holder.alphabet_text.setText(contactsInfo.getPinyin());
        } else {
            holder.alphabet_text.setVisibility(View.GONE);
        }
        holder.name_text_view.setText(contactsInfo.getNickname());
        return view;
    }


    /**
     * Scans from the start on every call, so binding one row costs a pass over the list up to the
     * first match; selection is compared as an int against the uppercased first character.
     */
    public int getPositionForSelection(int selection) {
        for (int i = 0; i < mList.size(); i++) {
            String Fpinyin = mList.get(i).getPinyin();
            char first = Fpinyin.toUpperCase().charAt(0);
            if (first == selection) {
                return i;
            }
        }
        return -1;
    }

    private static class ViewHolder {
        public TextView alphabet_text;
        public TextView name_text_view;
        public LinearLayout choice_linear;
        public CircleImageView choice_iv;
        public ImageView iv_selected;

    }

    public void setmOnClicl(OnClickLinstener mOnClicl) {
        this.mOnClicl = mOnClicl;
    }
}
