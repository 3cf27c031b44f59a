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

    /** Keeps the component (the app's are private: they draw themselves in their own page). */
    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        if (!components.contains(component)) {
            components.add(component);
        }
        component.attach(this);
    }

    public void setPlayState(int state) {
        for (IControlComponent component : new ArrayList<>(components)) {
            component.onPlayStateChanged(state);
        }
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
