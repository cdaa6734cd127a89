package com.welsavo.app.brivetec.network.question.model

import api.model.Questionnaire

/** A questionnaire of the static data, as the lobby's start-up fetch gets it. */
typealias QuestionItem = Questionnaire
