/*
 * Feeds each search text change and submission into the station adapter's query, mapping null to
 * an empty string, then has RadioStationListFragment refresh its list.
 */
package com.prisafen.liveradio.ui.fragments;

import android.support.v7.widget.SearchView;

import com.prisafen.liveradio.adapters.StationAdapter;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    final RadioStationListFragment fragment;

    SearchQueryListener(RadioStationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        StationAdapter adapter = fragment.getAdapter();
        if(adapter != null){
            adapter.setQuery(newText == null ? "" : newText);
        }
       fragment.refreshStations();
        // False leaves SearchView's default handling in place, such as showing suggestions.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        StationAdapter adapter = fragment.getAdapter();
        if(adapter != null){
            adapter.setQuery(query == null ? "" : query);
        }
        fragment.refreshStations();
        return false;
    }
}
