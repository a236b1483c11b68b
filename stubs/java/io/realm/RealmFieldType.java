// Stand-in for Realm's io.realm.RealmFieldType (Realm needs native code and cannot run on the JVM).
package io.realm;

/** Types of the columns of a {@link io.realm.internal.Table}. */
public enum RealmFieldType {
    /**
     * Only two of real Realm's field types.
     */
    STRING,
    INTEGER
}
