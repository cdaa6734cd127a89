package app.cache.strategy;

/**
 * Wraps a value of a particular type.
 *
 * @param <Z> The type of data returned by the resource.
 */
public interface Resource<Z> {

    /** Returns {@link Class<Z>} of the wrapped resource. */
    Class<Z> getResourceClass();

    /** Returns an instance of the wrapped resource. */
    Z get();

    /**
     * Size of the wrapped value as an int.
     */
    int getSize();

    void recycle();
}
