/*
 * Keeps a static list of registered activities and finishes those of a given class on request.
 */
package com.zallefen.fastin.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * description：活动管理
 */
public class ActivityCollector {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Removes only the first matching entry, so an activity added twice stays in the list once.
     */
    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every live activity whose class name equals the given fully qualified name.
     */
    public static void finishOneActivity(String className) {
        // Loops over a copy so the list can change while activities finish without a
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().getName().equals(className) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
