/*
 * Supplies one image cell per URL in the list to a list or grid view. It reuses recycled cells and
 * loads each URL through PicassoUtil.setImag.
 */
package com.dorrivik.pdc.ui.fragment.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.utils.PicassoUtil;

import java.util.List;

/**
 * Image cells of a post's or comment's picture grid. A null list shows no cells.
 */
public class DynamicImageAdapter extends BaseAdapter {
    private Context context;
    private List<String> images;

    public DynamicImageAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so no positions are asked for.
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is. Only a new one is inflated, and it is not attached to
        // parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_image, parent, false);
        }
        // The image view is looked up on every call because no holder is kept on the cell.
        ImageView ivImg = convertView.findViewById(R.id.ivImg);
        PicassoUtil.setImag(context, images.get(position), ivImg);
        return convertView;
    }
}
