/*
 * Contract for loading one FAST entry's info by id, and the full list, each as an RxJava Single.
 */
package app.fast

import io.reactivex.rxjava3.core.Single
import com.welsavo.app.brivetec.entity.fast.Fast
import com.welsavo.app.brivetec.entity.fast.FastInfo

interface FastRepository {
    fun getFastInfo(fastId: Int): Single<FastInfo>
    fun getAllFasts(): Single<List<Fast>>
}
