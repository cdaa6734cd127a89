package app.support;

import java.util.Collection;

/**
 * Static form of the collection checks of CollectionUtils.kt, for the callers that call them on
 * the class.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** True when the collection is there and holds at least one item. */
    public static boolean isNotNullOrEmpty(Collection<?> collection) {
        return CollectionUtilsKt.isNotNullOrEmpty(collection);
    }
}
