package com.dorrivik.pdc.utils;

import java.util.ArrayList;
import java.util.List;

public class TimeUtil {

    /**
     * Splits a duration in milliseconds into [hours, minutes, seconds] for a countdown. Whole days
     * stay in the hours (26 hours gives 26), seconds are rounded down, and a negative duration
     * gives [0, 0, 0].
     */
    public static List<Integer> formatDuring1(long mss) {
        if (mss < 0) {
            mss = 0;
        }
        long totalSeconds = mss / 1000;
        List<Integer> list = new ArrayList<>();
        list.add((int) (totalSeconds / 3600));
        list.add((int) (totalSeconds % 3600 / 60));
        list.add((int) (totalSeconds % 60));
        return list;
    }
}
