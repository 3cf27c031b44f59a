/*
 * Backs a ViewPager of video pages from a DataListBean list owned by the caller. instantiateItem
 * inflates and fills a page, adds it to the container and to mAttached, and queues a preload keyed
 * by URL and position; destroyItem undoes all three. notifyDataSetChanged walks mAttached to
 * refresh only the follow icon before delegating. Since getItemPosition is not overridden, the
 * pager keeps existing pages instead of recreating them. The ViewHolder exposes the TikTokView and
 * player container as public fields for code outside the adapter.
 */
package com.dorrivik.pdc.ui.fragment.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.utils.PicassoUtil;
import com.dorrivik.pdc.utils.StringUtil;
import com.dorrivik.pdc.utils.cache.PreloadManager;
import com.dorrivik.pdc.widget.TikTokView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the short-video feed; each view's tag is its ViewHolder with the list position it
 * shows. Creating a page queues its video for preloading, destroying it drops that task.
 */
public class Tiktok2Adapter extends PagerAdapter {

    /**
     * Holds the pages currently added to the container. notifyDataSetChanged needs it to reach
     * live views, because the pager offers no list of its pages.
     */
    private List<View> mAttached = new ArrayList<>();

    /**
     * This is the list instance passed in, not a copy. Changes the caller makes to it show up once
     * notifyDataSetChanged runs.
     */
    private List<DataListBean> mVideoBeans;

    public Tiktok2Adapter(List<DataListBean> videoBeans) {
        this.mVideoBeans = videoBeans;
    }

    @Override
    public int getCount() {
        return mVideoBeans.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, container, false);
        ViewHolder viewHolder = new ViewHolder(view);
        DataListBean item = mVideoBeans.get(position);
        // The preload is queued by url together with the page index. destroyItem later removes it
        // by url alone.
        PreloadManager.getInstance(context).addPreloadTask(item.url, position);

        // mPosition records the index at creation time. notifyDataSetChanged uses it later to find
        // this page's bean again.
        viewHolder.mPosition = position;
        viewHolder.mUrl = item.url;
        PicassoUtil.setImag(context, item.image, viewHolder.mThumb);
        PicassoUtil.setImag(context, item.icon, viewHolder.ivHead);
        viewHolder.tvName.setText("@" + item.nickname);
        viewHolder.tvContent.setText(item.content);
        viewHolder.tvCommNum.setText(item.commentNum);
        viewHolder.tvShareNum.setText(item.shareNum);
        // The product tag shows only when productId is non-empty, and its text is the bean's title
        // rather than the id.
        if (StringUtil.isEmpty(item.productId)) {
            viewHolder.tvSp.setVisibility(View.GONE);
        } else {
            viewHolder.tvSp.setVisibility(View.VISIBLE);
            viewHolder.tvSp.setText(item.title);
        }
        bindAttend(viewHolder, item);
        // In a PagerAdapter the adapter must add the view to the container itself. Adding it to
        // mAttached lets later refreshes reach it.
        container.addView(view);
        mAttached.add(view);
        return view;
    }

    // the follow mark shows while the author is not followed
    private void bindAttend(ViewHolder viewHolder, DataListBean item) {
        // Only the exact string "1" hides the icon; null, "0" or any other value keeps it visible.
        // INVISIBLE keeps the icon's layout space, so the head area does not shift.
        viewHolder.ivAttend.setVisibility("1".equals(item.focus) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View itemView = (View) object;
        container.removeView(itemView);
        mAttached.remove(itemView);
        // The ViewHolder constructor sets the tag, so every page made by instantiateItem carries
        // one.
        ViewHolder viewHolder = (ViewHolder) itemView.getTag();
        PreloadManager.getInstance(container.getContext()).removePreloadTask(viewHolder.mUrl);
    }

    // pages stay in place (the playing one keeps its player) and take the current follow state
    @Override
    public void notifyDataSetChanged() {
        for (View view : mAttached) {
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            // A page whose stored index is beyond a list that has since shrunk is skipped, so get
            // is never called out of range.
            if (viewHolder.mPosition < getCount()) {
                bindAttend(viewHolder, mVideoBeans.get(viewHolder.mPosition));
            }
        }
        // super still notifies the pager. The default getItemPosition reports each existing page
        // as unchanged, so pages are not rebuilt.
        super.notifyDataSetChanged();
    }

    public static class ViewHolder {
        public int mPosition;
        String mUrl;
        public TikTokView mTikTokView;
        public ImageView mThumb;
        public FrameLayout mPlayerContainer;
        public FrameLayout flHead;
        public ImageView ivHead;
        public ImageView ivAttend;
        public TextView tvName;
        public TextView tvContent;
        public TextView tvCommNum;
        public TextView tvShareNum;
        public TextView tvSp;

        /**
         * The thumbnail is the TikTokView's own ImageView, taken through getThumb, not a separate
         * view found in the layout.
         */
        ViewHolder(View itemView) {
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            mThumb = mTikTokView.getThumb();
            mPlayerContainer = itemView.findViewById(R.id.container);
            flHead = itemView.findViewById(R.id.flHead);
            ivHead = itemView.findViewById(R.id.ivHead);
            ivAttend = itemView.findViewById(R.id.ivAttend);
            tvName = itemView.findViewById(R.id.tvName);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvCommNum = itemView.findViewById(R.id.tvCommNum);
            tvShareNum = itemView.findViewById(R.id.tvShareNum);
            tvSp = itemView.findViewById(R.id.tvSp);
            // Tagging the root view lets destroyItem and notifyDataSetChanged recover the holder
            // from the view alone.
            itemView.setTag(this);
        }
    }
}
