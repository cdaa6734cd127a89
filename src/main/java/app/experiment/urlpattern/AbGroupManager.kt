/*
 * Keeps the group id of each A/B experiment and the url patterns tied to those experiments. The
 * init block fills the static expId-to-pattern map from the ExperimentUrlUnit objects.
 * loadAbGroupFiles and fetchGroupId both pass their results through updateGroupAndPattern, which
 * stores or clears the group id and registers that experiment's pattern. listUrlPatterns then
 * returns either the registered patterns or every static one.
 */
package app.experiment.urlpattern

import app.logging.Logger
import io.reactivex.rxjava3.core.Single
import app.abtest2.AbGroupRepository
import app.support.isNotBlankText
import android.annotation.SuppressLint
import com.welsavo.app.brivetec.entity.analytics.AbGroupEnvelop
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap

@SuppressLint("CheckResult")
internal class AbGroupManager(
    private val analyticsRepo: AbGroupRepository
) {

    private val TAG = AbGroupManager::class.java.simpleName
    /**
     * Concurrent because getGroupId and getGroupIds read it without taking the lock.
     */
    private val groupIdsByExpId: ConcurrentHashMap<String, String> = ConcurrentHashMap()
    private val urlPatternsByExpId: MutableMap<String, String> = mutableMapOf()

    // Url pattern hashcode as a key, Pair<expId, urlPattern> as a value
    private val patternsByHash: MutableMap<Int, Pair<String, String>> = mutableMapOf()

    init {
        // objectInstance is null for subclasses that are not objects; filterIsInstance drops those
        // nulls.
        urlPatternsByExpId.putAll(ExperimentUrlUnit::class.sealedSubclasses.map {
            it.objectInstance
        }.filterIsInstance<ExperimentUrlUnit>().associate { it.expId to it.urlPattern })
    }

    fun getGroupIds(): Map<String, String> {
        // Entries with a blank key or value are dropped, and a HashMap copy is returned so callers
        // cannot change the live map.
        val mappingGroupId = groupIdsByExpId.filterKeys { it.isNotBlankText() }
            .filterValues { it.isNotBlankText() }
        return HashMap(mappingGroupId)
    }

    /**
     * @param exclude true to list only the patterns registered by group updates, one per pattern.
     * @return List<Experiment ID, Url Pattern>
     */
    @Synchronized
    fun listUrlPatterns(exclude: Boolean): List<Pair<String, String>> {
        // Holds one entry per pattern hash, so a later experiment with the same pattern replaces
        // the earlier pair.
        return if (exclude) patternsByHash.values.toList()
        else urlPatternsByExpId.toList()
    }

    fun getGroupId(expId: String): String {
        return groupIdsByExpId[expId] ?: ""
    }

    /**
     * Stores or clears the group id of the experiment and registers its url pattern.
     */
    @Synchronized
    private fun updateGroupAndPattern(expId: String, groupId: String) {
        when {
            // A blank group id removes the entry, but the pattern below is still registered.
            groupId.isNotBlankText() -> groupIdsByExpId[expId] = groupId
            else -> groupIdsByExpId.remove(expId)
        }
        try {
            // An expId that has no static pattern throws here; the exception is logged, so that
            // experiment keeps its group id but gets no pattern.
            val pattern = urlPatternsByExpId[expId]!!
            // Generate pattern hash by pattern without considering experiment id
            patternsByHash[pattern.hashCode()] = expId to pattern
        } catch (exception: Exception) {
            Logger.error(TAG, "Update accessible url pattern occur exception.", exception)
        }
    }

    fun loadAbGroupFiles() {
        analyticsRepo.getAbGroups()
            .subscribe({
                it.forEach { envelop ->
                    try {
                        updateGroupAndPattern(envelop.expId, envelop.groupId)
                    } catch (exception: Exception) {
                        Logger.error(TAG, "Apply local ab group occur exception", exception)
                    }
                }
            }, {
                Logger.error(TAG, "Load ab group files occur exception", it)
            })
    }

    fun fetchGroupId(unit: ExperimentUrlUnit): Single<String> {
        val expId = unit.expId
        // On error the envelope gets an empty groupId, so the map step clears any stored group and
        // the Single emits "".
        return analyticsRepo.getAbGroup(expId).subscribeOn(Schedulers.io())
            .onErrorReturn {
                AbGroupEnvelop(expId = expId, groupId = "")
            }
            .map {
                updateGroupAndPattern(it.expId, it.groupId)
                return@map it.groupId
            }
    }
}
