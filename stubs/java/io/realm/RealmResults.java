// Stand-in for Realm's RealmResults: the objects a query found.
package io.realm;

import java.util.ArrayList;

/** A snapshot of the objects a query found, in the query's order. */
public class RealmResults<E> extends ArrayList<E> {
}
