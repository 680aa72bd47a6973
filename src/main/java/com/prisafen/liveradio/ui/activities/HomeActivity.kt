/*
 * Main screen: a two-tab pager of station lists, a playing-now panel, a settings button, and
 * banner plus interstitial ads. Switching tabs toggles StationRepository's offline mode and
 * refreshes the matching list. PlaybackManager's station-change callback passes the station to the
 * panel and may request an interstitial, which is shown as soon as it loads. AdsManager decides
 * whether ads appear and reports when they are removed, at which point the banner is hidden and
 * destroyed. The activity registers with both managers in onCreate and unregisters in onDestroy.
 */
package com.prisafen.liveradio.ui.activities

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSettings
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.prisafen.liveradio.R
import com.prisafen.liveradio.services.AdsManager
import com.prisafen.liveradio.services.AdsRemovedListener
import com.prisafen.liveradio.services.PlaybackListener
import com.prisafen.liveradio.services.PlaybackManager
import com.prisafen.liveradio.services.RadioStation
import com.prisafen.liveradio.services.StationRepository
import com.prisafen.liveradio.ui.fragments.PlayingNowFragment
import com.prisafen.liveradio.ui.fragments.RadioStationListFragment

class HomeActivity : AppCompatActivity(), RadioStationListFragment.StationSelectListener, ViewPager.OnPageChangeListener, PlaybackListener, AdListener, InterstitialAdListener, AdsRemovedListener {

    /**
     * Built in onCreate. It creates new list fragments, so onPageSelected finds the live ones
     * through the fragment manager instead.
     */
    private var pagerAdapter : PagerAdapter? = null
    private var playingNowFragment : PlayingNowFragment? = null
    private var interstitialAd : InterstitialAd? = null

    /**
     * Set while an interstitial load is pending so launch and station changes don't start a second
     * load. Cleared once it loads or fails.
     */
    private var interstitialRequested = false
    /**
     * Created only when ads are not removed, so it stays null otherwise and every use goes through
     * a safe call.
     */
    private var bannerAdView : AdView? = null

    /**
     * Called once from onCreate after setContentView, because it needs banner_container. The
     * banner is skipped when ads are removed, but the interstitial object is always created so
     * onStationChanged can load it later.
     */
    private fun loadAds() {

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_1")
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_2")

        if (!AdsManager.isAdsRemoved()) {
            this.bannerAdView = AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50)
            val adContainer = findViewById<LinearLayout>(R.id.banner_container)

            // Add the ad view to your activity layout
            adContainer.addView(bannerAdView)

            // Request an ad
            bannerAdView?.setAdListener(this)
            bannerAdView?.loadAd()
        }

        this.interstitialAd = InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID")

        // Set listeners for the Interstitial Ad
        this.interstitialAd?.setAdListener(this)

        // At launch an interstitial is requested only if AdsManager reports enough launches and no
        // load is already pending.
        if(AdsManager.hasEnoughLaunches() && !interstitialRequested) {
            this.interstitialRequested = true
            interstitialAd?.loadAd()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float,
            positionOffsetPixels: Int) {

    }

    /**
     * Tab 0 holds the searchable list and tab 1 the list without search. Tab 1 also switches the
     * repository to offline mode before its list refreshes, so the refresh sees the new mode.
     */
    override fun onPageSelected(position: Int) {
        // The fragment the pager shows for this tab (getItem would build a new, unattached one).
        val selectedFragment : RadioStationListFragment? = supportFragmentManager.fragments.filterIsInstance<RadioStationListFragment>().firstOrNull { it.searchHidden == (position == 1) }

        StationRepository.INSTANCE.setOfflineMode( position == 1)

        selectedFragment?.refreshStations()
    }


    override fun onStationSelected(station: RadioStation) {
        print("Click to ${station.title}")
    }

