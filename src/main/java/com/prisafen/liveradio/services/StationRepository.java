/*
 * Keeps the station list for the selected country in step with Firebase and stores favorites in
 * Realm. selectCountry subscribes this singleton to a country's path. Each snapshot then replaces
 * the static station list and notifies registered StationListeners; on the first load with
 * auto-play on, it also starts the last played station through PlaybackManager. Next and previous
 * lookups walk either that list or, in offline mode, the Realm favorites, matching stations by
 * stream id.
 */
package com.prisafen.liveradio.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import com.prisafen.liveradio.MainApplication;
import com.prisafen.liveradio.data.entity.RadioStationEntity;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import kotlin.NotImplementedError;

public final class StationRepository implements ValueEventListener {

    /**
     * Listeners in registration order; addListener keeps each one only once.
     */
    private static final ArrayList<StationListener> listeners = new ArrayList<StationListener>();
    private static final ArrayList<RadioStation> stations = new ArrayList<>();
    /**
     * Set true once a snapshot gets past the auto-play step, so auto-play starts a station at most
     * once per process.
     */
    private static boolean loaded = false;
    private static boolean offlineMode = false;
    private static final SharedPreferences prefs = MainApplication.getInstance().getSharedPreferences(PreferenceKeys.getPrefsFileName(), Context.MODE_PRIVATE);

    public static final StationRepository INSTANCE = new StationRepository();

    private StationRepository() {
    }

    /**
     * Online mode copies the shared list, so a later snapshot doesn't change the list being
     * walked.
     */
    private List<RadioStation> getActiveStations(){
        if(offlineMode){
            return loadFavorites();
        }
        return new ArrayList<>(getStations());
    }

    private void notifyListeners(){
        for(StationListener listener : listeners){
            listener.onStationsChanged();
        }
    }

    public List<RadioStation> loadFavorites() {
        // Reads every stored entity and keeps those whose favorite flag is exactly TRUE; a null
        // flag is skipped.
        Iterable<RadioStationEntity> entities = Realm.getDefaultInstance().where(RadioStationEntity.class).findAll();
        List<RadioStation> radioStations = new ArrayList<>();
        for (RadioStationEntity entity : entities) {
            if (Boolean.TRUE.equals(entity.getFavorite())) {
                radioStations.add(new RadioStation(entity));
            }
        }
        return radioStations;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // The whole list is replaced per snapshot, in the snapshot's child order, before listeners
        // hear about it.
        stations.clear();
        for(DataSnapshot child : snapshot.getChildren()){
            stations.add(new RadioStation(child));
        }
        notifyListeners();
        // Auto-play matches the last played stream id from PlaybackManager. If nothing matches,
        // the method returns before setting loaded, so the next snapshot tries again.
        if(AutoPlayPreferences.INSTANCE.isAutoPlay() && !loaded){
            RadioStation station = null;
            for (RadioStation candidate : getStations()) {
                if (TextUtils.equals(PlaybackManager.INSTANCE.loadLastStationId(), candidate.getStreamId())) {
                    station = candidate;
                    break;
                }
            }
            if (station == null) return;
            PlaybackManager.INSTANCE.playStation(station);
        }
        loaded = true;

    }

    @Override
    public void onCancelled(DatabaseError error) {
        throw new NotImplementedError("An operation is not implemented: not implemented");
    }

    /**
     * Adding the same listener twice is ignored, so it gets one callback per change.
     */
    public void addListener(StationListener listener){
        if(listeners.contains(listener)){
            return;
        }
        listeners.add(listener);
    }

    /**
     * Each call moves this repository's listener from the saved country's path to the new one, and
     * stores the country for later sessions.
     */
    public void selectCountry(String country){
        // On the first call no country is saved yet, so only the new path is subscribed; choosing
        // the same country again detaches and re-attaches the listener.
        String previous = getSavedCountry();
        if (previous != null) {
            FirebaseDatabase.getInstance().getReference("stations/" + previous).removeEventListener(this);
        }
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("stations/" + country);
        ref.addValueEventListener(this );

        // Saved after subscribing, so the next call knows which path to detach from.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CountryPrefKeys.getCountryKey(), country);
        editor.apply();
    }

    public void setOfflineMode(boolean mode){
        offlineMode = mode;
    }

    public boolean isFavorite(RadioStation radioStation){
        // Looks up the entity whose name equals the station's stream id; no entity or a null flag
        // means not favorite.
        RealmQuery<RadioStationEntity> q = Realm.getDefaultInstance().where(RadioStationEntity.class);
        q.equalTo("name",radioStation.getStreamId());

        RadioStationEntity e = q.findFirst();
        return Boolean.TRUE.equals(e != null ? e.getFavorite() : null);
    }

    public RadioStation getNextStation(RadioStation station){
        List<RadioStation> stations = getActiveStations();
        int found = indexOfStation(stations, station);
        // If the station isn't in the list, found is -1 and the iterator starts at 0, so the first
        // station is returned. From the last index, say 4 of 5, hasNext is false and null comes
        // back.
        ListIterator<RadioStation> iterator = stations.listIterator(found + 1);
        if (iterator.hasNext()) {
            return iterator.next();
        }
        return null;
    }

    /**
     * Returns the shared list itself, which the next snapshot clears and refills.
     */
    public ArrayList<RadioStation> getStations() {
        return stations;
    }

    public RadioStation getPreviousStation(RadioStation station){
        List<RadioStation> stations = getActiveStations();
        int found = indexOfStation(stations, station);
        // An unknown station gives null instead of a neighbour.
        if (found < 0) {
            return null;
        }
        // The iterator sits just before index found, so previous returns index found - 1: found 2
        // gives the station at 1, and found 0 gives null.
        ListIterator<RadioStation> iterator = stations.listIterator(found);
        if (iterator.hasPrevious()) {
            return iterator.previous();
        }
        return null;
    }

    // Position of the first station with the same stream id, or -1 if none matches.
    private static int indexOfStation(List<RadioStation> stations, RadioStation station) {
        for (int i = 0; i < stations.size(); i++) {
            if (TextUtils.equals(stations.get(i).getStreamId(), station.getStreamId())) {
                return i;
            }
        }
        return -1;
    }

    public String getSavedCountry(){
        return prefs.getString(CountryPrefKeys.getCountryKey(), null);
    }

    public boolean addFavorite(RadioStation radioStation){

        Realm realm = Realm.getDefaultInstance();
        try {

            // Only entities flagged favorite are listed by loadFavorites.
            radioStation.setFavorite(true);
            RadioStationEntity entity = new RadioStationEntity(radioStation);
            realm.beginTransaction();
            realm.copyToRealm(entity);
            realm.commitTransaction();
            // Listeners are notified only after the commit, so anything they read from Realm
            // already includes the new favorite.
            notifyListeners();
            return true;

        } catch (Exception ex) {
            // A failed write is dropped, so the next transaction can begin.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            return false;

        }

    }

}
