package unnamed;

/**
 * Stand-in for Twitter Kit's callback, named as {@link TimelineFragment} names it: told of a
 * request's result or its failure, on the main thread.
 */
public abstract class apb<T> {

    /**
     * Success.
     */
    public abstract void a(api<T> result);

    /**
     * Failure; an {@link apn} when Twitter refused the credentials.
     */
    public abstract void a(app exception);
}
