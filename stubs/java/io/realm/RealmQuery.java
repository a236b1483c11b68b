// Stand-in for Realm's RealmQuery: finds kept objects of one class in the object store.
package io.realm;

import io.realm.internal.Row;
import io.realm.internal.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.VideoInfoFav;

/**
 * A query over the objects of one class: for VideoInfoFav its rows (fields are column names), for any
 * other class the kept objects (fields are the class's declared fields).
 */
public class RealmQuery<T> {

    private final BaseRealm store;
    private final Class<T> clazz;
    private final List<T> matches = new ArrayList<T>();

    @SuppressWarnings("unchecked")
    RealmQuery(BaseRealm store, Class<T> clazz) {
        this.store = store;
        this.clazz = clazz;
        // The matches are taken once, when the query is built, and later filters narrow this copy,
        // so rows or objects saved afterwards are missed, unlike Realm, whose queries read the
        // current data when a find method runs.
        if (clazz == VideoInfoFav.class) {
            Table table = store.getTable(clazz);
            for (long i = 0; i < table.size(); i++) {
                matches.add((T) store.proxy(table.getUncheckedRow(i)));
            }
        } else {
            matches.addAll((List<T>) store.objectsOf(clazz));
        }
    }

    public RealmQuery<T> equalTo(String field, int value) {
        return keepEqual(field, value);
    }

    public RealmQuery<T> equalTo(String field, String value) {
        return keepEqual(field, value);
    }

    /** The first match, or null. */
    public T findFirst() {
        return matches.isEmpty() ? null : matches.get(0);
    }

    public long count() {
        return matches.size();
    }

    /** The matches sorted by the field; equal values keep their stored order. */
    public RealmResults<T> findAllSorted(String field, Sort order) {
        final List<Object> values = read(field);
        List<Integer> positions = new ArrayList<Integer>();
        for (int i = 0; i < matches.size(); i++) {
            positions.add(i);
        }
        Comparator<Integer> byValue = new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return compareValues(values.get(a), values.get(b));
            }
        };
        Collections.sort(positions, order.isAscending() ? byValue : Collections.reverseOrder(byValue));
        // A plain list filled once, where Realm returns live results that follow later changes to
        // the store.
        RealmResults<T> results = new RealmResults<T>();
        for (int position : positions) {
            results.add(matches.get(position));
        }
        return results;
    }

    private RealmQuery<T> keepEqual(String field, Object value) {
        List<Object> values = read(field);
        List<T> kept = new ArrayList<T>();
        for (int i = 0; i < matches.size(); i++) {
            if (compareValues(values.get(i), value) == 0) {
                kept.add(matches.get(i));
            }
        }
        matches.clear();
        matches.addAll(kept);
        return this;
    }

    /** The field's value in each match, in order. */
    private List<Object> read(String field) {
        List<Object> values = new ArrayList<Object>();
        if (clazz == VideoInfoFav.class) {
            long column = store.schema.getColumnInfo(clazz).getColumnIndex(field);
            for (T match : matches) {
                Row row = ((RealmObject) match).row;
                boolean text = row.getTable().getColumnType(column) == RealmFieldType.STRING;
                values.add(text ? (Object) row.getString(column) : (Object) row.getLong(column));
            }
            return values;
        }
        try {
            Field declared = clazz.getDeclaredField(field);
            declared.setAccessible(true);
            for (T match : matches) {
                values.add(declared.get(match));
            }
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Field '" + field + "' does not exist in " + clazz.getName() + ".");
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Orders nulls first, numbers by value, anything else by its natural order. */
    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
