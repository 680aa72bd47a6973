/*
 * Robolectric tests of the settings screen and of the app's ads, each run from a fresh process
 * through Device. A test first stores a launch count in AdsManager's preferences, opens the home
 * screen by choosing Germany, then clicks views there or in settings and checks the outcome.
 * Interstitials are counted from printed text, because System.out is redirected into a per-test
 * buffer and restored afterwards. The banner is judged from its container view.
 */
package com.prisafen.liveradio;

import static com.prisafen.liveradio.Device.list;
import static com.prisafen.liveradio.Device.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.facebook.ads.AdView;
import com.prisafen.liveradio.services.AdsManager;
import com.prisafen.liveradio.services.AutoPlayPreferences;
import com.prisafen.liveradio.ui.activities.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsAdsTest {
    /**
     * Kept in a static field so that restoreConsole can put the real stream back after each test.
     */
    private static final PrintStream console = System.out;
    /**
     * JUnit builds a new instance for each test method, so this buffer holds only the current
     * test's output.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Not final because the paid-purchase test replaces it with the device returned by
     * Device.restart().
     */
    private Device device = new Device();

    @Before
    public void firstStart() throws Exception {
        Device.freshProcess();
        // Autoflush is on so that each println reaches the buffer at once, before
        // interstitialsShown reads it.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void restoreConsole() {
        // Without this, later tests and the runner would keep printing into this test's buffer.
        System.setOut(console);
    }

    /** The database's ads config shows the interstitial from the third launch on. */
    private static void launches(int launches) {
        // AdsManager's preferences are a private static field, so they are read by reflection; the
        // count must be stored before the home screen opens.
        SharedPreferences prefs = ReflectionHelpers.getStaticField(AdsManager.class, "prefs");
        // commit, not apply, so the write is finished when the call returns.
        prefs.edit().putInt("ads.launches", launches).commit();
    }

    private Activity home(int launches) {
        launches(launches);
        return device.choose("Germany");
    }

    private Activity settings(Activity home) {
        home.findViewById(R.id.settings_button).performClick();
        return device.settle();
    }

    private int interstitialsShown() {
        // The limit of -1 keeps trailing empty strings, so text that ends in the marker still
        // counts: "x onInterstitialDisplayed" splits into two parts, giving 1. The default split
        // would drop the empty tail, giving 0.
        return printed.toString().split("onInterstitialDisplayed", -1).length - 1;
    }

    private void play(Activity home, int times) {
        // The row is looked up again in the home window's view tree for every click.
        for (int i = 0; i < times; i++) row(list(home.getWindow().getDecorView()), "Berlin Pop").performClick();
    }

    private static boolean bannerShown(Activity home) {
        ViewGroup banner = home.findViewById(R.id.banner_container);
        // Counts as shown only when the container is visible and its first child is an ad banner
        // view.
        return banner.getVisibility() == View.VISIBLE && banner.getChildAt(0) instanceof AdView;
    }

    @Test
    public void settingsShowTheVersionAndSaveAutoPlay() {
        // The first launch stays below the interstitial threshold.
        Activity settings = settings(home(1));
        assertEquals(SettingsActivity.class, settings.getClass());
        assertEquals("Version 1.0", ((TextView) settings.findViewById(R.id.versionTitle)).getText().toString());
        SwitchCompat autoPlay = settings.findViewById(R.id.auto_play_switch);
        // Off in a fresh process, so the click below turns it on.
        assertFalse(autoPlay.isChecked());
        autoPlay.performClick();
        assertTrue(AutoPlayPreferences.INSTANCE.isAutoPlay());
        // Going back and opening settings again checks that the new screen reads the saved value.
        Activity again = settings(device.back());
        assertTrue(((SwitchCompat) again.findViewById(R.id.auto_play_switch)).isChecked());
    }

    @Test
    public void rateOpensThisAppsStorePage() {
        settings(home(1)).findViewById(R.id.rateBtn).performClick();
        // The store intent is started from the application, so it is read from the application's
        // shadow.
        Intent store = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.prisafen.liveradio", store.getDataString());
    }

    @Test
    public void theBannerShowsAndInterstitialsFollowLaunchesAndPlays() {
        Activity home = home(3);
        assertTrue(bannerShown(home));
        // The third launch shows one interstitial at start-up. Two further plays add none and a
        // third adds a second one.
        assertEquals(1, interstitialsShown());
        play(home, 2);
        device.settle();
        assertEquals(1, interstitialsShown());
        play(home, 1);
        device.settle();
        assertEquals(2, interstitialsShown());
    }

    @Test
    public void tooFewLaunchesShowNoInterstitialAndAPendingOneIsNotRequestedTwice() {
        Activity home = home(2);
        assertTrue(bannerShown(home));
        assertEquals(0, interstitialsShown());
        // Six plays yield a single interstitial, so a request still pending is not made again.
        play(home, 6);
        device.settle();
        assertEquals(1, interstitialsShown());
    }

    @Test
    public void anInterstitialThatFailedOfflineLetsALaterPlayRequestAnother() {
        ConnectivityManager network = (ConnectivityManager) Device.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored after the offline launch.
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, the interstitial's load fails with a network error.
        shadowOf(network).setActiveNetworkInfo(null);
        // The start-up interstitial fails here while offline, so none is counted.
        Activity home = home(3);
        assertEquals(0, interstitialsShown());
        shadowOf(network).setActiveNetworkInfo(online);
        // Back online, three plays are enough to load and show one.
        play(home, 3);
        device.settle();
        assertEquals(1, interstitialsShown());
    }

    @Test
    public void onlyAPaidPurchaseRemovesTheAds() throws Exception {
        Activity home = home(3);
        settings(home).findViewById(R.id.purchaseBtn).performClick();
        // An unpaid flow ends as cancelled, so the banner and the ads flag stay.
        device.settle();
        assertTrue(bannerShown(home));
        assertFalse(AdsManager.INSTANCE.isAdsRemoved());

        BillingClient.setPaid(true);
        // Settings is still the top activity, so its button is clicked again, this time paid.
        device.top().findViewById(R.id.purchaseBtn).performClick();
        device.settle();
        assertEquals(View.GONE, home.findViewById(R.id.banner_container).getVisibility());
        play(home, 3);
        device.settle();
        // Still 1, the start-up one: plays show no interstitial once ads are removed.
        assertEquals(1, interstitialsShown());

        // The printed buffer spans the restart, so the count of 1 below means the fourth launch
        // showed no new interstitial, though it is past the threshold.
        device = Device.restart();
        launches(4);
        Activity next = device.launch();
        assertEquals(View.GONE, next.findViewById(R.id.banner_container).getVisibility());
        assertEquals(1, interstitialsShown());
    }
}
