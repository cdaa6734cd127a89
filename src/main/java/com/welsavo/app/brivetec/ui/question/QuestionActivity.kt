/*
 * Shows a read-only list of help questions, loaded once when the activity is created. onCreate
 * creates the adapter before setupViews attaches it to the list. loadQuestions then stores the
 * repository's result in items and passes it to the adapter when the stream finishes. Each resume
 * reports the screen to the app tracker.
 */
package com.welsavo.app.brivetec.ui.question

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseActivity2
import com.welsavo.app.brivetec.network.question.model.QuestionItem
import com.welsavo.app.brivetec.repository.question.QuestionRepository
import com.welsavo.app.brivetec.widget.decoration.SpacingDecoration
import com.welsavo.utils.DensityUtils
import com.welsavo.utils.helper.ActivityHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_question.*

@SuppressLint("CheckResult")
class QuestionActivity : BaseActivity2() {

    private val questionRepo = QuestionRepository()
    private lateinit var questionAdapter: QuestionAdapter
    // Holds the last loaded questions; it is empty until the first load finishes and is emptied
    // again on error.
    private var items:List<QuestionItem> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_question)
        ActivityHelper.init(this)

        questionAdapter = QuestionAdapter()

        setupViews()
        setupListeners()

        loadQuestions()
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so coming back from another screen reports the screen again.
        App.tracker.trackScreen(this, "Help Center")
    }

    private fun setupViews() {
        toolbar_title.text = getString(R.string.question_title)

        question_list.layoutManager = LinearLayoutManager(this)

        // The builder values are in dp, converted to pixels: 50dp between items, 34dp at the sides
        // and top, and 30dp at the bottom.
        question_list.addItemDecoration(SpacingDecoration.Builder()
                .spacing(DensityUtils.dpToPx(50f))
                .left(DensityUtils.dpToPx(34f))
                .right(DensityUtils.dpToPx(34f))
                .top(DensityUtils.dpToPx(34f))
                .bottom(DensityUtils.dpToPx(30f))
                .build())

        question_list.adapter = questionAdapter
    }

    private fun setupListeners() {
        back.setOnClickListener {
            onBackPressed()
        }
    }

    // No refresh listener calls this, so the list only loads again when the activity is recreated.
    private fun loadQuestions() {

        questionRepo.getQuestions()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(Action {
                    // Because it sits above subscribe, this action runs after the Consumer below
                    // has set items, so the adapter gets either the result or the empty list from
                    // the error path.
                    questionAdapter.setItems(items)
                })
                .subscribe(Consumer { items = it }, Consumer {
                    Log.e("QuestionActivity", "Failed to load questions", it)
                    items = ArrayList()
                })
    }

    companion object {

        fun newIntent(context: Context): Intent {
            return Intent(context, QuestionActivity::class.java)
        }
    }
}
