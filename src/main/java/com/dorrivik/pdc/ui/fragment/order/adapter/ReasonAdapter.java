/*
 * A single-choice list of reason strings. selectPosition holds the chosen index, -1 for none.
 * onBindViewHolder colours that row order_red and every other row dark grey. A tap stores the new
 * index, rebinds all rows through notifyDataSetChanged and passes the index to the optional
 * listener. The selection lives only in this adapter.
 */
package com.dorrivik.pdc.ui.fragment.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.pdc.R;

import java.util.List;

/**
 * Reasons to pick one of: the tapped row turns red and is reported to the listener.
 */
public class ReasonAdapter extends RecyclerView.Adapter<ReasonAdapter.ViewHolder> {
    private Context context;
    private List<String> list;
    /**
     * -1 matches no row, so every reason starts grey.
     */
    private int selectPosition = -1;
    private OnItemClickListener onItemClickListener;

    public ReasonAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public interface OnItemClickListener {
        void OnItemClick(int i);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_reason, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.tvReason.setText(list.get(position));
        // The colour is set both ways on every bind, because a recycled view may still be red from
        // another row.
        holder.tvReason.setTextColor(position == selectPosition ? ContextCompat.getColor(context, R.color.order_red) : Color.DKGRAY);
        holder.tvReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the adapter position at tap time; tapping the third row, for example,
                // stores 2.
                selectPosition = holder.getAdapterPosition();
                // A full refresh repaints the old selection grey as well as the new one red.
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(selectPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvReason;

        ViewHolder(View itemView) {
            super(itemView);
            // The item layout's root must itself be a TextView for this cast to succeed.
            tvReason = (TextView) itemView;
        }
    }
}
