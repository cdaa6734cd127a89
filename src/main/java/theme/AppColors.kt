package theme

import androidx.compose.ui.graphics.Color

/**
 * Colours of the Compose sections of the dark pages (the series page's episode and trailer
 * sections, the landscape album). Taken from the app's colours (text_white, white_60, gray28x,
 * binge_tv_gray_27, alpha_45_black, ChocoVip, customPrimary).
 */
object AppColors {
    val textPrimary = Color(0xFFFFFFFF)
    val textSecondary = Color(0x99FFFFFF)
    val divider = Color(0xFF282828)
    val albumBackground = Color(0xFF272727)
    val vipLabelBackground = Color(0x73000000)
    val tagLabelText = Color(0xFFC9A227)
    val progress = Color(0xFF00897B)
}
