/*
 * Looks up resource ids by name in this app's own package, with shortcuts for the layout, id and
 * drawable types.
 */
package com.peldavex.mobile.cibn.util;

import android.content.Context;

/**
 * 资源标识获取工具类
 *
 */
public class IdentifierGetter {

    public static int getResourceId(Context context, String name, String defType) {
        // getIdentifier returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

    public static int getIdByName(Context context, String name) {
        return getViewId(context, name);
    }
}
