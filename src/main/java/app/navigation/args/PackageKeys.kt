/*
 * Holds fixed string keys, each exposed through a @JvmStatic getter so Java code can call it as a
 * static method on PackageKeys.
 */
package app.navigation.args

object PackageKeys {
    private const val ENTER_NAME_KEY = "enter_name"
    private const val PACKAGE_ID_KEY = "package_id"
    private const val PACKAGE_NAME_KEY = "package_name"
    private const val PACKAGE_TYPE_KEY = "package_type"

    @JvmStatic
    val enterNameKey: String get() = ENTER_NAME_KEY

    @JvmStatic
    val packageIdKey: String get() = PACKAGE_ID_KEY

    @JvmStatic
    val packageTypeKey: String get() = PACKAGE_TYPE_KEY
}
