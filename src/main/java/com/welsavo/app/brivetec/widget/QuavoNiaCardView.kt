/*
 * A card whose whole content is swapped by template. setTemplate inflates one of five layouts as
 * the only child. Every other setter looks up a child by id in the current layout and does nothing
 * if that child is missing. XML attributes are read once at construction, with the template
 * applied first so the colours, texts, tags and image land in it. A later setTemplate replaces the
 * children, so texts, colours and click listeners set earlier must be applied again.
 */
package com.welsavo.app.brivetec.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.welsavo.app.brivetec.R
import app.styleable.StyleableIds
import app.support.isNotBlankText
import util.DimensionUtil

class QuavoNiaCardView : ConstraintLayout {

    /**
     * Kept in a field so that the click lambdas read whichever listener is current at tap time.
     */
    private var eventListener: OnEventListener? = null
    /**
     * The number of the inflated template. 0 means none is inflated yet, and setTemplate returns
     * early when asked for the one already shown.
     */
    private var template: Int = 0

    /**
     * Delegates to the three-argument constructor, so attributes are applied on both paths.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyAttributes(attrs = attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        var textColor: Int? = null
        var bgColor: Int? = null
        var title: String? = null
        var subTitle: String? = null
        var tags: String? = null
        var mainImage: Int = -1
        // A value of 0 or -1 means not set. Any other template number goes to setTemplate, which
        // maps numbers outside 1 to 5 to no layout.
        var templateResId: Int = 0
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.quavoNiaCardView)

            // The indices must match the order of StyleableIds.quavoNiaCardView. Unset
            // attributes keep the -1, 0 or null defaults.
            templateResId = typedArray.getInt(4, 0)
            textColor = if (typedArray.hasValue(0)) typedArray.getColor(0, 0) else null
            bgColor = if (typedArray.hasValue(5)) typedArray.getColor(5, 0) else null
            title = typedArray.getString(6)
            subTitle = typedArray.getString(2)
            tags = typedArray.getString(3)
            mainImage = typedArray.getResourceId(1, -1)

            typedArray.recycle()
        }

        // The template is inflated first because every later setter finds its target by id inside
        // it.
        if (templateResId != 0) this.setTemplate(templateResId)
        if (bgColor != null) this.setBgColor(bgColor)
        if (textColor != null) this.setTextColor(textColor)
        if (isNotBlankText(title)) this.setTitle(title)
        if (isNotBlankText(subTitle)) this.setSubTitle(subTitle)
        // The whole tags attribute is passed as a single item, so it shows exactly as written,
        // with no separator added.
        if (isNotBlankText(tags) && tags != null) this.setTags(tags)
        // The resource id is captured in the lambda and applied only if the current template has a
        // cover image view.
        if (mainImage != -1) this.setMainImage { it.setImageResource(mainImage) }
    }

    // ------------- Public functions -------------

    fun setTemplate(template: Int) {
        // Example: calling setTemplate(3) twice inflates once; the second call leaves the children
        // untouched.
        if (template == this.template) return

        val layoutResId = when (template) {
            1 -> R.layout.sct_portrait_ratio
            2 -> R.layout.sct_portrait_ratio_long
            3 -> {
                // Only template 3 depends on device size: tablets get the larger landscape layout.
                if (DimensionUtil.isTablet()) {
                    R.layout.sct_landscape_ratio_xl
                } else {
                    R.layout.sct_landscape_ratio_l
                }
            }
            4 -> R.layout.sct_landscape_ratio_s
            5 -> R.layout.sct_square_ratio
            else -> 0
        }

        // Inflated without attaching, then added after the old children are removed, so only one
        // template's views exist at a time.
        val childView = LayoutInflater
            .from(context)
            .inflate(layoutResId, this, false)
        this.removeAllViews()
        this.addView(childView)
        this.template = template
    }

    /**
     * Click handlers go onto the children of the current layout only, so this must be called again
     * after setTemplate.
     */
    fun setOnEventListener(eventListener: OnEventListener?) {
        this.eventListener = eventListener

        findViewById<View>(R.id.btnClose)?.setOnClickListener {
            this.eventListener?.onCloseClick()
        }

        // Template 5 takes main clicks on its image view, and every other template on the cover
        // container.
        val cover = findViewById<View>(if (template == 5) R.id.coverImageView else R.id.cover)
        cover?.setOnClickListener {
            this.eventListener?.onMainClick()
        }
    }

    fun setBgColor(bgColor: Int) {
        findViewById<View>(R.id.bgView)?.setBackgroundColor(bgColor)
    }

