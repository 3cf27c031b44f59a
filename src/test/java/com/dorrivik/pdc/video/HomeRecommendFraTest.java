/*
 * Drives MainAct's video feed under Robolectric against the local test server, signed in as user
 * 1003. setUp waits until the feed shows its first three videos with the first one playing, and
 * every test starts from that state. The helpers find a page's views and its VideoView through the
 * Tiktok2Adapter.ViewHolder tags on the pager's attached pages. reload and loadSecondPage know
 * that a server answer has landed by watching the adapter's identity and the page count. tearDown
 * destroys the activity unless the test has already done so.
 */
package com.dorrivik.pdc.video;

import static com.dorrivik.pdc.Screens.awaitRows;
import static com.dorrivik.pdc.Screens.field;
import static com.dorrivik.pdc.Screens.idle;
import static com.dorrivik.pdc.Screens.menu;
import static com.dorrivik.pdc.Screens.opened;
import static com.dorrivik.pdc.Screens.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.pdc.AppConsts;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.TestSupport;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.event.VideoEvent;
import com.dorrivik.pdc.ui.activity.MainAct;
import com.dorrivik.pdc.ui.activity.UserHomeAct;
import com.dorrivik.pdc.ui.fragment.goods.GoodsDetailFra;
import com.dorrivik.pdc.ui.fragment.main.HomeRecommendFra;
import com.dorrivik.pdc.ui.fragment.main.adapter.Tiktok2Adapter;
import com.dorrivik.pdc.utils.cache.PreloadManager;
import com.dueeeke.videoplayer.player.VideoView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.BooleanSupplier;

/** The feed on MainAct's first page; seed: six videos, three a page; 1003 follows 1001. */
@RunWith(RobolectricTestRunner.class)
public class HomeRecommendFraTest {
    private ActivityController<MainAct> controller;
    private MainAct act;
    /**
     * Set in setUp by scanning the activity's fragments. It stays null if none is a
     * HomeRecommendFra, and the last match wins if there are several.
     */
    private HomeRecommendFra fra;
    private ViewPager pager;

