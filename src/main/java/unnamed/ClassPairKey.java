/*
 * Value key that pairs two Class objects. equals() and hashCode() both depend on exactly those two
 * classes, so the key can index hash maps. set() changes an instance in place, which changes its
 * hash code; a key stored in a map should not be changed.
 */
package unnamed;

public class ClassPairKey {

    private Class<?> first;
    private Class<?> second;

    public ClassPairKey() {
    }

    public ClassPairKey(Class<?> first, Class<?> second) {
        set(first, second);
    }

    public void set(Class<?> first, Class<?> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        return "MultiClassKey{" +
                "first=" + first +
                ", second=" + second +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClassPairKey that = (ClassPairKey) o;

        // Both fields must be non-null here and in hashCode(). A key made with the no-argument
        // constructor and never set throws NullPointerException.
        if (!first.equals(that.first)) return false;
        if (!second.equals(that.second)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = first.hashCode();
        result = 31 * result + second.hashCode();
        return result;
    }
}
