/*
 * Turns each Coupon in the list into one coupon row. The adapter inflates a fresh item binding per
 * holder, looks up the coupon for the bound position, and lets the holder fill the thumbnail,
 * title, number, description and button label. It then hands the copy button to the base adapter's
 * click binding. Each holder keeps one image callback that it reuses on every bind.
 */
package app.coupon.ui

import base.BaseListAdapter
import base.BaseViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import app.ext.applyInterceptor
import app.image.load.ImageLoadCallback
import app.image.load.ImageLoader
import app.support.isNotBlankText
import app.ui.binding.ItemCouponBinding
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.coupon.Coupon

class CouponAdapter : BaseListAdapter<Coupon, CouponAdapter.CouponViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder =
        CouponViewHolder(
            ItemCouponBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        val coupon = getItem(position)
        holder.bind(coupon)
        // Only the copy button, not the whole row, is passed to the base click binding, together
        // with the position and the coupon.
        bindItemClick(position, holder.copyButton, coupon)
    }

    class CouponViewHolder(private val binding: ItemCouponBinding) :
        BaseViewHolder(binding.root) {

        val copyButton: AppCompatTextView
            get() = binding.couponCopy

        /**
         * Built once per holder around the thumb view and two scale types (CENTER_CROP and
         * CENTER), then reused by every loadThumbnail call.
         */
        private val thumbImageTarget = ImageLoadCallback(
            binding.couponThumb,
            ImageView.ScaleType.CENTER_CROP,
            ImageView.ScaleType.CENTER)

        fun bind(data: Coupon) {
            with(data) {
                loadThumbnail(thumbUrl)
                setTitle(title)
                // The raw code is formatted into the coupon_number resource pattern before it is
                // shown.
                setCouponNumber(itemView.context.getString(R.string.coupon_number, code))
                setDescription(description)

                // A non-blank redirect URL switches the same button to the exchange label;
                // otherwise it reads as a copy button.
                if (redirectUrl.isNotBlankText()) {
                    setCopyText(copyButton.context.getString(R.string.coupon_button_exchange))
                } else {
                    setCopyText(copyButton.context.getString(R.string.coupon_button_copy))
                }
            }
        }

        fun setCopyText(text: String) {
            binding.couponCopy.text = text
        }

        fun setDescription(description: String?) {
            binding.couponDescription.text = description
        }

        fun setCouponNumber(number: String?) {
            binding.couponNumber.text = number
        }

        fun loadThumbnail(thumbUrl: String?) {
            ImageLoader.with(itemView.context)
                .load(thumbUrl)
                .placeholder(R.drawable.ic_placeholder_portrait)
                .applyInterceptor(thumbImageTarget)
                .into(binding.couponThumb)
        }

        fun setTitle(title: String?) {
            binding.couponTitle.text = title
        }
    }
}
