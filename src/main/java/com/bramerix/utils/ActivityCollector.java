package com.bramerix.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open picture screens, to close them together. Its list helpers also serve
 * ActivityTaskCollector, which keeps a list of its own.
 */
public class ActivityCollector {

    public static final List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        add(activities, activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        finishAll(activities);
    }

    static void add(List<Activity> list, Activity activity) {
        if (!list.contains(activity)) {
            list.add(activity);
        }
    }

    static void finishAll(List<Activity> list) {
        for (Activity activity : new ArrayList<Activity>(list)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        list.clear();
    }
}
