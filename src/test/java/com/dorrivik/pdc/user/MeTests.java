package com.dorrivik.pdc.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.pdc.ui.activity.NaviActivity;
import com.google.gson.*;

import org.robolectric.*;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.*;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;

/** Helpers of the issue-7 tests. */
final class MeTests {

    static NaviActivity open(Class<?> cls, Bundle args) {
        Intent i = NaviActivity.intentFor(RuntimeEnvironment.getApplication(), (Class) cls, args);
        return Robolectric.buildActivity(NaviActivity.class, i).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Asserts act's next started screen shows cls; answers its bundle. */
    static Bundle opened(Activity act, Class<?> cls) {
        Intent next = Shadows.shadowOf(act).getNextStartedActivity();
        assertEquals(cls.getName(), next.getStringExtra("fragment"));
        Bundle b = next.getBundleExtra("bundle");
        return b == null ? new Bundle() : b;
    }

    static String base() {
        return System.getProperty("pdc.server").replaceFirst("/?$", "/");
    }

    /** The server stand-in's JSON answer at path ("api/userInfo", "admin/applications") to json. */
    static JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(json.getBytes("UTF-8"));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    static String answer(String api, String json, String key) throws Exception {
        return post("api/" + api, json).get(key).getAsString();
    }

    static Field f(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
