// Stand-in for the Realm library (io.realm.RealmResults): the result of RealmQuery.findAll in the
// in-memory Realm stand-in.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

/**
 * A snapshot of the matching objects taken when the query ran, in the order they were first
 * stored. The objects themselves are the stored ones, so changes to them are seen by the store.
 */
public class RealmResults<E> extends ArrayList<E> {

    RealmResults(Collection<E> objects) {
        super(objects);
    }

    /**
     * Returns new results ordered by the field (a dotted path is allowed); null values come first
     * in ascending order. These results are left as they are.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Comparator<E> order = Comparator.comparing(o -> (Comparable) Realm.value(o, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        RealmResults<E> sorted = new RealmResults<>(this);
        sorted.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        return sorted;
    }

    /**
     * Throws IndexOutOfBoundsException when there are no results.
     */
    public E first() {
        if (isEmpty()) throw new IndexOutOfBoundsException("No results were found.");
        return get(0);
    }
}
