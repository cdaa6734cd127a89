package com.welsavo.app.brivetec.ui.question

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import base.BaseListAdapter
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.network.question.model.QuestionItem

/** The questionnaires: each its question and its answers, one a line. */
class QuestionAdapter : BaseListAdapter<QuestionItem, QuestionAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_question, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.title.text = item.questionTitle
        holder.answers.text = item.questionAnswers.orEmpty().joinToString("\n")
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.question_title)
        val answers: TextView = view.findViewById(R.id.question_answers)
    }
}
