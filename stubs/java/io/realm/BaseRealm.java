// Stand-in for Realm's BaseRealm: the contents of one open store (see Realm).
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.RealmVideoInfoFav;
import unnamed.VideoInfoFav;

/**
 * One open store: VideoInfoFav kept in its table through RealmVideoInfoFav, every other class kept as
 * the objects themselves, by class name.
 */
public abstract class BaseRealm {

    private final String path;
    final SharedRealm group;
    final Map<String, List<RealmObject>> objects;
    public final Schema schema;
    boolean closed;

    BaseRealm(String path, SharedRealm group, Map<String, List<RealmObject>> objects, ColumnInfo videoColumns) {
        this.path = path;
        this.group = group;
        this.objects = objects;
        this.schema = new Schema(videoColumns);
    }

    public String getPath() {
        return path;
    }

    /** Throws IllegalStateException once the store is closed or deleted. */
    public void checkIfValid() {
        // No thread check: real Realm also throws when an instance is used off the thread that
        // opened it.
        if (closed) {
            throw new IllegalStateException("This store instance has already been closed, making it unusable.");
        }
    }

    /** The table a class is kept in; only VideoInfoFav has one. */
    public Table getTable(Class<?> clazz) {
        return group.getTable(tableName(clazz));
    }

    /** Adds a row with the primary key to the class's table and returns its proxy. */
    public <E> E createObject(Class<E> clazz, Object primaryKey) {
        // No open transaction is needed here; real Realm throws without one.
        Table table = getTable(clazz);
        return clazz.cast(proxy(table.getUncheckedRow(table.addEmptyRowWithPrimaryKey(primaryKey))));
    }

    /** A VideoInfoFav backed by the row. */
    VideoInfoFav proxy(Row row) {
        RealmVideoInfoFav video = new RealmVideoInfoFav(schema.getColumnInfo(VideoInfoFav.class));
        video.realm = this;
        video.row = row;
        return video;
    }

    /** The kept objects of a class that has no table, in the order they were saved. */
    List<RealmObject> objectsOf(Class<?> clazz) {
        List<RealmObject> list = objects.get(clazz.getName());
        if (list == null) {
            list = new ArrayList<RealmObject>();
            objects.put(clazz.getName(), list);
        }
        return list;
    }

    private static String tableName(Class<?> clazz) {
        if (clazz != VideoInfoFav.class) {
            throw new IllegalArgumentException(clazz.getName() + " is not kept in a table.");
        }
        return RealmVideoInfoFav.getTableName();
    }

    /** The column indices of the tables, checked when the store opened. */
    public static final class Schema {

        private final ColumnInfo videoColumns;

        Schema(ColumnInfo videoColumns) {
            this.videoColumns = videoColumns;
        }

        public ColumnInfo getColumnInfo(Class<?> clazz) {
            tableName(clazz);
            return videoColumns;
        }
    }
}
