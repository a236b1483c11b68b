// Stand-in for Realm's RealmObjectProxy: marks a class that reads and writes a table row.
package io.realm.internal;

/** A stored class's subclass whose accessors work on a row of the store's table. */
public interface RealmObjectProxy {
}
