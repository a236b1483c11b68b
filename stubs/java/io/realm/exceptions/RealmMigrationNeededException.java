// Stand-in for Realm's io.realm.exceptions.RealmMigrationNeededException.
package io.realm.exceptions;

/** Thrown when a stored table does not match the schema the code expects. */
public class RealmMigrationNeededException extends RuntimeException {

    private final String path;

    public RealmMigrationNeededException(String path, String message) {
        super(message);
        this.path = path;
    }

    /** The path of the store file whose schema does not match. */
    public String getPath() {
        return path;
    }
}
