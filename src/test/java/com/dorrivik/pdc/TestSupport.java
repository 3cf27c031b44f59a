package com.dorrivik.pdc;

import android.content.Context;

import com.dorrivik.pdc.http.Url;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.net.URI;
import java.util.function.BooleanSupplier;

/** Shared test helpers: the server stand-in, the signed-in user, waiting on the main looper. */
public final class TestSupport {

    private static final String SERVER = "com.dorrivik.pdc.stubserver.StubServer";

    private TestSupport() {
    }

    /**
     * Starts the server stand-in once per JVM (loaded by the system class loader, so one serves every
     * sandbox) where the app finds it (pdc.server, set by the pom), puts its store back to the seed
     * and answers its url.
     */
    public static synchronized String startServer() {
        String url = (String) server("start", new Class<?>[]{int.class}, URI.create(Url.HOST).getPort());
        server("reset", new Class<?>[0]);
        return url;
    }

    /** Signs uid in: the "uid" preference, AppConsts.userId and the stand-in's session user. */
    public static void signIn(String uid) {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("uid", uid).commit();
        AppConsts.userId = uid;
        server("signIn", new Class<?>[]{String.class}, uid);
    }

    /** Idles the main looper, where answers are delivered, until cond holds; fails after 10 s. */
    public static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            Screens.idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached within 10 s");
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** The server stand-in's class, as the system class loader holds it. */
    public static Class<?> serverClass() throws ClassNotFoundException {
        return Class.forName(SERVER, true, ClassLoader.getSystemClassLoader());
    }

    private static Object server(String method, Class<?>[] types, Object... args) {
        try {
            Method m = serverClass().getMethod(method, types);
            return m.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("server stand-in: " + method, e);
        }
    }
}
