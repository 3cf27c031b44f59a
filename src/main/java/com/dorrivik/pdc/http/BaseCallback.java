package com.dorrivik.pdc.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Callbacks of one request, all delivered on the main looper by OkHttpHelper, in this order:
 * onBeforeRequest; then onFailure when no answer came, else onResponse followed by onSuccess
 * (envelope says success) or onError (HTTP code or the envelope's code).
 */
public abstract class BaseCallback<T> {

    /** The payload type: the subclass's generic argument (for example ResultBean). */
    public Type mType;

    public BaseCallback() {
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public abstract void onBeforeRequest(Request request);

    public abstract void onFailure(Request request, Exception e);

    public abstract void onResponse(Response response);

    public abstract void onSuccess(Response response, T t);

    public abstract void onError(Response response, int code, Exception e);
}
