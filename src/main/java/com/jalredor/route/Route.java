package com.jalredor.route;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.jalredor.route.internal.Request;
import com.jalredor.route.internal.filter.DefaultBundleParamsFilter;
import com.jalredor.route.internal.filter.ParameterFilter;
import com.jalredor.route.internal.impl.Callback;
import com.jalredor.route.internal.impl.ILogger;
import com.jalredor.route.utils.Logger;

/**
 * The app's router. A URI such as dongfangshijie://www.3dov.cn/video/details/ names a screen; the
 * activity that shows it declares the URI in its manifest intent filter (action VIEW, category
 * DEFAULT, data scheme/host/pathPrefix), and Route finds it through the PackageManager among this
 * app's own activities. Query parameters of the URI that the parameter filter accepts go to the
 * extras as strings. A URI that no activity declares opens nothing; it is logged and reported to
 * the request's Callback.
 */
public class Route {

    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_NOT_FOUND = "not found";
    public static final String RESULT_FAILED = "failed";

    private static final String TAG = Logger.DEFAULT_TAG;

    private final ILogger logger = new Logger(TAG);
    private final ParameterFilter parameterFilter = new DefaultBundleParamsFilter();
    private Context appContext;

    private Route() {
    }

    public static Route getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final Route INSTANCE = new Route();
    }

    public Request createRequest(String uri) {
        return new Request(uri);
    }

    public Request build(String uri) {
        return createRequest(uri);
    }

    /**
     * Resolves the request's URI to one of this app's activities and starts it with the request's
     * extras. Returns false (and starts nothing) when the URI is empty, malformed or unknown.
     */
    public boolean navigate(Request request, Context context, Callback callback) {
        if (context == null) {
            context = applicationContext();
        } else if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        String uriString = request.getUri();
        if (context == null || TextUtils.isEmpty(uriString)) {
            return fail(callback, RESULT_NOT_FOUND, "no route for empty uri or no context: " + uriString);
        }
        Uri uri = Uri.parse(uriString.trim());
        if (uri.getScheme() == null) {
            return fail(callback, RESULT_NOT_FOUND, "no route for " + uriString);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null) {
            return fail(callback, RESULT_NOT_FOUND, "no route for " + uriString);
        }
        intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(name);
                if (parameterFilter.accept(name, value)) {
                    intent.putExtra(name, value);
                }
            }
        }
        intent.putExtras(request.getExtras());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            return fail(callback, RESULT_FAILED, "cannot open " + uriString + ": " + e);
        }
        logger.info(TAG, "route " + uriString + " -> " + info.activityInfo.name);
        if (callback != null) {
            callback.onResult(RESULT_SUCCESS);
        }
        return true;
    }

    private boolean fail(Callback callback, String result, String message) {
        logger.warn(TAG, message);
        if (callback != null) {
            callback.onResult(result);
        }
        return false;
    }

    /** The application context, for requests opened with no context of their own. */
    private Context applicationContext() {
        if (appContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    appContext = (Context) app;
                }
            } catch (Exception ignored) {
            }
        }
        return appContext;
    }
}
