/*
 * Shows the caller's image list as grid cells, ending in an add cell while there is room, and
 * leaves every change to the caller. Clicks only call the two listeners. The list is held by
 * reference, so the caller edits its own list and then calls notifyDataSetChanged. Both listeners
 * must be set before the grid is shown, because the clicks call them without a check.
 */
package com.dorrivik.pdc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.ImageItem;
import com.dorrivik.pdc.utils.PicassoUtil;

import java.util.List;

/**
 * Grid of picked images with a delete button on each, followed by an add cell while fewer than
 * maxSize images are shown. number is a caller's tag, handed back by getNumber().
 */
public class GridImgAdapter extends BaseAdapter {

    public interface AddImageListencer {
        void addImageClicked(GridImgAdapter adapter);
    }

    public interface DelImageListencer {
        void delImageAtPostion(int postion, GridImgAdapter adapter);
    }

    private final Context context;
    private final List<ImageItem> images;
    /**
     * Read only by getNumber, so one listener shared by several grids can ask which grid called
     * it.
     */
    private final int number;
    private int maxSize = 9;
    private AddImageListencer addImageListencer;
    private DelImageListencer delImageListencer;

    public GridImgAdapter(Context context, List<ImageItem> images, int number) {
        this.context = context;
        this.images = images;
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Takes effect at the next getCount; call notifyDataSetChanged to redraw the grid.
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setAddImageListencer(AddImageListencer addImageListencer) {
        this.addImageListencer = addImageListencer;
    }

    public void setDelImageListencer(DelImageListencer delImageListencer) {
        this.delImageListencer = delImageListencer;
    }

    @Override
    public int getCount() {
        // For example, 3 images with maxSize 9 give 4 cells, the last being the add cell, while 9
        // images give 9 cells and no add cell. A maxSize below the list size still shows every
        // image.
        return images.size() < maxSize ? images.size() + 1 : images.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, so it yields null.
        return position < images.size() ? images.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_img, parent, false);
        }
        ImageView ivImage = convertView.findViewById(R.id.ivImage);
        ImageView ivDel = convertView.findViewById(R.id.ivDel);
        // Positions below images.size() are image cells; the one position past them is the add
        // cell.
        if (position < images.size()) {
            ivDel.setVisibility(View.VISIBLE);
            PicassoUtil.setImag(context, images.get(position).getThumbnailPath(), ivImage);
            // A recycled view may still hold the add cell's click listener, so it is cleared here.
            ivImage.setOnClickListener(null);
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is fixed when the cell is bound; the listener decides whether
                    // and how to remove the image.
                    delImageListencer.delImageAtPostion(position, GridImgAdapter.this);
                }
            });
        } else {
            ivDel.setVisibility(View.GONE);
            // Replaces whatever picture a recycled image cell was showing.
            ivImage.setImageResource(R.drawable.me_add_image);
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addImageListencer.addImageClicked(GridImgAdapter.this);
                }
            });
        }
        return convertView;
    }
}
