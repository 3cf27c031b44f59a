package com.dorrivik.pdc.widget.controller;

import android.content.Context;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * The short-video feed's controller: it draws nothing itself. The page's TikTokView is added to it
 * as a private component and follows the player's state from here.
 */
public class TikTokController extends BaseVideoController {

    public TikTokController(Context context) {
        super(context);
    }
}
