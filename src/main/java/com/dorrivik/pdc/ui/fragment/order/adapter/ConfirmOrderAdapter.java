/*
 * Renders a checkout's shop groups in a RecyclerView, inflating one goods view per CartListBean
 * into each row's LinearLayout. Coupon taps go out by adapter position to an optional listener,
 * which makes the coupon choice; the adapter only displays couponMoney. Remarks flow the other
 * way: each bind attaches a new TextWatcher that writes into that shop's bean, so the beans in
 * list hold what the user typed.
 */
package com.dorrivik.pdc.ui.fragment.order.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.CartListBean;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.utils.PicassoUtil;

import java.util.List;

/**
 * One row per shop: its items, freight, coupon row and remarks, which are written into the shop's
 * bean.
 */
public class ConfirmOrderAdapter extends RecyclerView.Adapter<ConfirmOrderAdapter.ViewHolder> {
    private Context context;
    private List<DataListBean> list;
    /**
     * Optional; while it is null, coupon taps do nothing.
     */
    private OnCouponClickListener onCouponClickListener;

    public ConfirmOrderAdapter(Context context, List<DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    public interface OnCouponClickListener {
        /**
         * Receives the row's adapter position, which indexes the list given to the constructor.
         */
        void OnCouponClick(int i);
    }

    public void setOnCouponClickListener(OnCouponClickListener onCouponClickListener) {
        this.onCouponClickListener = onCouponClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_confirm_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final DataListBean shop = list.get(position);
        holder.tvShopName.setText(shop.shopTitle);
        // Rows are recycled, so the previous shop's goods views are removed before this shop's are
        // added. Otherwise the items would pile up.
        holder.llGoods.removeAllViews();
        for (CartListBean item : shop.cartList) {
            View goods = LayoutInflater.from(context).inflate(R.layout.item_order_confirm_goods, holder.llGoods, false);
            PicassoUtil.setImag(context, item.image, goods.findViewById(R.id.ivOrderGoods));
            ((TextView) goods.findViewById(R.id.tvOrderGoods)).setText(item.title + "\n" + item.skuName);
            ((TextView) goods.findViewById(R.id.tvOrderGoodsPrice)).setText("¥" + item.price + "\nx" + item.qty);
            holder.llGoods.addView(goods);
        }
        // freight must parse as a number. "0" or "0.00" equals 0 and shows 包邮, while "8" shows ¥8
        // using the original string.
        holder.tvFreight.setText("运费：" + (Double.parseDouble(shop.freight) == 0 ? "包邮" : "¥" + shop.freight));
        // A null couponMoney means no coupon was chosen and shows the prompt. Any non-null value,
        // even "0", shows as a deduction such as -¥0.
        holder.tvCoupon.setText("优惠券：" + (shop.couponMoney != null ? "-¥" + shop.couponMoney : "选择优惠券"));
        // shopTotalPrice is shown as given; the adapter does not recompute it from the goods,
        // freight or coupon.
        holder.tvShopTotal.setText("小计：¥" + shop.shopTotalPrice);
        holder.tvCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCouponClickListener != null) {
                    // The position is read at click time rather than fixed at bind, so it stays
                    // correct after rows move. It is RecyclerView.NO_POSITION (-1) while a layout
                    // is pending.
                    onCouponClickListener.OnCouponClick(holder.getAdapterPosition());
                }
            }
        });
        // A recycled row still carries the watcher of the shop it showed before.
        holder.etRemarks.removeTextChangedListener(holder.watcher);
        // setText runs while no watcher is attached, so filling the field does not write back into
        // any bean.
        holder.etRemarks.setText(shop.remarks);
        // The new watcher captures this shop's bean. Keeping it on the holder lets the next bind
        // remove it.
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is written immediately, so shop.remarks is current without a separate
                // save step.
                shop.remarks = s.toString();
            }
        };
        holder.etRemarks.addTextChangedListener(holder.watcher);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvShopName, tvFreight, tvCoupon, tvShopTotal;
        LinearLayout llGoods;
        EditText etRemarks;
        /**
         * Null until the first bind.
         */
        TextWatcher watcher;

        ViewHolder(View itemView) {
            super(itemView);
            tvShopName = itemView.findViewById(R.id.tvOrderShopName);
            llGoods = itemView.findViewById(R.id.llOrderGoods);
            tvFreight = itemView.findViewById(R.id.tvOrderFreight);
            tvCoupon = itemView.findViewById(R.id.tvOrderCoupon);
            etRemarks = itemView.findViewById(R.id.etOrderRemarks);
            tvShopTotal = itemView.findViewById(R.id.tvOrderShopTotal);
        }
    }
}
