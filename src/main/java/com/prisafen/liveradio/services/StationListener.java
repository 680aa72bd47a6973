/*
 * Callback that StationRepository fires on each new station snapshot and after a favorite is
 * added.
 */
package com.prisafen.liveradio.services;

public interface StationListener {
    void onStationsChanged();
}
