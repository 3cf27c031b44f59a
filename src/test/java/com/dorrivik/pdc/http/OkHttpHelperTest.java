package com.dorrivik.pdc.http;

import com.dorrivik.pdc.TestSupport;
import com.dorrivik.pdc.bean.ResultBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;

/**
 * Which callbacks a request gets, in which order, for a success envelope, an error envelope and
 * no server at all.
 */
@RunWith(RobolectricTestRunner.class)
public class OkHttpHelperTest {

    /** Writes down the callbacks in order, with what they carried. */
    static class Recorder extends BaseCallback<ResultBean> {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onBeforeRequest(Request request) {
            calls.add("before");
        }

        @Override
        public void onFailure(Request request, Exception e) {
            calls.add("failure");
        }

        @Override
        public void onResponse(Response response) {
            calls.add("response");
        }

        @Override
        public void onSuccess(Response response, ResultBean bean) {
            calls.add("success " + bean.nickname);
        }

        @Override
        public void onError(Response response, int code, Exception e) {
            calls.add("error " + code + " " + (e.getMessage() != null && !e.getMessage().isEmpty()));
        }

        boolean done() {
            return calls.size() > 1 && !calls.get(calls.size() - 1).equals("response");
        }
    }

    private Recorder post(String url, String uid) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        Recorder rec = new Recorder();
        OkHttpHelper.getInstance().post_json(RuntimeEnvironment.getApplication(), url, params, rec);
        TestSupport.await(rec::done);
        return rec;
    }

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void envelopeDecidesSuccessOrError() {
        assertEquals(Arrays.asList("before", "response", "success 顾客小李"), post(Url.userInfo, "1003").calls);
        // An unknown user: the server answers resultCode "0" with a note.
        assertEquals(Arrays.asList("before", "response", "error 0 true"), post(Url.userInfo, "999999").calls);
    }

    @Test
    public void noServerIsAFailure() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        assertEquals(Arrays.asList("before", "failure"), post("http://127.0.0.1:" + port + "/api/userInfo", "1003").calls);
    }
}
