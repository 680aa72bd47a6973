/*
 * Decides from a config loaded from the database whether ads may show, and sells their removal
 * through BillingClient. Until the first onDataChange delivers a config, both checks answer false.
 * The launch count is kept in shared preferences and grows by one each time this object is first
 * used in a process. The play count lives only in memory. A successful purchase response tells
 * each registered AdsRemovedListener.
 */
package com.prisafen.liveradio.services

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.prisafen.liveradio.MainApplication

/**
 * Decides when ads show, from the database's ads config, and sells their removal. Its first use,
 * at application start, counts a launch.
 */
object AdsManager : ValueEventListener, BillingClient.PurchasesUpdatedListener {
    private const val launchesKey = "ads.launches"
    private const val removeAdsSku = "remove_ads"
    private val prefs = MainApplication.getInstance().getSharedPreferences(PreferenceKeys.getPrefsFileName(), Context.MODE_PRIVATE)
    private val listeners = ArrayList<AdsRemovedListener>()
    private val billing = BillingClient(this)
    private var config: AdsConfig? = null
    private var plays = 0

    init {
        // Read-modify-write of the stored count: on a first launch nothing is stored, so 0 + 1 = 1
        // is written.
        prefs.edit().putInt(launchesKey, prefs.getInt(launchesKey, 0) + 1).apply()
        FirebaseDatabase.getInstance().getReference("ads_config").addValueEventListener(this)
    }

    fun hasEnoughLaunches(): Boolean {
        val config = config ?: return false
        // Example: with startsAd 3, ads are allowed from the third launch on, unless removal was
        // bought.
        return !isAdsRemoved() && prefs.getInt(launchesKey, 0) >= config.startsAd
    }

    /**
     * Counts a station change; true on every playsToAds-th one.
     */
    fun shouldShowAd(): Boolean {
        val config = config ?: return false
        // A playsToAds of zero or less turns ads off, and this check also keeps the modulo below
        // from dividing by zero.
        if (isAdsRemoved() || config.playsToAds <= 0) return false
        // Plays are counted only while ads are live. Example: with playsToAds 3, calls 1 and 2
        // give false, call 3 gives true, and so does call 6.
        plays++
        return plays % config.playsToAds == 0
    }

    fun isAdsRemoved(): Boolean {
        // Asked of the billing client on every call, so a completed purchase counts at once.
        return billing.isPurchased(removeAdsSku)
    }

    fun addListener(listener: AdsRemovedListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: AdsRemovedListener) {
        listeners.remove(listener)
    }

    fun launchPurchase(activity: Activity) {
        billing.launchBillingFlow(activity, removeAdsSku)
    }

    override fun onPurchasesUpdated(responseCode: Int, sku: String) {
        if (responseCode != BillingClient.OK) return
        // Iterates over a copy so that a listener may remove itself while being notified.
        for (listener in ArrayList(listeners)) {
            listener.onAdsRemoved()
        }
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        // Each database update replaces the whole config; hasEnoughLaunches and shouldShowAd read
        // whichever update arrived last.
        config = AdsConfig(snapshot)
    }

    override fun onCancelled(error: DatabaseError) {
    }
}
