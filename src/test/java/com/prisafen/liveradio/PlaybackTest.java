/*
 * Plays Germany's stations through the UI and checks that the player, the home screen's panel, the
 * notification and PlaybackManager agree. The two shadows named in Config let notification buttons
 * work under Robolectric. LatestSession records each MediaSession as it is built. RoutedController
 * gives every new MediaController a binder that calls that session's dispatch methods, so
 * transport commands sent through a controller reach the session's callback. Each test begins from
 * a fresh process.
 */
package com.prisafen.liveradio;

import static com.prisafen.liveradio.Device.list;
import static com.prisafen.liveradio.Device.row;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager.RemoteUserInfo;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.prisafen.liveradio.data.entity.RadioStationEntity;
import com.prisafen.liveradio.services.AutoPlayPreferences;
import com.prisafen.liveradio.services.MediaPlayerService;
import com.prisafen.liveradio.services.PlaybackManager;
import com.prisafen.liveradio.services.RadioStation;
import com.prisafen.liveradio.services.StationRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Both shadows change only the constructors; the rest of MediaSession and MediaController behaves
 * as the Robolectric shadows they extend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlaybackTest.LatestSession.class, PlaybackTest.RoutedController.class})
public class PlaybackTest {
    // Not final, because the auto-play test swaps in the Device that restart returns.
    private Device device = new Device();

    @Before
    public void firstStart() throws Exception {
        Device.freshProcess();
    }

    private Activity play(String station) {
        Activity home = device.choose("Germany");
        // Clicking the row plays the station; settle then lets the app start MediaPlayerService,
        // whose player the checks read.
        row(list(home.getWindow().getDecorView()), station).performClick();
        device.settle();
        return home;
    }

    private ShadowMediaPlayer player() {
        // Reads the service's private player, so the service must be running, as it is after play.
        MediaPlayer player = ReflectionHelpers.getField(device.service(MediaPlayerService.class), "mediaPlayer");
        return shadowOf(player);
    }

    private static Notification notification() {
        NotificationManager manager = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification is expected, so each update has to replace the one already
        // shown rather than add another.
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    private static List<String> actions(Notification notification) {
        List<String> titles = new ArrayList<>();
        // Titles keep the actions' order, so the checks also pin Previous, then Play or Pause,
        // then Next.
        for (Notification.Action action : notification.actions) titles.add(action.title.toString());
        return titles;
    }

    /** Taps a notification button: the system starts the service with the button's intent. */
    private void tap(String action) throws Exception {
        for (Notification.Action button : notification().actions) {
            // send fires the button's PendingIntent; Robolectric records the service start, and
            // settle then delivers it to the service.
            if (button.title.toString().equals(action)) button.actionIntent.send();
        }
        device.settle();
    }

    private static String current() {
        // Valid only once a station has played, since the current station is null before that.
        return PlaybackManager.INSTANCE.getCurrentStation().getTitle();
    }

    @Test
    public void tappingAStationPlaysItInThePanelAndTheNotification() {
        Activity home = play("Berlin Pop");
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
        assertEquals(DataSource.toDataSource("http://localhost/streams/de2.mp3"), player().getDataSource());
        assertEquals("Berlin Pop", ((TextView) home.findViewById(ResourceIds.title)).getText().toString());
        // A checked toggle is how the panel shows that a station is playing.
        assertTrue(((ToggleButton) home.findViewById(ResourceIds.play_pause_btn)).isChecked());
        assertEquals("Berlin Pop", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // While a station plays, the middle action is Pause; once paused it becomes Play.
        assertEquals(asList("Previous", "Pause", "Next"), actions(notification()));
    }

    @Test
    public void thePanelsToggleAndTheNotificationPauseAndResume() throws Exception {
        ToggleButton toggle = play("Berlin Pop").findViewById(ResourceIds.play_pause_btn);
        toggle.performClick();
        device.settle();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());
        assertEquals(asList("Previous", "Play", "Next"), actions(notification()));
        toggle.performClick();
        device.settle();
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());

        // Pausing from the notification must also uncheck the panel's toggle, so both controls
        // show the same playing state.
        tap("Pause");
        assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());
        assertFalse(toggle.isChecked());
        tap("Play");
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
        assertTrue(toggle.isChecked());

