/* Stand-in for Realm's query (see Realm): filters the stored copies by field name. */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class RealmQuery<E extends RealmObject> {
    private final List<E> results;

    RealmQuery(List<E> results) {
        this.results = results;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        results.removeIf(object -> !Objects.equals(Realm.read(field(object.getClass(), fieldName), object), value));
        return this;
    }

    /**
     * Returns a plain copied list of the filtered objects in this stub, unlike Realm, whose
     * findAll gives live, auto-updating RealmResults.
     */
    public List<E> findAll() {
        return new ArrayList<>(results);
    }

    public E findFirst() {
        return results.isEmpty() ? null : results.get(0);
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + type.getSimpleName());
    }
}
