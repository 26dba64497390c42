/*
 * Stand-in for the Adobe Mobile SDK's internal helper class (com.adobe.mobile.StaticMethods is
 * package-private in com.adobe.mobile:adobeMobileLibrary, so the copies in app/analytics cannot
 * reach it). Only the debug logger they call: a(format, args) logs the formatted text.
 */
package com.adobe.mobile;

import android.util.Log;

public final class StaticMethods {
    private StaticMethods() {
    }

    public static void a(String format, Object... args) {
        Log.d("ADBMobile", String.format(format, args));
    }
}
