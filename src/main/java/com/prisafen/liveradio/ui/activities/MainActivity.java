/*
 * Shows the main layout, then after a 1 ms delay on a main-thread Handler hands off to
 * MainActivityLauncher, which opens the country screen.
 */
package com.prisafen.liveradio.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.prisafen.liveradio.R;

public final class MainActivity extends AppCompatActivity {

    private Handler handler;
    private final long delayMillis = 1L;
    private final Runnable launchRunnable = new MainActivityLauncher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        handler = new Handler();
        handler.postDelayed(launchRunnable,delayMillis);
    }

    @Override
    protected void onDestroy() {
        if(handler != null){
            // Removing the pending runnable stops it from starting the next screen once this
            // activity is gone.
            handler.removeCallbacks(launchRunnable);
        }
        super.onDestroy();
    }


}
