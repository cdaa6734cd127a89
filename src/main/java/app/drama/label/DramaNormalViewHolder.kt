/*
 * View holder that hosts the drama card in a ComposeView. Content is set once in init and reads
 * three snapshot state fields, so the bind methods only assign state and Compose recomposes. Label
 * texts are resolved through DramaLabelManager into a position-keyed style map. The companion
 * builds holders at full width or at a computed cell width, and supplies the matching spacing
 * decorations and span count.
 */
package app.drama.label

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.sp
import androidx.recyclerview.widget.RecyclerView
import app.api.model2.ApiLabel
import app.brivetec.player.DramaLabelManager
import app.ui.binding.ComposeHostBinding
import app.ui.decoration.GridSpacingDecoration
import app.ui.decoration.HorizontalListSpacingDecoration
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.Label
import com.welsavo.app.brivetec.entity.labelconfig.DramaLabelPosition
import com.welsavo.app.brivetec.entity.labelconfig.DramaLabelStyle
import base.BaseViewHolder
import util.DimensionUtil

class DramaNormalViewHolder(private val binding: ComposeHostBinding) : BaseViewHolder(binding.root) {

    /**
     * These fields are backed by mutableStateOf, so writes from the bind methods recompose the
     * content set in init.
     */
    private var dramaName by mutableStateOf<String?>(null)
    private var thumbUrl by mutableStateOf<String?>(null)
    private var labelMap by mutableStateOf<Map<DramaLabelPosition, List<DramaLabelStyle>>>(emptyMap())

    init {
        // setContent runs once per holder; a recycled holder keeps this composition and is
        // refreshed only through its state fields.
        binding.composeView.setContent {
            DramaNormalAlbumContent(
                modifier = Modifier.fillMaxWidth(),
                thumbUrl = thumbUrl,
                dramaName = dramaName,
                labelMap = labelMap,
                fontSize = (when {
                    DimensionUtil.isTablet() -> 16
                    else -> 14
                }).sp,
                titleHeight = dimensionResource(R.dimen.grid_item_title_normal_height)
            )
        }
    }

    fun bindDramaName(name: String?) {
        dramaName = name
    }

    fun bindThumbUrl(url: String?) {
        thumbUrl = url
    }

    private fun updateLabelMap(labelIds: List<String>) {
        labelMap = DramaLabelManager.getInstance().resolveLabels(labelIds)
    }

    fun bindLabels(labels: List<Label>?) {
        // A null list becomes empty, and blank texts are dropped before lookup; even an empty list
        // replaces the whole map.
        updateLabelMap(labels?.map { it.text }?.filter { it.isNotBlank() } ?: emptyList())
    }

    fun bindLabelStyles(labels: List<ApiLabel>?) {
        // This works like bindLabels, but mapNotNull skips API labels whose text is null.
        updateLabelMap(labels?.mapNotNull { it.text }?.filter { it.isNotBlank() } ?: emptyList())
    }

    companion object Factory {

        fun create(parent: ViewGroup): DramaNormalViewHolder {
            val binding = ComposeHostBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            // Overrides the inflated width so that the card fills its parent.
            binding.root.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            return DramaNormalViewHolder(binding)
        }

        fun createWithWidth(parent: ViewGroup): DramaNormalViewHolder {
            val binding = ComposeHostBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            val horizontalSpacing = parent.context.resources.getDimension(R.dimen.grid_space_horizontal)
            val horizontalPadding = parent.context.resources.getDimension(R.dimen.grid_padding_horizontal)
            val padding: Int
            val screenWidth: Double
            // Here padding holds the column count and screenWidth a percentage of the screen: 3
            // columns and 4.5 on phones, 4 columns and 6.0 on tablets.
            when {
                DimensionUtil.isTablet() -> {
                    padding = 4
                    screenWidth = 6.0
                }
                else -> {
                    padding = 3
                    screenWidth = 4.5
                }
            }
            // Share of the screen width left free beside the columns
            val reserved = DimensionUtil.getScreenWidth() * screenWidth * 0.01
            // Example for a phone with a 1080 px screen, 24 px spacing and 32 px padding: reserved
            // is 1080 × 4.5 × 0.01 = 48.6, and the width is (1080 − 48 − 32 − 48.6) / 3 = 317.1,
            // truncated to 317.
            val width = ((DimensionUtil.getScreenWidth() - horizontalSpacing * (padding - 1) -
                    horizontalPadding - reserved) / padding).toInt()
            binding.root.layoutParams.width = width
            return DramaNormalViewHolder(binding)
        }

        /**
         * Passes grid_space as the start/end gap and gap_16 as the top/bottom gap, with gap_8 as
         * both the first-top and the last-bottom space.
         */
        fun createItemDecoration(context: Context): RecyclerView.ItemDecoration {
            return GridSpacingDecoration.Builder()
                .setStartEndGapSpace(context.resources.getDimension(R.dimen.grid_space))
                .setTopBottomGapSpace(context.resources.getDimension(R.dimen.gap_16))
                .setFirstTopSpace(context.resources.getDimension(R.dimen.gap_8))
                .setLastBottomSpace(context.resources.getDimension(R.dimen.gap_8))
                .build()
        }

        /**
         * Both dimensions are truncated to Int before subtracting, and integer division halves the
         * inset. For example, 16.6 and 9.0 give 16 − 4 = 12.
         */
        fun getColumnSpacing(context: Context): Int {
            val inset = context.resources.getDimension(R.dimen.grid_space)
            val itemSpace = context.resources.getDimension(R.dimen.grid_padding_horizontal)
            return itemSpace.toInt() - inset.toInt() / 2 // 实际间距
        }

        /**
         * Returns spanCountPadPortrait whenever isTablet() is true and spanCountPhone otherwise;
         * the defaults are 5 and 3.
         */
        fun pickSpanCount(
            spanCountPhone: Int = 3,
            spanCountPadPortrait: Int = 5,
        ): Int {
            return when {
                DimensionUtil.isTablet() -> spanCountPadPortrait
                else -> spanCountPhone
            }
        }

        /**
         * Both ends use horizontal_list_first_start_space, so the first-start and last-end insets
         * are equal.
         */
        fun createSpacingDecoration(context: Context): RecyclerView.ItemDecoration {
            return HorizontalListSpacingDecoration.Builder()
                .setGapSpace(context.resources.getDimension(R.dimen.grid_space_horizontal))
                .setTopSpace(context.resources.getDimension(R.dimen.horizontal_list_top_space))
                .setFirstStartSpace(context.resources.getDimension(R.dimen.horizontal_list_first_start_space))
                .setLastEndSpace(context.resources.getDimension(R.dimen.horizontal_list_first_start_space))
                .build()
        }
    }
}
