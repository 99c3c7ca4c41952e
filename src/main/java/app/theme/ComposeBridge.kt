@file:JvmName("ComposeBridge")
@file:OptIn(ExperimentalMaterial3Api::class)

package app.theme

// Calls into Compose that Java cannot make by name: the library compiles these functions to JVM
// names with a hyphen (inline-class parameters such as Dp, Color, TextUnit) or keeps them behind
// value classes (Updater, SkippableUpdater). Each bridge takes the raw value (Dp as Float, Color and
// TextUnit as Long) in the library's parameter order and calls the real function.

import androidx.compose.foundation.Indication
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ProvidedValue
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.foundation.clickable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FabPosition
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/** TextUnit.Unspecified packed: unit type 0, value NaN. */
private const val UNSPECIFIED_TEXT_UNIT = 0x7FC00000L

private fun color(raw: Long) = Color(raw.toULong())
private fun raw(color: Color) = color.value.toLong()

/** A TextUnit from its packed Long: the unit type in bits 32-39 (1 = sp, 2 = em), the value in the low bits. */
private fun textUnit(packed: Long): TextUnit = when (packed and 0xFF00000000L) {
    0x100000000L -> Float.fromBits(packed.toInt()).sp
    0x200000000L -> Float.fromBits(packed.toInt()).em
    else -> TextUnit.Unspecified
}

/** A TextUnit from its packed Long (a theme's Java-typed text size), for Kotlin callers. */
fun textUnitOf(packed: Long): TextUnit = textUnit(packed)

private fun overflow(value: Int) = when (value) {
    2 -> TextOverflow.Ellipsis
    3 -> TextOverflow.Visible
    else -> TextOverflow.Clip
}

/** Updater.set: applies [block] to the node when the composer is inserting or [value] changed. */
fun <T, V> set(composer: Composer, value: V, block: T.(V) -> Unit) = Updater<T>(composer).set(value, block)

/** The boxed SkippableUpdater a layout's modifier materializer takes as its first argument. */
fun skippableUpdater(composer: Composer): Any = SkippableUpdater<Any>(composer)

fun colorToString(color: Long) = color(color).toString()

/** Measurable.measure with the Constraints as their packed Long. */
fun measure(measurable: Measurable, constraints: Long): Placeable = measurable.measure(Constraints(constraints))

fun dpEquals(a: Float, b: Float) = Dp(a) == Dp(b)
fun dpToString(value: Float) = Dp(value).toString()
fun textUnitEquals(a: Long, b: Long) = textUnit(a) == textUnit(b)
fun textUnitToString(packed: Long) = textUnit(packed).toString()

fun size(modifier: Modifier, size: Float) = modifier.size(Dp(size))
fun width(modifier: Modifier, width: Float) = modifier.width(Dp(width))
fun height(modifier: Modifier, height: Float) = modifier.height(Dp(height))
fun sizeIn(modifier: Modifier, minWidth: Float, minHeight: Float, maxWidth: Float, maxHeight: Float) =
    modifier.sizeIn(Dp(minWidth), Dp(minHeight), Dp(maxWidth), Dp(maxHeight))
fun defaultMinSize(modifier: Modifier, minWidth: Float, minHeight: Float) = modifier.defaultMinSize(Dp(minWidth), Dp(minHeight))
fun padding(modifier: Modifier, all: Float) = modifier.padding(Dp(all))
fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float) =
    modifier.padding(Dp(start), Dp(top), Dp(end), Dp(bottom))
fun paddingValues(horizontal: Float, vertical: Float) = PaddingValues(Dp(horizontal), Dp(vertical))
fun paddingValues(start: Float, top: Float, end: Float, bottom: Float) = PaddingValues(Dp(start), Dp(top), Dp(end), Dp(bottom))
fun clickable(modifier: Modifier, enabled: Boolean, onClick: () -> Unit) = modifier.clickable(enabled = enabled, onClick = onClick)
fun clickable(modifier: Modifier, interactionSource: androidx.compose.foundation.interaction.MutableInteractionSource, indication: Indication?, enabled: Boolean, onClickLabel: String?, role: Any?, onClick: () -> Unit) =
    modifier.clickable(interactionSource, indication, enabled, onClickLabel, role as androidx.compose.ui.semantics.Role?, onClick)
fun indicatorLine(modifier: Modifier, enabled: Boolean, isError: Boolean, interactionSource: InteractionSource, colors: TextFieldColors) =
    with(TextFieldDefaults) { modifier.indicatorLine(enabled, isError, interactionSource, colors) }

