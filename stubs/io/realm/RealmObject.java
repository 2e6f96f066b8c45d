/* Stand-in for Realm Java's RealmObject: the base of the app's model classes (see Realm). */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public abstract class RealmObject implements RealmModel {

    private transient final List<RealmChangeListener<RealmModel>> listeners = new ArrayList<>();
    transient boolean deleted;

    @SuppressWarnings("unchecked")
    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        synchronized (Realm.STORE) {
            // Accepts unmanaged objects too; Realm throws for those.
            listeners.add((RealmChangeListener<RealmModel>) listener);
            Realm.WATCHED.add(this);
        }
    }

    public final void removeAllChangeListeners() {
        synchronized (Realm.STORE) {
            listeners.clear();
            Realm.WATCHED.remove(this);
        }
    }

    /** False once the object has been deleted from the Realm. */
    public final boolean isValid() {
        return !deleted;
    }

    void notifyListeners() {
        List<RealmChangeListener<RealmModel>> copy;
        synchronized (Realm.STORE) {
            copy = new ArrayList<>(listeners);
        }
        for (RealmChangeListener<RealmModel> listener : copy) listener.onChange(this);
    }
}
