/*
 * Keeps a filtered copy of the stations for a RecyclerView and rebuilds it from StationRepository
 * whenever the repository reports a change or refreshStations is called. The searchHidden flag
 * picks the source: the saved favorites when it is true, the repository's full station list
 * otherwise. A row tap plays the station through PlaybackManager and then tells the listener. The
 * star button adds the station as a favorite.
 */
package com.prisafen.liveradio.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import com.prisafen.liveradio.R
import com.prisafen.liveradio.services.PlaybackManager
import com.prisafen.liveradio.services.RadioStation
import com.prisafen.liveradio.services.StationListener
import com.prisafen.liveradio.services.StationRepository
import com.prisafen.liveradio.ui.fragments.RadioStationListFragment

/**
 * The stations of the selected country, or the favorites on the tab without search, filtered by
 * the search query.
 */
class StationAdapter(private val searchHidden: Boolean, private val listener: RadioStationListFragment.StationSelectListener?) : RecyclerView.Adapter<StationAdapter.StationViewHolder>(), StationListener {
    private val stations = ArrayList<RadioStation>()
    /**
     * An empty query shows every station.
     */
    var query: String = ""

    init {
        // Registers for repository changes so the list refreshes on its own; the first fill
        // follows at once, so a new adapter shows the current stations without waiting for a
        // change.
        StationRepository.INSTANCE.addListener(this)
        refreshStations()
    }

    /**
     * Clears and refills the same list rather than replacing it, since getItemCount and
     * onBindViewHolder read this field. The match is a case-insensitive substring, so the query
     * "pop" keeps "Berlin Pop". Setting query alone does not refilter; this must run after it.
     */
    fun refreshStations() {
        val source = if (searchHidden) StationRepository.INSTANCE.loadFavorites() else StationRepository.INSTANCE.stations
        stations.clear()
        source.filterTo(stations) { it.title.contains(query, ignoreCase = true) }
        // The whole set is redrawn, as the new filter can add or drop any row.
        notifyDataSetChanged()
    }

    override fun onStationsChanged() {
        refreshStations()
    }

    override fun getItemCount(): Int {
        return stations.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.station_item, parent, false)
        return StationViewHolder(view)
    }

    override fun onBindViewHolder(holder: StationViewHolder, position: Int) {
        val station = stations[position]
        holder.titleView.text = station.title
        // The listener captures this station rather than the position, and each rebind replaces it
        // with the row's current station.
        holder.itemView.setOnClickListener {
            // PlaybackManager is told first, so the listener already sees the new current station.
            PlaybackManager.playStation(station)
            listener?.onStationSelected(station)
        }
        holder.favoriteButton.setOnClickListener {
            StationRepository.INSTANCE.addFavorite(station)
        }
    }

    class StationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.station_title)
        val favoriteButton: ImageButton = view.findViewById(R.id.favorite_button)
    }
}
