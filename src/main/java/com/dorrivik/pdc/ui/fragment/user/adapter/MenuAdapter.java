/*
 * Binds a list of MenuBean entries into RecyclerView rows inflated from item_mine_menu, each
 * showing the bean's icon resource and menu text. A click on a row is forwarded to the listener
 * set through setOnItemClickListener, with the row's current adapter position. The list is held by
 * reference, so callers that change it must notify the adapter themselves.
 */
package com.dorrivik.pdc.ui.fragment.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.MenuBean;

import java.util.List;

/**
 * The personal-centre menu grid: an icon over a label per entry; a tap reports the position.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    private final Context context;
    private final List<MenuBean> list;
    /**
     * Optional; while it is null, row taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public MenuAdapter(Context context, List<MenuBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent without attaching it, so the row gets the parent's layout params
        // and RecyclerView adds it itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        MenuBean bean = list.get(position);
        holder.ivIcon.setImageResource(bean.icon);
        holder.tvMenu.setText(bean.menu);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at tap time rather than capturing the bound
                    // position, so it stays right after items move. It can be NO_POSITION (-1)
                    // while a layout change is pending.
                    onItemClickListener.OnItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvMenu;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvMenu = itemView.findViewById(R.id.tvMenu);
        }
    }
}
