package com.prisafen.liveradio.services

import com.google.firebase.database.DataSnapshot

class AdsConfig(dataSnapshot: DataSnapshot) {
    private val adsIntervalStations : Int
    private val fullScreenDelay : Int
    val playsToAds : Int
    val startsAd : Int

    init {
        val adsStationsInterval = dataSnapshot.child("ads_interval_stations_list")
        // Each value must be stored as a whole number; any other type throws ClassCastException
        // here.
        val stationsIntervalValue = adsStationsInterval.getValue() as Long
        // toInt keeps only the low 32 bits of larger values.
        adsIntervalStations = stationsIntervalValue.toInt()

        val fullScreenDelaySnapshot = dataSnapshot.child("full_screen_delay")
        val fullScreenDelayValue = fullScreenDelaySnapshot.getValue() as Long
        fullScreenDelay = fullScreenDelayValue.toInt()

        val playsCountSnapshot = dataSnapshot.child("plays_to_ads")
        val playsCountValue =playsCountSnapshot.getValue() as Long
        val startsCount = playsCountValue.toInt()
        // The stored count is multiplied by 3 before use; a stored 2 gives playsToAds 6.
        playsToAds = startsCount * 3

        val startAdSnapshot = dataSnapshot.child("starts_ad")
        val startAdValue =startAdSnapshot.getValue() as Long
        startsAd = startAdValue.toInt()
    }
}