@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Long = raw(Color.Unspecified),
    fontSize: Long = UNSPECIFIED_TEXT_UNIT,
    fontStyle: Any? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: Long = UNSPECIFIED_TEXT_UNIT,
    textDecoration: TextDecoration? = null,
    textAlign: Any? = null,
    lineHeight: Long = UNSPECIFIED_TEXT_UNIT,
    overflow: Int = 1,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    style: TextStyle = LocalTextStyle.current,
) = Text(text, modifier, color(color), textUnit(fontSize), fontStyle as FontStyle?, fontWeight, fontFamily, textUnit(letterSpacing),
    textDecoration, textAlign as TextAlign?, textUnit(lineHeight), overflow(overflow), softWrap, maxLines, minLines, onTextLayout, style)

@Composable
fun Icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier = Modifier, tint: Long = raw(LocalContentColor.current)) =
    Icon(imageVector, contentDescription, modifier, color(tint))

@Composable
fun CircularProgressIndicator(
    modifier: Modifier = Modifier,
    color: Long = raw(ProgressIndicatorDefaults.circularColor),
    strokeWidth: Float = ProgressIndicatorDefaults.CircularStrokeWidth.value,
    trackColor: Long = raw(ProgressIndicatorDefaults.circularTrackColor),
    strokeCap: Int = 2,
) = CircularProgressIndicator(modifier, color(color), Dp(strokeWidth), color(trackColor),
    when (strokeCap) { 0 -> StrokeCap.Butt; 1 -> StrokeCap.Round; else -> StrokeCap.Square })

@Composable
fun HorizontalDivider(modifier: Modifier = Modifier, thickness: Float = DividerDefaults.Thickness.value, color: Long = raw(DividerDefaults.color)) =
    HorizontalDivider(modifier, Dp(thickness), color(color))

@Composable
fun Scaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    snackbarHost: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    floatingActionButtonPosition: Int = 2,
    containerColor: Long = raw(MaterialTheme.colorScheme.background),
    contentColor: Long = raw(contentColorFor(color(containerColor))),
    contentWindowInsets: WindowInsets = ScaffoldDefaults.contentWindowInsets,
    content: @Composable (PaddingValues) -> Unit,
) = Scaffold(modifier, topBar, bottomBar, snackbarHost, floatingActionButton,
    when (floatingActionButtonPosition) { 0 -> FabPosition.Start; 1 -> FabPosition.Center; 3 -> FabPosition.EndOverlay; else -> FabPosition.End },
    color(containerColor), color(contentColor), contentWindowInsets, content)

@Composable
fun topAppBarColors(containerColor: Long, scrolledContainerColor: Long): TopAppBarColors =
    TopAppBarDefaults.topAppBarColors(containerColor = color(containerColor), scrolledContainerColor = color(scrolledContainerColor))

@Composable
fun buttonElevation(defaultElevation: Float, pressedElevation: Float, focusedElevation: Float, hoveredElevation: Float, disabledElevation: Float): ButtonElevation =
    ButtonDefaults.buttonElevation(Dp(defaultElevation), Dp(pressedElevation), Dp(focusedElevation), Dp(hoveredElevation), Dp(disabledElevation))

// Color's companion constants (inline-class getters in Java) as raw Long.
@JvmField val colorBlack: Long = raw(Color.Black)
@JvmField val colorWhite: Long = raw(Color.White)
@JvmField val colorTransparent: Long = raw(Color.Transparent)
@JvmField val colorUnspecified: Long = raw(Color.Unspecified)

fun colorEquals(a: Long, b: Long) = color(a) == color(b)

/** A TextStyle with [fontWeight], FontStyle.Normal and [fontFamily]; [center] picks TextAlign.Center over TextAlign.Start. */
fun textStyle(fontWeight: FontWeight, fontFamily: FontFamily, center: Boolean) =
    TextStyle(fontWeight = fontWeight, fontStyle = FontStyle.Normal, fontFamily = fontFamily,
        textAlign = if (center) TextAlign.Center else TextAlign.Start)

fun font(resId: Int, weight: FontWeight): Font = Font(resId, weight)

fun roundedCornerShape(topStart: Float, topEnd: Float, bottomEnd: Float, bottomStart: Float) =
    RoundedCornerShape(Dp(topStart), Dp(topEnd), Dp(bottomEnd), Dp(bottomStart))

/** A ProvidedValue for CompositionLocalProvider: [local] provides [value]. */
fun <T> provides(local: ProvidableCompositionLocal<T>, value: T): ProvidedValue<T> = local provides value

/** LocalContentColor provides the raw colour. */
fun providesContentColor(color: Long): ProvidedValue<Color> = LocalContentColor provides color(color)

