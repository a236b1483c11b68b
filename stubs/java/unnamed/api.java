package unnamed;

import java.util.List;

/**
 * Stand-in for Twitter Kit's request result, named as {@link TimelineFragment} names it: the
 * items a request returned.
 */
public class api<T> {

    public final List<T> items;

    public api(List<T> items) {
        this.items = items;
    }
}
