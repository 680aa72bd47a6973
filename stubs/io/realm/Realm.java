/*
 * Stand-in for Realm (io.realm), whose native store can't run on the JVM: an in-memory store that
 * keeps copies of the objects given to it and queries them by field name. As Realm does on one
 * thread, every open of a configuration gives the same instance, so a transaction left open stays
 * open for the next caller.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class Realm {
    private static final Map<String, Realm> stores = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final List<RealmObject> store = new ArrayList<>();
    private List<RealmObject> transaction;

    private static Realm open(RealmConfiguration configuration) {
        synchronized (stores) {
            Realm realm = stores.get(configuration.name);
            if (realm == null) {
                realm = new Realm();
                stores.put(configuration.name, realm);
            }
            return realm;
        }
    }

    /** The in-memory store keeps no files, so there is nothing to set up with the context. */
    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return open(configuration);
    }

    /**
     * Here init sets nothing, so this throws until setDefaultConfiguration is called. In Realm,
     * init itself sets a default configuration.
     */
    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("No default configuration is set");
        }
        return open(defaultConfiguration);
    }

    /**
     * The query starts from a list of committed objects taken when where is called. It therefore
     * leaves out what the open transaction wrote, which Realm's queries on the same instance would
     * see.
     */
    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        List<E> found = new ArrayList<>();
        synchronized (store) {
            for (RealmObject object : store) {
                if (type.isInstance(object)) found.add(type.cast(object));
            }
        }
        return new RealmQuery<>(found);
    }

    public void beginTransaction() {
        if (transaction != null) throw new IllegalStateException("A transaction is already open");
        transaction = new ArrayList<>();
    }

    /** Stores a copy; an object whose primary key is already stored is refused. */
    public <E extends RealmObject> E copyToRealm(E object) {
        if (transaction == null) throw new IllegalStateException("Not in a transaction");
        Field key = primaryKey(object.getClass());
        if (key != null) {
            Object value = read(key, object);
            List<RealmObject> written = new ArrayList<>(transaction);
            synchronized (store) {
                written.addAll(store);
            }
            for (RealmObject other : written) {
                if (other.getClass() == object.getClass() && Objects.equals(read(key, other), value)) {
                    throw new IllegalArgumentException("Primary key value already exists: " + value);
                }
            }
        }
        E copy = copy(object);
        transaction.add(copy);
        return copy;
    }

    public void commitTransaction() {
        if (transaction == null) throw new IllegalStateException("Not in a transaction");
        synchronized (store) {
            store.addAll(transaction);
        }
        transaction = null;
    }

    public boolean isInTransaction() {
        return transaction != null;
    }

    /** Drops what the open transaction wrote. */
    public void cancelTransaction() {
        if (transaction == null) throw new IllegalStateException("Not in a transaction");
        transaction = null;
    }

    private static Field primaryKey(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) return field;
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        try {
            E copy = (E) object.getClass().getDeclaredConstructor().newInstance();
            for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) continue;
                    field.setAccessible(true);
                    field.set(copy, field.get(object));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot store " + object.getClass(), e);
        }
    }
}
