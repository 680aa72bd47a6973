/*
 * Shows the countries held by CountriesRepository in a RecyclerView and starts HomeActivity for a
 * chosen country. The adapter keeps its own copy of the list and refreshes it whenever the
 * repository calls onCountriesLoaded. Creating the adapter registers it, loads the current list at
 * once, and, if StationRepository already has a saved country, goes straight to HomeActivity. Each
 * bound row shows its country's title and gets a click listener built from this adapter and that
 * row's holder.
 */
package com.prisafen.liveradio.adapters

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.prisafen.liveradio.R
import com.prisafen.liveradio.services.Country
import com.prisafen.liveradio.services.CountriesListener
import com.prisafen.liveradio.services.CountriesRepository
import com.prisafen.liveradio.services.StationRepository
import com.prisafen.liveradio.ui.activities.HomeActivity
import com.prisafen.liveradio.ui.fragments.CountriesFragment

class CountriesAdapter(private val context: Context, val listener: CountriesFragment.CountrySelectionListener?) : RecyclerView.Adapter<CountriesAdapter.CountryViewHolder>(), CountriesListener {
    /**
     * The list is copied from the repository, so row count and positions change only in
     * onCountriesLoaded, together with notifyDataSetChanged.
     */
    private val countries = ArrayList<Country>()

    /**
     * Registering first means any load that finishes later still reaches this adapter, and the
     * direct call picks up whatever is already loaded.
     */
    init {
        CountriesRepository.addListener(this)
        onCountriesLoaded()
        if (StationRepository.INSTANCE.savedCountry != null) {
            startHome(context, StationRepository.INSTANCE.savedCountry!!)
        }
    }

    /**
     * Holders are reused across positions, so the country, the title and a new click listener are
     * all set again on every bind.
     */
    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        holder.country = countries[position]
        holder.updateTitle()
        holder.mView.setOnClickListener(CountryClickListener(this, holder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_country, parent, false)
        return CountryViewHolder(view)
    }

    /**
     * The whole list is replaced and every row is redrawn. An empty repository list gives zero
     * rows.
     */
    override fun onCountriesLoaded() {
        countries.clear()
        countries.addAll(CountriesRepository.countries)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return countries.size
    }

    /**
     * The country is recorded in StationRepository before the activity is started.
     */
    fun startHome(context: Context, country: String) {
        val intent = Intent(context, HomeActivity::class.java)
        StationRepository.INSTANCE.selectCountry(country)
        context.startActivity(intent)
    }

    inner class CountryViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        var country: Country? = null
        private val titleView: TextView = mView.findViewById(R.id.country_title)

        fun updateTitle() {
            // A holder with no country shows an empty title.
            titleView.text = country?.title ?: ""
        }
    }
}
