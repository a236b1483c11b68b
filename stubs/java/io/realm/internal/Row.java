// Stand-in for Realm's io.realm.internal.Row: one row of an in-memory io.realm.internal.Table.
package io.realm.internal;

import java.util.List;

/** Reads and writes the cells of one table row; fails once the row has been removed. */
public class Row {

    private final Table table;
    private final List<Object> cells;

    Row(Table table, List<Object> cells) {
        this.table = table;
        this.cells = cells;
    }

    public Table getTable() {
        return table;
    }

    /** The row's current index in its table, or -1 once it is removed. */
    public long getIndex() {
        return table.indexOf(cells);
    }

    public boolean isAttached() {
        return getIndex() != -1;
    }

    public String getString(long columnIndex) {
        return (String) cells().get((int) columnIndex);
    }

    public long getLong(long columnIndex) {
        return (Long) cells().get((int) columnIndex);
    }

    public void setString(long columnIndex, String value) {
        cells().set((int) columnIndex, value);
    }

    public void setLong(long columnIndex, long value) {
        cells().set((int) columnIndex, value);
    }

    public void setNull(long columnIndex) {
        if (!table.isColumnNullable(columnIndex)) {
            throw new IllegalArgumentException("Column " + table.getColumnName(columnIndex) + " is not nullable.");
        }
        cells().set((int) columnIndex, null);
    }

    private List<Object> cells() {
        if (!isAttached()) {
            throw new IllegalStateException("The row has been removed from table " + table.getName() + ".");
        }
        return cells;
    }
}
