package annotations

/**
 * Marks a value kept only for data written by older versions of the app.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class Legacy