/** The material ripple used as LocalIndication (bounded, default radius). */
@Composable
fun rippleIndication(bounded: Boolean, color: Long): Indication = rememberRipple(bounded, Dp.Unspecified, color(color))

@Composable
fun CompositionLocalProvider(values: Array<ProvidedValue<*>>, content: @Composable () -> Unit) =
    androidx.compose.runtime.CompositionLocalProvider(*values, content = content)

/** Color boxed as an object (for lists of Color), from its raw Long. */
fun boxColor(color: Long): Any = color(color)

/** Dp to pixels in [density] (DrawScope and other Density receivers). */
fun toPx(density: Density, dp: Float) = with(density) { Dp(dp).toPx() }

// Size and Offset pack two floats in a Long: the first (width, x) in the high 32 bits, the second in the low.
fun sizeWidth(size: Long) = Float.fromBits((size ushr 32).toInt())
fun sizeHeight(size: Long) = Float.fromBits(size.toInt())
fun offsetX(offset: Long) = Float.fromBits((offset ushr 32).toInt())
fun offsetY(offset: Long) = Float.fromBits(offset.toInt())

/** The packed Long of a boxed Offset. */
fun offsetValue(offset: Any): Long = (offset as Offset).let {
    (it.x.toRawBits().toLong() shl 32) or (it.y.toRawBits().toLong() and 0xFFFFFFFFL)
}

// TextFieldColors colours as raw Long (the library getters carry an inline-class suffix).
fun focusedTextColor(colors: TextFieldColors) = raw(colors.focusedTextColor)
fun unfocusedTextColor(colors: TextFieldColors) = raw(colors.unfocusedTextColor)
fun disabledTextColor(colors: TextFieldColors) = raw(colors.disabledTextColor)
fun errorTextColor(colors: TextFieldColors) = raw(colors.errorTextColor)
fun cursorColor(colors: TextFieldColors) = raw(colors.cursorColor)
fun errorCursorColor(colors: TextFieldColors) = raw(colors.errorCursorColor)
fun focusedIndicatorColor(colors: TextFieldColors) = raw(colors.focusedIndicatorColor)
fun unfocusedIndicatorColor(colors: TextFieldColors) = raw(colors.unfocusedIndicatorColor)
fun disabledIndicatorColor(colors: TextFieldColors) = raw(colors.disabledIndicatorColor)
fun errorIndicatorColor(colors: TextFieldColors) = raw(colors.errorIndicatorColor)
fun unfocusedTrailingIconColor(colors: TextFieldColors) = raw(colors.unfocusedTrailingIconColor)
fun unfocusedPlaceholderColor(colors: TextFieldColors) = raw(colors.unfocusedPlaceholderColor)
fun disabledPlaceholderColor(colors: TextFieldColors) = raw(colors.disabledPlaceholderColor)

/** Measures with boxed Constraints (as MeasuringNode passes them). */
fun measure(measurable: Measurable, constraints: Any): Placeable = measurable.measure(constraints as Constraints)

// DrawScope calls with Offset/Size/CornerRadius/Color as their packed Long (x or width in the high 32 bits).
private fun offset(packed: Long) = Offset(offsetX(packed), offsetY(packed))
private fun geometrySize(packed: Long) = Size(sizeWidth(packed), sizeHeight(packed))

/** The DrawScope's size, packed. */
fun drawSize(scope: DrawScope): Long = scope.size.let {
    (it.width.toRawBits().toLong() shl 32) or (it.height.toRawBits().toLong() and 0xFFFFFFFFL)
}

@Suppress("UNCHECKED_CAST")
fun linearGradient(colors: List<*>, start: Long, end: Long): Brush =
    Brush.linearGradient(colors as List<Color>, offset(start), offset(end))

fun drawLine(scope: DrawScope, brush: Brush, start: Long, end: Long, strokeWidth: Float) =
    scope.drawLine(brush, offset(start), offset(end), strokeWidth)

fun drawLine(scope: DrawScope, color: Long, start: Long, end: Long, strokeWidth: Float) =
    scope.drawLine(color(color), offset(start), offset(end), strokeWidth)

fun drawRect(scope: DrawScope, color: Long, topLeft: Long, size: Long) =
    scope.drawRect(color(color), offset(topLeft), geometrySize(size))

fun drawRect(scope: DrawScope, brush: Brush, topLeft: Long, size: Long, alpha: Float) =
    scope.drawRect(brush, offset(topLeft), geometrySize(size), alpha)

fun drawRoundRect(scope: DrawScope, color: Long, topLeft: Long, size: Long, cornerRadius: Long, alpha: Float) =
    scope.drawRoundRect(color(color), offset(topLeft), geometrySize(size), CornerRadius(offsetX(cornerRadius), offsetY(cornerRadius)), alpha = alpha)

