/*
 * Click listener that opens SettingsActivity; the intent is built from the clicked view's context
 * but started through the HomeActivity it was created with.
 */
package com.prisafen.liveradio.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class OpenSettingsListener implements View.OnClickListener {
    final HomeActivity activity;

    OpenSettingsListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onClick(View view) {
        Context context = view.getContext();
        Intent intent = new Intent(context, SettingsActivity.class);
        activity.startActivity(intent);
    }
}
