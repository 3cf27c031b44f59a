/*
 * Stand-in for DKVideoPlayer 3.2 (com.dueeeke.videoplayer.controller.BaseVideoController): the view
 * laid over a VideoView; it knows its player, keeps control components and passes play states on.
 */
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseVideoController extends FrameLayout {
    private final List<IControlComponent> components = new ArrayList<>();
    private VideoView player;

    public BaseVideoController(Context context) {
        super(context);
    }

    public void setMediaPlayer(VideoView player) {
        this.player = player;
    }

    public VideoView getPlayer() {
        return player;
    }

    /** Keeps the component; a private one draws itself elsewhere, others are added as children. */
    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        if (!components.contains(component)) {
            components.add(component);
        }
        component.attach(this);
        if (!isPrivate && component.getView() != null && component.getView().getParent() == null) {
            addView(component.getView());
        }
    }

    public void setPlayState(int state) {
        onPlayStateChanged(state);
        for (IControlComponent component : new ArrayList<>(components)) {
            component.onPlayStateChanged(state);
        }
    }

    protected void onPlayStateChanged(int state) {
    }

    public void togglePlay() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
    }
}
