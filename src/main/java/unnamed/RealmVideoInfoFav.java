/*
 * Binds VideoInfoFav objects to rows of the Realm table "class_VideoInfoFav", which has eight
 * string columns and one integer column, keyed by the string column "id". createTable builds that
 * table when the file lacks it. validateTable checks an existing table field by field and returns
 * a VideoInfoFavColumnInfo, the kind of ColumnInfo the constructor takes and every accessor uses
 * for column positions. copyOrUpdate and copy move an unmanaged object's values into a managed
 * row, reusing the row with the same id when updating, and record each source-to-managed pair in
 * the caller's cache. Equality and hashing depend only on the Realm path, table name and row
 * index.
 */
package unnamed;

import io.realm.BaseRealm;
import io.realm.RealmFieldType;
import io.realm.RealmModel;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Proxy that maps each VideoInfoFav property onto a column of the "class_VideoInfoFav" table. Several
 * getters read columns whose names differ from the property, for example getTitle reads "name" and
 * getThumbnailUrl reads "votes", so the mapping is set by the column index each accessor uses and
 * not by its name.
 */
public class RealmVideoInfoFav extends VideoInfoFav implements RealmObjectProxy {

    /**
     * Column names in the same order that createTable adds them, wrapped as unmodifiable so
     * callers cannot change the shared static list.
     */
    private static final List<String> FIELD_NAMES;


    static {
        final List<String> tmp = new ArrayList<String>();
        tmp.add("id");
        tmp.add("name");
        tmp.add("votes");
        tmp.add("urlVideo");
        tmp.add("videoDuration");
        tmp.add("datePublishedVideo");
        tmp.add("aux1");
        tmp.add("aux2");
        tmp.add("timestamp");
        FIELD_NAMES = Collections.unmodifiableList(tmp);
    }

    /**
     * Positions of each column in the opened table. The constructor casts its argument, so passing
     * any other ColumnInfo subclass fails with ClassCastException at construction rather than at
     * the first field access.
     */
    private final VideoInfoFavColumnInfo columnInfo;

    public RealmVideoInfoFav(ColumnInfo columnInfo) {
        this.columnInfo = (VideoInfoFavColumnInfo) columnInfo;
    }

    @Override
    public String getId() {
        // Each accessor first has its Realm check that it is still usable, so using a proxy whose
        // Realm is no longer valid fails before the row is touched.
        realm.checkIfValid();
        return row.getString(columnInfo.idIndex);
    }

    @Override
    public void setId(String value) {
        realm.checkIfValid();
        // The id column is created non-nullable and is the primary key, so null is rejected here
        // instead of being written. The other string setters store null with setNull instead.
        if (value == null) { throw new IllegalArgumentException("Trying to set non-nullable field id to null."); }
        row.setString(columnInfo.idIndex, value);
    }

    @Override
    public String getTitle() {
        realm.checkIfValid();
        // Reads the "name" column; toString labels this same value as name.
        return row.getString(columnInfo.nameIndex);
    }

    @Override
    public void setTitle(String value) {
        realm.checkIfValid();
        // Null is allowed because createTable makes this column nullable and validateTable
        // requires it to stay nullable.
        if (value == null) {
            row.setNull(columnInfo.nameIndex);
            return;
        }
        row.setString(columnInfo.nameIndex, value);
    }

    @Override
    public String getThumbnailUrl() {
        realm.checkIfValid();
        // Thumbnail URLs live in the "votes" column, so a migration or query on votes affects this
        // property.
        return row.getString(columnInfo.votesIndex);
    }

