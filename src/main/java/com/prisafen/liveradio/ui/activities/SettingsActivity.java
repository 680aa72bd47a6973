/*
 * Activity that only shows the settings layout; it keeps no state and adds nothing beyond the base
 * activity.
 */
package com.prisafen.liveradio.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.prisafen.liveradio.R;

public final class SettingsActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }
}
