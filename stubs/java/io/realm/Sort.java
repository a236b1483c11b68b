// Stand-in for Realm's Sort: the order of a sorted query (see RealmQuery.findAllSorted).
package io.realm;

/** An enumeration of sorting orders. */
public enum Sort {
    /**
     * Each constant carries its direction as a flag, so callers can test isAscending instead of
     * comparing against a constant.
     */
    ASCENDING(true),
    DESCENDING(false);

    private final boolean ascending;

    Sort(boolean ascending) {
        this.ascending = ascending;
    }

    public boolean isAscending() {
        return ascending;
    }
}
