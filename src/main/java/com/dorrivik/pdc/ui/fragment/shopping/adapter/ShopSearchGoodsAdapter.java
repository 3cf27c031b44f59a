/*
 * Binds each product in the list to a cell of image, title and price, and passes taps to an
 * optional listener as the tapped cell's current position. The list is held by reference and must
 * not be null, since the count reads its size.
 */
package com.dorrivik.pdc.ui.fragment.shopping.adapter;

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
import com.dorrivik.pdc.utils.StringUtil;

import java.util.List;

/**
 * The product grid inside a shop search row: image, title and price of each product, and a tap
 * reports the product's position to the listener.
 */
public class ShopSearchGoodsAdapter extends RecyclerView.Adapter<ShopSearchGoodsAdapter.ViewHolder> {
    private Context context;
    private List<DataListBean> list;
    private OnItemClickListener onItemClickListener;

    public ShopSearchGoodsAdapter(Context context, List<DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * May be set or replaced at any time. A click reads the field when it happens, so cells bound
     * earlier use the newest listener.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shop_search_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DataListBean bean = list.get(position);
        // The product's own logo wins over its image, as in the other goods rows.
        PicassoUtil.setImag(context, StringUtil.isEmpty(bean.logo) ? bean.image : bean.logo, holder.ivImage);
        holder.tvTitle.setText(bean.title);
        // The price is shown as given after a yuan sign: price "12.50" shows ¥12.50.
        holder.tvPrice.setText("¥" + bean.price);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at tap time rather than the bound position, so
                    // items inserted or removed after binding still report the right index. It can
                    // be RecyclerView.NO_POSITION while a change is pending.
                    onItemClickListener.OnItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvTitle;
        TextView tvPrice;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvPrice = itemView.findViewById(R.id.tvPrice);
        }
    }
}
