/* Stand-in for Realm Java's RealmSchema, seen by a RealmMigration (see Realm). */
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {

    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    public RealmObjectSchema get(String className) {
        // Creates a missing class, where Realm returns null.
        return classes.computeIfAbsent(className, n -> new RealmObjectSchema());
    }
}
