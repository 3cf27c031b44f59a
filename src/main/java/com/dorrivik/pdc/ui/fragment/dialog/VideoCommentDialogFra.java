package com.dorrivik.pdc.ui.fragment.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.event.VideoEvent;
import com.dorrivik.pdc.http.OkHttpHelper;
import com.dorrivik.pdc.http.SpotsCallBack;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.utils.PicassoUtil;
import com.dorrivik.pdc.utils.SharePrefUtil;
import com.dorrivik.pdc.utils.StringUtil;
import com.dorrivik.pdc.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * The comments of one short video (argument videoId): lists them, adds one, and then posts
 * VideoEvent "0" so the feed raises its count.
 */
public class VideoCommentDialogFra extends DialogFragment implements View.OnClickListener {
    RecyclerView recyclerView;
    TextView tvCount;
    EditText etContent;
    TextView tvSend;

    private String videoId;
    private String userId;
    private final List<DataListBean> listBeans = new ArrayList<>();
    private CommentAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_video_comment, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        tvCount = view.findViewById(R.id.tvCount);
        etContent = view.findViewById(R.id.etContent);
        tvSend = view.findViewById(R.id.tvSend);
        videoId = getArguments() == null ? "" : getArguments().getString("videoId");
        userId = SharePrefUtil.getString(getContext(), "uid", "");

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommentAdapter(R.layout.item_video_comment, listBeans);
        recyclerView.setAdapter(adapter);
        tvSend.setOnClickListener(this);
        getCommentList();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSend) {
            String content = etContent.getText().toString().trim();
            if (StringUtil.isEmpty(content)) {
                ToastUtil.show("请输入评论内容");
                return;
            }
            addComment(content);
        }
    }

    /**
     * 评论列表
     */
    private void getCommentList() {
        Map<String, Object> map = new HashMap<>();
        map.put("videoId", videoId);
        map.put("pageNo", 1);
        OkHttpHelper.getInstance().post_json(getContext(), Url.videoCommentList, map, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (!isAdded()) return;
                listBeans.clear();
                if (resultBean.dataList != null) {
                    listBeans.addAll(resultBean.dataList);
                }
                adapter.notifyDataSetChanged();
                tvCount.setText(listBeans.size() + "条评论");
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * 发表评论
     */
    private void addComment(String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        map.put("videoId", videoId);
        map.put("content", content);
        OkHttpHelper.getInstance().post_json(getContext(), Url.addVideoComment, map, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                ToastUtil.show("评论成功");
                EventBus.getDefault().post(new VideoEvent("0"));
                if (!isAdded()) return;
                etContent.setText("");
                getCommentList();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                ToastUtil.show("评论失败");
            }
        });
    }

    static class CommentAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

        CommentAdapter(int layoutResId, List<DataListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NotNull BaseViewHolder helper, DataListBean item) {
            PicassoUtil.setImag(getContext(), item.icon, helper.getView(R.id.ivHead));
            helper.setText(R.id.tvName, item.nickname);
            helper.setText(R.id.tvContent, item.content);
            helper.setText(R.id.tvDate, item.createDate);
        }
    }
}
