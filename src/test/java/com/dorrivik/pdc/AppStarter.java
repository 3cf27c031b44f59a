package com.dorrivik.pdc;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.pdc.biz.ActivitySwitcher;
import com.dorrivik.pdc.http.OkHttpHelper;
import com.dorrivik.pdc.ui.activity.MainAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.stream.Stream;

import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app for a person to look at (not part of the test suite: its name does not end in
 * Test). It starts the server stand-in, signs a seed user in (the "uid" preference), launches MainAct
 * under Robolectric, waits until the answers have arrived and prints the texts visible on the screen
 * (for MainAct, each of its pages in turn), and writes a PNG of the screen.
 * <p>
 * System properties (mvn -D...):
 * start.uid     seed user to sign in (default 1003; "" = signed out)
 * start.screen  other start: an Activity or a Fragment class (simple or full name); a fragment is
 *               opened through ActivitySwitcher.startFragment, as the app does
 * start.extras  string extras / arguments, "key=value,key2=value2"
 * start.png     where to write the PNG (default target/pdc-screen.png; "" = none)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class AppStarter {

    private Activity top;

    @Test
    public void start() throws Exception {
        String uid = System.getProperty("start.uid", "1003");
        String screen = System.getProperty("start.screen", "").trim();
        String url = TestSupport.startServer();
        if (!uid.isEmpty()) TestSupport.signIn(uid);
        System.out.println("== server stand-in at " + url + ", signed in as " + (uid.isEmpty() ? "nobody" : uid));

        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = extras(System.getProperty("start.extras", ""));
        if (screen.isEmpty() || screen.equals("MainAct")) {
            top = Robolectric.buildActivity(MainAct.class).setup().get();
        } else {
            Class<?> cls = findClass(screen);
            if (Activity.class.isAssignableFrom(cls)) {
                Intent intent = new Intent(app, cls).putExtras(extras);
                top = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
            } else if (Fragment.class.isAssignableFrom(cls)) {
                ActivitySwitcher.startFragment(app, cls.asSubclass(Fragment.class), extras);
            } else {
                throw new IllegalArgumentException(screen + " is neither an Activity nor a Fragment");
            }
        }
        settle();
        followStartedActivities();

        print();
        ViewPager pager = top instanceof MainAct ? find(top.getWindow().getDecorView(), ViewPager.class) : null;
        if (pager != null && pager.getAdapter() != null) {
            for (int i = 1; i < pager.getAdapter().getCount(); i++) {
                pager.setCurrentItem(i, false);
                settle();
                System.out.println("---- page " + i + (pager.getAdapter().getPageTitle(i) == null ? "" : " (" + pager.getAdapter().getPageTitle(i) + ")"));
                print();
            }
        }
        png();
    }

    // ------------------------------------------------------------------ starting

    private static Bundle extras(String spec) {
        Bundle b = new Bundle();
        for (String pair : spec.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) b.putString(pair.substring(0, eq).trim(), pair.substring(eq + 1));
        }
        return b;
    }

    /** A full class name, or a simple one looked up among the app's classes. */
    private static Class<?> findClass(String name) throws Exception {
        ClassLoader cl = AppStarter.class.getClassLoader();
        if (name.contains(".")) return Class.forName(name, false, cl);
        URL root = cl.getResource("com/dorrivik/pdc/App.class");
        if (root != null && root.getProtocol().equals("file")) {
            Path base = Paths.get(root.toURI()).getParent().getParent().getParent().getParent();
            try (Stream<Path> files = Files.walk(base.resolve("com/dorrivik/pdc"))) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    if (p.getFileName().toString().equals(name + ".class")) {
                        String cn = base.relativize(p).toString().replace(File.separatorChar, '.');
                        return Class.forName(cn.substring(0, cn.length() - ".class".length()), false, cl);
                    }
                }
            }
        }
        throw new ClassNotFoundException(name + " (give the full class name)");
    }

    /** Opens the activities the app started (an Intent on a device), the last one on top. */
    private void followStartedActivities() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 5; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null || next.getComponent() == null) return;
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            top = Robolectric.buildActivity(cls, next).setup().get();
            settle();
        }
    }

    /** Runs the main looper and lets a little time pass until no request is on its way (at most 15 s). */
    private static void settle() throws Exception {
        OkHttpClient client = client();
        long end = System.currentTimeMillis() + 15_000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            boolean busy = client != null
                    && client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0;
            quiet = busy || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
            Thread.sleep(50);
        }
    }

    private static OkHttpClient client() throws IllegalAccessException {
        OkHttpHelper helper = OkHttpHelper.getInstance();
        for (Field f : OkHttpHelper.class.getDeclaredFields()) {
            if (f.getType() == OkHttpClient.class) {
                f.setAccessible(true);
                return (OkHttpClient) f.get(helper);
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ output

    private void print() {
        String name = top.getClass().getSimpleName();
        if (top instanceof androidx.fragment.app.FragmentActivity) {
            for (Fragment f : ((androidx.fragment.app.FragmentActivity) top).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) name += " / " + f.getClass().getSimpleName();
            }
        }
        System.out.println("==== screen: " + name);
        walk(top.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            System.out.println("==== dialog: " + dialog.getClass().getSimpleName());
            walk(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("==== last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void walk(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            Rect r = new Rect();
            TextView tv = (TextView) v;
            CharSequence text = tv.getText();
            if ((text == null || text.length() == 0) && v instanceof EditText && tv.getHint() != null) {
                text = "(" + tv.getHint() + ")";
            }
            if (text != null && text.length() > 0 && v.getGlobalVisibleRect(r)) {
                System.out.println("  " + idName(v) + text.toString().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) walk(g.getChildAt(i));
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) return "";
        try {
            return "[" + v.getResources().getResourceEntryName(v.getId()) + "] ";
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    private void png() {
        String path = System.getProperty("start.png", "target/pdc-screen.png");
        if (path.isEmpty()) return;
        View decor = top.getWindow().getDecorView();
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) return;
        try {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            decor.draw(canvas);
            File file = new File(path).getAbsoluteFile();
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("==== screen image: " + file);
        } catch (IOException | RuntimeException e) {
            System.out.println("==== no screen image: " + e);
        }
    }
}
