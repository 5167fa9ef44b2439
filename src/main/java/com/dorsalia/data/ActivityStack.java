/*
 * Keeps one list of activities for the whole process so they can all be finished together.
 * addActivity appends to it, finishAllActivity walks it, and an activity leaves it only through
 * finishActivity.
 */
package com.dorsalia.data;

import android.app.Activity;

import java.util.Vector;

public class ActivityStack {
    /**
     * Static, so shared by every caller. Vector locks each single call, but a loop of several
     * calls is not locked as one step.
     */
    private static Vector<Activity> v_activity = new Vector<Activity>();

    /**
     * 添加加Activity到容器中
     */
    public static void addActivity(Activity activity) {
        v_activity.add(activity);
    }

    /**
     * Calls finish on each held activity in the order they were added, and leaves them all in the
     * list.
     */
    public static void finishAllActivity() {
        for (int i = 0; i < v_activity.size(); i++) {
            v_activity.elementAt(i).finish();
        }
    }

    /**
     * Returns true only if the activity was held. Only its first occurrence is removed, so an
     * activity added twice stays once.
     */
    public static boolean finishActivity(Activity activity) {
        return v_activity.remove(activity);
    }

    public static Vector<Activity> getAllActivity() {
        return v_activity;
    }
}
