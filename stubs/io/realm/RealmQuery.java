// Stand-in for the Realm library (io.realm.RealmQuery): the conditions of a query on the
// in-memory Realm stand-in.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Conditions are joined with AND and checked against every stored object of the class when
 * findAll or findFirst runs. Field names may be dotted paths through linked objects, such as
 * "category.id"; a path that passes a null link reads as null.
 */
public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    /**
     * Matches any numeric field (int or Integer) holding this value.
     */
    public RealmQuery<E> equalTo(String fieldName, int value) {
        conditions.add(o -> {
            Object v = Realm.value(o, fieldName);
            return v instanceof Number && ((Number) v).intValue() == value;
        });
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.add(o -> Objects.equals(Realm.value(o, fieldName), value));
        return this;
    }

    /**
     * Exact, case-sensitive comparison; a null field is not equal to any given value.
     */
    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        conditions.add(o -> !Objects.equals(Realm.value(o, fieldName), value));
        return this;
    }

    /**
     * Case-sensitive substring match; a null field never matches.
     */
    public RealmQuery<E> contains(String fieldName, String value) {
        conditions.add(o -> {
            Object v = Realm.value(o, fieldName);
            return v instanceof String && ((String) v).contains(value);
        });
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E o : Realm.objects(clazz)) {
            if (conditions.stream().allMatch(c -> c.test(o))) found.add(o);
        }
        return new RealmResults<>(found);
    }

    /**
     * Null when nothing matches.
     */
    public E findFirst() {
        RealmResults<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }
}
