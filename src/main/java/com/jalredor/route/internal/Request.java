/*
 * Collects a target URI and a Bundle of extras, then hands itself to the Route singleton to open
 * the matching activity. The many aliases fold into three writers: String values go through
 * withString, int values through withInt, and Object values through withObject, which picks the
 * Bundle method by runtime type. Every opener ends in navigate(context, callback). Route puts
 * these extras on the intent after the URI's query parameters, so an extra with the same name as a
 * query parameter wins.
 */
package com.jalredor.route.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.jalredor.route.Route;
import com.jalredor.route.internal.impl.Callback;

import java.io.Serializable;

/**
 * One routing request: the target URI and the extras the target screen reads. Built by
 * Route.getInstance().createRequest(uri) (or build(uri)); the extras are added under the names the
 * callers use (withString, withInt, putExtra, addParam ...), and navigate/start/open (and their other
 * names) hand it to Route, which opens the activity whose intent filter matches the URI.
 */
public class Request {

    private final String uri;
    /**
     * getExtras returns this live Bundle, so changes made through it before navigating still reach
     * the intent.
     */
    private final Bundle extras = new Bundle();

    public Request(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public Bundle getExtras() {
        return extras;
    }

    // ---- extras ----

    public Request withString(String key, String value) {
        // A later put under the same key replaces the earlier value whatever its type; each writer
        // returns this for chaining.
        extras.putString(key, value);
        return this;
    }

    public Request withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Request withLong(String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    public Request withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Request withSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public Request withParam(String key, String value) {
        return withString(key, value);
    }

    public Request withParam(String key, int value) {
        return withInt(key, value);
    }

    /**
     * Java picks the overload at compile time: a plain int goes to withInt, while a boxed Integer
     * or a long lands here, and withObject sorts it, so 5L is stored with putLong.
     */
    public Request withParam(String key, Object value) {
        return withObject(key, value);
    }

    public Request with(String key, Object value) {
        return withObject(key, value);
    }

    public Request putExtra(String key, String value) {
        return withString(key, value);
    }

    public Request putExtra(String key, int value) {
        return withInt(key, value);
    }

    public Request putExtra(String key, Object value) {
        return withObject(key, value);
    }

    public Request putString(String key, String value) {
        return withString(key, value);
    }

    public Request putParam(String key, String value) {
        return withString(key, value);
    }

    public Request put(String key, int value) {
        return withInt(key, value);
    }

    public Request put(String key, Object value) {
        return withObject(key, value);
    }

    public Request addParam(String key, String value) {
        return withString(key, value);
    }

    public Request addParam(String key, int value) {
        return withInt(key, value);
    }

    /** Puts a value of any type under the type the Bundle keeps it as. */
    private Request withObject(String key, Object value) {
        // A null value is stored as a null String, so the key exists but the screen reads null.
        if (value == null) {
            extras.putString(key, null);
        } else if (value instanceof String) {
            extras.putString(key, (String) value);
        } else if (value instanceof Integer) {
            extras.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            extras.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            extras.putBoolean(key, (Boolean) value);
        } else if (value instanceof Double) {
            extras.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
            extras.putFloat(key, (Float) value);
        } else if (value instanceof Bundle) {
            extras.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            extras.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            extras.putSerializable(key, (Serializable) value);
        } else if (value instanceof CharSequence) {
            extras.putCharSequence(key, (CharSequence) value);
        } else {
            // Any other type fails here at once, before navigation.
            throw new IllegalArgumentException("Route extra " + key + " cannot be put in a Bundle: " + value.getClass());
        }
        return this;
    }

    // ---- opening the target ----

    /** Opens the target; the outcome also goes to callback (may be null). Returns whether it opened. */
    public boolean navigate(Context context, Callback callback) {
        // Route resolves and starts the activity; false means nothing started and the callback got
        // not found or failed.
        return Route.getInstance().navigate(this, context, callback);
    }

    public boolean navigate(Context context) {
        return navigate(context, null);
    }

    /** Opens the target from the application context. */
    public boolean navigate() {
        // A null context makes Route use the application context it has stored or looks up, and
        // start the activity in a new task.
        return navigate(null, null);
    }

    public boolean navigateFrom(Context context) {
        return navigate(context, null);
    }

    public boolean navigation(Context context) {
        return navigate(context, null);
    }

    public boolean start(Context context) {
        return navigate(context, null);
    }

    public boolean open(Context context) {
        return navigate(context, null);
    }

    @Override
    public String toString() {
        return "Request{" + uri + ", " + extras + "}";
    }
}
