/*
 * Shows chat messages in a RecyclerView. The adapter keeps the caller's list reference rather than
 * a copy, so the caller adds messages to that list and then notifies the adapter. A row tap
 * reports its current position to an optional listener.
 */
package com.dorrivik.pdc.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.pdc.R;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;

import java.util.List;

/**
 * 直播间评论列表：每条显示发送人昵称和内容
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    private Context mContext;
    private List<ZegoRoomMessage> list;
    /**
     * Optional; while it is null, row taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public CommentAdapter(Context context, List<ZegoRoomMessage> list) {
        this.mContext = context;
        this.list = list;
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ZegoRoomMessage message = list.get(position);
        // A null sender name becomes an empty string, so the row reads "：hello" instead of
        // "null：hello".
        holder.tvName.setText((message.fromUserName == null ? "" : message.fromUserName) + "：");
        holder.tvContent.setText(message.content);
        // A new listener is set on every bind, replacing the one a recycled view held for its
        // previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at tap time rather than captured at bind time, so it
                    // stays correct if rows have moved. It can be RecyclerView.NO_POSITION (-1) if
                    // the row is being removed.
                    onItemClickListener.OnItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list passed in must not be null; the count is read from it directly.
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvContent;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvContent = itemView.findViewById(R.id.tvContent);
        }
    }
}
