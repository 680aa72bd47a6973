/*
 * Drives the app through Device as a user would: from the launcher, through the country chooser,
 * to a country's station list, checking what each screen lists. Every test starts from
 * freshProcess, so no country is saved and the chooser appears. The expected rows are the
 * countries and Germany's three stations as the database returns them here.
 */
package com.prisafen.liveradio;

import static com.prisafen.liveradio.Device.list;
import static com.prisafen.liveradio.Device.row;
import static com.prisafen.liveradio.Device.rows;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import com.prisafen.liveradio.ui.activities.CountryActivity;
import com.prisafen.liveradio.ui.activities.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private final Device device = new Device();

    @Before
    public void firstStart() throws Exception {
        // Clears saved preferences, Realm stores and purchases and resets the singletons, so each
        // test sees a first start whatever ran before in the same sandbox.
        Device.freshProcess();
    }

    @Test
    public void launchListsTheCountriesAndATapOpensThatCountrysStations() {
        Activity countries = device.launch();
        assertEquals(CountryActivity.class, countries.getClass());
        // Rows keep the database's order, which is not alphabetical.
        assertEquals(asList("Germany", "France", "Italy"), rows(list(countries.getWindow().getDecorView())));

        row(list(countries.getWindow().getDecorView()), "Germany").performClick();
        // settle starts whatever the click asked for and returns the screen left on top.
        Activity home = device.settle();
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals(asList("Bayern Klassik", "Berlin Pop", "Hamburg Jazz"), rows(list(home.getWindow().getDecorView())));
        // The launcher screen finished: back leads to the countries, then out of the app.
        assertEquals(CountryActivity.class, device.back().getClass());
        // Null means no screen is left, so the app has been exited.
        assertNull(device.back());
    }

    @Test
    public void theSavedCountrySkipsTheChooserOnTheNextLaunch() throws Exception {
        // Choosing a country on one run is what lets the next launch skip the chooser; restart
        // keeps what was saved but resets the singletons and reruns the application's onCreate.
        device.choose("Germany");
        Activity home = Device.restart().launch();
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals(asList("Bayern Klassik", "Berlin Pop", "Hamburg Jazz"), rows(list(home.getWindow().getDecorView())));
    }

    @Test
    public void searchNarrowsTheListAndClosingItShowsAllAgain() {
        Activity home = device.choose("Germany");
        SearchView search = home.findViewById(R.id.search);
        RecyclerView stations = list(home.getWindow().getDecorView());

        search.setIconified(false);
        // The query filters as it is set, without being submitted; a query that matches nothing
        // leaves no rows.
        search.setQuery("no such station", false);
        assertEquals(Collections.emptyList(), rows(stations));
        search.setQuery("pop", false);
        // Matching ignores case: "pop" finds "Berlin Pop".
        assertEquals(asList("Berlin Pop"), rows(stations));

        // With text in the query, the first tap on the close button clears it and the second
        // collapses the search view; only then is it iconified again.
        search.findViewById(android.support.v7.appcompat.R.id.search_close_btn).performClick();
        search.findViewById(android.support.v7.appcompat.R.id.search_close_btn).performClick();
        assertTrue(search.isIconified());
        // The empty query shows every station again.
        assertEquals(3, rows(stations).size());
    }

    @Test
    public void closingTheCountriesScreenClearsTheNotifications() {
        device.launch();
        NotificationManager manager = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification is posted directly here, and it still has to be gone once back closes the
        // countries screen.
        manager.notify(1, new Notification());
        device.back();
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
