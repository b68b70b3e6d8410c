/*
 * Wraps android.util.Log with a tag-taking and a tag-less method for each level. Every call checks
 * the constant logSwitch, which is false, so no message is written.
 */
package kr.co.talnovex.sdk.ad.common;

import android.util.Log;

public class MyLogger {
    /**
     * A compile-time constant; setting it to true makes every method forward its message to Log.
     */
    private final static boolean logSwitch = false;

    public static void error(String tag, String message) {
        if (logSwitch) {
            Log.e(tag, message);
        }
    }

    /**
     * The tag-less overloads pass a null tag to their tag-taking counterparts.
     */
    public static void error(String message) {
        error(null, message);
    }

    public static void info(String tag, String message) {
        if (logSwitch) {
            Log.i(tag, message);
        }
    }

    public static void info(String message) {
        info(null, message);
    }

    public static void warning(String tag, String message) {
        if (logSwitch) {
            Log.w(tag, message);
        }
    }

    public static void warning(String message) {
        warning(null, message);
    }

    public static void debug(String tag, String message) {
        if (logSwitch) {
            Log.d(tag, message);
        }
    }

    public static void debug(String message) {
        debug(null, message);
    }

    public static void verbose(String tag, String message) {
        if (logSwitch) {
            Log.v(tag, message);
        }
    }

    public static void verbose(String message) {
        verbose(null, message);
    }
}
