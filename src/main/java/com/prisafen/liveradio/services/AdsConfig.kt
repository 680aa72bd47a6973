package com.prisafen.liveradio.services

class AdsConfig(dataSnapshot: b.e.b.b.c_2) {
    private val adsIntervalStations : Int
    private val fullScreenDelay : Int
    val playsToAds : Int
    val startsAd : Int

    init {
        val adsStationsInterval = dataSnapshot.a("ads_interval_stations_list")
        // Each value must be stored as a whole number; any other type throws ClassCastException
        // here.
        val stationsIntervalValue = adsStationsInterval.d() as Long
        // toInt keeps only the low 32 bits of larger values.
        adsIntervalStations = stationsIntervalValue.toInt()

        val fullScreenDelaySnapshot = dataSnapshot.a("full_screen_delay")
        val fullScreenDelayValue = fullScreenDelaySnapshot.d() as Long
        fullScreenDelay = fullScreenDelayValue.toInt()

        val playsCountSnapshot = dataSnapshot.a("plays_to_ads")
        val playsCountValue =playsCountSnapshot.d() as Long
        val startsCount = playsCountValue.toInt()
        // The stored count is multiplied by 3 before use; a stored 2 gives playsToAds 6.
        playsToAds = startsCount * 3

        val startAdSnapshot = dataSnapshot.a("starts_ad")
        val startAdValue =startAdSnapshot.d() as Long
        startsAd = startAdValue.toInt()
    }
}