        // Kept so that the session made before the restart can be checked after it.
        MediaSession earlier = LatestSession.latest;
        // The system restarts the sticky service with no intent.
        device.service(MediaPlayerService.class).onStartCommand(null, Service.START_FLAG_RETRY, 99);
        assertNull("each start command releases the session before it", ReflectionHelpers.getField(earlier, "mCallback"));
        // This pause works only if the button reaches the session made by the last start command,
        // through a controller built after that session.
        tap("Pause");
        assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());
    }

    @Test
    public void theNotificationsNextAndPreviousMoveThroughTheList() throws Exception {
        play("Berlin Pop");
        // From Berlin Pop, next gives Hamburg Jazz, the last station, where a further next leaves
        // it playing; two previous steps then reach Bayern Klassik, the first.
        tap("Next");
        assertEquals("Hamburg Jazz", current());
        // The player has switched streams, not just the current title.
        assertEquals(DataSource.toDataSource("http://localhost/streams/de3.mp3"), player().getDataSource());
        tap("Next");
        assertEquals("Hamburg Jazz", current());
        tap("Previous");
        tap("Previous");
        assertEquals("Bayern Klassik", current());
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
    }

    @Test
    public void autoPlayStartsTheLastStationOnTheNextLaunchOnlyWhenSwitchedOn() throws Exception {
        play("Berlin Pop");
        // restart keeps the last station id saved when the station played, but with auto-play off
        // nothing starts.
        device = Device.restart();
        device.launch();
        assertFalse(PlaybackManager.INSTANCE.isPlaying());

        // The auto-play setting is saved as well, so it survives the restart that follows.
        AutoPlayPreferences.INSTANCE.setAutoPlay(true);
        device = Device.restart();
        device.launch();
        // The last station played was Berlin Pop, so it is the one started again.
        assertEquals("Berlin Pop", current());
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
    }

    @Test
    public void endingTheAppStopsPlaybackAndTheService() {
        play("Berlin Pop");
        ShadowMediaPlayer player = player();
        // onTerminate is called directly, as the system would end the app; settle then handles any
        // request the app made to stop its service.
        Device.app().onTerminate();
        device.settle();
        // END is the player's state after release, not merely after stop.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertFalse(PlaybackManager.INSTANCE.isPlaying());
        // A null service means settle saw the stop request and destroyed the service.
        assertNull(device.service(MediaPlayerService.class));
    }

    @Test
    public void nextAndPreviousStopAtTheEndsAndAnUnknownStationsNextIsTheFirst() {
        play("Berlin Pop");
        List<RadioStation> stations = StationRepository.INSTANCE.getStations();
        // This station matches none in the list, so next gives the first station and previous
        // gives none, while the two ends give null rather than wrapping around.
        RadioStation unknown = new RadioStation(new RadioStationEntity());
        assertNull(StationRepository.INSTANCE.getNextStation(stations.get(2)));
        assertNull(StationRepository.INSTANCE.getPreviousStation(stations.get(0)));
        assertNull(StationRepository.INSTANCE.getPreviousStation(unknown));
        assertEquals("Bayern Klassik", StationRepository.INSTANCE.getNextStation(unknown).getTitle());
    }

    /** Stands in for the system: remembers the session that each new controller belongs to. */
    @Implements(MediaSession.class)
    public static class LatestSession extends ShadowMediaSession {
        /**
         * Static, so RoutedController can find the session built most recently; each new session
         * replaces it.
         */
        static MediaSession latest;
        @RealObject
        private MediaSession session;

        @Implementation
        @Override
        protected void __constructor__(Context context, String tag) {
            super.__constructor__(context, tag);
            // Set after the parent shadow's constructor has run, so it refers to a fully built
            // session.
            latest = session;
        }
    }

    /** Stands in for the system's session service: routes transport controls to the session. */
    @Implements(MediaController.class)
    public static class RoutedController extends ShadowMediaController {
        @RealObject
        private MediaController controller;

        @Implementation
        @Override
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            // Captured when the controller is built, so the controller stays tied to the session
            // that was latest then, even if a newer session is built later.
            MediaSession session = LatestSession.latest;
            // Only the four transport calls do anything; every other method of the binder
            // interface is ignored.
            Object binder = Proxy.newProxyInstance(ISessionController.class.getClassLoader(), new Class<?>[]{ISessionController.class}, (proxy, method, args) -> {
                String name = method.getName();
                if (asList("play", "pause", "next", "previous").contains(name)) {
                    // Builds the private method name from the call: pause becomes dispatchPause
                    // and next becomes dispatchNext, each taking a RemoteUserInfo.
                    Method dispatch = MediaSession.class.getDeclaredMethod("dispatch" + Character.toUpperCase(name.charAt(0)) + name.substring(1), RemoteUserInfo.class);
                    // Needed because these dispatch methods are not public.
                    dispatch.setAccessible(true);
                    // The caller info is fixed: package "system", pid 0, uid 0.
                    dispatch.invoke(session, new RemoteUserInfo("system", 0, 0));
                }
                return null;
            });
            // Replaces the controller's binder, so its transport controls go to this proxy instead
            // of a session service.
            ReflectionHelpers.setField(controller, "mSessionBinder", binder);
        }
    }
}
