package unnamed;

/** An enumeration of sorting orders. */
public enum SortOrder {
    /**
     * Each constant carries its direction as a flag, so callers can test isAscending instead of
     * comparing against a constant.
     */
    ASCENDING(true),
    DESCENDING(false);

    private final boolean ascending;

    SortOrder(boolean ascending) {
        this.ascending = ascending;
    }

    public boolean isAscending() {
        return ascending;
    }
}
