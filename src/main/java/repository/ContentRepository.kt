/*
 * Declares the content operations the app relies on. The fetch methods return RxJava Singles for
 * announcements, FAQs, cities, proclamations and questionnaires. The getCached and
 * getQuestionnaires methods answer synchronously. The dismiss and mark methods record what the
 * user has done with an item.
 */
package repository

import io.reactivex.rxjava3.core.Single
import api.model.Announcement
import api.model.Questionnaire
import com.welsavo.app.brivetec.entity.city.City
import com.welsavo.app.brivetec.entity.faq.FaqEnvelop
import com.welsavo.app.brivetec.entity.proclamation.Proclamation

interface ContentRepository {
    fun getCachedAnnouncement(): Announcement?

    fun fetchAnnouncements(): Single<List<Announcement>>

    fun getCachedFaqEnvelope(): FaqEnvelop

    fun fetchFaqEnvelope(): Single<FaqEnvelop>

    fun fetchCities(): Single<List<City>>

    fun getCachedProclamation(): Proclamation?

    fun dismissProclamation(proclamation: Proclamation): Proclamation

    fun fetchProclamation(): Single<Proclamation>

    fun fetchQuestionnaires(): Single<List<Questionnaire>>

    fun getQuestionnaires(isVip: Boolean): List<Questionnaire>

    fun markQuestionnaireFinished(questionnaireId: String)
}
