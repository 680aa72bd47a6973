/*
 * Sets up app-wide services when the process starts. It opens the default Realm database named
 * radio_station at schema version 1, initializes the Audience Network SDK, calls
 * AdsManager.INSTANCE.hasEnoughLaunches and starts MediaPlayerService. On terminate it stops
 * playback first, then the service. The constructor stores the object in a static field, which
 * getInstance and Companion.getContext read to reach the application from anywhere.
 */
package com.prisafen.liveradio;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.facebook.ads.AudienceNetworkAds;
import com.prisafen.liveradio.services.AdsManager;
import com.prisafen.liveradio.services.MediaPlayerService;
import com.prisafen.liveradio.services.PlaybackManager;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public final class MainApplication extends Application {
    private static MainApplication instance;

    public MainApplication() {
        instance = this;
    }

    public static final AppContextProvider Companion = new AppContextProvider();

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(getApplicationContext());
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.name("radio_station");
        builder.schemaVersion(1L);
        // If the stored data does not match the version 1 schema, Realm deletes the file instead
        // of migrating it, so any saved stations are lost.
        builder.deleteRealmIfMigrationNeeded();
        RealmConfiguration configuration = builder.build();
        Realm.setDefaultConfiguration(configuration);
        Realm.getInstance(configuration);
        AudienceNetworkAds.initialize(this);
        AudienceNetworkAds.isInAdsProcess(getApplicationContext());
        AdsManager.INSTANCE.hasEnoughLaunches();
        this.startService(new Intent(getApplicationContext(), MediaPlayerService.class));
    }

    @Override
    public void onTerminate() {
        PlaybackManager.INSTANCE.stop();
        this.stopService(new Intent(getApplicationContext(), MediaPlayerService.class));
        super.onTerminate();
    }

    public static final class AppContextProvider {
        private AppContextProvider() {
        }

        public final Context getContext() {
            // instance is set only in the constructor, so this throws NullPointerException if it
            // is called before the Application object exists.
            return instance.getApplicationContext();
        }
    }

    public static final MainApplication getInstance() {
        return instance;
    }
}
