/*
 * Stand-in for DKVideoPlayer 3.2 (com.dueeeke.videoplayer.controller.IControlComponent): a view part of
 * a controller that follows the play state.
 */
package com.dueeeke.videoplayer.controller;

public interface IControlComponent {
    void attach(BaseVideoController controller);

    void onPlayStateChanged(int playState);
}
