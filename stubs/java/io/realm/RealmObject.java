// Stand-in for Realm's RealmObject: base of the classes the object store (Realm) keeps.
package io.realm;

import io.realm.internal.Row;

import java.io.Serializable;

/**
 * An object the store can keep. Once saved, realm is its store and, for a class kept in a table
 * (VideoInfoFav), row is its row; both stay out of the store file.
 */
public class RealmObject implements RealmModel, Serializable {

    private static final long serialVersionUID = 1L;

    public transient BaseRealm realm;
    public transient Row row;

    /** True for an unsaved object, else while its store is open and it was not deleted. */
    public boolean isValid() {
        if (realm == null) {
            return true;
        }
        if (realm.closed) {
            return false;
        }
        return row != null ? row.isAttached() : realm.objectsOf(getClass()).contains(this);
    }

    /** Removes the object's row, or the object itself, from its store. */
    public void deleteFromRealm() {
        // An unsaved object throws NullPointerException here; real Realm throws
        // IllegalArgumentException.
        realm.checkIfValid();
        if (!isValid()) {
            throw new IllegalStateException("The object has already been deleted.");
        }
        if (row == null) {
            realm.objectsOf(getClass()).remove(this);
        } else {
            row.getTable().remove(row.getIndex());
        }
    }
}
