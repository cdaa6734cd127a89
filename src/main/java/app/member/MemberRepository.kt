/*
 * Contract for two remote checks, each answering a boolean asynchronously.
 */
package app.member

import io.reactivex.rxjava3.core.Single

interface MemberRepository {
    fun checkInstallation(installationId: String): Single<Boolean>
    fun checkFavorite(installationId: String, fid: String): Single<Boolean>
}
