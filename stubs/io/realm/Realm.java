/*
 * Stand-in for Realm Java (io.realm.Realm), whose core is an Android-only native library. It keeps
 * the objects of each model class in memory for the life of the process, shared by every instance.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {

    static final Map<Class<?>, List<RealmModel>> STORE = new HashMap<>();
    static final Set<RealmObject> WATCHED = Collections.newSetFromMap(new IdentityHashMap<>());
    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();

    private boolean closed;
    private Map<RealmObject, List<Object>> before;

    /** The store lives in memory, so it needs neither the context nor the configuration. */
    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    public static Object getDefaultModule() {
        return new Object();
    }

    /**
     * Returns a new, unshared instance on every call, unlike Realm, which hands back a
     * reference-counted instance cached per thread.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }

    /** One writer at a time, across threads, as in Realm. */
    public void beginTransaction() {
        // A nested call on the same thread succeeds because the lock is reentrant, unlike Realm,
        // which throws when a write transaction is already open.
        WRITE_LOCK.lock();
        before = new IdentityHashMap<>();
        synchronized (STORE) {
            for (RealmObject object : WATCHED) before.put(object, values(object));
        }
    }

    /** Calls the listeners of each object that the transaction changed, on the main thread. */
    public void commitTransaction() {
        List<RealmObject> changed = new ArrayList<>();
        synchronized (STORE) {
            for (Map.Entry<RealmObject, List<Object>> e : before.entrySet()) {
                if (!e.getKey().isValid() || !Objects.equals(e.getValue(), values(e.getKey()))) changed.add(e.getKey());
            }
        }
        before = null;
        WRITE_LOCK.unlock();
        Handler main = new Handler(Looper.getMainLooper());
        for (RealmObject object : changed) main.post(object::notifyListeners);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        synchronized (STORE) {
            // Stores and returns the very same object, not a managed copy as in Realm, and works
            // with or without an open transaction.
            STORE.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(object);
        }
        return object;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        synchronized (STORE) {
            List<RealmModel> rows = STORE.remove(clazz);
            if (rows == null) return;
            for (RealmModel row : rows) {
                if (row instanceof RealmObject) ((RealmObject) row).deleted = true;
            }
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    static Object field(Object object, String name) {
        try {
            for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        return f.get(object);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("No field " + name + " in " + object.getClass().getSimpleName());
    }

    private static List<Object> values(RealmObject object) {
        List<Object> values = new ArrayList<>();
        try {
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    f.setAccessible(true);
                    values.add(f.get(object));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }
}
