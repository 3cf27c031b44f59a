package com.dorrivik.pdc.ui.activity.fragment;

import androidx.fragment.app.Fragment;

/**
 * The TA的视频 tab of UserHomeAct (argument "authorId"); a plain tab, nothing more.
 */
public class UserHomeVideoFra extends Fragment {
}