    /**
     * Called by PlaybackManager when the station changes. The pager gets a 60-pixel bottom margin
     * (setMargins takes pixels) and its other margins are zeroed, then the station goes to the
     * panel.
     */
    override fun onStationChanged() {
        val params = findViewById<ViewPager>(R.id.container).layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(0, 0, 0, 60)
        findViewById<ViewPager>(R.id.container).layoutParams = params
        // The non-null assertion throws if a change is reported while no station is set.
        val station = PlaybackManager.currentStation!!
        playingNowFragment?.showStation(station)

        // An interstitial is requested only when AdsManager allows it and none is already loading.
        // onAdLoaded then shows it.
        if(AdsManager.shouldShowAd()) {
            if(!interstitialRequested) {
                this.interstitialRequested = true
                interstitialAd?.loadAd()
            }
        }
    }

    /**
     * Only the banner is torn down here. The interstitial object remains, and later loads still
     * depend on AdsManager's checks.
     */
    override fun onAdsRemoved() {
        val adContainer = findViewById<LinearLayout>(R.id.banner_container)
        adContainer.visibility = View.GONE

        this.bannerAdView?.invalidate()
        this.bannerAdView?.destroy()
    }

    override fun onAdClicked(ad: Ad?) {
        println("Clicked to Ad: ${ad?.placementId}")
    }

    /**
     * The activity listens to both ad types, so this runs for banner and interstitial loads alike
     * and shows the banner container either way. An interstitial is shown at once and its pending
     * flag is cleared.
     */
    override fun onAdLoaded(ad: Ad?) {

        val adContainer = findViewById<LinearLayout>(R.id.banner_container)
        adContainer.visibility = View.VISIBLE


        val currentAd = ad as? InterstitialAd
        if(currentAd != null) {
            interstitialRequested = false
            currentAd.show()
        }
    }

    override fun onInterstitialDismissed(ad: Ad?) {
        println("not implemented - onInterstitialDismissed")
    }

    override fun onInterstitialDisplayed(ad: Ad?) {
        println("not implemented - onInterstitialDisplayed")
    }

    override fun onLoggingImpression(ad: Ad?) {
        println("not implemented - onLoggingImpression")
    }

    override fun onError(ad: Ad?, adError: AdError?) {
        println(adError?.errorMessage)
        // A failed interstitial is no longer pending, so a later one can be requested.
        if (ad is InterstitialAd) {
            interstitialRequested = false
        }
    }

    /**
     * setContentView must come before the findViewById calls and loadAds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        this.pagerAdapter = PagerAdapter(supportFragmentManager)

        // The cast throws if the layout has no PlayingNowFragment with this id.
        this.playingNowFragment = supportFragmentManager.findFragmentById(R.id.playing_now) as PlayingNowFragment
        playingNowFragment?.view?.visibility = View.GONE

        findViewById<LinearLayout>(R.id.banner_container).visibility = View.GONE

        // Set up the ViewPager with the sections adapter.
        val viewPager = findViewById<ViewPager>(R.id.container)
        viewPager.adapter = this.pagerAdapter
        viewPager.addOnPageChangeListener(this)
        val tabLayout = findViewById<TabLayout>(R.id.tabs)
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))

        findViewById<ImageButton>(R.id.settings_button).setOnClickListener(
                OpenSettingsListener(this)
        )

        PlaybackManager.addListener(this);
        AdsManager.addListener(this);

        this.loadAds()
    }

    /**
     * Listeners are removed before the ads are destroyed, so the managers stop calling back into a
     * finished activity.
     */
    override fun onDestroy() {
        PlaybackManager.removeListener(this)
        AdsManager.removeListener(this)
        bannerAdView?.destroy()
        interstitialAd?.destroy()
        super.onDestroy()
    }

    /**
     * Two pages. FragmentPagerAdapter calls getItem only when a page's fragment does not exist
     * yet.
     */
    inner class PagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            val fragment = RadioStationListFragment();
            // Page 1 gets the list without search. onPageSelected relies on this flag to tell the
            // pages apart.
            fragment.searchHidden = position == 1;
            return fragment
        }

        override fun getCount(): Int {
            return 2
        }
    }
}
