package com.prisafen.liveradio.services;

import com.google.firebase.database.DataSnapshot;

/**
 * A country of the database; its key names its "stations/<key>" node.
 */
public final class Country {
    private final String key;
    private final String title;

    public Country(DataSnapshot dataSnapshot) {
        key = dataSnapshot.getKey();
        // String.valueOf turns a missing title into the text "null" instead of a null reference.
        title = String.valueOf(dataSnapshot.child("title").getValue());
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }
}
