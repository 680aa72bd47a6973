package com.prisafen.liveradio;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on Robolectric as a user would tap its icon, and prints each screen it reaches
 * with what that screen lists. Run: mvn test -Dtest=LiveRadioStart
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRadioStart {
    @Test
    public void start() {
        Device device = new Device();
        device.launch();
        Activity screen = device.top();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String row : Device.rows(Device.list(screen.getWindow().getDecorView()))) {
            System.out.println("  " + row);
        }
    }
}
