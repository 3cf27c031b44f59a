package com.dorrivik.pdc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.pdc.ui.activity.MainAct;
import com.dorrivik.pdc.ui.activity.NaviActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers the screen tests share: screens and what they start, texts, fields, the server stand-in. */
public final class Screens {

    private Screens() {
    }

    /** Opens the screen (a fragment) in NaviActivity, as ActivitySwitcher does. */
    public static NaviActivity open(Class<?> screen, Bundle args) {
        // NaviActivity.intentFor builds the same intent the app uses, and the other open then runs
        // it.
        return open(NaviActivity.intentFor(RuntimeEnvironment.getApplication(), screen, args));
    }

    /** Signs uid in and starts MainAct; waits for its mine page's userInfo (AppConsts' icon, invite code). */
    public static MainAct startMain(String uid) {
        TestSupport.signIn(uid);
        // Cleared first, so the wait cannot pass on a code left over from an earlier test.
        AppConsts.inviteCode = "";
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !AppConsts.inviteCode.isEmpty();
            }
        });
        return main;
    }

    public static NaviActivity open(Intent intent) {
        NaviActivity act = Robolectric.buildActivity(NaviActivity.class, intent).setup().get();
        // Runs what the looper already holds, so the screen's first posted work is done before the
        // caller looks.
        idle();
        return act;
    }

    public static Bundle args(String... keysAndValues) {
        Bundle b = new Bundle();
        // Takes keys and values in pairs. An odd count throws, because the last key has no value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            b.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return b;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until the activity finishes. */
    public static void awaitFinishing(Activity act) {
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return act.isFinishing();
            }
        });
    }

    /** Idles until the list holds n rows. */
    public static void awaitRows(RecyclerView rv, int n) {
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return rv.getAdapter().getItemCount() == n;
            }
        });
    }

    /** Idles until the request is answered (SpotsCallBack's dialog closed). */
    public static void awaitAnswer() {
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Passes at once if the latest dialog was already closed, and waits out the limit
                // if no dialog was ever shown.
                return d != null && !d.isShowing();
            }
        });
    }

    /** Idles until the latest toast says text. */
    public static void awaitToast(String text) {
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // text is on the left, so no toast yet counts as not matching.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Idles until the dialog fragment tagged "Menu" is a cls; answers it. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T menu(FragmentActivity act, Class<T> cls) {
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return cls.isInstance(act.getSupportFragmentManager().findFragmentByTag("Menu"));
            }
        });
        // The cast holds because the wait checked the type.
        return (T) act.getSupportFragmentManager().findFragmentByTag("Menu");
    }

    public static Intent next(Activity act) {
        // Idling first records any start posted to the looper. Taking the intent removes it from
        // the queue, and the result is null when nothing was started.
        idle();
        return shadowOf(act).getNextStartedActivity();
    }

    public static String screenOf(Intent intent) {
        return intent.getStringExtra("fragment");
    }

    public static Bundle argsOf(Intent intent) {
        return intent.getBundleExtra("bundle");
    }

    /** Asserts act's next started screen shows cls; answers its bundle. */
    public static Bundle opened(Activity act, Class<?> cls) {
        Intent next = next(act);
        assertEquals(cls.getName(), screenOf(next));
        Bundle b = argsOf(next);
        // A start without a bundle gives an empty one, so callers can read it without null checks.
        return b == null ? new Bundle() : b;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity act, int id) {
        return text(act.getWindow().getDecorView(), id);
    }

    public static Object field(Object o, String name) {
        try {
            // Only fields declared on the object's own class are found, not inherited ones. Any
            // reflection failure fails the test as an AssertionError.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** POSTs {key: value, ...} to path ("api/userInfo"); answers the JSON. */
    public static JsonObject post(String path, String... keysAndValues) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Every value is added as a JSON string.
            body.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        try {
            // path is appended to pdc.server as is, with no separator added.
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("pdc.server") + path).openConnection();
            // Enabling output turns the request into a POST. The stream is closed before the
            // answer is read.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // An error status makes getInputStream throw, which fails the test.
            String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return JsonParser.parseString(answer).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
