/*
 * Drives the viewer's LookLiveAct while a joined anchor instance publishes room ROOM. It covers
 * the end of the live and the kickout, room info and follow, comments and bans, gifts against the
 * balance, the goods card, share and close, and which room messages reach which viewer. watch()
 * joins a new anchor on each call, opens the room for the given viewer, and waits until the app
 * plays the room's stream and shows the anchor's name. The joined anchor's inbox records what the
 * viewer sends, and the anchor's sendRoomMessage calls play the other side.
 */
package com.dorrivik.pdc.live;

import static com.dorrivik.pdc.Screens.awaitFinishing;
import static com.dorrivik.pdc.Screens.awaitRows;
import static com.dorrivik.pdc.Screens.awaitToast;
import static com.dorrivik.pdc.Screens.field;
import static com.dorrivik.pdc.Screens.menu;
import static com.dorrivik.pdc.Screens.opened;
import static com.dorrivik.pdc.Screens.post;
import static com.dorrivik.pdc.Screens.startMain;
import static com.dorrivik.pdc.Screens.text;
import static com.dorrivik.pdc.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.showedToast;

import android.os.Bundle;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.pdc.AppConsts;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.biz.EventCenter;
import com.dorrivik.pdc.ui.activity.LookLiveAct;
import com.dorrivik.pdc.ui.fragment.dialog.AnchorInfoDialog;
import com.dorrivik.pdc.ui.fragment.dialog.GiftDialog;
import com.dorrivik.pdc.ui.fragment.dialog.ShareFra;
import com.dorrivik.pdc.ui.fragment.goods.GoodsDetailFra;
import com.dorrivik.pdc.ui.fragment.living.KickoutFra;
import com.dorrivik.pdc.ui.fragment.living.UserLivingEndFra;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** A viewer's room while anchor 1001 is live. */
@RunWith(RobolectricTestRunner.class)
public class LookLiveActTest extends LiveTestBase {
    ZegoLiveRoom anchor;

