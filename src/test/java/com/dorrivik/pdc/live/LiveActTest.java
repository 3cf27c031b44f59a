/*
 * Drives the anchor's LiveAct against the test server and joined room members: going live, the
 * header and audience count, comments with ban and kick, the side dialogs with the beauty toggle,
 * and closing. goLive() opens the room as anchor 1001. It then waits until the app's ZegoLiveRoom
 * publishes stream ROOM and the anchor's name has loaded; every test but the first starts from it.
 * Viewers join through join(), and the room messages they receive land in the shared inbox that
 * the tests check.
 */
package com.dorrivik.pdc.live;

import static com.dorrivik.pdc.Screens.awaitRows;
import static com.dorrivik.pdc.Screens.awaitToast;
import static com.dorrivik.pdc.Screens.field;
import static com.dorrivik.pdc.Screens.menu;
import static com.dorrivik.pdc.Screens.next;
import static com.dorrivik.pdc.Screens.post;
import static com.dorrivik.pdc.Screens.text;
import static com.dorrivik.pdc.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.showedToast;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.ui.activity.LiveAct;
import com.dorrivik.pdc.ui.activity.NaviActivity;
import com.dorrivik.pdc.ui.fragment.dialog.AnchorInfoDialog;
import com.dorrivik.pdc.ui.fragment.dialog.LivingGoodsDialog;
import com.dorrivik.pdc.ui.fragment.dialog.LivingPeopleDialog;
import com.dorrivik.pdc.ui.fragment.user.AnchorUserHomeFra;
import com.zego.zegoliveroom.ZegoLiveRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;

/** The anchor's room. */
@RunWith(RobolectricTestRunner.class)
public class LiveActTest extends LiveTestBase {

