/*
 * Builds the settings screen: it binds the rate and purchase buttons to their listeners and prints
 * the app's version name. It also shows the saved auto-play state on a switch whose changes go
 * back to AutoPlayPreferences. Each view is optional, and a missing id just skips its wiring.
 */
package com.prisafen.liveradio.ui.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prisafen.liveradio.R;
import com.prisafen.liveradio.services.AutoPlayPreferences;

import java.util.HashMap;

public final class SettingsFragment extends Fragment {
    private Button rateButton;
    private Button purchaseButton;
    private TextView versionText;
    private SwitchCompat autoPlaySwitch;

    public SettingsFragment() {
        // Required empty public constructor
    }
    private HashMap viewCache;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        rateButton = view.findViewById(R.id.rateBtn);
        purchaseButton = view.findViewById(R.id.purchaseBtn);
        versionText=  view.findViewById(R.id.versionTitle);
        autoPlaySwitch = view.findViewById(R.id.auto_play_switch);
        if(rateButton != null) {
            rateButton.setOnClickListener(new RateClickListener(this));
        }
        if(purchaseButton != null){
            purchaseButton.setOnClickListener(new SettingsClickListener(this));
        }
        if(autoPlaySwitch != null) {
            // The saved state is set before the listener is attached, so filling in the switch
            // doesn't write the preference back.
            autoPlaySwitch.setChecked(AutoPlayPreferences.INSTANCE.isAutoPlay());
        }

        if(autoPlaySwitch != null) {
            autoPlaySwitch.setOnCheckedChangeListener(AutoPlaySwitchListener.INSTANCE);
        }



        String versionName;
        try {
            // versionName comes from the package info of this app's own package; flag 0 asks for
            // no extra data.
            versionName = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Written as a throw so the compiler sees this branch end and treats versionName as
            // assigned afterwards.
            throw sneakyThrow(e);
        }
        if(versionText != null){
            versionText.setText(getString(R.string.version) + " " + versionName);
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    // Throws a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, and the cast is erased at run time.
        // The original checked exception therefore leaves as it is, and no throws clause is
        // needed.
        throw (T) thrown;
    }

}
