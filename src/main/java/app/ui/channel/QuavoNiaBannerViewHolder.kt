/*
 * Binds a list of banners to a banner carousel that serves as the whole row view. Instead of
 * inflating a layout, `create` builds the carousel in code. `bind` hands it the data and then both
 * callbacks, and the carousel stores them.
 */
package app.ui.channel

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import banner.BannerCarouselView
import base.BaseViewHolder
import com.welsavo.app.brivetec.entity.quavonia.banner.QuavoNiaBanner

class QuavoNiaBannerViewHolder(itemView: View) : BaseViewHolder(itemView) {
  /**
   * The cast needs itemView to be a BannerCarouselView; any other view makes construction throw
   * ClassCastException.
   */
  private val bannerView = itemView as BannerCarouselView

  companion object {
    fun create(parent: ViewGroup): RecyclerView.ViewHolder {
      val bindView = BannerCarouselView(parent.context)
      return QuavoNiaBannerViewHolder(bindView)
    }
  }

  fun bind(
    data: List<QuavoNiaBanner>,
    bannerItemClickListener: ((Int, QuavoNiaBanner) -> Unit)?,
    bannerItemChangeListener: ((Int, QuavoNiaBanner) -> Unit)?
  ) {
    // Data is set before the listeners, so any callback the carousel fires while loading data
    // still sees the previous item's listeners.
    setBanners(data)
    setClickListener(bannerItemClickListener)
    setChangeListener(bannerItemChangeListener)
  }

  /**
   * Null clears the change callback on the carousel.
   */
  fun setChangeListener(bannerItemChangeListener: ((Int, QuavoNiaBanner) -> Unit)?) {
    bannerView.bannerItemChangeListener = bannerItemChangeListener
  }

  fun setClickListener(bannerItemClickListener: ((Int, QuavoNiaBanner) -> Unit)?) {
    bannerView.bannerItemClickListener = bannerItemClickListener
  }

  fun setBanners(data: List<QuavoNiaBanner>) {
    bannerView.setData(data)
  }
}
