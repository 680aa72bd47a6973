/*
 * Stand-in for the accessor interface that Realm's annotation processor generates for the stored
 * station (see Realm).
 */
package io.realm;

/**
 * Getters only; Realm's generated interface also has realmSet$ setters.
 */
public interface com_prisafen_liveradio_data_entity_RadioStationEntityRealmProxyInterface {
    String realmGet$genre();

    String realmGet$logo();

    Boolean realmGet$favorite();

    String realmGet$country();

    String realmGet$streamUrl();

    String realmGet$name();
}
