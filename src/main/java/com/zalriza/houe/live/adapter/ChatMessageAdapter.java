/*
 * Adapts a list of chat messages to rows of one shared layout, placing each row left, right or
 * centred according to the message's alignment. Rows are recycled through a view holder, so every
 * bind sets each view's visibility again instead of relying on its earlier state. A centred
 * message shows text only; the others show a name line and, when an avatar address is present, a
 * picture loaded by PicassoUtils.
 */
package com.zalriza.houe.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.live.model.TextChatMsg;
import com.zalriza.houe.utils.PicassoUtils;

import java.util.List;

/**
 * 直播间互动消息列表：别人的消息靠左，自己的靠右，系统提示居中
 */
public class ChatMessageAdapter extends BaseAdapter {

    private Context mContext;
    private List<TextChatMsg> mList;
    private LayoutInflater mInflater;

    public ChatMessageAdapter(Context context, List<TextChatMsg> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView index the list directly, so the list
        // view calls them only while getCount is above 0.
        return mList == null ? 0 : mList.size();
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
        ViewHolder holder;
        // Inflates a new row only when there is none to recycle; the holder is stored as the
        // view's tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_chat_message, parent, false);
            holder = new ViewHolder();
            holder.root = (LinearLayout) convertView.findViewById(R.id.chat_item_root);
            holder.avatar = (ImageView) convertView.findViewById(R.id.chat_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.chat_name);
            holder.msg = (TextView) convertView.findViewById(R.id.chat_msg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TextChatMsg chatMsg = mList.get(position);
        holder.msg.setText(chatMsg.getMsg());
        if (chatMsg.getAligment() == TextChatMsg.Aligment.CENTER) {
            holder.root.setGravity(Gravity.CENTER_HORIZONTAL);
            holder.avatar.setVisibility(View.GONE);
            // Avatar and name are hidden explicitly because a recycled row may come from a left or
            // right message where they were visible.
            holder.name.setVisibility(View.GONE);
        } else {
            boolean isMine = chatMsg.getAligment() == TextChatMsg.Aligment.RIGHT;
            holder.root.setGravity(isMine ? Gravity.END : Gravity.START);
            holder.name.setVisibility(View.VISIBLE);
            // Appends the time after two spaces when present: name "host" with time "10:05" shows
            // as "host  10:05"; with no time only the name shows.
            holder.name.setText(TextUtils.isEmpty(chatMsg.getTime()) ? chatMsg.getName() : chatMsg.getName() + "  " + chatMsg.getTime());
            if (TextUtils.isEmpty(chatMsg.getAvatar())) {
                holder.avatar.setVisibility(View.GONE);
            } else {
                holder.avatar.setVisibility(View.VISIBLE);
                PicassoUtils.headimg(mContext, chatMsg.getAvatar(), holder.avatar);
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        LinearLayout root;
        ImageView avatar;
        TextView name;
        TextView msg;
    }
}
