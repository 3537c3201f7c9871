/*
 * Lists ContactsInfo entries as rows showing name and phone number, plus either an invite label or
 * a registered label chosen by is_register. setData and getCount follow the same pattern as the
 * other adapters, and getView reuses rows through a ViewHolder in the row's tag. No click handling
 * is set up here.
 */
package com.zalriza.houe.ui.home.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.ContactsInfo;

import java.util.List;

/**
 * <h3>Description</h3>
 * 通讯录
 */
public class PhoneBookAdapter extends BaseAdapter {

    private Context mContext;

    private List<ContactsInfo> mList;

    private LayoutInflater mLnflater;


    public PhoneBookAdapter(Context context) {
        this.mContext = context;
        this.mLnflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * A null list keeps the current one but still triggers a redraw.
     */
    public void setData(List<ContactsInfo> list) {
        if (list != null) {
            this.mList = list;
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Returns 0 until a non-null list has been set, so getView never sees a null list.
        if (mList != null)
            return mList.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder vh;
        // The ViewHolder is stored in the tag so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mLnflater.inflate(R.layout.item_phone_book_list, null);
            vh.phone_invitation = (TextView) convertView.findViewById(R.id.phone_invitation);
            vh.phone_name = (TextView) convertView.findViewById(R.id.phone_name);
            vh.phone_moblie = (TextView) convertView.findViewById(R.id.phone_moblie);
            vh.phone_zhuce = (TextView) convertView.findViewById(R.id.phone_zhuce);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // The position is below getCount, so the lookup stays in range.
        final ContactsInfo contactsInfo = mList.get(position);
        vh.phone_name.setText(contactsInfo.getName());
        vh.phone_moblie.setText(contactsInfo.getPhone());

        // Only 0 counts as unregistered; any other value, such as 1, shows the registered label.
        // Both visibilities are set on every bind so a recycled row does not keep the previous
        // contact's state.
        if(contactsInfo.getIs_register()==0){
            //显示邀请按钮。隐藏 已注册按钮
            vh.phone_invitation.setVisibility(View.VISIBLE);
            vh.phone_zhuce.setVisibility(View.GONE);
        }else {
            vh.phone_invitation.setVisibility(View.GONE);
            vh.phone_zhuce.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    private class ViewHolder {
        public TextView phone_invitation;
        public TextView phone_name;
        public TextView phone_moblie;
        public TextView phone_zhuce;

    }

}