    fun setTextColor(textColor: Int) {
        findViewById<TextView>(R.id.tvTitle)?.setTextColor(textColor)
        findViewById<TextView>(R.id.tvSubTitle)?.setTextColor(textColor)
        findViewById<TextView>(R.id.tvTag)?.setTextColor(textColor)
    }

    fun setTitle(title: String?) {
        findViewById<TextView>(R.id.tvTitle)?.text = title
    }

    fun setSubTitle(subTitle: String?) {
        findViewById<TextView>(R.id.tvSubTitle)?.text = subTitle
    }

    /**
     * The parameter is String?, so a call with a String picks this method over
     * View.setTag(Object). It sets the label text and does not store a view tag.
     */
    fun setTag(tag: String?) {
        findViewById<TextView>(R.id.tvTag)?.text = tag
    }

    /**
     * Items are joined with a full-width dot between them and none at the ends. "A", "B", "C"
     * gives "A．B．C", and no arguments give an empty label.
     */
    fun setTags(vararg tags: String) {
        val tvTag = StringBuilder()
        tags.forEachIndexed { index, s ->
            tvTag.append(s)
            if (index < tags.size - 1) {
                tvTag.append("．")
            }
        }

        setTag(tvTag.toString())
    }

    fun setCloseVisible(visible: Boolean) {
        findViewById<AppCompatImageView>(R.id.btnClose)?.apply {
            isVisible = visible
        }
    }

    fun setCloseColor(color: Int) {
        findViewById<AppCompatImageView>(R.id.btnClose)?.setColorFilter(color)
    }

    /**
     * Values are in pixels, unlike the padding and margin setters, which take dp.
     */
    fun setContentSize(width: Int, height: Int) {
        findViewById<ConstraintLayout>(R.id.cover)?.updateLayoutParams<ConstraintLayout.LayoutParams> {
            this.width = width
            this.height = height
        }
    }

    fun setContentPadding(start: Float, top: Float, end: Float, bottom: Float) {
        findViewById<ConstraintLayout>(R.id.cover)?.setPadding(
            DimensionUtil.dpToPx(start),
            DimensionUtil.dpToPx(top),
            DimensionUtil.dpToPx(end),
            DimensionUtil.dpToPx(bottom)
        )
    }

    fun setContentMargins(start: Float, top: Float, end: Float, bottom: Float) {
        findViewById<ConstraintLayout>(R.id.cover)?.updateLayoutParams<ConstraintLayout.LayoutParams> {
            marginStart = DimensionUtil.dpToPx(start)
            topMargin = DimensionUtil.dpToPx(top)
            marginEnd = DimensionUtil.dpToPx(end)
            bottomMargin = DimensionUtil.dpToPx(bottom)
        }
    }

    /**
     * Rounds the cover's corners, clockwise from the top left; the cover is clipped to them.
     */
    fun setCornerRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        findViewById<View>(R.id.cover)?.apply {
            background = GradientDrawable().apply {
                // GradientDrawable takes an x and a y radius for each corner, so each value
                // appears twice. The order is top-left, top-right, bottom-right, bottom-left, and
                // this replaces any background the layout gave the cover.
                cornerRadii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
            }
            // The clip follows the outline taken from the new background, so children such as the
            // image are cut to the rounded shape.
            clipToOutline = true
        }
    }

    /**
     * The image view is handed to the caller for any setup. Nothing happens if the template has no
     * coverImageView.
     */
    fun setMainImage(onView: (AppCompatImageView) -> Unit) {
        findViewById<AppCompatImageView?>(R.id.coverImageView)?.let {
            onView(it)
        }
    }

    /**
     * Needs both the cover and the image inside it. A bias from 0 for start to 1 for end moves the
     * image only if it is constrained on both sides within the cover.
     */
    fun setHorizontalBias(bias: Float) {
        val cover = findViewById<ConstraintLayout>(R.id.cover) ?: return
        val coverImageView = findViewById<AppCompatImageView>(R.id.coverImageView) ?: return

        // Cloning the cover's constraints and applying them back changes the image's bias while
        // keeping its other constraints.
        val constrainSet = ConstraintSet()
        constrainSet.clone(cover)
        constrainSet.setHorizontalBias(coverImageView.id, bias)
        constrainSet.applyTo(cover)
    }

    /**
     * Both callbacks default to doing nothing, so an implementer overrides only the ones it needs.
     */
    interface OnEventListener {
        fun onCloseClick() {}
        fun onMainClick() {}
    }
}