/** Size.Zero and Offset.Zero packed (both floats 0). */
const val sizeZero = 0L
const val offsetZero = 0L

/** The lazy list's viewport size packed like IntSize: width in the high 32 bits, height in the low. */
fun viewportSize(info: LazyListLayoutInfo): Long =
    (info.viewportSize.width.toLong() shl 32) or (info.viewportSize.height.toLong() and 0xFFFFFFFFL)

// ButtonColors colours as raw Long.
fun buttonContentColor(colors: ButtonColors) = raw(colors.contentColor)
fun buttonDisabledContentColor(colors: ButtonColors) = raw(colors.disabledContentColor)

/** PaddingValues' top padding in dp. */
fun topPadding(padding: PaddingValues) = padding.calculateTopPadding().value

/** Pixels to dp in [density]. */
fun toDp(density: Density, px: Int) = with(density) { px.toDp().value }

/** Width in dp of [text] laid out on one line in [style], measured by a remembered TextMeasurer. */
@Composable
fun textWidth(text: String, style: TextStyle): Float {
    val width = rememberTextMeasurer().measure(text, style).size.width
    return with(LocalDensity.current) { width.toDp().value }
}

fun solidColor(color: Long) = SolidColor(color(color))

/** The phone field's keyboard: digits (KeyboardType.Number), IME action Next. */
fun numberNextKeyboardOptions() = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next)

/** TextRange.Zero boxed (for a State holding the selection). */
fun textRangeZero(): Any = TextRange.Zero

/** A TextFieldValue of [text] with the boxed TextRange [selection]. */
fun textFieldValue(text: String, selection: Any) = TextFieldValue(text, selection as TextRange)

/** [style] with its colour and font size replaced (raw Color, packed TextUnit). */
fun textStyleWith(style: TextStyle, color: Long, fontSize: Long) = style.copy(color = color(color), fontSize = textUnit(fontSize))

// TextRange packed in a Long as the library packs it: start in the high 32 bits, end in the low.
fun textFieldSelection(value: TextFieldValue): Long =
    (value.selection.start.toLong() shl 32) or (value.selection.end.toLong() and 0xFFFFFFFFL)
fun textRangeLength(range: Long) = kotlin.math.abs((range and 0xFFFFFFFFL).toInt() - (range ushr 32).toInt())
fun boxTextRange(range: Long): Any = TextRange((range ushr 32).toInt(), (range and 0xFFFFFFFFL).toInt())
// IntSize of the placed layout packed as the library packs it: width high 32 bits, height low.
fun coordinatesSize(coordinates: androidx.compose.ui.layout.LayoutCoordinates): Long =
    (coordinates.size.width.toLong() shl 32) or (coordinates.size.height.toLong() and 0xFFFFFFFFL)
// A Dp boxed for a MutableState<Dp> set from Java.
fun boxDp(value: Float): Any = Dp(value)
// A painter of the whole bitmap (offset zero, the bitmap's own size).
fun bitmapPainter(image: androidx.compose.ui.graphics.ImageBitmap) = androidx.compose.ui.graphics.painter.BitmapPainter(image)
// A SpanStyle that only sets the text color (packed Color value).
fun spanStyleColor(color: Long) = androidx.compose.ui.text.SpanStyle(color = color(color))
// FormComponents.drawUnderline for Java callers: the colour as a raw Color long, stroke width and offset in dp.
fun drawUnderline(scope: androidx.compose.ui.graphics.drawscope.ContentDrawScope, rawColor: Long, strokeWidth: Float, offset: Float) =
    with(app.ui3.FormComponents) { scope.drawUnderline(color(rawColor), Dp(strokeWidth), Dp(offset)) }

// Icon from a Painter, the tint given as a packed Color.
@Composable
fun Icon(painter: androidx.compose.ui.graphics.painter.Painter, contentDescription: String?, modifier: Modifier = Modifier, tint: Long = raw(LocalContentColor.current)) =
    Icon(painter, contentDescription, modifier, color(tint))

// The x of a boxed Offset (as pointer callbacks hand it to Java).
fun boxedOffsetX(offset: Any): Float = (offset as androidx.compose.ui.geometry.Offset).x
// The size of a pointer-input scope packed as IntSize: width in the high 32 bits, height in the low.
fun pointerSize(scope: androidx.compose.ui.input.pointer.PointerInputScope): Long =
    (scope.size.width.toLong() shl 32) or (scope.size.height.toLong() and 0xFFFFFFFFL)
