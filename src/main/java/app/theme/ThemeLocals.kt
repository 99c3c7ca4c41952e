@file:Suppress("UNCHECKED_CAST")

package app.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import unnamed.ThemeDimensions

// Typed views of the four theme CompositionLocals ThemeDimensions holds, for Kotlin callers.
val LocalThemeColors get() = ThemeDimensions.LocalThemeColors as ProvidableCompositionLocal<AppLocalState>
val LocalThemeDimensions get() = ThemeDimensions.LocalThemeDimensions as ProvidableCompositionLocal<Dimensions>
val LocalThemeShapes get() = ThemeDimensions.LocalThemeShapes as ProvidableCompositionLocal<CornerShapes>
val LocalThemeTypography get() = ThemeDimensions.LocalThemeTypography as ProvidableCompositionLocal<Typography>
