/*
 * Defines the Realm-stored form of a radio station: a RealmObject with five string fields and a
 * Boolean favorite flag, keyed by the primary-key field name. One constructor fills every field
 * with a non-null default. The other runs that constructor first and then copies values from a
 * services.RadioStation. Values are written by plain setters, and each get method reads through
 * the matching realmGet$ accessor.
 */
package com.prisafen.liveradio.data.entity;

import io.realm.RealmObject;
import io.realm.com_prisafen_liveradio_data_entity_RadioStationEntityRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Stored station record. Getters read through the realmGet$ accessors rather than the fields
 * directly, so a RealmObjectProxy subclass can supply the stored values in place of these fields.
 */
public class RadioStationEntity extends RealmObject implements com_prisafen_liveradio_data_entity_RadioStationEntityRealmProxyInterface {
    // Holds the station's id (see the mapping in services.RadioStation), so one entity a station.
    @PrimaryKey
    private String name;
    private String genre;
    private String country;
    private String streamUrl;
    private String logo;
    /**
     * Boxed Boolean, so unlike a primitive it can hold null if setFavorite(null) is called;
     * getFavorite returns it unchanged.
     */
    private Boolean favorite ;


    /**
     * Gives every field a value before any caller reads it: favorite is false and each string is
     * empty. A fresh unmanaged entity's getters therefore return false or an empty string rather
     * than null, though two such defaults share the same primary-key value.
     */
    public RadioStationEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.setFavorite(false);
        this.setName("");
        this.setStreamUrl("");
        this.setGenre("");
        this.setLogo("");
        this.setCountry("");
    }

    public RadioStationEntity(com.prisafen.liveradio.services.RadioStation station) {
        // Runs the defaults first, so any field the station does not overwrite keeps them; the
        // lines below overwrite all six.
        this();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.setName(station.getStreamId());
        this.setStreamUrl(station.getTitle());
        this.setGenre(station.getImageUrl());
        this.setCountry(station.getStreamId());
        this.setLogo(station.getUrl());
        this.setFavorite(station.isFavorite());
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setGenre(String str) {
        this.genre = str;
    }

    @Override
    public String realmGet$genre() {
        return this.genre;
    }

    public void setCountry(String str) {
        this.country = str;
    }

    @Override
    public String realmGet$logo() {
        return this.logo;
    }

    public void setLogo(String str) {
        this.logo = str;
    }

    @Override
    public Boolean realmGet$favorite() {
        return this.favorite;
    }

    public void setStreamUrl(String str) {
        this.streamUrl = str;
    }

    @Override
    public String realmGet$country() {
        return this.country;
    }

    @Override
    public String realmGet$streamUrl() {
        return this.streamUrl;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    public final String getName() {
        return realmGet$name();
    }

    public final String getGenre() {
        return realmGet$genre();
    }

    public final String getCountry() {
        return realmGet$country();
    }

    public final String getLogo() {
        return realmGet$logo();
    }

    public final String getStreamUrl() {
        return realmGet$streamUrl();
    }

    public final Boolean getFavorite() {
        return realmGet$favorite();
    }


}
