/*
 * Each public starter funnels through newIntent, an optional extra writer and start, so all of
 * them handle task flags and finishing the same way. The many overloads and aliases differ only in
 * which extra they write. Overload choice follows the argument's static type: a String value picks
 * the String overload and an ArrayList picks the ArrayList one. The readers reverse the list path,
 * turning a Serializable extra back into an ArrayList.
 */
package com.peldavex.mobile.cibn.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens screens with their extras. A trailing boolean "finish" closes the calling activity after
 * the start. Lists travel as ArrayList extras and come back through the get*ListExtra readers; a
 * non-empty "flag" string is put as a boolean extra of that name (true), e.g. "isLocal".
 */
public class IntentUtils {

    /**
     * A non-Activity context, such as the Application, gets FLAG_ACTIVITY_NEW_TASK, which Android
     * requires to start an activity from outside one.
     */
    private static Intent newIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * finish is honoured only for an Activity context; with any other context it is ignored. The
     * caller is finished after startActivity, so the new screen is already requested when the
     * caller closes.
     */
    private static void start(Context context, Intent intent, boolean finish) {
        context.startActivity(intent);
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    private static void putSerializable(Intent intent, String key, Object value) {
        // A List that is not an ArrayList is copied into one so that the extra is Serializable and
        // reads back as an ArrayList; for example, an Arrays.asList result becomes a new ArrayList
        // with the same items.
        if (value instanceof List && !(value instanceof ArrayList)) {
            value = new ArrayList<>((List<?>) value);
        }
        intent.putExtra(key, (Serializable) value);
    }

    private static void putFlag(Intent intent, String flag) {
        // A null or empty flag adds no extra at all.
        if (flag != null && flag.length() > 0) {
            intent.putExtra(flag, true);
        }
    }

    private static void putAll(Intent intent, String[] keys, String[] values) {
        if (keys == null || values == null) {
            return;
        }
        // Pairs run to the end of the shorter array; for example, three keys and two values put
        // only the first two pairs. A null array skips all extras, but the screen still opens.
        for (int i = 0; i < keys.length && i < values.length; i++) {
            intent.putExtra(keys[i], values[i]);
        }
    }

    // ---- plain starts

    public static void startActivity(Context context, Class<?> cls) {
        start(context, newIntent(context, cls), false);
    }

    public static void startActivity(Context context, Class<?> cls, boolean finish) {
        start(context, newIntent(context, cls), finish);
    }

    /**
     * Alias of startActivity. The openActivity, startFromActivity and WithExtra names below all
     * forward to a startActivity overload, with finish false unless it is passed.
     */
    public static void openActivity(Context context, Class<?> cls) {
        startActivity(context, cls);
    }

    public static void openActivity(Context context, Class<?> cls, boolean finish) {
        startActivity(context, cls, finish);
    }

    /**
     * Takes an Activity, so a true finish always closes the caller.
     */
    public static void startFromActivity(Activity activity, Class<?> cls, boolean finish) {
        startActivity(activity, cls, finish);
    }

    // ---- one extra

    public static void startActivity(Context context, Class<?> cls, String key, String value) {
        startActivity(context, cls, key, value, false);
    }

    public static void startActivity(Context context, Class<?> cls, String key, String value, boolean finish) {
        Intent intent = newIntent(context, cls);
        intent.putExtra(key, value);
        start(context, intent, finish);
    }

    public static void startActivity(Context context, Class<?> cls, String key, int value) {
        startActivity(context, cls, key, value, false);
    }

    public static void startActivity(Context context, Class<?> cls, String key, int value, boolean finish) {
        Intent intent = newIntent(context, cls);
        intent.putExtra(key, value);
        start(context, intent, finish);
    }

    /**
     * There is no finish variant for a long value, so this overload never closes the caller.
     */
    public static void startActivity(Context context, Class<?> cls, String key, long value) {
        Intent intent = newIntent(context, cls);
        intent.putExtra(key, value);
        start(context, intent, false);
    }

    /**
     * A String argument binds to the String overload rather than this one, so it is stored as a
     * String extra.
     */
    public static void startActivity(Context context, Class<?> cls, String key, Serializable value) {
        startActivity(context, cls, key, value, false);
    }

    public static void startActivity(Context context, Class<?> cls, String key, Serializable value, boolean finish) {
        Intent intent = newIntent(context, cls);
        putSerializable(intent, key, value);
        start(context, intent, finish);
    }

    public static void startActivity(Context context, Class<?> cls, String key, List<?> value) {
        startActivity(context, cls, key, value, false);
    }

    public static void startActivity(Context context, Class<?> cls, String key, List<?> value, boolean finish) {
        Intent intent = newIntent(context, cls);
        putSerializable(intent, key, value);
        start(context, intent, finish);
    }

    /**
     * The cast sends the value through the List overload, where putSerializable stores it as is
     * because it is already an ArrayList.
     */
    public static void startActivity(Context context, Class<?> cls, String key, ArrayList<?> value) {
        startActivity(context, cls, key, (List<?>) value, false);
    }

    public static void startActivity(Context context, Class<?> cls, String key, ArrayList<?> value, boolean finish) {
        startActivity(context, cls, key, (List<?>) value, finish);
    }

    public static void openActivity(Context context, Class<?> cls, String key, String value, boolean finish) {
        startActivity(context, cls, key, value, finish);
    }

    public static void startActivityWithExtra(Context context, Class<?> cls, String key, String value) {
        startActivity(context, cls, key, value, false);
    }

    public static void startActivityWithExtra(Context context, Class<?> cls, String key, String value, boolean finish) {
        startActivity(context, cls, key, value, finish);
    }

    public static void startActivityWithExtra(Context context, Class<?> cls, String key, int value) {
        startActivity(context, cls, key, value, false);
    }

    /**
     * Goes to the four-argument long overload, the only one there is for long.
     */
    public static void startActivityWithExtra(Context context, Class<?> cls, String key, long value) {
        startActivity(context, cls, key, value);
    }

    public static void startActivityWithExtra(Context context, Class<?> cls, String key, Serializable value) {
        startActivity(context, cls, key, value, false);
    }

    public static void startActivityWithExtra(Context context, Class<?> cls, String key, List<?> value) {
        startActivity(context, cls, key, value, false);
    }

    public static void startActivityWithExtra(Context context, Class<?> cls, String key, ArrayList<?> value) {
        startActivity(context, cls, key, (List<?>) value, false);
    }

    /**
     * The int parameter selects the int overload, so the extra is stored as an int, not a long.
     */
    public static void startActivityWithIntExtra(Context context, Class<?> cls, String key, int value, boolean finish) {
        startActivity(context, cls, key, value, finish);
    }

    public static void startWithExtra(Context context, Class<?> cls, String key, Serializable value) {
        startActivity(context, cls, key, value, false);
    }

    // ---- lists

    public static void startActivityWithList(Context context, Class<?> cls, String key, List<?> list) {
        startActivity(context, cls, key, list, false);
    }

    public static void startActivityWithList(Context context, Class<?> cls, String key, List<?> list, boolean finish) {
        startActivity(context, cls, key, list, finish);
    }

    /**
     * Takes the List overload and is stored as an ArrayList, which getIntegerListExtra reads back.
     */
    public static void startActivityWithIntegerList(Context context, Class<?> cls, String key, List<Integer> list) {
        startActivity(context, cls, key, list, false);
    }

    // ---- flag + bean

    public static void startActivityWithBean(Context context, Class<?> cls, String flag, String key, Serializable bean) {
        // The flag is put first, so if the key equals the flag name, the bean replaces the true
        // value.
        Intent intent = newIntent(context, cls);
        putFlag(intent, flag);
        putSerializable(intent, key, bean);
        start(context, intent, false);
    }

    public static void startWithFlagAndExtra(Context context, Class<?> cls, String flag, String key, Serializable bean) {
        startActivityWithBean(context, cls, flag, key, bean);
    }

    // ---- key/value arrays

    public static void startActivity(Context context, Class<?> cls, String[] keys, String[] values) {
        // Every value is put as a String extra; the array form has no finish variant.
        Intent intent = newIntent(context, cls);
        putAll(intent, keys, values);
        start(context, intent, false);
    }

    public static void startActivityWithExtras(Context context, Class<?> cls, String[] keys, String[] values) {
        startActivity(context, cls, keys, values);
    }

    // ---- readers

    @SuppressWarnings("unchecked")
    private static <T> ArrayList<T> getList(Activity activity, String key) {
        Intent intent = activity.getIntent();
        // A missing intent yields null instead of an exception.
        if (intent == null) {
            return null;
        }
        Object value = intent.getSerializableExtra(key);
        // The cast is unchecked: element types are not verified here, so a mismatch only shows
        // when an element is used.
        if (value instanceof ArrayList) {
            return (ArrayList<T>) value;
        }
        // Other List types are copied into a new ArrayList; anything else, including a missing
        // key, gives null.
        if (value instanceof List) {
            return new ArrayList<>((List<T>) value);
        }
        return null;
    }

    public static ArrayList<String> getStringListExtra(Activity activity, String key) {
        return getList(activity, key);
    }

    public static ArrayList<Integer> getIntegerListExtra(Activity activity, String key) {
        return getList(activity, key);
    }

    /**
     * Same reader as getIntegerListExtra; both go through getList.
     */
    public static ArrayList<Integer> getIntegerArrayListExtra(Activity activity, String key) {
        return getList(activity, key);
    }

    /**
     * Stored through the List overload like startActivityWithList, so it reads back with
     * getStringListExtra.
     */
    public static void startActivityWithStringList(Context context, Class<?> cls, String key, List<String> list) {
        startActivity(context, cls, key, list, false);
    }
}
