/*
 * Reports the configuration source id, which is always 0; the context is not used.
 */
package com.welrotro.gunswp;

import android.content.Context;

public final class ConfigHelper {

    // This build has one built-in configuration source, numbered 0.
    public static int getSourceId(Context context) {

        return 0;
    }
}
