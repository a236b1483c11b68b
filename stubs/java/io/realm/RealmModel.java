// Stand-in for Realm's RealmModel: marks a class the object store (Realm) can keep.
package io.realm;

/** A class whose objects the store can keep. */
public interface RealmModel {
}
