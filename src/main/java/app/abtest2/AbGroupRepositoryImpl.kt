/*
 * Fetches an experiment's A/B group from the API and keeps a JSON copy of each one in the "/ab"
 * directory, named by the SHA-1 hex of the experiment id. getAbGroup runs the fetch and token
 * retry, then builds an envelope with an absolute expiry time. It then prunes the directory,
 * writes the file and emits the envelope. getAbGroups reads the directory on the io scheduler and
 * emits only unexpired envelopes, or an empty list on error. Both paths delete expired or
 * unreadable files, and a failed fetch deletes that experiment's file.
 */
package app.abtest2

import app.logging.Logger
import io.reactivex.rxjava3.core.Single
import app.abtest.ApiAbGroup
import app.experiment.ExperimentApi
import app.platform.FileStorage
import app.retry.AccessTokenRetry
import app.support.isNotBlankText
import app.support.sha1Hex
import com.welsavo.app.brivetec.entity.analytics.AbGroupEnvelop
import com.google.gson.Gson
import java.io.File
import io.reactivex.rxjava3.schedulers.Schedulers

class AbGroupRepositoryImpl(
    private val analyticsApiClient: ExperimentApi,
    private val fileProvider: FileStorage,
) : AbGroupRepository {
    private val TAG = AbGroupRepositoryImpl::class.java.simpleName
    private val gson: Gson = Gson()

    override fun getAbGroup(expId: String): Single<AbGroupEnvelop> {
        // doOnError sits before the maps, so it fires only for errors from the fetch and retry
        // stage; it deletes the cached file but still passes the error on to the subscriber.
        return analyticsApiClient.fetchExperiment(expId)
            .compose(AccessTokenRetry.transformer())
            .doOnError { deleteCachedGroupOnError(expId, it) }
            .map { toEnvelope(expId, it) }
            .map { refreshLocalGroups(it) }
            .map { saveToLocalCache(expId, it) }
    }

    override fun getAbGroups(): Single<List<AbGroupEnvelop>> {
        // fromCallable defers the directory read until subscription, and subscribeOn moves that
        // read onto the io scheduler instead of the subscribing thread.
        return Single.fromCallable {
            readLocalGroups()
        }.onErrorReturn { emptyOnError(it) }.subscribeOn(Schedulers.io())
    }

    private fun deleteCachedGroupOnError(expId: String, e: Throwable) {
        // Uses the same file name that saveToLocalCache writes, so this removes exactly that
        // experiment's cached envelope; a null from getFile skips the delete.
        val sha1 = expId.sha1Hex()
        fileProvider.getFile("/ab", sha1)?.let {
            if (it.exists()) {
                it.delete()
            }
        }
    }

    private fun toEnvelope(expId: String, apiAbGroup: ApiAbGroup): AbGroupEnvelop {
        // A null group from the API is stored as an empty string rather than null.
        val group = apiAbGroup.group ?: ""
        // Converts seconds to milliseconds, for example 3600 to 3,600,000, and adds the current
        // time to match the currentTimeMillis comparison in loadValidLocalGroups.
        val expiredAt = System.currentTimeMillis() + apiAbGroup.expiresInSeconds * 1000L
        return AbGroupEnvelop(expId, group, expiredAt)
    }

    private fun refreshLocalGroups(envelop: AbGroupEnvelop): AbGroupEnvelop {
        // Called only for its side effect of deleting expired and unreadable files; the returned
        // list is dropped, and this runs before the new file is written.
        loadValidLocalGroups()
        return envelop
    }

    private fun saveToLocalCache(
        expId: String,
        envelop: AbGroupEnvelop,
    ): AbGroupEnvelop {
        val sha1 = expId.sha1Hex()
        val json = gson.toJson(envelop)
        // There is one file per experiment id, so a refetch overwrites the previous envelope
        // instead of adding another.
        fileProvider.writeText("/ab", sha1, json)
        return envelop
    }

    private fun readLocalGroups(): List<AbGroupEnvelop> {
        return loadValidLocalGroups()
    }

    private fun emptyOnError(it: Throwable): List<AbGroupEnvelop> {
        // The error is swallowed, so callers cannot tell a failed read from an empty cache.
        return emptyList()
    }

    private fun loadValidLocalGroups(): List<AbGroupEnvelop> {
        val envelopes: MutableList<AbGroupEnvelop> = mutableListOf()
        try {
            // Deletes are queued here and run only after every file has been read.
            val deletes: MutableList<File> = mutableListOf()
            // One timestamp is taken for the whole pass, so every file is judged against the same
            // instant.
            val nowTimeMillis = System.currentTimeMillis()
            fileProvider.listFiles("/ab")?.filterNotNull()?.forEach {
                try {
                    val text = it.readText()
                    if (text.isNotBlankText()) {
                        val e: AbGroupEnvelop = gson.fromJson(text, AbGroupEnvelop::class.java)
                        // The comparison is strictly greater: with expiredAt 5000, a file is kept
                        // when now is 5000 and deleted when now is 5001.
                        if (nowTimeMillis > e.expiredAt) {
                            deletes.add(it)
                        } else {
                            envelopes.add(e)
                        }
                    } else {
                        Logger.w(
                            TAG,
                            "Local ab group file may have been corrupted."
                        )
                        deletes.add(it)
                    }
                } catch (e: Exception) {
                    // A read or JSON parse failure drops the file without logging, unlike the
                    // blank case, which logs a warning.
                    deletes.add(it)
                }
            }
            deletes.forEach {
                it.delete()
            }
        } catch (e: Exception) {
            // If listing or deleting throws, the envelopes gathered so far are still returned.
            Logger.e(
                TAG,
                "Check local ab group files occur unexpected exception.",
                e
            )
        }
        return envelopes
    }
}