    LiveAct goLive() {
        // The roomNum, anchorId and accessToken extras are passed; the name check also waits for
        // the room info request to answer.
        LiveAct a = open(LiveAct.class, "1001", "roomNum", ROOM, "anchorId", "1001", "accessToken", "t");
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ROOM.equals(field(app(), "publishingStreamID")) && text(a, R.id.tvName).length() > 0;
            }
        });
        return a;
    }

    @Test
    public void goesLiveFromAnchorHome() {
        // Another instance already publishing ROOM as 1001 makes the app's own publish fail.
        ZegoLiveRoom other = join("1001", 1);
        other.startPublishing(ROOM, "", 0);
        open(LiveAct.class, "1001", "roomNum", ROOM, "anchorId", "1001");
        awaitToast("推流失败");
        // Without roomNum, the login to the room fails.
        open(LiveAct.class, "1001", "anchorId", "1001");
        awaitToast("登录房间失败");
        // Once the other instance leaves, starting from the anchor home can succeed.
        other.logoutRoom();
        NaviActivity home = open(NaviActivity.class, NaviActivity.intentFor(RuntimeEnvironment.getApplication(), AnchorUserHomeFra.class, null));
        // The start tap launches LiveAct asynchronously, so the test waits for the started intent
        // and then opens it itself.
        home.findViewById(R.id.tvStart).performClick();
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return Shadows.shadowOf(home).peekNextStartedActivity() != null;
            }
        });
        LiveAct a = open(LiveAct.class, next(home));
        assertEquals("ID:12001", text(a, R.id.tvRoomId));
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ROOM.equals(field(app(), "publishingStreamID"));
            }
        });
        // The local preview is drawn into the activity's play_view.
        assertSame(a.findViewById(R.id.play_view), field(app(), "previewView"));
    }

    @Test
    public void headerAudienceAndCount() {
        LiveAct a = goLive();
        assertEquals("礼物：12", text(a, R.id.tvSl));
        assertEquals("关注", text(a, R.id.tvAtten));
        // Enough people are in the room before the kicks that the third head shows.
        awaitHead3(a, true);
        kickThreeOneBack();
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Both the count text and the user list must reach two; kicking three viewers and
                // letting one rejoin leaves two.
                return "2".equals(text(a, R.id.tvPeopleNum)) && ((List<?>) field(a, "userList")).size() == 2;
            }
        });
        assertTrue(shown(a, R.id.ivHead2) && !shown(a, R.id.ivHead3)); // the third head left
    }

    @Test
    public void commentsBanKick() {
        LiveAct a = goLive();
        // Joins with role 2 as a watcher, and its callback fills inbox.
        ZegoLiveRoom viewer = join("1006", 2);
        RecyclerView rv = a.findViewById(R.id.rvComment);
        a.findViewById(R.id.tvSend).performClick();
        // An empty comment is refused with a toast before anything is sent.
        assertTrue(showedToast("内容不能为空"));
        ((EditText) a.findViewById(R.id.etContent)).setText("欢迎");
        a.findViewById(R.id.tvSend).performClick();
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The viewer receives the anchor's comment as category 1.
                return inbox.size() == 1 && inbox.get(0).messageCategory == 1;
            }
        });
        // Category 4 is shown as a gift banner with the gift title behind the sent word.
        viewer.sendRoomMessage(1, 4, "{title:'玫瑰'}", null);
        awaitFrames(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "送出 玫瑰".equals(text(a, R.id.tvGiftName)) && shown(a, R.id.llGift);
            }
        });
        // Type 100 with category 1 is read as a goods card, and the price gains the yuan sign.
        viewer.sendRoomMessage(100, 1, "{title:'T恤',price:'10.00'}", null);
        awaitFrames(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "¥10.00".equals(text(a, R.id.tvPrice)) && shown(a, R.id.llGoods);
            }
        });
        // A plain comment becomes the second row of the comment list, after the anchor's own.
        viewer.sendRoomMessage(1, 1, "你好", null);
        awaitFrames(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return rv.getAdapter().getItemCount() == 2;
            }
        });
        // Tapping the viewer's row opens a user dialog for that viewer.
        tapRow(rv, 1);
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        assertEquals("路人阿强", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvName)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvJy).performClick();
        // The ban goes out as category 2 with the banned uid as its content.
        awaitInbox(2);
        assertEquals(2, inbox.get(1).messageCategory);
        assertEquals("1006", inbox.get(1).content);
        // Tapping the same row opens the dialog again, this time for the kick.
        tapRow(rv, 1);
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRemove).performClick();
        awaitToast("踢出成功！");
        // The server's room user list no longer holds 1006 after the kick.
        assertFalse(post("api/roomUserList", "roomId", ROOM).toString().contains("\"1006\""));
    }

    @Test
    public void dialogsAndBeauty() {
        LiveAct a = goLive();
        // The audience dialog loads five rows from the room user list.
        a.findViewById(R.id.llPeople).performClick();
        RecyclerView people = menu(a, LivingPeopleDialog.class).getView().findViewById(R.id.recyclerView);
        awaitRows(people, 5);
        a.findViewById(R.id.ivCar).performClick();
        assertEquals(ROOM, menu(a, LivingGoodsDialog.class).getArguments().getString("roomId"));
        a.findViewById(R.id.ivUserIcon).performClick();
        menu(a, AnchorInfoDialog.class);
        // Beauty starts at feature 3; ivMY toggles it to 0 and back, and each change shows its own
        // toast.
        assertEquals(3, field(app(), "beautifyFeature"));
        a.findViewById(R.id.ivMY).performClick();
        assertTrue(showedToast("美颜已关闭") && field(app(), "beautifyFeature").equals(0));
        a.findViewById(R.id.ivMY).performClick();
        assertTrue(showedToast("美颜已打开") && field(app(), "beautifyFeature").equals(3));
    }

    @Test
    public void closeAsksThenEnds() {
        LiveAct a = goLive();
        join("1006", 2);
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "2".equals(text(a, R.id.tvPeopleNum));
            }
        });
        a.findViewById(R.id.ivOff).performClick();
        // tvLeft dismisses the dialog without ending the room.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvLeft).performClick();
        assertFalse(a.isFinishing());
        a.findViewById(R.id.ivClose).performClick();
        // tvRight confirms and finishes the room.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        assertTrue(a.isFinishing());
        // The end screen opens as the next started activity and reports the audience count of two.
        NaviActivity end = open(NaviActivity.class, next(a));
        assertEquals("2人观看", text(end, R.id.tvPeopleNum));
    }
}
