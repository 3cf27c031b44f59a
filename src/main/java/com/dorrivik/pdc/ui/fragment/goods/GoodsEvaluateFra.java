/*
 * Screen titled 商品评价 that lists every comment of one product. onCreateView reads productId and
 * starts productCommentList at pageNo 1. Each successful page appends one item_evaluate_user view
 * per entry through addEvaluate. While pageNo is below totalPage, it raises pageNo and requests
 * the next page, so all pages load one after another without user action. Tapping an image in a
 * comment opens it in ImagePreview.
 */
package com.dorrivik.pdc.ui.fragment.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cc.shinichi.library.ImagePreview;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.http.SpotsCallBack;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.ui.fragment.TitleFragment;
import com.dorrivik.pdc.ui.fragment.shopping.adapter.DynamicImageAdapter;
import com.dorrivik.pdc.utils.PicassoUtil;
import com.dorrivik.pdc.view.MyGridView;

import java.util.HashMap;
import java.util.Map;

import de.hdodenhof.circleimageview.CircleImageView;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import okhttp3.Response;

/**
 * 商品评价: every comment of the product "productId" (productCommentList, page after page until
 * totalPage), each with its stars, date, text and images.
 */
public class GoodsEvaluateFra extends TitleFragment {

    private String productId;
    private LinearLayout llEvaluate;
    /**
     * The next page to request. It rises by one per loaded page and is never reset.
     */
    private int pageNo = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_goods_evaluate, container, false);
        productId = getArguments().getString("productId");
        llEvaluate = rootView.findViewById(R.id.llEvaluate);
        productCommentList();
        return rootView;
    }

    private void productCommentList() {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        // Sent as a string, for example "1".
        params.put("pageNo", "" + pageNo);
        mOkHttpHelper.post_json(mContext, Url.productCommentList, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                for (DataListBean bean : resultBean.dataList) {
                    addEvaluate(bean);
                }
                // totalPage arrives as a string and is parsed. With totalPage "3", pageNo goes to
                // 2 after page 1 and to 3 after page 2; after page 3 the test 3 < 3 fails and
                // loading stops. A non-numeric totalPage throws here.
                if (pageNo < Integer.parseInt(resultBean.totalPage)) {
                    pageNo++;
                    productCommentList();
                }
            }

            // A failed page ends the chain, and later pages are not requested.
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private void addEvaluate(DataListBean dataListBean) {
        // Inflated without attaching; the addView call at the end puts it into llEvaluate.
        View evalView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluate_user, llEvaluate, false);
        CircleImageView icon = evalView.findViewById(R.id.ivIcon);
        TextView nickName = evalView.findViewById(R.id.tvNickName);
        MaterialRatingBar star = evalView.findViewById(R.id.star);
        TextView createDate = evalView.findViewById(R.id.tvCreateDate);
        TextView content = evalView.findViewById(R.id.tvContent);
        MyGridView gvPic = evalView.findViewById(R.id.gvPic);
        nickName.setText(dataListBean.nickname);
        createDate.setText(dataListBean.createDate);
        content.setText(dataListBean.content);
        // score must parse as a float; for example "4.5" gives four and a half stars. A null or
        // non-numeric score throws.
        star.setRating(Float.parseFloat(dataListBean.score));
        PicassoUtil.setImag(mContext, dataListBean.icon, icon);
        gvPic.setAdapter(new DynamicImageAdapter(mContext, dataListBean.images));
        gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the tapped image is handed over, so index 0 is that image.
                ImagePreview.getInstance()
                        .setContext(mContext)
                        .setIndex(0)
                        .setImage(dataListBean.images.get(position))
                        .start();
            }
        });
        // Appended at the end, so rows keep the server's order across pages.
        llEvaluate.addView(evalView);
    }

    @Override
    public String getTitleName() {
        return "商品评价";
    }
}
