// Stand-in for the Realm library (io.realm.Sort): the order taken by RealmResults.sort.
package io.realm;

public enum Sort {
    DESCENDING
}
