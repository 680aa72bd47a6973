package com.prisafen.liveradio.services

import com.google.firebase.database.DataSnapshot

class AdsConfig(dataSnapshot: DataSnapshot) {
    private val adsIntervalStations : Int
    private val fullScreenDelay : Int
    val playsToAds : Int
    val startsAd : Int

    init {
        // Each value must be stored as a whole number; any other type throws ClassCastException
        // here. toInt keeps only the low 32 bits of larger values.
        adsIntervalStations = (dataSnapshot.child("ads_interval_stations_list").getValue() as Long).toInt()

        fullScreenDelay = (dataSnapshot.child("full_screen_delay").getValue() as Long).toInt()

        // The stored count is multiplied by 3 before use; a stored 2 gives playsToAds 6.
        playsToAds = (dataSnapshot.child("plays_to_ads").getValue() as Long).toInt() * 3

        startsAd = (dataSnapshot.child("starts_ad").getValue() as Long).toInt()
    }
}
