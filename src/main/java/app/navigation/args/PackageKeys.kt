package app.navigation.args

object PackageKeys {
    private const val ENTER_NAME_KEY = "enter_name"
    private const val PACKAGE_ID_KEY = "package_id"
    private const val PACKAGE_NAME_KEY = "package_name"
    private const val PACKAGE_TYPE_KEY = "package_type"

    @JvmStatic
    fun getEnterNameKey(): String = ENTER_NAME_KEY

    @JvmStatic
    fun getPackageIdKey(): String = PACKAGE_ID_KEY

    @JvmStatic
    fun getPackageTypeKey(): String = PACKAGE_TYPE_KEY
}
