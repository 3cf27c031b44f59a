/*
 * Base for the live-room tests. Each test starts the test server, opens activities through open()
 * so that down() can tear them down, and adds room members through join(). Messages received by
 * any joined member go into one shared inbox, which awaitInbox() polls. awaitFrames() steps the
 * main looper frame by frame for UI that runs on frame callbacks. down() unpauses frames, destroys
 * activities and uninitialises the joined SDK instances, in that order.
 */
package com.dorrivik.pdc.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import static com.dorrivik.pdc.Screens.post;
import static com.dorrivik.pdc.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.TestSupport;
import com.dorrivik.pdc.zg.ZGBaseHelper;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoUserState;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Room 12001 of anchor 1001; each join() is one more person in the ZEGO stand-in. */
public abstract class LiveTestBase {
    static final String ROOM = "12001";
    /**
     * Controllers of every activity opened here, so that down() can destroy any that are still
     * alive.
     */
    final List<ActivityController<?>> acts = new ArrayList<>();
    final List<ZegoLiveRoom> people = new ArrayList<>();
    /**
     * Room messages received by all joined members, in arrival order; a message heard by two
     * joined members is added twice.
     */
    final List<ZegoRoomMessage> inbox = new ArrayList<>();
    String server;

    @Before
    public void up() {
        server = TestSupport.startServer();
    }

    @After
    public void down() {
        // awaitFrames leaves the Choreographer paused if it throws, and unpausing here keeps later
        // tests from stalling.
        ShadowChoreographer.setPaused(false);
        for (ActivityController<?> c : acts) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        for (ZegoLiveRoom p : people) p.unInitSDK();
    }

    <T extends Activity> T open(Class<T> cls, String uid, String... extras) {
        // Signs uid in before the intent is built, so the activity starts as that user.
        TestSupport.signIn(uid);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Extras come as key and value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return open(cls, i);
    }

    <T extends Activity> T open(Class<T> cls, Intent i) {
        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        acts.add(c);
        return c.get();
    }

    ZegoLiveRoom join(String uid, int role) {
        ZegoLiveRoom p = new ZegoLiveRoom();
        people.add(p);
        // setUser is static, so it sets the identity for the login that follows on this instance.
        ZegoLiveRoom.setUser(uid, uid);
        p.initSDK(1, new byte[]{1}, null);
        p.setZegoIMCallback(new IZegoIMCallback() {
            @Override
            public void onUserUpdate(ZegoUserState[] s, int i) {
            }

            @Override
            public void onRecvRoomMessage(String r, ZegoRoomMessage[] m) {
                inbox.addAll(Arrays.asList(m));
            }

            @Override
            public void onUpdateOnlineCount(String r, int i) {
            }

            @Override
            public void onRecvBigRoomMessage(String r, ZegoBigRoomMessage[] m) {
            }
        });
        // The role is passed through: the tests pass 1 for members that publish and 2 for those
        // that only watch.
        p.loginRoom(ROOM, role, null);
        return p;
    }

    static ZegoLiveRoom app() {
        // The app's own SDK instance, whose private fields the tests read.
        return ZGBaseHelper.sharedInstance().getZegoLiveRoom();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void tapRow(RecyclerView rv, int pos) {
        // Lays the list out at 800 x 800 px so that the row at pos has a view holder to click.
        int s = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        rv.measure(s, s);
        rv.layout(0, 0, 800, 800);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    /** 1001 kicks 1005, 1006 and 1007 out; 1006 comes back: two people are left. */
    void kickThreeOneBack() {
        for (String uid : new String[]{"1005", "1006", "1007"}) {
            // Each kick is posted as anchor 1001.
            post("api/kickout", "uid", "1001", "roomId", ROOM, "otherId", uid);
        }
        join("1006", 2);
    }

    /** Waits until the inbox holds n messages. */
    void awaitInbox(int n) {
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return inbox.size() == n;
            }
        });
    }

    static void awaitHead3(Activity a, boolean shown) {
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return shown(a, R.id.ivHead3) == shown;
            }
        });
    }

    static void awaitFrames(BooleanSupplier cond) {
        ShadowChoreographer.setPaused(true);
        // A wall-clock deadline of 10 seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (!cond.getAsBoolean()) {
            // Each pass advances the looper clock by one 16 ms frame before checking again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (System.currentTimeMillis() > end) throw new AssertionError("not reached in 10 s");
        }
        ShadowChoreographer.setPaused(false);
        // One more frame after unpausing lets pending frame callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }
}