    @Override
    public void setThumbnailUrl(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.votesIndex);
            return;
        }
        row.setString(columnInfo.votesIndex, value);
    }

    @Override
    public String getVideoId() {
        realm.checkIfValid();
        // Video ids are stored in the "urlVideo" column.
        return row.getString(columnInfo.urlVideoIndex);
    }

    @Override
    public void setVideoId(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.urlVideoIndex);
            return;
        }
        row.setString(columnInfo.urlVideoIndex, value);
    }

    @Override
    public String getDuration() {
        realm.checkIfValid();
        return row.getString(columnInfo.videoDurationIndex);
    }

    @Override
    public void setDuration(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.videoDurationIndex);
            return;
        }
        row.setString(columnInfo.videoDurationIndex, value);
    }

    @Override
    public String getNote() {
        realm.checkIfValid();
        // Notes are stored in the "datePublishedVideo" column.
        return row.getString(columnInfo.datePublishedVideoIndex);
    }

    @Override
    public void setNote(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.datePublishedVideoIndex);
            return;
        }
        row.setString(columnInfo.datePublishedVideoIndex, value);
    }

    @Override
    public String getUrl() {
        realm.checkIfValid();
        // url is kept in "aux1" and tag in "aux2".
        return row.getString(columnInfo.aux1Index);
    }

    @Override
    public void setUrl(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.aux1Index);
            return;
        }
        row.setString(columnInfo.aux1Index, value);
    }

    @Override
    public String getTag() {
        realm.checkIfValid();
        return row.getString(columnInfo.aux2Index);
    }

    @Override
    public void setTag(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.aux2Index);
            return;
        }
        row.setString(columnInfo.aux2Index, value);
    }

    @Override
    public long getTimestamp() {
        realm.checkIfValid();
        // Backed by a non-nullable INTEGER column, so there is no null case and the setter below
        // needs no null branch.
        return row.getLong(columnInfo.timestampIndex);
    }

    @Override
    public void setTimestamp(long value) {
        realm.checkIfValid();
        row.setLong(columnInfo.timestampIndex, value);
    }

    /**
     * Creates the table with all nine columns when the file has no table of that name; otherwise
     * it returns the existing table without comparing its columns, which is left to validateTable.
     */
    public static Table createTable(SharedRealm repo) {
        if (!repo.hasTable("class_VideoInfoFav")) {
            Table table = repo.getTable("class_VideoInfoFav");
            // The third argument is nullability: only id and timestamp are created non-nullable,
            // which is exactly what validateTable later demands.
            table.addColumn(RealmFieldType.STRING, "id", false);
            table.addColumn(RealmFieldType.STRING, "name", true);
            table.addColumn(RealmFieldType.STRING, "votes", true);
            table.addColumn(RealmFieldType.STRING, "urlVideo", true);
            table.addColumn(RealmFieldType.STRING, "videoDuration", true);
            table.addColumn(RealmFieldType.STRING, "datePublishedVideo", true);
            table.addColumn(RealmFieldType.STRING, "aux1", true);
            table.addColumn(RealmFieldType.STRING, "aux2", true);
            table.addColumn(RealmFieldType.INTEGER, "timestamp", false);
            // id gets a search index and becomes the primary key. validateTable rejects a table
            // missing either one, and copyOrUpdate relies on the key to find rows with
            // findFirstString.
            table.addSearchIndex(table.getColumnIndex("id"));
            table.setPrimaryKey("id");
            return table;
        }
        return repo.getTable("class_VideoInfoFav");
    }

    /**
     * Compares an existing table with the model and throws RealmMigrationNeededException at the
     * first difference. A caller therefore gets either usable column indexes or an exception
     * naming the mismatched field.
     */
    public static VideoInfoFavColumnInfo validateTable(SharedRealm repo) {
        if (!repo.hasTable("class_VideoInfoFav")) {
            throw new RealmMigrationNeededException(repo.getPath(), "The VideoInfoFav class is missing from the schema for this Realm.");
        }
        Table table = repo.getTable("class_VideoInfoFav");
        // The count must be exactly nine. An extra column fails here even when all nine expected
        // columns are present with the right types.
        final long columnCount = table.getColumnCount();
        if (columnCount != 9) {
            throw new RealmMigrationNeededException(repo.getPath(), "Field count does not match - expected 9 but was " + columnCount);
        }
        // Maps column name to type, so each expected field is checked by name whatever its
        // position in the table.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the isColumnNullable calls below use its
        // indexes.
        final VideoInfoFavColumnInfo columnInfo = new VideoInfoFavColumnInfo(repo.getPath(), table);


        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(repo.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(repo.getPath(), "Invalid type 'String' for field 'id' in existing Realm file.");
        }
        // id must be non-nullable, unlike the seven other string columns, which must all be
        // nullable.
        if (table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(repo.getPath(), "Field 'id' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // Compares the table's primary-key column index with the index of id; a key on any other
        // column, or no key at all, fails.
        if (table.getPrimaryKey() != table.getColumnIndex("id")) {
            throw new RealmMigrationNeededException(repo.getPath(), "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(repo.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(repo.getPath(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(repo.getPath(), "Invalid type 'String' for field 'name' in existing Realm file.");
        }
        // Each of the seven non-key string columns goes through the same three checks: present,
        // STRING typed, and nullable. A column there that is non-nullable fails even though the
        // setters would write only non-null values into it.
        if (!table.isColumnNullable(columnInfo.nameIndex)) {
            throw new RealmMigrationNeededException(repo.getPath(), "Field 'name' is required. Either set @Required to field 'name' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("votes")) {
            throw new RealmMigrationNeededException(repo.getPath(), "Missing field 'votes' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("votes") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(repo.getPath(), "Invalid type 'String' for field 'votes' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.votesIndex)) {
            throw new RealmMigrationNeededException(repo.getPath(), "Field 'votes' is required. Either set @Required to field 'votes' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("urlVideo")) {
            throw new RealmMigrationNeededException(repo.getPath(), "Missing field 'urlVideo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("urlVideo") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(repo.getPath(), "Invalid type 'String' for field 'urlVideo' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.urlVideoIndex)) {
            throw new RealmMigrationNeededException(repo.getPath(), "Field 'urlVideo' is required. Either set @Required to field 'urlVideo' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("videoDuration")) {
            throw new RealmMigrationNeededException(repo.getPath(), "Missing field 'videoDuration' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("videoDuration") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(repo.getPath(), "Invalid type 'String' for field 'videoDuration' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.videoDurationIndex)) {
            throw new RealmMigrationNeededException(repo.getPath(), "Field 'videoDuration' is required. Either set @Required to field 'videoDuration' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("datePublishedVideo")) {
            throw new RealmMigrationNeededException(repo.getPath(), "Missing field 'datePublishedVideo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("datePublishedVideo") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(repo.getPath(), "Invalid type 'String' for field 'datePublishedVideo' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.datePublishedVideoIndex)) {
            throw new RealmMigrationNeededException(repo.getPath(), "Field 'datePublishedVideo' is required. Either set @Required to field 'datePublishedVideo' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("aux1")) {
            throw new RealmMigrationNeededException(repo.getPath(), "Missing field 'aux1' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("aux1") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(repo.getPath(), "Invalid type 'String' for field 'aux1' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.aux1Index)) {
            throw new RealmMigrationNeededException(repo.getPath(), "Field 'aux1' is required. Either set @Required to field 'aux1' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("aux2")) {
            throw new RealmMigrationNeededException(repo.getPath(), "Missing field 'aux2' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("aux2") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(repo.getPath(), "Invalid type 'String' for field 'aux2' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.aux2Index)) {
            throw new RealmMigrationNeededException(repo.getPath(), "Field 'aux2' is required. Either set @Required to field 'aux2' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("timestamp")) {
            throw new RealmMigrationNeededException(repo.getPath(), "Missing field 'timestamp' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // timestamp must be INTEGER and non-nullable, matching the primitive long getter and
        // setter.
        if (columnTypes.get("timestamp") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(repo.getPath(), "Invalid type 'long' for field 'timestamp' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.timestampIndex)) {
            throw new RealmMigrationNeededException(repo.getPath(), "Field 'timestamp' does support null values in the existing Realm file. Use corresponding boxed type for field 'timestamp' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        return columnInfo;
    }

    /**
     * Same name that createTable and validateTable pass to the SharedRealm.
     */
    public static String getTableName() {
        return "class_VideoInfoFav";
    }


    /**
     * Returns a managed VideoInfoFav holding object's values. With update true, the id is looked
     * up first: for example, id "a" found at row 3 yields a proxy on row 3 whose other fields are
     * overwritten, while a lookup result of -1 falls through to copy, which inserts a new row.
     */
    public static VideoInfoFav copyOrUpdate(BaseRealm realm, VideoInfoFav object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Only an object whose Realm has the same path is returned as is. An object managed by a
        // Realm at a different path is copied like an unmanaged one.
        if (object.realm != null) {
            if (object.realm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        VideoInfoFav realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            final Table table = realm.getTable(VideoInfoFav.class);
            final long pkColumnIndex = table.getPrimaryKey();
            // A null id is rejected before the lookup because the key column cannot hold null.
            if (object.getId() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getId());
            // -1 means no row with this primary key exists yet
            if (rowIndex != -1L) {
                final ColumnInfo columnInfo = realm.schema.getColumnInfo(VideoInfoFav.class);
                realmObject = new RealmVideoInfoFav(columnInfo);
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The source object is mapped to the existing row's proxy before any values are
                // written.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // With no row for this key, the call becomes an insert, so update true never fails
                // merely because the key is new.
                canUpdate = false;
            }
        }

        // canUpdate is still true here only when an update was asked for and a row was found, so
        // realmObject is non-null in this branch.
        if (canUpdate) {
            return updateValues(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    public static VideoInfoFav copy(BaseRealm realm, VideoInfoFav object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // The row is created with its primary key already set, then recorded in the cache so the
        // caller can map the source object to its managed copy.
        final VideoInfoFav realmObject = realm.createObject(VideoInfoFav.class, object.getId());
        cache.put(object, (RealmObjectProxy) realmObject);

        // Writes id again with the value the row was created with. The setters that follow copy
        // each property, and a null string becomes a null cell.
        realmObject.setId(object.getId());
        realmObject.setTitle(object.getTitle());
        realmObject.setThumbnailUrl(object.getThumbnailUrl());
        realmObject.setVideoId(object.getVideoId());
        realmObject.setDuration(object.getDuration());
        realmObject.setNote(object.getNote());
        realmObject.setUrl(object.getUrl());
        realmObject.setTag(object.getTag());
        realmObject.setTimestamp(object.getTimestamp());
        return realmObject;
    }

    /**
     * Copies every property except id onto an existing managed row. id is left as it is because it
     * is the key that found this row.
     */
    static VideoInfoFav updateValues(BaseRealm realm, VideoInfoFav realmObject, VideoInfoFav newObject, Map<RealmModel, RealmObjectProxy> cache) {
        realmObject.setTitle(newObject.getTitle());
        realmObject.setThumbnailUrl(newObject.getThumbnailUrl());
        realmObject.setVideoId(newObject.getVideoId());
        realmObject.setDuration(newObject.getDuration());
        realmObject.setNote(newObject.getNote());
        realmObject.setUrl(newObject.getUrl());
        realmObject.setTag(newObject.getTag());
        realmObject.setTimestamp(newObject.getTimestamp());
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid proxy returns fixed text instead of reading columns, so printing a stale
        // object does not throw.
        if (!isValid()) {
            return "Invalid object";
        }
        // Labels use column names, so the title appears as name and the thumbnail URL as votes. id
        // has no null guard because its column cannot hold null.
        return "VideoInfoFav = ["
                + "{id:"
                + getId()
                + "}"
                + ","
                + "{name:"
                + (getTitle() != null ? getTitle() : "null")
                + "}"
                + ","
                + "{votes:"
                + (getThumbnailUrl() != null ? getThumbnailUrl() : "null")
                + "}"
                + ","
                + "{urlVideo:"
                + (getVideoId() != null ? getVideoId() : "null")
                + "}"
                + ","
                + "{videoDuration:"
                + (getDuration() != null ? getDuration() : "null")
                + "}"
                + ","
                + "{datePublishedVideo:"
                + (getNote() != null ? getNote() : "null")
                + "}"
                + ","
                + "{aux1:"
                + (getUrl() != null ? getUrl() : "null")
                + "}"
                + ","
                + "{aux2:"
                + (getTag() != null ? getTag() : "null")
                + "}"
                + ","
                + "{timestamp:"
                + getTimestamp()
                + "}"
                + "]";
    }

    /**
     * Combines Realm path, table name and row index with the 17 and 31 scheme. These are the same
     * values equals compares, so equal proxies hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR of its high and low halves. Row 5
        // contributes 5, while row 4294967297 (high half 1, low half 1) contributes 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row index of the same table in the same
     * Realm file, whatever their field values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only proxies of this exact class can be equal. An unmanaged VideoInfoFav is never equal to a
        // proxy.
        if (o == null || getClass() != o.getClass()) return false;

        RealmVideoInfoFav aRealmVideoInfoFav = (RealmVideoInfoFav)o;

        String path = realm.getPath();
        String otherPath = aRealmVideoInfoFav.realm.getPath();
        // Null-safe comparison in which two null paths count as equal; the table-name check below
        // works the same way.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmVideoInfoFav.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Checked last, because two rows of the same table differ only here.
        if (row.getIndex() != aRealmVideoInfoFav.row.getIndex()) return false;

        return true;
    }

    /**
     * Holds each column's index in the opened table, found by column name. The physical order of
     * the columns may therefore differ from FIELD_NAMES without breaking the accessors.
     */
    public static final class VideoInfoFavColumnInfo extends ColumnInfo {
        public final long idIndex;
        public final long nameIndex;
        public final long votesIndex;
        public final long urlVideoIndex;
        public final long videoDurationIndex;
        public final long datePublishedVideoIndex;
        public final long aux1Index;
        public final long aux2Index;
        public final long timestampIndex;

        VideoInfoFavColumnInfo(String path, Table table) {
            // Capacity nine, one entry per column.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(9);

            // Each index comes from the base class's getValidColumnIndex, looked up by column
            // name, and is also stored in the name map under that name.
            this.idIndex = getValidColumnIndex(path, table, "VideoInfoFav", "id");
            indicesMap.put("id", this.idIndex);

            this.nameIndex = getValidColumnIndex(path, table, "VideoInfoFav", "name");
            indicesMap.put("name", this.nameIndex);

            this.votesIndex = getValidColumnIndex(path, table, "VideoInfoFav", "votes");
            indicesMap.put("votes", this.votesIndex);

            this.urlVideoIndex = getValidColumnIndex(path, table, "VideoInfoFav", "urlVideo");
            indicesMap.put("urlVideo", this.urlVideoIndex);

            this.videoDurationIndex = getValidColumnIndex(path, table, "VideoInfoFav", "videoDuration");
            indicesMap.put("videoDuration", this.videoDurationIndex);

            this.datePublishedVideoIndex = getValidColumnIndex(path, table, "VideoInfoFav", "datePublishedVideo");
            indicesMap.put("datePublishedVideo", this.datePublishedVideoIndex);

            this.aux1Index = getValidColumnIndex(path, table, "VideoInfoFav", "aux1");
            indicesMap.put("aux1", this.aux1Index);

            this.aux2Index = getValidColumnIndex(path, table, "VideoInfoFav", "aux2");
            indicesMap.put("aux2", this.aux2Index);

            this.timestampIndex = getValidColumnIndex(path, table, "VideoInfoFav", "timestamp");
            indicesMap.put("timestamp", this.timestampIndex);

            // The name-to-index map is registered with the base class so that code holding only
            // ColumnInfo can look up columns by name.
            setIndicesMap(indicesMap);
        }
    }
}
