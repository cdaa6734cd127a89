package com.welsavo.app.brivetec.repository.question

import app.brivetec.player.MemberManager
import com.welsavo.app.brivetec.network.question.model.QuestionItem
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.koin.core.context.GlobalContext
import repository.ContentRepository

/**
 * The questionnaires the lobby's start-up fetch keeps, for the member's plan (RxJava 2), through
 * [ContentRepository].
 */
class QuestionRepository {

    fun getQuestions(): Single<List<QuestionItem>> = Single.fromCallable {
        val koin = GlobalContext.get()
        koin.get<ContentRepository>().getQuestionnaires(koin.get<MemberManager>().user.isVip())
    }.subscribeOn(Schedulers.io())
}
