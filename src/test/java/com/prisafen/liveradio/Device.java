package com.prisafen.liveradio;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getStaticField;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.database.FirebaseDatabase;
import com.prisafen.liveradio.services.AdsManager;
import com.prisafen.liveradio.services.AutoPlayPreferences;
import com.prisafen.liveradio.services.CountriesRepository;
import com.prisafen.liveradio.services.PlaybackManager;
import com.prisafen.liveradio.services.StationRepository;
import com.prisafen.liveradio.ui.activities.MainActivity;

import io.realm.Realm;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's part under Robolectric: starts the activities and services that the app asks for,
 * runs the main looper and plays any stream. Also puts the app's singletons back to a fresh
 * process, since they outlive each test's Application in one Robolectric sandbox.
 */
public final class Device {
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** Each screen started, in order. */
    public final List<Activity> reached = new ArrayList<>();
    private final Map<String, ServiceController<?>> services = new HashMap<>();
    private int startId;

    /** Every stream plays, as a live one does: its end lies far beyond the second that settle runs. */
    public Device() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A first start: nothing saved, played or bought. */
    public static void freshProcess() {
        for (Class<?> holder : new Class<?>[]{StationRepository.class, AutoPlayPreferences.class, PlaybackManager.class, AdsManager.class}) {
            ((SharedPreferences) getStaticField(holder, "prefs")).edit().clear().commit();
        }
        ((Map<?, ?>) getStaticField(Realm.class, "stores")).clear();
        ((Collection<?>) getStaticField(BillingClient.class, "owned")).clear();
        BillingClient.setPaid(false);
        newProcess();
    }

    /** The singletons as a new process of the app has them; what was saved stays. */
    public static void newProcess() {
        for (String name : new String[]{"listeners", "stations"}) ((Collection<?>) getStaticField(StationRepository.class, name)).clear();
        // Setting loaded to false makes the repository load the stations again, as a new process
        // would.
        setStaticField(StationRepository.class, "loaded", false);
        setStaticField(StationRepository.class, "offlineMode", false);
        ((Collection<?>) getStaticField(PlaybackManager.class, "listeners")).clear();
        setStaticField(PlaybackManager.class, "player", null);
        setStaticField(PlaybackManager.class, "playing", false);
        setStaticField(PlaybackManager.class, "currentStation", null);
        ((Collection<?>) getStaticField(AdsManager.class, "listeners")).clear();
        setStaticField(AdsManager.class, "plays", 0);
        ((Collection<?>) getStaticField(CountriesRepository.class, "listeners")).clear();
        // What the singletons ask the database for once per process.
        FirebaseDatabase.getInstance().getReference("countries").addValueEventListener(CountriesRepository.INSTANCE);
        FirebaseDatabase.getInstance().getReference("ads_config").addValueEventListener(AdsManager.INSTANCE);
        // Runs the main looper so the database answers reach the listeners before the test
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ends the app and starts it again as a new process: the system creates the application anew. */
    public static Device restart() {
        newProcess();
        // The application's onCreate runs again, as the system runs it for a new process.
        app().onCreate();
        return new Device();
    }

    /** Taps the launcher icon and follows the app to the screen where it stops. */
    public Activity launch() {
        start(Robolectric.buildActivity(MainActivity.class));
        return settle();
    }

    /** Launches the app and taps the country on the countries screen. */
    public Activity choose(String country) {
        Activity countries = launch();
        row(list(countries.getWindow().getDecorView()), country).performClick();
        return settle();
    }

    /** Runs the main looper and starts what the app asked for until it asks for nothing more. */
    public Activity settle() {
        ShadowApplication shadow = shadowOf(app());
        while (true) {
            // Each pass runs one second of queued work before looking at what the app asked for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent intent;
            // Services are started before activities, and the loop repeats until a whole pass
            // finds nothing new to start or stop.
            if ((intent = shadow.getNextStartedService()) != null) {
                startService(intent);
            } else if ((intent = shadow.getNextStartedActivity()) != null) {
                // An intent for another app, such as the store, finds none on this device.
                if (intent.getComponent() != null) start(Robolectric.buildActivity(classOf(intent, Activity.class), intent));
            } else if ((intent = shadow.getNextStoppedService()) != null) {
                ServiceController<?> service = services.remove(intent.getComponent().getClassName());
                if (service != null) service.destroy();
            } else {
                break;
            }
        }
        // Finished screens are destroyed only after the loop, and the loop runs over a copy
        // because entries are removed during it.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                activities.remove(controller);
            }
        }
        return top();
    }

    private void start(ActivityController<? extends Activity> controller) {
        // setup takes the activity through create, start and resume, as a launch would.
        activities.add(controller.setup());
        reached.add(controller.get());
    }

    public Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /** Back: closes the top screen. */
    public Activity back() {
        ActivityController<? extends Activity> controller = activities.remove(activities.size() - 1);
        controller.pause().stop().destroy();
        // Lets the app react to the closed screen; the result is null once no screens are left.
        return settle();
    }

    public <T> T service(Class<T> type) {
        ServiceController<?> controller = services.get(type.getName());
        return controller == null ? null : type.cast(controller.get());
    }

    /** The first list shown under the view. */
    public static RecyclerView list(View view) {
        // Only a shown list counts, so a hidden tab's list is skipped.
        if (view instanceof RecyclerView && view.isShown()) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = list(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    /** The texts of the list's rows, as a screen of it shows them. */
    public static List<String> rows(RecyclerView list) {
        // At this fixed 1080x1920 size only the rows that fit are children, so rows lists what one
        // screen shows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i)));
        return rows;
    }

    /** The row that shows the text. */
    public static View row(RecyclerView list, String text) {
        // A text that is not shown gives index -1, and getChildAt then returns null.
        return list.getChildAt(rows(list).indexOf(text));
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    private void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<?> controller = services.get(name);
        if (controller == null) {
            // One controller is kept per service class, so repeated starts reach the same
            // instance, as they do on a device.
            controller = Robolectric.buildService(classOf(intent, Service.class), intent).create();
            services.put(name, controller);
        }
        // Each start command gets a new, increasing start id.
        controller.withIntent(intent).startCommand(0, ++startId);
    }

    private static <T> Class<? extends T> classOf(Intent intent, Class<T> type) {
        return ReflectionHelpers.loadClass(Device.class.getClassLoader(), intent.getComponent().getClassName()).asSubclass(type);
    }
}
