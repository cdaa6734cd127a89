/*
 * Binds each Package into a card showing its thumbnail, name, a price pair and up to three HTML
 * benefit lines, with two click targets. Holders are reused, so every bind sets the strike flag
 * again and clears the benefit container before filling it.
 */
package purchase.view

import base.BaseListAdapter
import base.BaseViewHolder

import app.image.load.ImageLoader
import app.ui.binding.StrikeTextCardBinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import com.bumptech.glide.load.engine.DiskCacheStrategy

import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.purchase.Package

class PackageAdapter : BaseListAdapter<Package, PackageAdapter.PackageViewHolder>() {

    companion object {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageViewHolder {
        val binding =
            StrikeTextCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PackageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PackageViewHolder, position: Int) {
        val context = holder.itemView.context
        val p = getItem(position)
        // Loads the thumbnail with a placeholder while the image is pending;
        // DiskCacheStrategy.DATA keeps the fetched source data on disk, not the cropped result.
        ImageLoader.with(holder.packageImage.context)
            .load(p.thumbUrl)
            .placeholder(R.drawable.selector_placeholder)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(holder.packageImage)
        holder.packageNameView.text = p.name

        // isBlank treats whitespace-only text as no previous price. With a previous price, the
        // strike view shows it crossed out and the value view shows the current price. Without
        // one, the current price goes into the strike view with the strike turned off.
        if (!p.previousPriceText.isBlank()) {
            holder.originalPriceView.shouldDrawStrike = true
            holder.originalPriceView.text = p.previousPriceText
            holder.currentPriceView.text = p.priceText
        } else {
            holder.originalPriceView.shouldDrawStrike = false
            holder.originalPriceView.text = p.priceText
        }

        // Cleared first because a recycled holder still holds the rows of the package it showed
        // before, and new rows would otherwise pile up under them.
        holder.benefitsContainer.removeAllViews()
        p.lineItemsHtml.forEachIndexed { index, itemHtml ->
            // only the first three benefit lines are shown
            if (index < 3) {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.strike_text_item, holder.benefitsContainer, false) as AppCompatTextView
                // Flag 0 parses the HTML in legacy mode.
                view.text = HtmlCompat.fromHtml(itemHtml, 0)
                // The cast relies on the container being a LinearLayout. Only the top margin
                // changes: four lines give tops of 0, space_xs and space_xs, and the fourth line
                // is skipped.
                val params = view.layoutParams as LinearLayout.LayoutParams
                params.setMargins(
                    params.leftMargin,
                    if (index > 0) context.resources.getDimensionPixelSize(R.dimen.space_xs) else 0,
                    params.rightMargin,
                    params.bottomMargin
                )
                holder.benefitsContainer.addView(view)
            }
        }

        // The offers button and the contents footer report the same position and package, so both
        // trigger the same item click.
        bindItemClick(position, holder.viewOffersButton, p)
        bindItemClick(position, holder.viewContentsView, p)
    }

    class PackageViewHolder(binding: StrikeTextCardBinding) : BaseViewHolder(binding.root) {
        val packageImage = binding.iconImage
        val packageNameView = binding.labelText
        val originalPriceView = binding.strikeText
        val currentPriceView = binding.valueText
        val benefitsContainer = binding.detailsLayout
        val viewContentsView = binding.footerText
        val viewOffersButton = binding.actionButton
    }
}
