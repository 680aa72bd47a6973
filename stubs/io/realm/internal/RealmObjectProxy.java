/*
 * Stand-in for Realm's managed-object proxy (see io.realm.Realm). The in-memory store makes no
 * proxies, so nothing implements it.
 */
package io.realm.internal;

/**
 * Realm's interface also declares realmGet$proxyState, absent here.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
