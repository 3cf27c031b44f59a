/*
 * Feeds an AdapterView with MoqListBean rows from item_moq, showing each bean's price behind a ¥
 * sign and its count as ≥count件. Row views are reused when the AdapterView passes one back.
 */
package com.dorrivik.pdc.ui.fragment.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.MoqListBean;

import java.util.List;

/**
 * Wholesale price steps: the price and the minimum count it applies from.
 */
public class MoqAdapter extends BaseAdapter {
    private Context context;
    private List<MoqListBean> list;

    public MoqAdapter(Context context, List<MoqListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when no recycled row is offered; a reused row keeps its old texts until
        // both are set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_moq, parent, false);
        }
        MoqListBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tvPrice)).setText("¥" + bean.price);
        ((TextView) convertView.findViewById(R.id.tvCount)).setText("≥" + bean.count + "件");
        return convertView;
    }
}
