package app.brivetec.player

import app.billing2.Ownership2
import app.billing2.UserProfile
import app.settings.preference.Preferences
import com.welsavo.app.brivetec.database.BriveTecDatabase
import com.welsavo.app.brivetec.entity.purchase.Item
import com.welsavo.app.brivetec.entity.purchase.Package
import logout.LogoutUseCase
import offline.OfflineRepository
import org.koin.core.context.GlobalContext
import java.lang.reflect.Proxy

/**
 * A [MemberManager] on the database and preferences of the App the test runs in, with [profile]
 * signed in (or nobody when null). Its logout and offline stores are never asked for anything.
 */
fun memberManager(profile: UserProfile?): MemberManager {
    val koin = GlobalContext.get()
    val db = koin.get<BriveTecDatabase>()
    if (profile != null) Thread { db.profileDao.insert(profile) }.apply { start() }.join()
    val manager = MemberManager(unused(), unused<OfflineRepository>(), db, koin.get<Preferences>())
    // the manager publishes the stored profiles after a short debounce
    val deadline = System.currentTimeMillis() + 5_000
    while (manager.isLoggedIn != (profile != null) || manager.user is com.welsavo.app.brivetec.entity.user.Empty) {
        check(System.currentTimeMillis() < deadline) { "the member manager did not publish the profile" }
        Thread.sleep(50)
    }
    return manager
}

/** A member's profile owning the packages [packageIds]. */
fun profile(id: String, vip: Boolean = false, vararg packageIds: Int) = UserProfile(
    id = id,
    isVip = vip,
    ownerships = packageIds.map { Ownership2<Any>(it, id, id, 0L, Long.MAX_VALUE, "google", null, null, Item(it, "item", pkg = pkg(it))) },
)

fun pkg(id: Int) = Package(id, "package $id", "subscription", "", "")

private inline fun <reified T> unused(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        if (method.name == "clearAll") null else throw UnsupportedOperationException(method.name)
    } as T
