// Stand-in for Realm's shared group: the named tables of one store file.
package io.realm.internal;

import io.realm.internal.Table;

import java.util.Map;

/** The tables of one store, by name. */
public class SharedRealm {

    private final String path;
    public final Map<String, Table> tables;

    public SharedRealm(String path, Map<String, Table> tables) {
        this.path = path;
        this.tables = tables;
    }

    public boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    /** The named table, created empty when absent. */
    public Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(name);
            tables.put(name, table);
        }
        return table;
    }

    public String getPath() {
        return path;
    }
}
