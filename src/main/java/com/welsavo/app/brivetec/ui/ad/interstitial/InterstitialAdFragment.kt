/*
 * Shows one ad as a full-screen dialog. The drawable passed to create is loaded into the icon
 * view, and once it is ready a one-second countdown rewrites the title and closes the dialog when
 * it ends. The view model is built lazily from the ad stored in the arguments plus presenter.
 * onViewCreated wires the clicks, starts the image load and reports the impression. onDismiss
 * stops the countdown and runs the dismiss callback once.
 */
package com.welsavo.app.brivetec.ui.ad.interstitial

import util.DimensionUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import com.bumptech.glide.load.DataSource
import io.reactivex.rxjava3.disposables.Disposable
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.image.load.ImageLoader
import app.support.fromHtmlText
import app.ui.binding.TextImageItemBinding2
import com.bumptech.glide.load.engine.GlideException
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseDialogFragment
import com.welsavo.app.brivetec.entity.ad.Ad
import java.util.concurrent.TimeUnit
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf


class InterstitialAdFragment : LineBaseDialogFragment() {
    /**
     * Resolved lazily on first use in onViewCreated, so the arguments must already hold
     * "extra_ad", as create arranges; requireArguments throws if there are no arguments.
     */
    private val viewModel: InterstitialAdViewModel by viewModel {
        parametersOf(
            requireArguments().getSerializable("extra_ad"),
            presenter
        )
    }

    private lateinit var binding: TextImageItemBinding2
    /**
     * Set only by create and handed straight to the image loader.
     */
    private var adDrawable: Drawable? = null
    private var subscription: Disposable? = null
    private var onDismissCallback: (() -> Unit)? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs only when the dialog and its window exist.
        dialog?.window?.run {
            setBackgroundDrawable(null)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setWindowAnimations(R.style.Theme_App_Dark)

            // binding is already inflated here because onCreateView runs before onActivityCreated;
            // on tablets FIT_CENTER shows the whole image inside the view.
            if (DimensionUtil.isTablet()) {
                binding.icon.scaleType = ImageView.ScaleType.FIT_CENTER
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = TextImageItemBinding2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Disposing stops the countdown, so its completion cannot call dismiss again; clearing the
        // callback makes it run at most once per setOnDismissCallback.
        subscription?.dispose()
        subscription = null
        onDismissCallback?.invoke()
        onDismissCallback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        loadAdImage()

        viewModel.screenCreate()
    }

    private fun bindClickListeners() {
        binding.title.setOnClickListener {
            // Tapping the title closes the ad without reporting a click.
            dismiss()
        }

        binding.icon.setOnClickListener {
            // The click is reported before dismiss, so tracking and navigation start while the
            // fragment is still attached.
            viewModel.adClick()
            dismiss()
        }
    }

    private fun loadAdImage() {
        ImageLoader.with(binding.icon.context)
            .load(adDrawable)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // A failed load closes the dialog at once with no countdown; returning false
                    // leaves Glide's own failure handling in place.
                    dismiss()
                    return false
                }

                // interval(0, 1s) emits 0 at once and then 1, 2, … each second; take(7) keeps 0..6
                // and map turns them into 5, 4, 3, 2, 1, 0, -1, so the title counts from 5 to -1
                // over six seconds, then completion dismisses the dialog.
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Resource has ready, start run count down timer.
                    subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .take(7)
                        .map { 5 - it }
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete { dismiss() }
                        .subscribe {
                            // Each count is put into the string resource and parsed as HTML before
                            // being shown.
                            binding.title.text = fromHtmlText(
                                getString(R.string.ad_materials_interstitial_title, it.toString())
                            )
                        }
                    // Returning false lets Glide still put the drawable into binding.icon.
                    return false
                }
            })
            .into(binding.icon)
    }

    fun setOnDismissCallback(callback: (() -> Unit)?) {
        // A later call replaces any earlier callback; passing null removes it.
        onDismissCallback = callback
    }

    companion object {
        fun create(
            ad: Ad,
            adDrawable: Drawable
        ): InterstitialAdFragment {
            // The ad goes into the arguments under "extra_ad" for the view model, while the
            // drawable is kept only in a field.
            return InterstitialAdFragment().apply {
                val args = Bundle()
                args.putSerializable("extra_ad", ad)
                arguments = args

                this.adDrawable = adDrawable
            }
        }
    }
}
