/*
 * Stand-in for the JPush client SDK's JPushInterface (cn.jpush.android.api), which no registry
 * serves here. It holds only the members that LocationService calls; there is no push server, so
 * an alias is only kept on the phone and the callback answers at once.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setDebugMode(boolean debug) {
        // no log output to switch in this stand-in
    }

    /** Answers 0 once init has been called, else 6001 (not initialised); a null tag set leaves the tags unchanged. */
    public static void setAliasAndTags(Context ctx, String alias, Set<String> tags, TagAliasCallback callback) {
        int code = context == null ? 6001 : 0;
        if (code == 0) {
            context.getSharedPreferences("jpush_stub", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        }
        callback.gotResult(code, alias, tags);
    }
}
