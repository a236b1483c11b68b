// Stand-in for Realm's io.realm.internal.Table: an in-memory table that the object store
// (unnamed.Realm) keeps and writes to its file by Java serialization.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Named columns (type, nullable, search index), an optional primary key column and rows of cells. */
public class Table implements Serializable {

    private static final long serialVersionUID = 1L;

    /** getPrimaryKey's answer for a table without primary key. */
    private static final long NO_PRIMARY_KEY = -2;

    private final String name;
    private final List<Column> columns = new ArrayList<Column>();
    private final List<List<Object>> rows = new ArrayList<List<Object>>();
    private long primaryKey = NO_PRIMARY_KEY;

    public Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Adds a column at the end (existing rows get its default value) and returns its index. */
    public long addColumn(RealmFieldType type, String name, boolean nullable) {
        Column column = new Column(name, type, nullable);
        columns.add(column);
        for (List<Object> cells : rows) {
            cells.add(column.defaultValue());
        }
        return columns.size() - 1;
    }

    public long getColumnCount() {
        return columns.size();
    }

    /** The index of the named column, or -1 when there is none. */
    public long getColumnIndex(String name) {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).name.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public String getColumnName(long columnIndex) {
        return columns.get((int) columnIndex).name;
    }

    public RealmFieldType getColumnType(long columnIndex) {
        return columns.get((int) columnIndex).type;
    }

    public boolean isColumnNullable(long columnIndex) {
        return columns.get((int) columnIndex).nullable;
    }

    public void addSearchIndex(long columnIndex) {
        columns.get((int) columnIndex).indexed = true;
    }

    public boolean hasSearchIndex(long columnIndex) {
        return columns.get((int) columnIndex).indexed;
    }

    public void setPrimaryKey(String columnName) {
        primaryKey = getColumnIndex(columnName);
    }

    /** The primary key column's index, or -2 when the table has none. */
    public long getPrimaryKey() {
        return primaryKey;
    }

    public long size() {
        return rows.size();
    }

    /**
     * Adds a row whose primary key cell holds the key and the other cells their defaults; returns
     * its index. A key already present is refused.
     */
    public long addEmptyRowWithPrimaryKey(Object key) {
        for (List<Object> cells : rows) {
            if (cells.get((int) primaryKey).equals(key)) {
                throw new IllegalArgumentException("Primary key value already exists: " + key);
            }
        }
        List<Object> cells = new ArrayList<Object>();
        for (Column column : columns) {
            cells.add(column.defaultValue());
        }
        cells.set((int) primaryKey, key);
        rows.add(cells);
        return rows.size() - 1;
    }

    /** Index of the first row whose cell in the column equals the value, or -1. */
    public long findFirstString(long columnIndex, String value) {
        for (int i = 0; i < rows.size(); i++) {
            if (value.equals(rows.get(i).get((int) columnIndex))) {
                return i;
            }
        }
        return -1;
    }

    /** A view of the row at the index; it follows the row when other rows are removed. */
    public Row getUncheckedRow(long rowIndex) {
        return new Row(this, rows.get((int) rowIndex));
    }

    /** Removes the row at the index; the rows after it move up by one. */
    public void remove(long rowIndex) {
        rows.remove((int) rowIndex);
    }

    /** The current index of the row holding exactly these cells, or -1 once it is removed. */
    long indexOf(List<Object> cells) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == cells) {
                return i;
            }
        }
        return -1;
    }

    private static final class Column implements Serializable {

        private static final long serialVersionUID = 1L;

        final String name;
        final RealmFieldType type;
        final boolean nullable;
        boolean indexed;

        Column(String name, RealmFieldType type, boolean nullable) {
            this.name = name;
            this.type = type;
            this.nullable = nullable;
        }

        /** Null for a nullable column, else the empty string or zero. */
        Object defaultValue() {
            if (nullable) {
                return null;
            }
            return type == RealmFieldType.STRING ? (Object) "" : (Object) 0L;
        }
    }
}
