package app.theme

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.MenuItemColors
import androidx.compose.material3.TextFieldColors
import androidx.compose.ui.graphics.Color

/**
 * The app's colour set, provided to the Compose screens through ThemeDimensions.LocalThemeColors.
 * Java callers read a colour through its getter (getBackground() and so on: the raw Long),
 * Kotlin callers as Color.
 */
class AppLocalState(
    @get:JvmName("getBackground") val background: Color,
    @get:JvmName("getBackgroundColor") val backgroundColor: Color,
    @get:JvmName("getBgColor") val bgColor: Color,
    @get:JvmName("getTextColor") val textColor: Color,
    @get:JvmName("getIconTint") val iconTint: Color,
    @get:JvmName("getBackIconTint") val backIconTint: Color,
    @get:JvmName("getIndicatorColor") val indicatorColor: Color,
    @get:JvmName("getProgressColor") val progressColor: Color,
    @get:JvmName("getFocusColor") val focusColor: Color,
    @get:JvmName("getScrollbarColor") val scrollbarColor: Color,
    @get:JvmName("getShadowColor") val shadowColor: Color,
    @get:JvmName("getMenuBackground") val menuBackground: Color,
    @JvmField val gradientColors: List<Color>,
    @JvmField val buttonColors: ButtonColors,
    @JvmField val checkboxColors: CheckboxColors,
    @JvmField val textFieldColors: TextFieldColors,
    @JvmField val menuItemColors: MenuItemColors,
)
