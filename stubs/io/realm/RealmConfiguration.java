/*
 * Stand-in for Realm's configuration (see Realm). Builder's obfuscated members as the app calls
 * them: a(String) the store's name, a(long) the schema version, b() delete on migration, a()
 * build. The in-memory store has no schema to migrate, so only the name is kept.
 */
package io.realm;

public final class RealmConfiguration {
    final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    public static final class Builder {
        private String name = "default.realm";

        public Builder a(String name) {
            this.name = name;
            return this;
        }

        public Builder a(long schemaVersion) {
            return this;
        }

        public Builder b() {
            return this;
        }

        public RealmConfiguration a() {
            return new RealmConfiguration(name);
        }
    }
}
