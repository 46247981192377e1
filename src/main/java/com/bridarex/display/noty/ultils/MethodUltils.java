/*
 * Two stateless helpers for activities: one shows a short toast, and the other opens a share sheet
 * that sends the app's store page as plain text.
 */
package com.bridarex.display.noty.ultils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class MethodUltils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shares the same store link that the rate prompt opens.
     */
    public static void shareAppWithIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The link is built from getPackageName, so it follows whatever package the app runs
        // under.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // createChooser wraps the send intent, so the user is shown a picker rather than being
        // sent to a default target.
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }
}
