/*
 * Draws two styles of rounded, centered button rows, each with an optional leading icon and a text
 * label, and reports taps through onClick with an optional debounce window. Each call remembers
 * its own pressed flag and last accepted tap time. A press sets the flag, which triggers
 * recomposition and swaps the background colour. When disabled, the gesture detector is never
 * attached, so the disabled colours stay in place and taps are ignored. The secondary variant
 * repeats the primary logic with its own palette and a fixed 14 sp font.
 */
package compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import compose.theme.ShimmerDefaults

/**
 * 主要按鈕元件
 *
 * Android Compose 實作版本
 */
@Composable
fun ButtonPrimary(
    modifier: Modifier,
    onClick: () -> Unit = {},
    debounceTime: Long = 0L,
    text: String,
    icon: Int? = null,
    enabled: Boolean = true,
    fontSize: TextUnit = 14.sp,
) {
    // Set only by the onPress handler below and read when picking the background, so holding a
    // finger down recolours the button until it is released.
    val isPressed = remember { mutableStateOf(false) }
    
    // 使用 mutableLongStateOf 來追踪上次點擊時間
    val lastTapTime = remember { mutableLongStateOf(0L) }

    // 根據狀態選擇背景顏色 - 使用 Color 值
    val backgroundColor = when {
        // Disabled is checked first, so disabled colours win over the pressed colour.
        !enabled -> ShimmerDefaults.disabledBackground
        isPressed.value -> ShimmerDefaults.primaryButtonBackgroundPressed
        else -> ShimmerDefaults.primaryButtonBackground
    }

    // 文字顏色
    val textColor = when {
        !enabled -> ShimmerDefaults.disabledForeground
        else -> ShimmerDefaults.primaryButtonForeground
    }

    // 使用自訂的可點擊 Row
    Row(
        modifier = modifier
            .defaultMinSize(minHeight = 44.dp) // 設置最小高度，確保一致的點擊區域
            .semantics { role = Role.Button }
            .clip(RoundedCornerShape(8.dp)) // 裁剪點擊區域
            .background(backgroundColor) // 直接使用背景色
            .let { mod ->
                if (enabled) {
                    // 啟用狀態：同時設置按壓狀態和點擊事件
                    mod.pointerInput(onClick, debounceTime) {
                        // pointerInput is keyed on onClick and debounceTime, so changing either
                        // restarts this detector with the new values instead of leaving the old
                        // lambda in use.
                        detectTapGestures(
                            onPress = {
                                isPressed.value = true
                                tryAwaitRelease()
                                isPressed.value = false
                            },
                            onTap = {
                                if (debounceTime <= 0) {
                                    // A debounceTime of zero or less skips the timing check, so
                                    // every tap fires.
                                    onClick()
                                } else {
                                    // Example with debounceTime 500: the first tap passes because
                                    // lastTapTime starts at 0. A tap 300 ms later is dropped
                                    // because 300 < 500. A tap 600 ms after the first passes.
                                    val currentTime = System.currentTimeMillis()
                                    if (currentTime - lastTapTime.longValue >= debounceTime) {
                                        // Only accepted taps update the timestamp, so the window
                                        // is measured from the last tap that actually fired, not
                                        // from dropped ones.
                                        lastTapTime.longValue = currentTime
                                        onClick()
                                    }
                                }
                            }
                        )
                    }
                } else {
                    // Without pointerInput there is no press or tap handling, and the clip,
                    // background and semantics still apply.
                    mod
                }
            }
            .padding(12.dp), // 在Row上設置內邊距
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is a resource id passed to painterResource. When it is null, neither the icon
        // nor the spacer is drawn and the text is centred alone.
        icon?.let { iconRes ->
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = textColor, // 使用我們定義的顏色
            )
            Spacer(modifier = Modifier.width(4.dp))
        }
        // Uses the same colour as the icon tint, so both dim together when disabled.
        Text(
            text = text,
            color = textColor,
            fontSize = fontSize,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * 次要按鈕元件
 *
 * Android Compose 實作版本
 */
@Composable
fun ButtonSecondary(
    modifier: Modifier,
    onClick: () -> Unit = {},
    debounceTime: Long = 0L,
    text: String,
    icon: Int? = null,
    enabled: Boolean = true,
) {
    // Same press and debounce state as ButtonPrimary, scoped to this call site.
    val isPressed = remember { mutableStateOf(false) }
    
    // 使用 mutableLongStateOf 來追踪上次點擊時間
    val lastTapTime = remember { mutableLongStateOf(0L) }

    // 根據狀態選擇背景顏色
    val backgroundColor = when {
        // Unlike the primary button, the disabled background uses a secondary-specific colour,
        // while the disabled text colour is shared.
        !enabled -> ShimmerDefaults.secondaryButtonDisabledBackground
        isPressed.value -> ShimmerDefaults.secondaryButtonBackgroundPressed
        else -> ShimmerDefaults.secondaryButtonBackground
    }

    // 文字顏色
    val textColor = when {
        !enabled -> ShimmerDefaults.disabledForeground
        else -> ShimmerDefaults.secondaryButtonForeground
    }

    // 使用自訂的可點擊 Row
    Row(
        modifier = modifier
            .defaultMinSize(minHeight = 44.dp) // 設置最小高度，確保一致的點擊區域
            .semantics { role = Role.Button }
            .clip(RoundedCornerShape(8.dp)) // 裁剪點擊區域
            .background(backgroundColor) // 直接使用背景色
            .let { mod ->
                if (enabled) {
                    // 啟用狀態：同時設置按壓狀態和點擊事件
                    mod.pointerInput(onClick, debounceTime) {
                        // Same detector as the primary button: onPress tracks the held state and
                        // onTap applies the optional debounce.
                        detectTapGestures(
                            onPress = {
                                isPressed.value = true
                                tryAwaitRelease()
                                isPressed.value = false
                            },
                            onTap = {
                                if (debounceTime <= 0) {
                                    onClick()
                                } else {
                                    val currentTime = System.currentTimeMillis()
                                    // Only taps at least debounceTime after the last accepted tap
                                    // reach onClick, and only those taps refresh lastTapTime.
                                    if (currentTime - lastTapTime.longValue >= debounceTime) {
                                        lastTapTime.longValue = currentTime
                                        onClick()
                                    }
                                }
                            }
                        )
                    }
                } else {
                    // When disabled, the modifier passes through with no gesture handling.
                    mod
                }
            }
            .padding(12.dp), // 在Row上設置內邊距
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is drawn only when a resource id is given, followed by a 4 dp gap.
        icon?.let { iconRes ->
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = textColor,
            )
            Spacer(modifier = Modifier.width(4.dp))
        }
        // The font size is fixed at 14 sp here, whereas ButtonPrimary takes it as a parameter.
        Text(
            text = text,
            color = textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}
