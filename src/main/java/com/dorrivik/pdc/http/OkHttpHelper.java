/*
 * post_json and post_file only build a request body and hand it to doRequest. doRequest announces
 * onBeforeRequest, runs the call on OkHttp's threads, reads the body text there and passes it to
 * deliver on the main thread. deliver parses that text twice, as the BaseBean envelope and as the
 * callback's own type, and picks onSuccess or onError from the HTTP status and resultCode.
 */
package com.dorrivik.pdc.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorrivik.pdc.bean.BaseBean;
import com.dorrivik.pdc.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One shared client. Requests run on OkHttp's threads; every callback is delivered on the main
 * looper. Answers carry the BaseBean envelope: resultCode "1" means success.
 */
public class OkHttpHelper {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static OkHttpHelper mInstance;

    private final OkHttpClient mHttpClient = new OkHttpClient();
    private final Gson mGson = new Gson();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpHelper getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpHelper();
        }
        return mInstance;
    }

    public <T> void post_json(Context context, String url, Map<String, Object> params, BaseCallback<T> callback) {
        // Gson turns the map into one JSON object with one member per key.
        RequestBody body = RequestBody.create(JSON, mGson.toJson(params));
        doRequest(new Request.Builder().url(url).post(body).build(), callback);
    }

    /**
     * Posts multipart form data, each file as a part under its key.
     */
    public <T> void post_file(Context context, String url, Map<String, List<File>> params, BaseCallback<T> callback) {
        // a multipart body needs at least one part
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("empty", "");
        // A key holding two files adds two parts under the same name.
        for (Map.Entry<String, List<File>> entry : params.entrySet()) {
            for (File file : entry.getValue()) {
                builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(null, file));
            }
        }
        doRequest(new Request.Builder().url(url).post(builder.build()).build(), callback);
    }

    private <T> void doRequest(final Request request, final BaseCallback<T> callback) {
        // Runs inline or is posted before enqueue, so when called from the main thread
        // onBeforeRequest finishes before the call starts.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onBeforeRequest(request);
            }
        });
        mHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is read into a String here, on OkHttp's thread, and the response is
                // closed when this block ends; deliver later reads only that text and the status.
                try (final Response answer = response) {
                    final String body = answer.body().string();
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            deliver(answer, body, callback);
                        }
                    });
                } catch (IOException e) {
                    // A body that can't be read is reported through the same onFailure path as a
                    // lost connection.
                    onFailure(call, e);
                }
            }
        });
    }

    private <T> void deliver(Response response, String body, BaseCallback<T> callback) {
        callback.onResponse(response);
        BaseBean envelope;
        T data;
        try {
            // Malformed JSON throws a Gson RuntimeException, which is caught below and reported as
            // onError with the HTTP code.
            envelope = mGson.fromJson(body, BaseBean.class);
            data = mGson.fromJson(body, callback.mType);
        } catch (RuntimeException e) {
            callback.onError(response, response.code(), e);
            return;
        }
        // A non-2xx status counts as an error even when the envelope says 1.
        if (!response.isSuccessful() || envelope == null) {
            callback.onError(response, response.code(), new IOException("HTTP " + response.code()));
        } else if ("1".equals(envelope.resultCode)) {
            callback.onSuccess(response, data);
        } else {
            // a refusal: a SpotsCallBack shows the server's note
            if (callback instanceof SpotsCallBack) {
                ToastUtil.show(envelope.resultNote);
            }
            int code;
            try {
                // A numeric resultCode becomes the error code ("0" gives 0); one that isn't a
                // number falls back to the HTTP status, such as 200.
                code = Integer.parseInt(envelope.resultCode);
            } catch (NumberFormatException e) {
                code = response.code();
            }
            callback.onError(response, code, new Exception(envelope.resultNote));
        }
    }

    /**
     * Runs inline on the main thread and is posted otherwise, so callbacks never run on OkHttp's
     * threads.
     */
    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }
}
