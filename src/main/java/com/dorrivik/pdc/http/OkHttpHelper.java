package com.dorrivik.pdc.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorrivik.pdc.bean.BaseBean;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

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
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    private static OkHttpHelper mInstance;

    private final OkHttpClient mHttpClient;
    private final Gson mGson;
    private final Handler mHandler;

    private OkHttpHelper() {
        mHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        mGson = new Gson();
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized OkHttpHelper getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpHelper();
        }
        return mInstance;
    }

    /**
     * Posts the map as a JSON object.
     */
    public <T> void post_json(Context context, String url, Map<String, Object> params, BaseCallback<T> callback) {
        String json = mGson.toJson(params);
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        doRequest(context, request, callback);
    }

    /**
     * Posts multipart form data, each file as a part under its key.
     */
    public <T> void post_file(Context context, String url, Map<String, List<File>> params, BaseCallback<T> callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        boolean hasPart = false;
        if (params != null) {
            for (Map.Entry<String, List<File>> entry : params.entrySet()) {
                if (entry.getValue() == null) continue;
                for (File file : entry.getValue()) {
                    builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(STREAM, file));
                    hasPart = true;
                }
            }
        }
        if (!hasPart) {
            // A multipart body needs at least one part.
            builder.addFormDataPart("empty", "");
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        doRequest(context, request, callback);
    }

    /**
     * The answer to a screen that has been destroyed in the meantime is dropped: its views are gone.
     */
    private static boolean isGone(Context context) {
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    private <T> void doRequest(final Context context, final Request request, final BaseCallback<T> callback) {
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
                        if (isGone(context)) return;
                        callback.onFailure(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                String body = null;
                IOException readError = null;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    readError = e;
                } finally {
                    response.close();
                }
                final String result = body;
                final IOException error = readError;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (isGone(context)) return;
                        deliver(request, response, result, error, callback);
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void deliver(Request request, Response response, String body, IOException readError, BaseCallback<T> callback) {
        if (readError != null) {
            callback.onFailure(request, readError);
            return;
        }
        callback.onResponse(response);
        if (!response.isSuccessful()) {
            callback.onError(response, response.code(), new IOException("HTTP " + response.code()));
            return;
        }
        BaseBean envelope;
        T data;
        try {
            envelope = mGson.fromJson(body, BaseBean.class);
            if (callback.mType == String.class) {
                data = (T) body;
            } else {
                data = mGson.fromJson(body, callback.mType);
            }
        } catch (RuntimeException e) {
            callback.onError(response, response.code(), e);
            return;
        }
        if (envelope == null) {
            callback.onError(response, response.code(), new IOException("empty answer"));
        } else if ("1".equals(envelope.resultCode)) {
            callback.onSuccess(response, data);
        } else {
            callback.onError(response, codeOf(envelope.resultCode, response.code()), new Exception(envelope.resultNote));
        }
    }

    private static int codeOf(String resultCode, int fallback) {
        try {
            return Integer.parseInt(resultCode == null ? "" : resultCode.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }
}
