// Stand-in for Realm's ColumnInfo base class: the column indices of one stored table.
package io.realm.internal;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.Table;

import java.util.Map;

/** Column indices of a table, looked up once when the store opens. */
public abstract class ColumnInfo {

    private Map<String, Long> indicesMap;

    /** The index of the column, or RealmMigrationNeededException when the table lacks it. */
    protected final long getValidColumnIndex(String path, Table table, String className, String column) {
        long index = table.getColumnIndex(column);
        if (index == -1) {
            throw new RealmMigrationNeededException(path, "Field '" + column + "' not found for type " + className);
        }
        return index;
    }

    protected final void setIndicesMap(Map<String, Long> indicesMap) {
        this.indicesMap = indicesMap;
    }

    /** The index of the column a query names, or IllegalArgumentException for an unknown one. */
    public long getColumnIndex(String field) {
        Long index = indicesMap.get(field);
        if (index == null) {
            throw new IllegalArgumentException("Field '" + field + "' does not exist.");
        }
        return index;
    }
}
