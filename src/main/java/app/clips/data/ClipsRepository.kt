/*
 * Loads clips for a drama and class as one RxJava Single list.
 */
package app.clips.data

import com.welsavo.app.brivetec.entity.clips.Clips
import io.reactivex.rxjava3.core.Single

interface ClipsRepository {
    fun getClips(dramaId: String, className: String, classSpecificId: String): Single<List<Clips>>
}
