/*
 * Creates the home screen's fragments by reflection from fully qualified class names, always in
 * the same order: main, found-center, then user-manager. Callers that pick a fragment by index
 * depend on that order.
 */
package com.peldavex.mobile.cibn.home.contract;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class HomeFragmentContract {
    interface Fragments {
        String mainFragment = "com.peldavex.mobile.cibn.home.MainFragment";
        String foundCenterFragment = "com.peldavex.mobile.cibn.discover.FoundCenterFragment";
        String userManagerFragment = "com.peldavex.mobile.cibn.home.UserManagerFragment";
    }

    /**
     * Fragment.instantiate loads the class by name and calls its public no-argument constructor,
     * so a wrong name fails at runtime rather than at compile time.
     */
    public static Fragment createFragment(Context context, String className) {
        return Fragment.instantiate(context, className);
    }

    public static ArrayList<Fragment> createFragments(Context context) {
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(createFragment(context, Fragments.mainFragment));
        list.add(createFragment(context, Fragments.foundCenterFragment));
        list.add(createFragment(context, Fragments.userManagerFragment));
        return list;
    }
}
