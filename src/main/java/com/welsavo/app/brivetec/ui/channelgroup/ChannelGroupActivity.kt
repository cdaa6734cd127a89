/*
 * Shows one channel group as a header, banner, title and channel grid. The group arrives as a
 * Serializable Intent extra and is handed, with a router, to a Koin-built view model. The activity
 * then renders whatever that view model's LiveData emits. The inner ContentView owns the widgets
 * reached through the binding and the grid adapter, so every view write goes through it. Channel
 * clicks and each resume are passed back to the view model, which records events and, for clicks,
 * navigates.
 */
package com.welsavo.app.brivetec.ui.channelgroup

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.GridLayoutManager
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseActivity
import com.welsavo.app.brivetec.entity.channel.Channel
import com.welsavo.app.brivetec.entity.channel.ChannelGroup
import databinding.ActivityChannelGroupBinding
import decoration.SpacingItemDecoration
import app.image.load.ImageLoader
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import base.BaseListAdapter
import navigation.ActivityRouter

class ChannelGroupActivity : BaseActivity() {

    companion object {
        private const val KEY_CHANNEL_GROUP = "extra_channel_group"

        /**
         * This is the launch path the screen expects, since the view model creation casts this
         * extra back without a fallback.
         */
        fun createIntent(context: Context, channelGroup: ChannelGroup): Intent {
            return Intent(context, ChannelGroupActivity::class.java)
                .apply {
                    putExtra(KEY_CHANNEL_GROUP, channelGroup)
                }
        }
    }

    /**
     * Inflated on first access, which happens on the main thread in onCreate, so the lazy skips
     * locking.
     */
    private val binding: ActivityChannelGroupBinding by lazy(mode = LazyThreadSafetyMode.NONE) {
        ActivityChannelGroupBinding.inflate(layoutInflater)
    }

    /**
     * Created with the activity, but it only touches the binding when its methods run, which
     * happens from onCreate onward.
     */
    private val contentView: ContentView = ContentView()

    /**
     * Resolved on first access, which is in onCreate; the cast throws if the extra is missing or
     * of another type.
     */
    private val viewModel: ChannelGroupViewModel by viewModel {
        val channelGroup = intent.getSerializableExtra(KEY_CHANNEL_GROUP) as ChannelGroup
        parametersOf(channelGroup, ActivityRouter(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        setupViews()
        observeChannelGroup()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every return to the foreground, including coming back from a channel, so a
        // screen view event is posted each time.
        viewModel.screenResume()
    }

    private fun setupViews() {
        contentView.run {
            setupRecycler()
            setOnBackClickListener { finish() }
            setOnChannelClickListener { channel ->
                viewModel.channelItemClick(channel)
            }
        }
    }

    private fun observeChannelGroup() {
        // With the activity as owner, updates arrive only while it is started and are redelivered
        // after recreation. Color.parseColor throws IllegalArgumentException on an unknown string;
        // "#FF0000" becomes opaque red, 0xFFFF0000.
        viewModel.getChannelGroupLiveData().observe(this) { channelGroup ->
            contentView.run {
                setHeaderBackgroundColor(Color.parseColor(channelGroup.getLeaderBoardSwatchColorString()))
                loadBanner(channelGroup.leaderBoardUrl)
                setTitle(channelGroup.name)
                submitChannels(channelGroup.channels)
            }
        }
    }

    inner class ContentView {

        private val adapter = ChannelAdapter()

        fun setupRecycler() {
            binding.channelRecyclerView.run {
                // Column count and item spacing both come from resources, so they can differ per
                // device configuration.
                layoutManager =
                    GridLayoutManager(context, resources.getInteger(R.integer.carousel_item_span_channel_group))
                addItemDecoration(
                    SpacingItemDecoration.Builder()
                        .verticalTop(resources.getDimension(R.dimen.carousel_item_vertical_top_channel_group))
                        .verticalBottom(resources.getDimension(R.dimen.carousel_item_vertical_bottom_channel_group))
                        .horizontalEnd(resources.getDimension(R.dimen.carousel_item_horizontal_end_channel_group))
                        .horizontalStart(resources.getDimension(R.dimen.carousel_item_horizontal_start_channel_group))
                        .build()
                )
                // Qualified because inside run the bare name would resolve to the RecyclerView's
                // own adapter property.
                adapter = this@ContentView.adapter
            }
        }

        fun setOnBackClickListener(listener: (View) -> Unit) {
            binding.backButton.setOnClickListener(listener)
        }

        fun loadBanner(bannerUrl: String) {
            ImageLoader.with(this@ChannelGroupActivity)
                .load(bannerUrl)
                .into(binding.bannerImageView)
        }

        fun setOnChannelClickListener(channelItemClickListener: (channel: Channel) -> Unit) {
            // Adapts the lambda to the adapter's listener; position, view and sectionName are
            // dropped and only the clicked Channel is forwarded.
            adapter.setOnItemClickListener(object : BaseListAdapter.ItemClickListener<Channel> {
                override fun onItemClick(position: Int, view: View, data: Channel, sectionName: String?) {
                    channelItemClickListener(data)
                }
            })
        }

        fun submitChannels(channels: List<Channel>) {
            adapter.setItems(channels)
        }

        /**
         * The same name goes to the toolbar and the header; a null name leaves both empty.
         */
        fun setTitle(name: String?) {
            binding.toolbarTitle.text = name
            binding.headerTitle.text = name
        }

        fun setHeaderBackgroundColor(@ColorInt bgColor: Int) {
            binding.headerBackgroundView.setBackgroundColor(bgColor)
        }

    }

}
