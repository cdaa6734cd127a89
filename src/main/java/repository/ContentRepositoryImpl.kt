/*
 * Loads announcements, FAQs, cities, proclamations and questionnaires through a static-data source
 * and keeps JSON copies of them in key-value preferences using Gson, so the synchronous getters
 * can answer without a network call. Each fetch maps the source models to app entities, drops
 * unusable items, and writes or removes its preference key before emitting. Questionnaire
 * completion is tracked as a separate JSON list of ids, which both the fetch filter and the cached
 * getter consult.
 */
package repository

import io.reactivex.rxjava3.core.Single
import api.model.Announcement
import api.model.City2
import api.model.FaqDetail2
import api.model.FaqEnvelope
import api.model.Proclamation2
import api.model.Questionnaire
import app.platform.DeviceInfo
import app.settings.preference.Preferences
import app.staticdata.StaticDataSource
import app.support.isNotBlankText
import com.welsavo.app.brivetec.database.BriveTecDatabase
import com.welsavo.app.brivetec.entity.city.City
import com.welsavo.app.brivetec.entity.city.Region
import com.welsavo.app.brivetec.entity.faq.Faq
import com.welsavo.app.brivetec.entity.faq.FaqDetail
import com.welsavo.app.brivetec.entity.faq.FaqEnvelop
import com.welsavo.app.brivetec.entity.proclamation.Proclamation
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ContentRepositoryImpl(
    private val staticDataApiClient: StaticDataSource,
    private val db: BriveTecDatabase,
    private val preference: Preferences,
    private val appInfoProvider: DeviceInfo
) : ContentRepository {

  override fun getCachedAnnouncement(): Announcement? {
    // An empty default means nothing is cached; the blank check below turns that into null instead
    // of parsing it.
    val cachedFeed = preference.getString("announcement_cache", "")
    return cachedFeed.takeIf { it.isNotBlankText() }
        ?.let { Gson().fromJson<Announcement>(it, Announcement::class.java) }
  }

  override fun fetchAnnouncements(): Single<List<Announcement>> {
    return staticDataApiClient.getBanners()
        .toObservable()
        .flatMapIterable { it }
        .filter { banner ->
          val displayedAppVersion = preference.getString("announcement_showed_version", "")
          val content = banner.content

          content.isNotBlankText()
              && banner.appVersion == appInfoProvider.deviceId
              && banner.appVersion != displayedAppVersion
        }
        .toList()
        .map { banners ->
          if (banners.isNotEmpty()) {
            // Only the first surviving banner is cached, so getCachedAnnouncement returns at most
            // one item even when several banners pass the filter.
            val bannersJson = Gson().toJson(banners[0])
            preference.put("announcement_cache", bannersJson)
          } else {
            // An empty result clears the cache, so no stale announcement is served after a fetch
            // that finds nothing.
            preference.remove("announcement_cache")
          }
          banners
        }
  }

  override fun getCachedFaqEnvelope(): FaqEnvelop {
    val cachedFaqEnvelope = preference.getString("frequency_answer_question_envelop", "")
    // With nothing cached, both the FAQ list and the highlight list come back empty rather than
    // null.
    return if (cachedFaqEnvelope.isNotBlankText()) {
      val faqEnvelope = Gson().fromJson<FaqEnvelope>(cachedFaqEnvelope, FaqEnvelope::class.java)
      faqEnvelope.toFaqEnvelopModel()
    } else {
      FaqEnvelop(emptyList(), emptyList())
    }
  }

  override fun fetchFaqEnvelope(): Single<FaqEnvelop> {
    // The raw source envelope is stored before conversion, so getCachedFaqEnvelope repeats the
    // same conversion when it reads the cache.
    return staticDataApiClient.getProgramInfo().map { faqEnvelope ->
      val envelopJson = Gson().toJson(faqEnvelope)
      preference.put("frequency_answer_question_envelop", envelopJson)
      faqEnvelope
    }.map { faqEnvelope ->
      faqEnvelope.toFaqEnvelopModel()
    }
  }

  override fun fetchCities(): Single<List<City>> {
    return staticDataApiClient.getChannels().map { apiCityList ->
      apiCityList.toCityModels()
    }
  }

  override fun getCachedProclamation(): Proclamation? {
    val cachedProclamation = preference.getString("proclamation", "")
    // Unlike the other cached getters there is no blank check here; the empty default goes
    // straight to Gson, and Gson's null result becomes the null return.
    return Gson().fromJson<Proclamation>(cachedProclamation, Proclamation::class.java)
  }

  /**
   * Dismiss specifies proclamation and cache its new status.
   */
  override fun dismissProclamation(proclamation: Proclamation): Proclamation {
    // Only homeDisplay is cleared, and the copy is saved, so a later fetchProclamation for the
    // same id keeps the proclamation hidden on home.
    val dismissedProclamation = proclamation.copy(homeDisplay = false)
    return saveProclamationToCache(dismissedProclamation)
  }

  /**
   * Clear all cached proclamation.
   */
  private fun clearCachedProclamation() = preference.remove("proclamation")

  /**
   * Fetch proclamations from API.
   */
  override fun fetchProclamation(): Single<Proclamation> {
    // Any error, whether from the source or from the validation step, runs doOnError, which
    // removes the stored proclamation.
    return staticDataApiClient.getSettings()
        .map { it.toProclamationModel() }
        .map {
          // A null id, title or URL counts as blank, so any missing field fails the check below.
          val inputId = it.id ?: ""
          val inputTitle = it.title ?: ""
          val inputUrl = it.embedUrl ?: ""
          if (inputId.isNotBlankText() && inputTitle.isNotBlankText() && inputUrl.isNotBlankText()) {
            it
          } else {
            // The thrown exception becomes the Single's error and so triggers the cache clearing
            // at the end of the chain.
            throw IllegalArgumentException("Proclamation data incorrect.")
          }
        }
        .map { newProclamation ->
          val cachedProclamation = getCachedProclamation()
          // For the same id the user's earlier display choices win over the fetched flags. For
          // example, if id A is cached with homeDisplay false, a fetched id A also gets
          // homeDisplay false. A different id keeps the fetched flags.
          if (cachedProclamation != null && newProclamation.id == cachedProclamation.id) {
            newProclamation.copy(
                homeDisplay = cachedProclamation.homeDisplay,
                faqDisplay = cachedProclamation.faqDisplay
            )
          } else {
            newProclamation
          }
        }
        .map { saveProclamationToCache(it) }
        .doOnError { clearCachedProclamation() }
  }

  /**
   * Save proclamation to cache (overwrite).
   */
  private fun saveProclamationToCache(proclamation: Proclamation): Proclamation {
    // Overwrites the single "proclamation" key, so at most one proclamation is cached at a time.
    val json = Gson().toJson(proclamation)
    preference.put("proclamation", json)
    // Return the same proclamation for usage of outer Single.
    return proclamation
  }

  override fun markQuestionnaireFinished(questionnaireId: String) {
    // Reads a fresh list, appends the id and writes the list back. There is no duplicate check, so
    // marking an id twice stores it twice; the none() check and the removal loops still work with
    // duplicates.
    with(getFinishedQuestionnaireIds()) {
      add(questionnaireId)
      val finishedIdsString = Gson().toJson(this)
      preference.put("questionnaire_finish_ids", finishedIdsString)
    }
  }

  override fun fetchQuestionnaires(): Single<List<Questionnaire>> {
    return staticDataApiClient.getCategories()
        .toObservable()
        .flatMapIterable { it }
        .filter { questionnaire ->
          val isNotFinished = getFinishedQuestionnaireIds().none { it == questionnaire.questionId }
          val now = System.currentTimeMillis()
          val questionAnswers = questionnaire.questionAnswers

          // Both time bounds are strict. With start 1000 and end 2000, now 1500 passes, while now
          // 1000 or now 2000 is dropped. An end that is not after the start drops the item
          // outright.
          isNotFinished
              && questionnaire.questionId.isNotBlankText()
              && questionAnswers != null
              && questionAnswers.isNotEmpty()
              && questionnaire.endTimestamp > questionnaire.startTimestamp
              && now < questionnaire.endTimestamp
              && now > questionnaire.startTimestamp
        }
        .toList()
        .map { questionnaires ->
          if (questionnaires.isNotEmpty()) {
            val questionnairesJson = Gson().toJson(questionnaires)
            // The whole filtered list is cached, unlike the single announcement; an empty list
            // removes the key instead.
            preference.put("questionnaire", questionnairesJson)
          } else {
            preference.remove("questionnaire")
          }
          questionnaires
        }
  }

  override fun getQuestionnaires(isVip: Boolean): List<Questionnaire> {
    val cachedFeed = preference.getString("questionnaire", "")
    val questionnaires = if (cachedFeed.isNotBlankText()) {
      // The type token gives Gson the generic list type, which a plain class literal cannot
      // express.
      Gson().fromJson<MutableList<Questionnaire>>(cachedFeed, QuestionnaireTypeToken().type)
    } else {
      mutableListOf()
    }

    // Sanity check: always remove questionnaires that has finished
    getFinishedQuestionnaireIds().forEach { finishedId ->
      val iterator = questionnaires.iterator()
      // Removes every entry matching each finished id, so questionnaires finished after the last
      // fetch are dropped here too.
      while (iterator.hasNext()) {
        if (iterator.next().questionId == finishedId) iterator.remove()
      }
    }

    // Filter by client type ID.
    val iterator = questionnaires.iterator()
    while (iterator.hasNext()) {
      val questionnaire = iterator.next()
      // "vip" entries are kept only for VIP callers and "avod" entries only for other callers; any
      // other type is kept for both.
      when (questionnaire.type) {
        "vip" -> if (!isVip) iterator.remove()
        "avod" -> if (isVip) iterator.remove()
      }
    }
    return questionnaires
  }

  // Private utility zone //////////////////////////////////////////////////////////

  private class QuestionnaireTypeToken : TypeToken<List<Questionnaire>>()

  private class FinishedIdsTypeToken : TypeToken<List<String>>()

  /**
   * Builds a new mutable list on each call, so callers may modify it freely; changes persist only
   * when written back, as markQuestionnaireFinished does.
   */
  private fun getFinishedQuestionnaireIds(): MutableList<String> {
    val finishedIds = preference.getString("questionnaire_finish_ids", "")
    return if (finishedIds.isNotBlankText()) {
      Gson().fromJson<MutableList<String>>(finishedIds, FinishedIdsTypeToken().type)
    } else {
      mutableListOf()
    }
  }

  private fun List<City2>.toCityModels(): List<City> {
    return map { apiCity ->
      City(apiCity.code, apiCity.name, apiCity.region.map { Region(it.code, it.name) })
    }
  }

  private fun FaqDetail2.toFaqDetailModel(): FaqDetail {
    // Missing detail fields become 0 or an empty string.
    return FaqDetail(id ?: 0, title ?: "", description ?: "")
  }

  private fun FaqEnvelope.toFaqEnvelopModel(): FaqEnvelop {
    val faqs = ArrayList<Faq>()
    // A null faq or details list yields no categories or details instead of failing.
    faq?.forEach { category ->
      val details = ArrayList<FaqDetail>()
      category.details?.forEach { details.add(it.toFaqDetailModel()) }
      faqs.add(Faq(category.categoryId ?: 0, category.categoryName ?: "", details))
    }
    // Collect the details each highlight points to, matched by category id and detail id.
    val highlightedDetails = ArrayList<FaqDetail>()
    // A highlight with no matching detail adds nothing, and a highlight listed twice adds its
    // detail twice.
    common?.forEach { highlight ->
      for (faq in faqs) {
        for (detail in faq.details) {
          if (faq.categoryId == highlight.categoryId && detail.id == highlight.detailId) {
            highlightedDetails.add(detail)
          }
        }
      }
    }
    return FaqEnvelop(faqs, highlightedDetails)
  }

  private fun Proclamation2.toProclamationModel(): Proclamation {
    // The title falls back to an empty string, but id and embedUrl pass through unchanged for
    // fetchProclamation to validate; both boolean arguments start as true.
    return Proclamation(id, title ?: "", embedUrl, true, true)
  }
}
