// Stand-in for the Realm library (io.realm.RealmObject): the plain superclass of the models kept
// by the in-memory store of the Realm stand-in.
package io.realm;

/**
 * Carries no state of its own; the store reads and writes the model's fields directly.
 */
public abstract class RealmObject {
}
