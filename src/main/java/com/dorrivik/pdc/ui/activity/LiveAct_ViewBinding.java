/*
 * Binds the views of the LiveAct screen to the activity's fields, and later clears them. The
 * two-argument constructor finds each view by its layout id under a root view, checks that it is
 * of the field's class, and stores it on the activity. unbind() drops the link to the activity and
 * sets every field filled here back to null. A binding lasts from construction until one unbind()
 * call, and a second call throws. Both entry points are marked for the UI thread because they
 * touch views.
 */
package com.dorrivik.pdc.ui.activity;

import android.view.View;
import android.view.TextureView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.pdc.R;
import com.makeramen.roundedimageview.RoundedImageView;
import de.hdodenhof.circleimageview.CircleImageView;
import pl.droidsonroids.gif.GifImageView;

public class LiveAct_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; it is set to null by unbind(), and that null is how a
     * repeated unbind() is detected.
     */
    private LiveAct target;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set, or the required lookups below fail.
     */
    @UiThread
    public LiveAct_ViewBinding(LiveAct target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required: Butter Knife's findRequiredViewAsType throws if the id is absent
     * under source or the view has a different class. The quoted string names the field in that
     * error.
     */
    @UiThread
    public LiveAct_ViewBinding(LiveAct target, View source) {
        this.target = target;

        // The field is playView but the layout id is play_view; renaming either one means changing
        // this line.
        target.playView = Utils.findRequiredViewAsType(source, R.id.play_view, "field 'playView'", TextureView.class);
        target.tvRoomId = Utils.findRequiredViewAsType(source, R.id.tvRoomId, "field 'tvRoomId'", TextView.class);
        target.ivOff = Utils.findRequiredViewAsType(source, R.id.ivOff, "field 'ivOff'", ImageView.class);
        target.rvComment = Utils.findRequiredViewAsType(source, R.id.rvComment, "field 'rvComment'", RecyclerView.class);
        target.tvSend = Utils.findRequiredViewAsType(source, R.id.tvSend, "field 'tvSend'", TextView.class);
        target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", FrameLayout.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
        target.llPeople = Utils.findRequiredViewAsType(source, R.id.llPeople, "field 'llPeople'", LinearLayout.class);
        // The three head slots must be declared as CircleImageView in the layout, or the type
        // check fails when the screen opens.
        target.ivHead1 = Utils.findRequiredViewAsType(source, R.id.ivHead1, "field 'ivHead1'", CircleImageView.class);
        target.ivHead2 = Utils.findRequiredViewAsType(source, R.id.ivHead2, "field 'ivHead2'", CircleImageView.class);
        target.ivHead3 = Utils.findRequiredViewAsType(source, R.id.ivHead3, "field 'ivHead3'", CircleImageView.class);
        target.ivNum = Utils.findRequiredViewAsType(source, R.id.ivNum, "field 'ivNum'", ImageView.class);
        target.tvPeopleNum = Utils.findRequiredViewAsType(source, R.id.tvPeopleNum, "field 'tvPeopleNum'", TextView.class);
        target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.ivUserIcon, "field 'ivUserIcon'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvSl = Utils.findRequiredViewAsType(source, R.id.tvSl, "field 'tvSl'", TextView.class);
        target.tvAtten = Utils.findRequiredViewAsType(source, R.id.tvAtten, "field 'tvAtten'", TextView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
        target.ivCar = Utils.findRequiredViewAsType(source, R.id.ivCar, "field 'ivCar'", ImageView.class);
        target.ivMY = Utils.findRequiredViewAsType(source, R.id.ivMY, "field 'ivMY'", ImageView.class);
        target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", ImageView.class);
        // ivUserGift must be a GifImageView in the layout; a plain ImageView with this id fails
        // the check.
        target.ivUserGift = Utils.findRequiredViewAsType(source, R.id.ivUserGift, "field 'ivUserGift'", GifImageView.class);
        target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tvGiftName, "field 'tvGiftName'", TextView.class);
        target.ivUserIconGift = Utils.findRequiredViewAsType(source, R.id.ivUserIconGift, "field 'ivUserIconGift'", CircleImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        target.llGift = Utils.findRequiredViewAsType(source, R.id.llGift, "field 'llGift'", FrameLayout.class);
        // ivImage must be a RoundedImageView in the layout.
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", RoundedImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
        target.llGoods = Utils.findRequiredViewAsType(source, R.id.llGoods, "field 'llGoods'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field is cleared before the views are nulled.
        // After this point the binding holds no activity, and any later call stops at the throw.
        LiveAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // This list mirrors the constructor field for field. A view field added above must also be
        // nulled here. Code that reads these fields after unbind() gets null.
        target.playView = null;
        target.tvRoomId = null;
        target.ivOff = null;
        target.rvComment = null;
        target.tvSend = null;
        target.parentLayout = null;
        target.llBottom = null;
        target.etContent = null;
        target.llPeople = null;
        target.ivHead1 = null;
        target.ivHead2 = null;
        target.ivHead3 = null;
        target.ivNum = null;
        target.tvPeopleNum = null;
        target.ivUserIcon = null;
        target.tvName = null;
        target.tvSl = null;
        target.tvAtten = null;
        target.ivClose = null;
        target.ivCar = null;
        target.ivMY = null;
        target.ivShare = null;
        target.ivUserGift = null;
        target.tvGiftName = null;
        target.ivUserIconGift = null;
        target.tvUserName = null;
        target.llGift = null;
        target.ivImage = null;
        target.tvTitle = null;
        target.tvPrice = null;
        target.llGoods = null;
    }
}
