package com.prisafen.liveradio.adapters

import android.view.View

/**
 * A tap on a country row: selects that country, opens the home screen and tells the fragment's
 * listener.
 */
class CountryClickListener(private val adapter: CountriesAdapter, private val holder: CountriesAdapter.CountryViewHolder) : View.OnClickListener {

    /**
     * A row not yet bound to a country has nothing to select, so the tap is ignored.
     */
    override fun onClick(view: View) {
        val country = holder.country ?: return
        // The home screen is started before the listener is told, with the country's key naming
        // the stations to show.
        adapter.startHome(view.context, country.key)
        adapter.listener?.onCountrySelected(country)
    }
}
