/* Stand-in for Realm Java's RealmQuery: filters and sorts the in-memory objects of one class (see Realm). */
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {

    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        // An unknown field name throws only when the query runs over a stored object of this
        // class, unlike Realm, which rejects it as the condition is added.
        conditions.add(o -> Objects.equals(Realm.field(o, fieldName), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        conditions.add(o -> Objects.equals(Realm.field(o, fieldName), value));
        return this;
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        conditions.add(o -> ((Number) Realm.field(o, fieldName)).longValue() <= value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Comparator<Object> c = Comparator.comparing(o -> (Comparable<Object>) Realm.field(o, fieldName));
        order = sortOrder == Sort.DESCENDING ? c.reversed() : c;
        return this;
    }

    /** The results are live: each read runs the query again on the current data. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public Number max(String fieldName) {
        Number max = null;
        for (E row : run()) {
            Number value = (Number) Realm.field(row, fieldName);
            if (max == null || value.doubleValue() > max.doubleValue()) max = value;
        }
        return max;
    }

    List<E> run() {
        List<E> rows = new ArrayList<>();
        synchronized (Realm.STORE) {
            for (RealmModel row : Realm.STORE.getOrDefault(clazz, new ArrayList<>())) {
                if (conditions.stream().allMatch(c -> c.test(row))) rows.add(clazz.cast(row));
            }
        }
        if (order != null) rows.sort(order);
        return rows;
    }
}
