/*
 * Binds each invited shop record to a row of logo, title and creation date. The list is held by
 * reference and not copied, so whoever changes it must call the adapter's notify methods. It must
 * not be null.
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
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.utils.PicassoUtil;

import java.util.List;

/**
 * Shops registered with the user's invite code: logo, title and registration time.
 */
public class InviteShopAdapter extends RecyclerView.Adapter<InviteShopAdapter.ViewHolder> {

    /**
     * Both fields are final, so the adapter keeps one context and one list for its whole life.
     */
    private final Context context;
    private final List<DataListBean> list;

    public InviteShopAdapter(Context context, List<DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated without being attached to parent; RecyclerView adds them itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_invite_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DataListBean bean = list.get(position);
        // Only the logo is used here, with no fallback to another image field.
        PicassoUtil.setImag(context, bean.logo, holder.ivLogo);
        holder.tvTitle.setText(bean.title);
        holder.tvTime.setText(bean.createDate);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivLogo;
        TextView tvTitle;
        TextView tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.ivLogo);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTime = itemView.findViewById(R.id.tvTime);
        }
    }
}
