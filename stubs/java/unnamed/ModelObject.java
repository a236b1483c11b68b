// Stand-in for Realm's RealmModel: marks a class the object store (ObjectStore) can keep.
package unnamed;

/** A class whose objects the store can keep. */
public interface ModelObject {
}
