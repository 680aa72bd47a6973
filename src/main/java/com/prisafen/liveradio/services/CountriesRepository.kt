/*
 * Mirrors the database's countries node into a shared list. Each onDataChange clears the list,
 * rebuilds one Country per child in snapshot order, and then tells every listener. The database
 * listener is attached once, when the object is first used.
 */
package com.prisafen.liveradio.services

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

/**
 * Process-wide list of the database's countries; its listeners are told each time it is loaded.
 */
object CountriesRepository : ValueEventListener {
    private val listeners = ArrayList<CountriesListener>()
    /**
     * Refilled in place, so a caller holding this list sees new data; it is empty until the first
     * snapshot arrives.
     */
    val countries = ArrayList<Country>()

    init {
        FirebaseDatabase.getInstance().getReference("countries").addValueEventListener(this)
    }

    fun addListener(listener: CountriesListener) {
        // A listener registered twice is still told only once per load.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        countries.clear()
        snapshot.children.mapTo(countries) { Country(it) }
        for (listener in listeners) {
            listener.onCountriesLoaded()
        }
    }

    override fun onCancelled(error: DatabaseError) {
    }
}