    @Before
    public void setUp() {
        // The server runs and the user is signed in before setup() drives the activity through
        // create, start and resume, so every request made at start-up meets both.
        TestSupport.startServer();
        TestSupport.signIn("1003");
        controller = Robolectric.buildActivity(MainAct.class).setup();
        act = controller.get();
        pager = act.findViewById(R.id.vvp);
        for (Object f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeRecommendFra) fra = (HomeRecommendFra) f;
        }
        // Passes only once the first page of the feed has arrived and position 0's player is
        // actually playing.
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return count() == 3 && playing(0);
            }
        });
    }

    @After
    public void tearDown() {
        // feedPlaysSwipesLoadsMoreAndPauses destroys the activity itself, and this check keeps the
        // controller from being driven through pause, stop and destroy a second time.
        if (!act.isDestroyed()) controller.pause().stop().destroy();
    }

    @Test
    public void feedPlaysSwipesLoadsMoreAndPauses() {
        // Read once. The second video's url is taken from it after the swipe.
        List<DataListBean> list = videos();
        assertPlays(0, list.get(0).url);
        // Uses a real touch drag, not setCurrentItem, so the pager's own gesture handling is what
        // moves to position 1.
        swipeUp();
        assertEquals(1, pager.getCurrentItem());
        // Reaching the second video both starts its player and loads the next page, so the count
        // goes from 3 to 6.
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return playing(1) && count() == 6;
            }
        });
        assertPlays(1, list.get(1).url);

        // MainAct's tab pager, not the feed's. Leaving tab 0 pauses the feed's player, and coming
        // back resumes it.
        ViewPager tabs = act.findViewById(R.id.viewPager);
        tabs.setCurrentItem(1, false);
        assertFalse(playing(1));
        tabs.setCurrentItem(0, false);
        assertTrue(playing(1));
        controller.pause();
        assertFalse(playing(1));
        // Emptied just before resume, so the wait below can tell when the refetched userInfo has
        // set it again.
        AppConsts.inviteCode = "";
        controller.resume();
        assertTrue(playing(1));
        // resume fetches the mine page's userInfo again: its answer must not reach the next test
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !AppConsts.inviteCode.isEmpty();
            }
        });
        // leaving frees the player and takes the feed off the bus
        controller.pause().stop().destroy();
        // fra is still reachable after destroy, so its player state and bus registration can be
        // checked.
        assertEquals(VideoView.STATE_IDLE, field(field(fra, "mVideoView"), "playState"));
        assertFalse(EventBus.getDefault().isRegistered(fra));
    }

    @Test
    public void actionsOnTheCurrentVideo() {
        DataListBean first = videos().get(0);
        // The head opens the author's home screen and passes the video's otherId as "uid".
        holder(0).flHead.performClick();
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(UserHomeAct.class.getName(), started.getComponent().getClassName());
        assertEquals(first.otherId, started.getStringExtra("uid"));

        // Followed: the mark is hidden; a tap unfollows, and the server's answer agrees.
        assertEquals(View.INVISIBLE, holder(0).ivAttend.getVisibility());
        holder(0).ivAttend.performClick();
        assertEquals(View.VISIBLE, holder(0).ivAttend.getVisibility());
        // The stub server's userData gives collect "1" only while the pair "1003|author" is in its
        // follows set, so "0" proves that the unfollow reached the server.
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return post("api/userData", "uid", "1003", "author_id", first.otherId).get("collect").getAsString().equals("0");
            }
        });
        // A reload rebuilds the pages from the server's answer, so the mark now shows the server's
        // state rather than the holder's local toggle. The tap that follows restores the follow.
        reload();
        assertEquals(View.VISIBLE, holder(0).ivAttend.getVisibility());
        holder(0).ivAttend.performClick();
        assertEquals(View.INVISIBLE, holder(0).ivAttend.getVisibility());

        // num parses the text as an int, so the count must be plain digits.
        int comments = num(holder(0).tvCommNum);
        // The comment sheet gets the videoId as a String argument.
        View sheet = open(holder(0).tvCommNum, "videoId", first.videoId);
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        // The list must settle at every existing comment before one is added, so the check below
        // measures exactly one more.
        awaitRows(list, comments);
        ((EditText) sheet.findViewById(R.id.etContent)).setText("拍得真好");
        sheet.findViewById(R.id.tvSend).performClick();
        // Both numbers must grow by one. For example, 2 comments become 3 on the video page and 3
        // rows in the sheet.
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return num(holder(0).tvCommNum) == comments + 1 && list.getAdapter().getItemCount() == comments + 1;
            }
        });

        int shares = num(holder(0).tvShareNum);
        // A null value makes open check for the whole DataListBean passed as a Serializable
        // "bean". tvShare then starts a chooser, and the share count on the page grows by one.
        open(holder(0).tvShareNum, "bean", null).findViewById(R.id.tvShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(act).getNextStartedActivity().getAction());
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return num(holder(0).tvShareNum) == shares + 1;
            }
        });

        // There is no wait here. The ViewPager keeps the neighbouring page attached, so holder(1)
        // is already there.
        pager.setCurrentItem(1, false);
        DataListBean second = videos().get(1);
        holder(1).tvSp.performClick();
        // tvSp opens GoodsDetailFra with the video's productId as "Id" and its author as
        // "shareId".
        Bundle goods = opened(act, GoodsDetailFra.class);
        assertEquals(second.productId, goods.getString("Id"));
        assertEquals(second.otherId, goods.getString("shareId"));
    }

    // After a page-1 reload the rebuilt pager wraps from the last page back to page 1.
    @Test
    public void pastTheLastPageTheFeedStartsAgain() {
        PagerAdapter rebuilt = reload();
        loadSecondPage();
        // Position 4 of the six asks for what follows. The stub server's third page of videos is
        // empty, so the feed is rebuilt from page 1 in a new adapter.
        pager.setCurrentItem(4, false);
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return pager.getAdapter() != rebuilt && count() == 3 && playing(0);
            }
        });
        assertEquals(0, pager.getCurrentItem());
        // a swipe on before the wrap answers: the wrap still rebuilds the pager from page 1
        PagerAdapter wrapped = pager.getAdapter();
        loadSecondPage();
        pager.setCurrentItem(4, false);
        // The second move is made before the wrap's answer arrives, and the wrapped adapter must
        // still be replaced and the position reset to 0.
        pager.setCurrentItem(5, false);
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return pager.getAdapter() != wrapped && playing(0);
            }
        });
        assertEquals(0, pager.getCurrentItem());
    }

    /** A swipe to the second video loads page 2: six videos. */
    private void loadSecondPage() {
        // Moving to the second video triggers the page-2 load, just as the swipe does.
        pager.setCurrentItem(1, false);
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return count() == 6;
            }
        });
    }

    /** VideoEvent "3": page 1 again in a new adapter, its first video playing. */
    private PagerAdapter reload() {
        // The reload is detected by adapter identity because the count alone can read 3 both
        // before and after.
        PagerAdapter before = pager.getAdapter();
        EventBus.getDefault().post(new VideoEvent("3"));
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return pager.getAdapter() != before && count() == 3 && playing(0);
            }
        });
        return pager.getAdapter();
    }

    /** Taps a count, checks the sheet's argument, answers the sheet's view. */
    private View open(View count, String key, String value) {
        // With a null value, open checks a Serializable DataListBean argument instead of a string.
        count.performClick();
        DialogFragment sheet = menu(act, DialogFragment.class);
        if (value != null) assertEquals(value, sheet.getArguments().getString(key));
        else assertTrue(sheet.getArguments().getSerializable(key) instanceof DataListBean);
        return sheet.getView();
    }

    private void swipeUp() {
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        View decor = act.getWindow().getDecorView();
        // The drag starts at 80% of the pager's height and makes ten moves of 6% each, ending at
        // 20%. For example, a height of 800 gives a start at y 640, steps of 48 and an end at 160.
        float x = at[0] + pager.getWidth() / 2f, y = at[1] + pager.getHeight() * 0.8f, step = pager.getHeight() * 0.06f;
        long t = SystemClock.uptimeMillis();
        // The events go to the decor view, so they reach the pager through the normal touch
        // dispatch path.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * step, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y - 10 * step, 0));
        idle();
    }

    private int count() {
        // Gives 0 while no adapter is set, so awaits can poll before the feed first arrives.
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    private static int num(TextView v) {
        return Integer.parseInt(v.getText().toString());
    }

    private Tiktok2Adapter.ViewHolder holder(int position) {
        // Only pages the ViewPager currently keeps attached are found, which are the current page
        // and its neighbours. Any other position gives null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            Tiktok2Adapter.ViewHolder h = (Tiktok2Adapter.ViewHolder) pager.getChildAt(i).getTag();
            if (h.mPosition == position) return h;
        }
        return null;
    }

    /** The player, when it sits in the page of this position. */
    /** The player at position has the video's url, or its preloaded copy when that was ready. */
    private void assertPlays(int position, String url) {
        // Either form of the url is accepted because getPlayUrl gives the url itself until the
        // preloaded copy is complete.
        Object playing = field(player(position), "url");
        assertTrue(url.equals(playing) || PreloadManager.getInstance(act).getPlayUrl(url).equals(playing));
    }

    private VideoView player(int position) {
        Tiktok2Adapter.ViewHolder h = holder(position);
        // Gives null when the page is not attached, when its container is empty, or when the
        // container's first child is not a VideoView.
        View v = h == null || h.mPlayerContainer.getChildCount() == 0 ? null : h.mPlayerContainer.getChildAt(0);
        return v instanceof VideoView ? (VideoView) v : null;
    }

    private boolean playing(int position) {
        return player(position) != null && player(position).isPlaying();
    }

    @SuppressWarnings("unchecked")
    private List<DataListBean> videos() {
        // The same list instance that the fragment fills, so it grows as later pages load.
        return (List<DataListBean>) field(fra, "mVideoList");
    }
}