    LookLiveAct watch(String uid) {
        // Each call joins a fresh anchor instance and overwrites this field.
        anchor = join("1001", 1);
        anchor.startPublishing(ROOM, "", 0);
        LookLiveAct a = open(LookLiveAct.class, uid, "anchorId", "1001", "roomId", ROOM, "title", "t");
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The name only shows once the room info has answered.
                return field(app(), "playingStreams").toString().contains(ROOM) && text(a, R.id.tvName).length() > 0;
            }
        });
        return a;
    }

    @Test
    public void watchEndAndKickout() {
        LookLiveAct a = watch("1003");
        // Stopping the publish ends the room for the viewer, whose activity finishes and opens the
        // end screen.
        anchor.stopPublishing();
        awaitFinishing(a);
        // Viewer 1003 follows the anchor, so the end screen gets isAttent true.
        assertTrue(opened(a, UserLivingEndFra.class).getBoolean("isAttent"));
        // Opened after the anchor stopped, so pulling the stream fails; no title extra is passed
        // this time.
        LookLiveAct b = open(LookLiveAct.class, "1003", "anchorId", "1001", "roomId", ROOM);
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return showedToast("拉流失败") && text(b, R.id.tvName).length() > 0;
            }
        });
        ((IZegoRoomCallback) field(app(), "roomCallback")).onKickOut(1, ROOM, "");
        // The kickout screen receives the anchor's name.
        assertEquals("主播小美", opened(b, KickoutFra.class).getString("anchorName"));
    }

    @Test
    public void roomInfoAndFollow() {
        LookLiveAct a = watch("1003");
        // Five people are in the room, and 1003 already follows the anchor.
        assertEquals("5", text(a, R.id.tvPeopleNum));
        assertEquals("已关注", text(a, R.id.tvAtten));
        // Tapping the label turns the follow off, and the dialog's button turns it back on.
        a.findViewById(R.id.tvAtten).performClick();
        awaitAtten(a, "关注");
        a.findViewById(R.id.ivUserIcon).performClick();
        menu(a, AnchorInfoDialog.class).getView().findViewById(R.id.tvAtten).performClick();
        awaitAtten(a, "已关注");
        awaitHead3(a, true);
        kickThreeOneBack(); // the count changes: the list is fetched again
        awaitHead3(a, false);
        assertTrue(shown(a, R.id.ivHead2));
    }

    private static void awaitAtten(LookLiveAct a, String atten) {
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return atten.equals(text(a, R.id.tvAtten));
            }
        });
    }

    @Test
    public void commentsAndBan() {
        LookLiveAct a = watch("1003");
        EditText et = a.findViewById(R.id.etContent);
        a.findViewById(R.id.tvSend).performClick();
        // Empty text is refused before anything is sent.
        assertTrue(showedToast("内容不能为空"));
        et.setText("主播好");
        a.findViewById(R.id.tvSend).performClick();
        et.setText("好看");
        // The IME send action sends just as the button does.
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The anchor's inbox holds both comments, in order.
        awaitInbox(2);
        assertEquals("好看", inbox.get(1).content);
        // Category 2 with uid 1003 bans this viewer, who is told by a toast.
        anchor.sendRoomMessage(1, 2, "1003", null);
        awaitToast("您已被主播禁言");
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Once banned, sending is refused locally with a differently worded toast.
        assertTrue(showedToast("您已经被主播禁言"));
    }

    /**
     * Opens the gift dialog, waits for its three gifts, taps row pick and sends that gift.
     */
    void gifts(LookLiveAct a, int pick) {
        a.findViewById(R.id.ivGift).performClick();
        GiftDialog g = menu(a, GiftDialog.class);
        RecyclerView list = g.getView().findViewById(R.id.recyclerView);
        awaitRows(list, 3);
        tapRow(list, pick);
        g.getView().findViewById(R.id.tvSend).performClick();
    }

    @Test
    public void giftsAndBalance() {
        startMain("1003"); // the mine page keeps the sender's icon
        LookLiveAct a = watch("1003");
        gifts(a, 0);
        awaitInbox(1);
        // The gift goes out as category 4, and its content carries the sender's icon URL that the
        // mine page stored.
        assertEquals(4, inbox.get(0).messageCategory);
        assertTrue(inbox.get(0).content.contains(server + "files/head3.png"));
        assertEquals("送出 玫瑰", text(a, R.id.tvGiftName));
        // The server's balance for 1003 has dropped after the gift.
        assertEquals("999.00", post("api/giftList", "uid", "1003").get("balance").getAsString());
        // The pay-success event makes the room send one more message.
        EventCenter.getInstance().sendType(EventCenter.EventType.EVT_PaySuccess);
        awaitInbox(2);
        // Viewer 1004 picks the second gift, which its balance cannot cover, so nothing more is
        // sent.
        LookLiveAct b = watch("1004");
        gifts(b, 1);
        awaitToast("余额不足");
        assertEquals(2, inbox.size());
    }

    @Test
    public void goodsShareClose() {
        startMain("1003"); // the mine page keeps the invite code
        LookLiveAct a = watch("1003");
        // Type 100 with category 1 is a goods card, and its productId drives the detail screen.
        anchor.sendRoomMessage(100, 1, "{productId:'3001',title:'T恤'}", null);
        awaitFrames(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "T恤".equals(text(a, R.id.tvTitle));
            }
        });
        // After 7 s the card still shows; by 11 s it has been hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(shown(a, R.id.llGoods));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(shown(a, R.id.llGoods));
        // The hidden card still opens the product, with the anchor as shareId.
        a.findViewById(R.id.llGoods).performClick();
        Bundle goods = opened(a, GoodsDetailFra.class);
        assertEquals("3001", goods.getString("Id"));
        assertEquals("1001", goods.getString("shareId"));
        a.findViewById(R.id.ivCloseBottom).performClick();
        menu(a, ShareFra.class);
        // The share URL is built from the server address and the invite code the mine page stored.
        assertEquals(server + "page/share.html?code=CL1003", AppConsts.SHAREURL);
        a.findViewById(R.id.ivClose).performClick();
        assertTrue(a.isFinishing());
        // Destroying the activity unregisters it from EventBus.
        acts.get(acts.size() - 1).pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(a));
    }

    @Test
    public void routingAndBanOnlyForMe() {
        // 1003 is banned on the server before watching, so the ban is already known on entry.
        post("api/bannedRoomUser", "uid", "1001", "roomId", ROOM, "otherId", "1003", "type", "1");
        LookLiveAct a = watch("1003");
        ((EditText) a.findViewById(R.id.etContent)).setText("x");
        a.findViewById(R.id.tvSend).performClick();
        assertTrue(showedToast("您已经被主播禁言"));
        // A second viewer, 1006, joins the same room, and the messages below must be routed for
        // it.
        LookLiveAct b = watch("1006");
        // Type 100 with category 4 is still a gift, so the goods card stays hidden.
        anchor.sendRoomMessage(100, 4, "{title:'火箭'}", null);
        // A ban aimed at 1003 must not touch 1006.
        anchor.sendRoomMessage(1, 2, "1003", null);
        anchor.sendRoomMessage(2, 1, "hi", null);
        RecyclerView rv = b.findViewById(R.id.rvComment);
        awaitFrames(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Only the plain comment becomes a row.
                return rv.getAdapter().getItemCount() == 1;
            }
        });
        assertTrue(text(b, R.id.tvGiftName).contains("火箭") && !shown(b, R.id.llGoods));
        assertFalse(showedToast("您已被主播禁言") || "1".equals(field(b, "isForbid")));
    }
}
