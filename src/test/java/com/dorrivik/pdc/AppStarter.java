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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.pdc.biz.ActivitySwitcher;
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
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app for a person to look at (not a test): the server stand-in, a seed user, MainAct (each
 * page in turn) or another screen; prints the visible texts, writes a PNG. Properties (mvn -D...):
 * start.uid (default 1003; "" = signed out), start.screen (Activity or Fragment, simple or full name),
 * start.extras ("key=value,key2=value2"), start.click (view ids tapped in turn, in a showing dialog
 * first, a screen they open shown next: "ivCloseBottom,tvShare"), start.png (default target/pdc-screen.png; "" = none).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class AppStarter {

    /**
     * The activity that print, the taps and png work on.
     */
    private Activity top;
    /** The opened activities, oldest first. */
    private final List<Activity> shown = new ArrayList<>();

    @Test
    public void start() throws Exception {
        String uid = System.getProperty("start.uid", "1003");
        String screen = System.getProperty("start.screen", "").trim();
        String url = TestSupport.startServer();
        if (!uid.isEmpty()) TestSupport.signIn(uid);
        System.out.println("== server stand-in at " + url + ", signed in as " + (uid.isEmpty() ? "nobody" : uid));

        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        // Each pair is split at its first '='. The key is trimmed but the value is not: " b =2"
        // gives "b" → "2". A piece with no '=' or a leading '=' is skipped, as is the single empty
        // piece from the empty default.
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) extras.putString(pair.substring(0, eq).trim(), pair.substring(eq + 1));
        }
        Class<?> cls = screen.isEmpty() ? MainAct.class : findClass(screen);
        Intent intent = new Intent(app, cls).putExtras(extras);
        // Opening MainAct first puts it under the target in shown, so when the target finishes
        // during the taps, top falls back to it.
        if (cls != MainAct.class) {
            open(new Intent(app, MainAct.class)); // the app starts there (the mine page fetches the user)
        }
        if (Fragment.class.isAssignableFrom(cls)) {
            // opened through NaviActivity, as the app does
            ActivitySwitcher.startFragment(app, cls, extras);
            // startFragment records a start on the application, and that NaviActivity intent
            // replaces the direct one, which a fragment class could not run.
            intent = shadowOf(app).getNextStartedActivity();
        }
        open(intent);
        Intent next = shadowOf(app).getNextStartedActivity();
        // A screen that starts another at once is followed one level. A start with no component,
        // such as a chooser, is left for print to report.
        if (next != null && next.getComponent() != null) open(next);

        print();
        ViewPager pager = top instanceof MainAct ? top.findViewById(R.id.viewPager) : null;
        // Page 0 was printed just above, so the loop starts at 1. Jumping without smooth scroll
        // followed by settle lets each page load before it is printed.
        for (int i = 1; pager != null && i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            settle();
            System.out.println("---- page " + i + " (" + pager.getAdapter().getPageTitle(i) + ")");
            print();
        }
        for (String id : System.getProperty("start.click", "").split(",")) {
            if (id.trim().isEmpty()) continue;
            // The id is looked up by its resource name in the app package.
            int res = top.getResources().getIdentifier(id.trim(), "id", top.getPackageName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A view in a showing dialog wins over a view with the same id in the activity.
            View v = dialog != null && dialog.isShowing() ? dialog.findViewById(res) : null;
            (v != null ? v : top.findViewById(res)).performClick();
            settle();
            // Peeking leaves the start queued, and only a start naming a component is taken and
            // opened. Others stay queued for print to show as "started".
            next = shadowOf(top).peekNextStartedActivity();
            if (next != null && next.getComponent() != null) open(shadowOf(top).getNextStartedActivity());
            // Pops every finished activity in turn but always keeps the first, so top never
            // becomes empty.
            while (top.isFinishing() && shown.size() > 1) {
                shown.remove(top);
                top = shown.get(shown.size() - 1); // back to the screen below
                settle();
            }
            System.out.println("---- tapped " + id.trim());
            print();
        }
        png();
    }

    /** A full class name, or a simple one looked up among the app's classes. */
    private static Class<?> findClass(String name) throws Exception {
        ClassLoader cl = AppStarter.class.getClassLoader();
        // initialize is false, so the class's static code does not run here.
        if (name.contains(".")) return Class.forName(name, false, cl);
        // The folder holding App.class is the root of package com.dorrivik.pdc, so this only works
        // when classes sit in a directory rather than a jar.
        File dir = new File(cl.getResource("com/dorrivik/pdc/App.class").toURI()).getParentFile();
        // The search is depth first in listFiles order, and the first match wins.
        String found = find(dir, "com.dorrivik.pdc", name + ".class");
        if (found == null) throw new ClassNotFoundException(name + " (give the full class name)");
        return Class.forName(found, false, cl);
    }

    /** The full name of the class whose file is called fileName, in dir (package pkg) or below; null when none. */
    private static String find(File dir, String pkg, String fileName) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String n = files[i].getName();
            String found = null;
            if (files[i].isDirectory()) found = find(files[i], pkg + "." + n, fileName);
            else if (n.equals(fileName)) found = pkg + "." + n.substring(0, n.length() - ".class".length());
            if (found != null) return found;
        }
        return null;
    }

    private void open(Intent intent) throws Exception {
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        // setup runs the activity through create, start, resume and visible before it becomes top.
        top = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
        shown.add(top);
        settle();
    }

    /** Runs the main looper for a while, so that the stand-in's answers arrive and are shown. */
    private static void settle() throws InterruptedException {
        // Thirty rounds of 100 ms of looper time plus 100 ms of real sleep, about 3 s of each. The
        // sleep gives work on other threads time to post its results.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private void print() {
        String name = top.getClass().getSimpleName();
        if (top instanceof FragmentActivity) {
            // Each visible fragment is appended to the activity name with " / ".
            for (Fragment f : ((FragmentActivity) top).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) name += " / " + f.getClass().getSimpleName();
            }
        }
        System.out.println("==== screen: " + name);
        walk(top.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("==== dialog: " + dialog.getClass().getSimpleName());
            walk(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("==== last toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Peeked, not taken, so the tap loop can still open the start.
        Intent started = shadowOf(top).peekNextStartedActivity();
        if (started != null) {
            Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT); // a chooser's
            started = inner != null ? inner : started;
            System.out.println("==== started: " + started + " " + started.getExtras());
        }
    }

    /** Prints each visible TextView with text as "[its id] its text". */
    private static void walk(View v) {
        // isShown is false for any view with a hidden ancestor, so a hidden subtree is skipped
        // whole.
        if (!v.isShown()) return;
        // getGlobalVisibleRect leaves out texts that are clipped or off-screen. Newlines become
        // spaces so each text prints on one line.
        if (v instanceof TextView && ((TextView) v).length() > 0 && v.getGlobalVisibleRect(new Rect())) {
            System.out.println("  " + idName(v) + ((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i));
        }
    }

    private static String idName(View v) {
        try {
            // getResourceEntryName throws for an id with no resource entry, and such a view prints
            // without a label.
            return v.getId() == View.NO_ID ? "" : "[" + v.getResources().getResourceEntryName(v.getId()) + "] ";
        } catch (RuntimeException e) {
            return "";
        }
    }

    private void png() throws Exception {
        String path = System.getProperty("start.png", "target/pdc-screen.png");
        View decor = top.getWindow().getDecorView();
        // No file is written when the path is empty or the window has not been laid out.
        if (path.isEmpty() || decor.getWidth() <= 0) return;
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White is drawn first so that areas the views leave transparent come out white.
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        File file = new File(path).getAbsoluteFile();
        // Creates target/ or any other missing parent folder.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("==== screen image: " + file);
    }
}
