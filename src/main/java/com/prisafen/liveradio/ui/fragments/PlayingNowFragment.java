/*
 * Shows the selected station in a playing-now panel. showStation makes the view visible, fills the
 * title and icon, and sets the play/pause toggle from PlaybackManager. Views are looked up through
 * findCachedView, which keeps each one in a map; onDestroyView clears that map so a recreated view
 * isn't served old children.
 */
package com.prisafen.liveradio.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.prisafen.liveradio.R;
import com.prisafen.liveradio.ResourceIds;
import com.prisafen.liveradio.services.PlaybackManager;
import com.prisafen.liveradio.services.RadioStation;

import java.util.HashMap;

public final class PlayingNowFragment extends Fragment {

    public PlayingNowFragment() {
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

        View view = inflater.inflate(R.layout.fragment_playing_now, container, false);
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

    // Looks a view up by id once and keeps it for later calls.
    public View findCachedView(int id) {
        // The map is created on first use, so it stays null until a view is looked up.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            // Before onCreateView or after the view is destroyed there is no root, so nothing is
            // found or cached.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            // An id with no view stores null, and the next call looks it up again.
            this.viewCache.put(id, view);
        }

        return view;
    }

    public final void showStation(RadioStation station) {
        View root = this.getView();
        if (root != null) {
            root.setVisibility(View.VISIBLE);
        }

        TextView title = (TextView)findCachedView(ResourceIds.title);
        title.setText(station.getTitle());
        Context context = this.getContext();
        if (context == null) {
            // Glide.with needs a context, so a fragment without one stops here.
            throw new NullPointerException();
        }

        Glide.with(context).load(station.getImageUrl()).into((ImageView)this.findCachedView(ResourceIds.icon));
        ((ToggleButton)findCachedView(ResourceIds.play_pause_btn)).setOnCheckedChangeListener(null);
        ToggleButton playPauseButton = (ToggleButton)findCachedView(ResourceIds.play_pause_btn);
        // Checked only when PlaybackManager reports this station as its current one.
        playPauseButton.setChecked(PlaybackManager.INSTANCE.isCurrentStation(station));
        ((ToggleButton)findCachedView(ResourceIds.play_pause_btn)).setOnCheckedChangeListener(PlayPauseSwitchListener.INSTANCE);
    }
}
