/*
 * Keeps one FragmentActivity in a static field. setCurAct replaces it, and curAct returns the
 * latest value, or null before any call to setCurAct.
 */
package com.dorrivik.pdc.biz;

import androidx.fragment.app.FragmentActivity;

/**
 * 保存当前Activity
 */
public class ActivityWatcher {
    private static FragmentActivity curAct;

    public static void setCurAct(FragmentActivity curAct) {
        ActivityWatcher.curAct = curAct;
    }

    public static FragmentActivity curAct() {
        return curAct;
    }
}
