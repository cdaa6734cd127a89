package com.welsavo.app.brivetec.utils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Collection helpers of the older screens.
 */
public final class CollectionUtils {

    /** Decides whether an item is kept. */
    public interface Predicate<T> {
        boolean apply(T item);
    }

    private CollectionUtils() {
    }

    /** The items the predicate keeps, in their order. */
    public static <T> Collection<T> filter(Collection<T> items, Predicate<T> predicate) {
        Collection<T> result = new ArrayList<>();
        for (T item : items) {
            if (predicate.apply(item)) {
                result.add(item);
            }
        }
        return result;
    }
}
