/*
 * When the search view closes, clears the adapter's filter and reloads the fragment's stations;
 * returning false lets SearchView do its default close handling.
 */
package com.prisafen.liveradio.ui.fragments;

import android.support.v7.widget.SearchView;

import com.prisafen.liveradio.adapters.StationAdapter;

public final  class SearchCloseListener implements SearchView.OnCloseListener {
    final RadioStationListFragment fragment;

    SearchCloseListener(RadioStationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onClose() {
        StationAdapter adapter = fragment.getAdapter();
        if(adapter != null){
            adapter.setQuery("");
        }
         fragment.refreshStations();
        return false;
    }
}
