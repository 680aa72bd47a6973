/*
 * Checks favorites on Germany's home screen, reached from a first start. The two station tabs are
 * told apart by their fragment's searchHidden flag, which is true on the favorites tab. Favoriting
 * taps the star on a row of the all-stations tab, and the tests then read the favorites tab,
 * StationRepository and PlaybackManager.
 */
package com.prisafen.liveradio;

import static com.prisafen.liveradio.Device.list;
import static com.prisafen.liveradio.Device.row;
import static com.prisafen.liveradio.Device.rows;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.prisafen.liveradio.services.PlaybackManager;
import com.prisafen.liveradio.services.RadioStation;
import com.prisafen.liveradio.services.StationRepository;
import com.prisafen.liveradio.ui.fragments.RadioStationListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    private final Device device = new Device();
    private Activity home;

    @Before
    public void openGermany() throws Exception {
        Device.freshProcess();
        home = device.choose("Germany");
    }

    private RecyclerView tab(boolean favorites) {
        for (Fragment fragment : ((AppCompatActivity) home).getSupportFragmentManager().getFragments()) {
            // searchHidden is what marks a RadioStationListFragment as the favorites tab; if no
            // fragment matches, the test fails.
            if (fragment instanceof RadioStationListFragment && ((RadioStationListFragment) fragment).getSearchHidden() == favorites) {
                return list(fragment.getView());
            }
        }
        throw new AssertionError("no such tab");
    }

    private void favorite(String station) {
        row(tab(false), station).findViewById(R.id.favorite_button).performClick();
        // Runs the main looper and starts anything the tap asked for before any rows are read.
        device.settle();
    }

    private static RadioStation station(int index) {
        // Indexes follow the repository's order: 0 is Bayern Klassik, 1 Berlin Pop and 2 Hamburg
        // Jazz.
        return StationRepository.INSTANCE.getStations().get(index);
    }

    @Test
    public void aFavoritedStationIsListedInTheFavoritesTabOnce() {
        assertEquals(asList(), rows(tab(true)));
        favorite("Berlin Pop");
        assertEquals(asList("Berlin Pop"), rows(tab(true)));
        assertTrue(StationRepository.INSTANCE.isFavorite(station(1)));
        assertFalse(StationRepository.INSTANCE.isFavorite(station(0)));

        // addFavorite returns false for a station already saved, and a second star tap adds no
        // second row.
        assertFalse(StationRepository.INSTANCE.addFavorite(station(1)));
        favorite("Berlin Pop");
        assertEquals(asList("Berlin Pop"), rows(tab(true)));
        // No settle is run here, so the repository's change has to reach the favorites tab at
        // once.
        assertTrue(StationRepository.INSTANCE.addFavorite(station(2)));
        assertEquals(asList("Berlin Pop", "Hamburg Jazz"), rows(tab(true)));
    }

    @Test
    public void withTheFavoritesTabSelectedNextAndPreviousWalkTheFavorites() {
        favorite("Bayern Klassik");
        favorite("Hamburg Jazz");
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        device.settle();
        row(tab(true), "Bayern Klassik").performClick();
        // The favorites are Bayern Klassik and Hamburg Jazz. Next from the first skips Berlin Pop,
        // next from the last stays put, and previous goes back.
        PlaybackManager.INSTANCE.next();
        assertEquals("Hamburg Jazz", PlaybackManager.INSTANCE.getCurrentStation().getTitle());
        PlaybackManager.INSTANCE.next();
        assertEquals("Hamburg Jazz", PlaybackManager.INSTANCE.getCurrentStation().getTitle());
        PlaybackManager.INSTANCE.previous();
        assertEquals("Bayern Klassik", PlaybackManager.INSTANCE.getCurrentStation().getTitle());
    }
}
