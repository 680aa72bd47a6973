/*
 * Shows the country list in a RecyclerView and hands the host activity, which must implement
 * CountrySelectionListener, to CountriesAdapter. onAttach captures the host as the listener before
 * onCreateView builds the adapter with it, and onDetach drops the reference so the detached
 * activity isn't held here.
 */
package com.prisafen.liveradio.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisafen.liveradio.R;
import com.prisafen.liveradio.adapters.CountriesAdapter;
import com.prisafen.liveradio.services.Country;

import java.util.HashMap;

public final class CountriesFragment extends Fragment {

    private CountrySelectionListener listener;
    /**
     * At 1 or less the list is linear; above 1 it becomes a grid with that many columns.
     */
    private int columnCount = 1;
    private HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public CountriesFragment() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_countries_list, container, false);
        // The layout manager and adapter are set only when the inflated root is itself a
        // RecyclerView; otherwise the view is returned as inflated.
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            LinearLayoutManager layout;
            if (columnCount <= 1) {
                layout = new LinearLayoutManager(recyclerView.getContext());
            } else {
                // GridLayoutManager extends LinearLayoutManager, so one variable can hold either
                // layout.
                layout = new GridLayoutManager(recyclerView.getContext(), columnCount);
            }

            recyclerView.setLayoutManager(layout);
            recyclerView.setAdapter(new CountriesAdapter(recyclerView.getContext(), this.listener));
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CountrySelectionListener) {
            this.listener = (CountrySelectionListener) context;
        } else {
            // Failing here keeps onCreateView from handing a null listener to the adapter.
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public interface CountrySelectionListener {
        /**
         * Called with the chosen Country.
         */
        void onCountrySelected(Country country);
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
