package com.dorrivik.pdc.ui.activity.fragment;

import androidx.fragment.app.Fragment;

/**
 * The 直播记录 tab of UserHomeAct (argument "authorId"); a plain tab, nothing more.
 */
public class UserHomeLivingRecordFra extends Fragment {
}
