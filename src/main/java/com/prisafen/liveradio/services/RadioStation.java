/*
 * Holds one station's title, ids, image and stream links, plus a favorite flag. It is built either
 * from a Firebase child snapshot of a country's station list or from a stored RadioStationEntity,
 * and setFavorite is its only setter.
 */
package com.prisafen.liveradio.services;

import com.google.firebase.database.DataSnapshot;

import com.prisafen.liveradio.data.entity.RadioStationEntity;

public final class RadioStation {
    private String title;
    private String stationId;
    private String streamId;
    private String imageUrl;
    private boolean favorite;
    private String url;

    /**
     * Each field is String.valueOf of a child value, so a missing child gives the text "null", not
     * a null reference; favorite starts false.
     */
    public RadioStation(DataSnapshot dataSnapshot){
        stationId = String.valueOf(dataSnapshot.child("id").getValue());
        title = String.valueOf(dataSnapshot.child("title").getValue());
        imageUrl = String.valueOf(dataSnapshot.child("image_url").getValue());
        url = String.valueOf(dataSnapshot.child("url").getValue());
        streamId = String.valueOf(dataSnapshot.child("streamId").getValue());
    }

    public RadioStation(RadioStationEntity entity) {

        this.stationId = entity.getName();
        this.title = entity.getStreamUrl();
        this.imageUrl = entity.getGenre();
        this.url = entity.getLogo();
        this.streamId = entity.getCountry();
        Boolean savedFavorite = entity.getFavorite();
        // A stored entity with no favorite value counts as not favorite.
        this.favorite = savedFavorite == null ? false : savedFavorite;


    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFavorite() {
        return favorite;
    }
}
