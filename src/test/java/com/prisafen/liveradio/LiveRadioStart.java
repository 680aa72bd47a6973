package com.prisafen.liveradio;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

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
        for (Activity screen : device.reached) {
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            RecyclerView list = Device.list(screen.getWindow().getDecorView());
            // A screen with no list gives null here, and then only its name is printed.
            for (String row : list == null ? Collections.<String>emptyList() : Device.rows(list)) {
                System.out.println("  " + row);
            }
        }
    }
}
