/*
 * Fragment that shows stations in a RecyclerView with a search box that can be hidden. The host
 * must implement StationSelectListener. That listener and searchHidden are handed to
 * StationAdapter once the activity is created, and refreshStations forwards to the adapter. The
 * search view's query and close events go to helper listeners that receive this fragment.
 */
package com.prisafen.liveradio.ui.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prisafen.liveradio.R
import com.prisafen.liveradio.adapters.StationAdapter
import com.prisafen.liveradio.services.RadioStation

class RadioStationListFragment : Fragment() {
    private var listener: StationSelectListener? = null
    var adapter : StationAdapter? = null
    /**
     * Must be set before onCreateView, as PagerAdapter does. It hides the search view and is also
     * passed to the adapter.
     */
    var searchHidden : Boolean = false;

    override fun onDestroyView(){
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_radio_station_list, container, false)
        val search = view.findViewById<SearchView>(R.id.search);
        // Lets the search view expand to the full available width.
        search.maxWidth = Integer.MAX_VALUE;
        if(searchHidden) {
            search.visibility = View.GONE;
        }

        search.setOnQueryTextListener(SearchQueryListener(this));
        search.setOnCloseListener(SearchCloseListener(this));
        return view
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is StationSelectListener) {
            listener = context
        } else {
            // A host that does not implement StationSelectListener fails here at attach time. A
            // null context throws from the !! instead.
            throw RuntimeException(context!!.toString() + " must implement OnListFragmentInteractionListener")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val list = view!!.findViewById<RecyclerView>(R.id.radion_station_list);

        // Set the adapter
        list.layoutManager = LinearLayoutManager(activity)
        // The adapter is null until this runs, so an earlier refreshStations call does nothing.
        adapter = StationAdapter(searchHidden, listener)
        list.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun refreshStations() {
        adapter?.refreshStations()
    }

    interface StationSelectListener {
        fun onStationSelected(station: RadioStation)
    }
}
