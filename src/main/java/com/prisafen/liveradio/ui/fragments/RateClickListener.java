/*
 * Builds a market URI from the running app's package name and asks the fragment to start a view
 * intent for it. The package name is read at tap time from the view's context.
 */
package com.prisafen.liveradio.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens this app's page in the store.
 */
final class RateClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    RateClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        String packageName = view.getContext().getPackageName();
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
