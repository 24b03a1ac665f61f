// Stand-in for the SellaRio HotCast VR content SDK (cn.sellario.hotcastsdk, com.sellario.net), which no
// registry serves: it requests the content server over plain HTTP and hands the reply text back.
package cn.sellario.hotcastsdk.network.hotcastvedio;

import android.content.Context;

/** SDK set-up: the API version and the channel the requests are made for. */
public class SellaRio {
    private static String version = "";
    private static String channel = "";
    private static Context context;

    public static void init(String apiVersion, String channelName, Context ctx) {
        version = apiVersion;
        channel = channelName;
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static String getVersion() {
        return version;
    }

    public static String getChannel() {
        return channel;
    }

    public static Context getContext() {
        return context;
    }
}
