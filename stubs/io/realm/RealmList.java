// Stand-in for the Realm library (io.realm.RealmList): the list type of to-many model fields.
package io.realm;

import java.util.ArrayList;

/**
 * A plain list. When its owner is saved, each element that is a RealmObject is stored too.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
