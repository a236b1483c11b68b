// Stand-in for Realm (io.realm.Realm), which needs native code and cannot run on the JVM: an
// object store kept in memory and written to its file by Java serialization on every commit.
package io.realm;

import android.content.Context;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.RealmVideoInfoFav;
import unnamed.VideoInfoFav;

/**
 * The store. There is one open instance per file: getInstance hands it out and counts, close
 * counts down and drops it at zero, so every caller sees and writes the same objects and rows.
 */
public class Realm extends BaseRealm {

    private static final Map<String, Realm> OPEN = new HashMap<String, Realm>();

    private final File file;
    private int references;

    private Realm(File file, SharedRealm group, Map<String, List<RealmObject>> objects, ColumnInfo videoColumns) {
        super(file.getAbsolutePath(), group, objects, videoColumns);
        this.file = file;
    }

    /** The store of the default configuration. */
    public static Realm getInstance(Context context) {
        return getInstance(new RealmConfiguration.Builder(context).build());
    }

    /**
     * The open store of the configuration's file, opened first when needed. Throws
     * RealmMigrationNeededException when the file's tables or classes do not match the code.
     */
    public static synchronized Realm getInstance(RealmConfiguration config) {
        // One instance serves every thread; real Realm hands out one per thread and file.
        Realm store = OPEN.get(config.getPath());
        if (store == null) {
            store = load(config.getFile());
            OPEN.put(config.getPath(), store);
        }
        store.references++;
        return store;
    }

    /** Drops the open store of the configuration's file, if any, and deletes the file. */
    public static synchronized void deleteRealm(RealmConfiguration config) {
        // Real Realm throws rather than delete a file that is still open; here the open store is
        // closed and dropped.
        Realm store = OPEN.remove(config.getPath());
        if (store != null) {
            store.closed = true;
        }
        config.getFile().delete();
    }

    @SuppressWarnings("unchecked")
    private static Realm load(File file) {
        boolean created = !file.exists();
        Map<String, Table> tables = new HashMap<String, Table>();
        Map<String, List<RealmObject>> objects = new HashMap<String, List<RealmObject>>();
        if (!created) {
            try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
                tables = (Map<String, Table>) in.readObject();
                objects = (Map<String, List<RealmObject>>) in.readObject();
            } catch (ObjectStreamException | ClassNotFoundException e) {
                throw new RealmMigrationNeededException(file.getAbsolutePath(), "The stored objects do not match the classes: " + e);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        SharedRealm group = new SharedRealm(file.getAbsolutePath(), tables);
        if (created) {
            RealmVideoInfoFav.createTable(group);
        }
        Realm store = new Realm(file, group, objects, RealmVideoInfoFav.validateTable(group));
        for (List<RealmObject> list : objects.values()) {
            for (RealmObject object : list) {
                object.realm = store;
            }
        }
        if (created) {
            store.write();
        }
        return store;
    }

    /** A query over the kept objects of the class. */
    public <T> RealmQuery<T> where(Class<T> clazz) {
        checkIfValid();
        return new RealmQuery<T>(this, clazz);
    }

    /**
     * Keeps the object and returns the kept one: for VideoInfoFav a new row and its proxy, for any other
     * class the object itself.
     */
    @SuppressWarnings("unchecked")
    public <T extends RealmObject> T copyToRealm(T object) {
        checkIfValid();
        if (object instanceof VideoInfoFav) {
            return (T) RealmVideoInfoFav.copyOrUpdate(this, (VideoInfoFav) object, false, new HashMap<RealmModel, RealmObjectProxy>());
        }
        if (object.realm != this) {
            object.realm = this;
            objectsOf(object.getClass()).add(object);
        }
        return object;
    }

    /**
     * Nothing is locked or checked; real Realm blocks other writers and throws on a nested
     * transaction.
     */
    public void beginTransaction() {
        checkIfValid();
    }

    /** Writes the whole store to its file. */
    public void commitTransaction() {
        checkIfValid();
        write();
    }

    /** Counts one getInstance down; the last one drops the store, unsaved changes with it. */
    public void close() {
        synchronized (Realm.class) {
            if (--references == 0 && !closed) {
                closed = true;
                OPEN.remove(getPath());
            }
        }
    }

    private void write() {
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            out.writeObject(group.tables);
            out.writeObject(objects);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
