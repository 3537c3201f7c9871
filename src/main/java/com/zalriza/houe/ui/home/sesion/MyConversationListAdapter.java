package com.zalriza.houe.ui.home.sesion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalriza.houe.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;

/**
 * 会话列表的Adapter：头像、名称、最后一条消息、未读数
 */
public class MyConversationListAdapter extends ConversationListAdapter {
    private Context mContext;

    public MyConversationListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        View result = LayoutInflater.from(mContext).inflate(R.layout.item_my_conversation, null);
        ViewHolder holder = new ViewHolder();
        holder.layout = findViewById(result, R.id.conversation_layout);
        holder.portrait = findViewById(result, R.id.conversation_portrait);
        holder.title = findViewById(result, R.id.conversation_title);
        holder.content = findViewById(result, R.id.conversation_content);
        holder.unread = findViewById(result, R.id.conversation_unread);
        result.setTag(holder);
        return result;
    }

    @Override
    protected void bindView(View v, int position, UIConversation data) {
        ViewHolder holder = (ViewHolder) v.getTag();
        if (data.isTop()) {
            holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.rc_conversation_top_bg));
        } else {
            holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.rc_text_color_primary_inverse));
        }
        int defaultId;
        if (data.getConversationType() == Conversation.ConversationType.GROUP) {
            defaultId = R.drawable.rc_default_group_portrait;
        } else if (data.getConversationType() == Conversation.ConversationType.DISCUSSION) {
            defaultId = R.drawable.rc_default_discussion_portrait;
        } else {
            defaultId = R.drawable.rc_default_portrait;
        }
        Glide.with(mContext)
                .load(data.getIconUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(defaultId)
                .error(defaultId)
                .into(holder.portrait);
        holder.title.setText(data.getUIConversationTitle());
        holder.content.setText(getDigest(data.getMessageContent()));
        int unread = data.getUnReadMessageCount();
        if (unread > 0) {
            holder.unread.setVisibility(View.VISIBLE);
            holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        } else {
            holder.unread.setVisibility(View.GONE);
        }
    }

    /**
     * 最后一条消息的摘要
     */
    private String getDigest(MessageContent content) {
        if (content == null) {
            return "";
        } else if (content instanceof ImageMessage) {
            return "[图片]";
        } else if (content instanceof LocationMessage) {
            return "[位置]";
        } else if (content instanceof RichContentMessage) {
            return "[链接]";
        }
        return content.toString();
    }

    class ViewHolder {
        View layout;
        CircleImageView portrait;
        TextView title, content, unread;
    }
}
