/* Stand-in for Realm Java's RealmObjectSchema, changed by a RealmMigration (see Realm). */
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmObjectSchema {

    private final Map<String, Class<?>> fields = new HashMap<>();

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        fields.put(fieldName, fieldType);
        return this;
    }
}
