/*
 * Renders each system conversation as a friend-application row that shows either agree and refuse
 * buttons or, once handled, a status label. newView inflates item_apply_message and caches its
 * views in a ViewHolder tag. bindView reads that holder, sets the row colour and picks buttons or
 * label from the ContactNotificationMessage operation. It also loads the portrait with Glide and
 * wires three click listeners to the OnItemClick callback. The callback comes from the
 * two-argument constructor or from setItemClick; with none set, taps do nothing.
 */
package com.zalriza.houe.ui.home.sesion;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalriza.houe.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.SubConversationListAdapter;
import io.rong.imlib.model.Conversation;
import io.rong.message.ContactNotificationMessage;

/**
 * 系统消息列表的Adapter，消息接收者
 */
public class MySubConversationListAdapter extends SubConversationListAdapter {
    /**
     * Used for inflation, colours and Glide; the context passed to newView is not used.
     */
    private Context mContext;
    private OnItemClick onItemClick;

    public MySubConversationListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public MySubConversationListAdapter(Context context,OnItemClick onItemClick) {
        super(context);
        mContext = context;
        this.onItemClick = onItemClick;
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        View result = LayoutInflater.from(mContext).inflate(R.layout.item_apply_message, null);
        ViewHolder holder = new ViewHolder();
        holder.layout = findViewById(result, R.id.apply_message_layout);
        holder.before_operate = findViewById(result, R.id.before_operate);
        holder.agree_button = findViewById(result, R.id.agree_button);
        holder.refuse_button = findViewById(result, R.id.refuse_button);
        holder.friend_name = findViewById(result, R.id.friend_name);
        holder.friend_portrait = findViewById(result, R.id.friend_portrait);
        holder.already_operate = findViewById(result, R.id.already_operate);
        // The holder is stored as the view's tag so bindView can get the views back without
        // looking them up again.
        result.setTag(holder);
        return result;
    }

    @Override
    protected void bindView(View v, int position, final UIConversation data) {
        MySubConversationListAdapter.ViewHolder holder = (MySubConversationListAdapter.ViewHolder) v.getTag();
        RongContext.getInstance().getConversationTemplate(data.getConversationType().getName());
        // Pinned conversations get the top-row background, and all others get the inverse primary
        // colour.
        if (data.isTop()) {
            holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.rc_conversation_top_bg));
        } else {
            holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.rc_text_color_primary_inverse));
        }

        ContactNotificationMessage contactNotificationMessage = null;
        if(data.getMessageContent()!=null && data.getMessageContent() instanceof ContactNotificationMessage){
            contactNotificationMessage = (ContactNotificationMessage)data.getMessageContent();
        }
        // The buttons are reset to visible before the operation is checked, because rows are
        // recycled and an earlier handled item may have hidden them.
        holder.before_operate.setVisibility(View.VISIBLE);
        holder.already_operate.setVisibility(View.GONE);
        if(contactNotificationMessage!=null){
            // AcceptResponse shows the agreed label and RejectResponse the rejected one. A null,
            // empty or other operation, or content that is not a ContactNotificationMessage, keeps
            // the buttons.
            String operateType = contactNotificationMessage.getOperation();
            if(!TextUtils.isEmpty(operateType)){
                if(operateType.equals("AcceptResponse")){
                    holder.before_operate.setVisibility(View.GONE);
                    holder.already_operate.setText("已同意");
                    holder.already_operate.setVisibility(View.VISIBLE);
                }else if(operateType.equals("RejectResponse")){
                    holder.before_operate.setVisibility(View.GONE);
                    holder.already_operate.setText("已拒绝");
                    holder.already_operate.setVisibility(View.VISIBLE);
                }
            }
        }
        RongContext.getInstance().getConversationProviderTag(data.getConversationType().getName());

        // The fallback portrait depends on the conversation type: group and discussion each have
        // their own, and every other type uses the generic portrait.
        int defaultId;
        if (data.getConversationType() == Conversation.ConversationType.GROUP) {
            defaultId = R.drawable.rc_default_group_portrait;
        } else if (data.getConversationType() == Conversation.ConversationType.DISCUSSION) {
            defaultId = R.drawable.rc_default_discussion_portrait;
        } else {
            defaultId = R.drawable.rc_default_portrait;
        }

        try {
            // The current drawable is used as the placeholder, so a recycled row keeps its old
            // image until the load finishes; if the load fails, Glide shows defaultId. An
            // exception in this block also skips setting the name.
            Glide.with(mContext)
                    .load(data.getIconUrl())
                    .placeholder(holder.friend_portrait.getDrawable())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(defaultId)
                    .into(holder.friend_portrait);
            holder.friend_name.setText(data.getUIConversationTitle());
        } catch (Exception e) {
        }

        // Listeners are set again on every bind, so each one captures this row's data rather than
        // that of an earlier recycled item.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClick!=null){
                    onItemClick.onItemClick(data);
                }
            }
        });
        holder.agree_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClick!=null){
                    onItemClick.onAgreeClick(data);
                }
            }
        });
        holder.refuse_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClick!=null){
                    onItemClick.onRefuseClick(data);
                }
            }
        });

    }

    class ViewHolder {
        View layout,before_operate;
        LinearLayout agree_button,refuse_button;
        TextView friend_name,already_operate;
        CircleImageView friend_portrait;
    }

    /**
     * Row callbacks for a whole-row tap, the agree button and the refuse button; each receives the
     * row's UIConversation.
     */
    public interface OnItemClick{
        public void onItemClick(UIConversation data);
        public void onAgreeClick(UIConversation data);
        public void onRefuseClick(UIConversation data);
    }

    public void setItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
