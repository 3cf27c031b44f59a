/*
 * Bottom dialog showing a video's comments and a box to add one. onCreateView binds the list and
 * the send button, then loads page 1 of videoCommentList for the videoId argument. Sending trims
 * the text, rejects empty input with a toast and posts it to addVideoComment. On success it posts
 * VideoEvent "0" on the default EventBus. If the fragment is still added, it also clears the box
 * and reloads the list.
 */
package com.dorrivik.pdc.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * The comments of one short video (argument videoId): lists them, adds one, and then posts
 * VideoEvent "0" so the feed raises its count.
 */
public class VideoCommentDialogFra extends BottomDialogFra {
    private EditText etContent;
    private String videoId;
    /**
     * The same instance backs the adapter for the dialog's whole life; each load clears and
     * refills it.
     */
    private final List<DataListBean> listBeans = new ArrayList<>();
    /**
     * Kept as a field so that the load callback can notify it.
     */
    private BaseQuickAdapter<DataListBean, BaseViewHolder> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_video_comment, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        etContent = view.findViewById(R.id.etContent);
        videoId = getArguments().getString("videoId");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<DataListBean, BaseViewHolder>(R.layout.item_video_comment, listBeans) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, DataListBean item) {
                PicassoUtil.setImag(getContext(), item.icon, helper.getView(R.id.ivHead));
                helper.setText(R.id.tvName, item.nickname);
                helper.setText(R.id.tvContent, item.content);
                helper.setText(R.id.tvDate, item.createDate);
            }
        };
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.tvSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of spaces counts as empty.
                String content = etContent.getText().toString().trim();
                if (StringUtil.isEmpty(content)) {
                    ToastUtil.show("请输入评论内容");
                } else {
                    addComment(content);
                }
            }
        });
        getCommentList();
        return view;
    }

    private void getCommentList() {
        Map<String, Object> map = new HashMap<>();
        map.put("videoId", videoId);
        // Only page 1 is requested; no further pages are loaded.
        map.put("pageNo", 1);
        OkHttpHelper.getInstance().post_json(getContext(), Url.videoCommentList, map, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Clears before adding, so the reload after a new comment replaces the rows
                // instead of duplicating them.
                listBeans.clear();
                listBeans.addAll(resultBean.dataList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private void addComment(String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        map.put("videoId", videoId);
        map.put("content", content);
        OkHttpHelper.getInstance().post_json(getContext(), Url.addVideoComment, map, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                ToastUtil.show("评论成功");
                // Posted before the isAdded check, so listeners hear of the new comment even if
                // the dialog has been closed meanwhile.
                EventBus.getDefault().post(new VideoEvent("0"));
                // The request can finish after the dialog is dismissed. In that case, clearing
                // etContent and reloading through getContext are skipped.
                if (isAdded()) {
                    etContent.setText("");
                    getCommentList();
                }
            }

            // Errors are ignored and the typed text is kept.
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
