/*
 * Runnable posted by MainActivity that opens CountryActivity and then finishes MainActivity, so it
 * isn't kept on the back stack; it does nothing if the activity is already finishing.
 */
package com.prisafen.liveradio.ui.activities;

import android.content.Intent;

final class MainActivityLauncher implements Runnable {
    final MainActivity activity;

    MainActivityLauncher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            Intent intent = new Intent(activity.getApplicationContext(), CountryActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
