package app.theme

import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.MenuItemColors
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The two colour palettes AppTheme provides through ThemeDimensions.LocalThemeColors (light by
 * default, dark when darkTheme), and the single colours Java code reads directly as raw Long.
 */
object ThemeColors {
    @JvmField val errorColor: Long = Color(0xFFD32F2F).value.toLong()
    @JvmField val progressColor: Long = Color(0xFFFFA000).value.toLong()
    /** The ripple and indication colour on the light palette. */
    @JvmField val shadowColor: Long = Color(0x1F000000).value.toLong()
    /** The ripple and indication colour on the dark palette. */
    @JvmField val transparentColor: Long = Color(0x1FFFFFFF).value.toLong()
    /** Ripple tint of the top bar's tappable areas. */
    @JvmField val surfaceTint: Long = Color(0x33000000).value.toLong()

    @JvmField val lightColorFactor: AppLocalState = palette(
        background = Color(0xFFFFFFFF), onBackground = Color(0xFF212121), accent = Color(0xFFFFA000),
        muted = Color(0xFF9E9E9E), menu = Color(0xFFFAFAFA), shadow = Color(0x33000000),
    )

    @JvmField val darkColorFactor: AppLocalState = palette(
        background = Color(0xFF121212), onBackground = Color(0xFFEEEEEE), accent = Color(0xFFFFB300),
        muted = Color(0xFF757575), menu = Color(0xFF1E1E1E), shadow = Color(0x66000000),
    )

    private fun palette(background: Color, onBackground: Color, accent: Color, muted: Color, menu: Color, shadow: Color): AppLocalState {
        val disabled = onBackground.copy(alpha = 0.38f)
        val error = Color(errorColor.toULong())
        return AppLocalState(
            background = background,
            backgroundColor = background,
            bgColor = background,
            textColor = onBackground,
            iconTint = onBackground,
            backIconTint = onBackground,
            indicatorColor = muted,
            progressColor = accent,
            focusColor = accent.copy(alpha = 0.12f),
            scrollbarColor = muted.copy(alpha = 0.6f),
            shadowColor = shadow,
            menuBackground = menu,
            gradientColors = listOf(background, background.copy(alpha = 0f)),
            buttonColors = ButtonColors(accent, Color.White, accent.copy(alpha = 0.12f), disabled),
            checkboxColors = CheckboxColors(
                checkedCheckmarkColor = Color.White, uncheckedCheckmarkColor = Color.Transparent,
                checkedBoxColor = accent, uncheckedBoxColor = Color.Transparent,
                disabledCheckedBoxColor = disabled, disabledUncheckedBoxColor = Color.Transparent,
                disabledIndeterminateBoxColor = disabled, checkedBorderColor = accent,
                uncheckedBorderColor = muted, disabledBorderColor = disabled,
                disabledUncheckedBorderColor = disabled, disabledIndeterminateBorderColor = disabled,
            ),
            textFieldColors = textFieldColors(onBackground, muted, accent, error, disabled),
            menuItemColors = MenuItemColors(onBackground, onBackground, onBackground, disabled, disabled, disabled),
        )
    }

    /** Transparent containers; text, icons and labels in [text], the focused underline in [accent]. */
    private fun textFieldColors(text: Color, muted: Color, accent: Color, error: Color, disabled: Color) = TextFieldColors(
        focusedTextColor = text, unfocusedTextColor = text, disabledTextColor = disabled, errorTextColor = text,
        focusedContainerColor = Color.Transparent, unfocusedContainerColor = Color.Transparent,
        disabledContainerColor = Color.Transparent, errorContainerColor = Color.Transparent,
        cursorColor = accent, errorCursorColor = error,
        textSelectionColors = TextSelectionColors(handleColor = accent, backgroundColor = accent.copy(alpha = 0.4f)),
        focusedIndicatorColor = accent, unfocusedIndicatorColor = muted, disabledIndicatorColor = disabled, errorIndicatorColor = error,
        focusedLeadingIconColor = text, unfocusedLeadingIconColor = muted, disabledLeadingIconColor = disabled, errorLeadingIconColor = text,
        focusedTrailingIconColor = text, unfocusedTrailingIconColor = muted, disabledTrailingIconColor = disabled, errorTrailingIconColor = error,
        focusedLabelColor = accent, unfocusedLabelColor = muted, disabledLabelColor = disabled, errorLabelColor = error,
        focusedPlaceholderColor = muted, unfocusedPlaceholderColor = muted, disabledPlaceholderColor = disabled, errorPlaceholderColor = muted,
        focusedSupportingTextColor = muted, unfocusedSupportingTextColor = muted, disabledSupportingTextColor = disabled, errorSupportingTextColor = error,
        focusedPrefixColor = muted, unfocusedPrefixColor = muted, disabledPrefixColor = disabled, errorPrefixColor = muted,
        focusedSuffixColor = muted, unfocusedSuffixColor = muted, disabledSuffixColor = disabled, errorSuffixColor = muted,
    )
}

/** The ripple AppTheme provides: white-ish on the dark palette, black-ish on the light one. */
@Suppress("DEPRECATION")
class RippleThemeImpl(private val darkTheme: Boolean) : RippleTheme {
    @Composable
    override fun defaultColor(): Color = if (darkTheme) Color.White else Color.Black

    @Composable
    override fun rippleAlpha(): RippleAlpha = RippleTheme.defaultRippleAlpha(defaultColor(), lightTheme = !darkTheme)
}
