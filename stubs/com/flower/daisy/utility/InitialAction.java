/*
 * Stand-in for the ads SDK, which is not rebuilt: starting it shows and earns nothing.
 */
package com.flower.daisy.utility;

import android.content.Context;

public class InitialAction {

    public static void startAppNow(Context context) {
    }
}
