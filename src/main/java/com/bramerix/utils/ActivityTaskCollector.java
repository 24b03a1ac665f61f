package com.bramerix.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of one upload (choosing, editing, sending), closed together when it is done.
 * A list of its own, kept with ActivityCollector's helpers.
 */
public class ActivityTaskCollector {

    public static final List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        ActivityCollector.add(activities, activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        ActivityCollector.finishAll(activities);
    }
}
