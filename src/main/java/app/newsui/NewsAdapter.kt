/*
 * Renders News items as cards with thumbnail, title, source and creation date. Each row's card
 * binding is inflated once in onCreateViewHolder; onBindViewHolder then fills it through the
 * holder's setters and hands the row to the base class's click binding.
 */
package app.newsui

import base.BaseListAdapter
import base.BaseViewHolder

import android.view.LayoutInflater
import android.view.ViewGroup

import app.image.load.ImageLoader

import app.ui.binding.CardInfoBinding

import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.news.News

import java.text.SimpleDateFormat
import java.util.Locale

class NewsAdapter : BaseListAdapter<News, NewsAdapter.NewsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        return NewsViewHolder(
            CardInfoBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        val news = getItem(position)

        holder.loadThumbnail(news.thumbUrl)
        holder.setDescription(news.title)
        holder.setSource(news.source)
        // The pattern comes from a string resource and the device locale, so date text follows the
        // current configuration.
        val formatter = SimpleDateFormat(holder.itemView.context.getString(R.string.yyyy_MM_dd), Locale.getDefault())
        holder.setDate(formatter.format(news.createdAt))
        // Passes this position and item to the base class's click wiring.
        bindItemClick(position, holder.itemView, news)
    }

    class NewsViewHolder(
        private val binding: CardInfoBinding
    ) : BaseViewHolder(binding.root) {

        /**
         * 設定日期
         */
        fun setDate(date: String) {
            // The date goes into the title view, not a date-named view.
            binding.titleText.text = date
        }

        /**
         * 設定新聞描述
         */
        fun setDescription(description: String) {
            binding.subtitleText.text = description
        }

        /**
         * 設定新聞來源
         */
        fun setSource(source: String) {
            binding.detailText.text = source
        }

        /**
         * 設定新聞縮圖
         */
        fun loadThumbnail(thumbUrl: String) {
            // The placeholder shows until the image loads; the result is center-cropped into the
            // card image.
            ImageLoader.with(itemView.context)
                .load(thumbUrl)
                .placeholder(R.drawable.placeholder_1_by_1)
                .centerCrop()
                .into(binding.cardImage)
        }

    }
}
