/*
 * Adapts one list of categories to a grid for a ListView-style AdapterView. getView reuses
 * recycled cells through a holder stored in the view's tag, sets the title, and loads the image
 * through PicassoUtil.
 */
package com.dorrivik.pdc.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.utils.PicassoUtil;
import com.dorrivik.pdc.utils.StringUtil;

import java.util.List;

/**
 * One page of a shop's categories in the category banner's grid: icon and name per cell.
 */
public class ShopClassifyAdapter extends BaseAdapter {
    private Context context;
    private List<DataListBean> list;

    public ShopClassifyAdapter(Context context, List<DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Reads the list given to the constructor, which the adapter stores as the caller's
        // reference.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated and its child views are looked up once, then the holder is kept
        // in the tag. A recycled cell gets its holder back from the tag without any findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_classify, parent, false);
            holder = new ViewHolder();
            holder.ivImg = convertView.findViewById(R.id.ivImg);
            holder.tvTitle = convertView.findViewById(R.id.tvTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DataListBean bean = list.get(position);
        holder.tvTitle.setText(bean.title);
        // Only a non-empty image path is handed to PicassoUtil; when the path is empty, the
        // ImageView is left as it was.
        if (!StringUtil.isEmpty(bean.image)) {
            PicassoUtil.setImag(context, bean.image, holder.ivImg);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView ivImg;
        TextView tvTitle;
    }
}
