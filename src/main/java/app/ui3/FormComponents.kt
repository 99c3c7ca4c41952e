/*
 * Compose widgets for a profile form and the screen that assembles them. ProfileScreen wraps the
 * body in a Scaffold with a back arrow. ProfileContent reads one ProfileDataUiState snapshot,
 * derives a saving flag and a lock flag, and hands them to the fields. Edits go back to
 * UiStateViewModel and other actions go to ProfileCallbacks. The field widgets choose underline
 * and text colours with the same precedence (disabled, then locked, then error, then active) and
 * draw the underline through drawUnderline. Colours, shapes, dimensions and typography come from
 * theme composition locals, so every composable here must run under providers of them.
 */
package app.ui3

import activities.components.ScrollBarModifiers
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MenuItemColors
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalTextToolbar
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle
import app.resources.DrawableRes
import app.resources.StringIds
import app.theme.AppLocalState
import app.theme.LocalThemeColors
import app.theme.LocalThemeDimensions
import app.theme.LocalThemeShapes
import app.theme.LocalThemeTypography
import app.theme.textUnitOf

object FormComponents {

    /**
     * Full-width action button whose label becomes a spinner while isLoading. The button is
     * disabled for that whole time, so taps do nothing until the caller clears the flag.
     */
    @Composable
    @JvmStatic
    fun FormButton(
        text: String,
        isLoading: Boolean,
        onClick: () -> Unit
    ) {
        val theme = LocalThemeColors.current
        val shape = LocalThemeShapes.current.small
        val buttonDimensions = LocalThemeDimensions.current.buttonDimensions
        val style = LocalThemeTypography.current.buttonStyle
        // Modifier order matters here: the minimum size and the 480dp cap apply first, then
        // fillMaxWidth, then the 16dp side padding and the theme padding. Both paddings therefore
        // sit inside the capped width rather than adding to it.
        Button(
            onClick = onClick,
            modifier = Modifier
                .sizeIn(
                    minWidth = Dp(buttonDimensions.minWidth),
                    minHeight = Dp(buttonDimensions.minHeight),
                    maxWidth = 480.dp
                )
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(buttonDimensions.padding),
            enabled = !isLoading,
            shape = shape,
            colors = theme.buttonColors,
            elevation = buttonDimensions.elevation,
            contentPadding = buttonDimensions.inset,
        ) {
            if (isLoading) {
                // The spinner is half the minimum button height, so it stays inside the button's
                // minimum height. For example, minHeight 48 gives a 24dp indicator.
                CircularProgressIndicator(
                    modifier = Modifier.size(Dp(buttonDimensions.minHeight / 2))
                )
            } else {
                Text(
                    text = text,
                    style = style,
                )
            }
        }
    }

    /**
     * A read-only field that shows [value] (or [hint] while empty) and reacts to taps with [onClick].
     */
    @Composable
    @JvmStatic
    fun ClickableField(
        hint: String,
        value: String,
        isError: Boolean = false,
        isLocked: Boolean,
        isEnabled: Boolean,
        onClick: () -> Unit
    ) {
        val theme = LocalThemeColors.current
        // The field owns its interaction source so the collected press state can drive the
        // underline. Indication is null on the clickable below, so this press state is the only
        // visual feedback on touch.
        val interaction = remember { MutableInteractionSource() }
        val isPressed by interaction.collectIsPressedAsState()
        val focusManager = LocalFocusManager.current
        val style = LocalThemeTypography.current.textStyle
        val dimens = LocalThemeDimensions.current.editTextDimensions
        val fieldColors = theme.textFieldColors
        val lineColor: Color
        val lineWidth: Dp
        val textColor: Color
        // Colour precedence is disabled, then locked, then error, then pressed. A locked field
        // keeps the normal unfocused text colour but a thin neutral line. An error field thickens
        // its line to 2dp only while pressed, and an idle field draws a 1dp neutral line.
        if (!isEnabled) {
            lineColor = fieldColors.disabledIndicatorColor
            lineWidth = 1.dp
            textColor = fieldColors.disabledTextColor
        } else if (isLocked) {
            lineColor = fieldColors.disabledIndicatorColor
            lineWidth = 1.dp
            textColor = fieldColors.unfocusedTextColor
        } else if (isError) {
            lineWidth = if (isPressed) 2.dp else 1.dp
            lineColor = fieldColors.errorIndicatorColor
            textColor = fieldColors.errorTextColor
        } else if (isPressed) {
            lineColor = fieldColors.focusedIndicatorColor
            lineWidth = 2.dp
            textColor = fieldColors.focusedTextColor
        } else {
            lineColor = fieldColors.disabledIndicatorColor
            lineWidth = 1.dp
            textColor = fieldColors.unfocusedTextColor
        }
        Row(
            modifier = Modifier
                .sizeIn(minWidth = 0.dp, maxWidth = 480.dp)
                .clickable(
                    interactionSource = interaction,
                    indication = null,
                ) {
                    // The caller's action runs first, then focus is cleared, so a text field that
                    // was being edited elsewhere on the form loses focus whenever this field is
                    // tapped.
                    onClick()
                    focusManager.clearFocus()
                }
                .padding(dimens.padding)
        ) {
            // The lock icon sits outside the inner row that draws the underline, so the line spans
            // only the text and never runs under the icon.
            if (isLocked) {
                LockIcon()
            }
            Row(
                modifier = Modifier.drawWithContent {
                    // Content is drawn first and the underline after it, placed below the row by
                    // the theme's indicator inset.
                    drawContent()
                    drawUnderline(lineColor, lineWidth, Dp(dimens.indicatorInset))
                }
            ) {
                // An empty value shows the hint in the label colour instead of the state colour,
                // so an error or a press does not recolour the hint text.
                Text(
                    text = if (value.isEmpty()) hint else value,
                    modifier = Modifier.fillMaxWidth(),
                    color = if (value.isEmpty()) fieldColors.unfocusedLabelColor else textColor,
                    fontSize = textUnitOf(dimens.fontSize),
                    style = style,
                )
            }
        }
    }

    /**
     * Lock glyph placed before locked fields, tinted from the theme passed in, or from the current
     * one by default. It is excluded from focus traversal and exported to Java as ResourceIcon.
     */
    @Composable
    @JvmStatic
    @JvmName("ResourceIcon")
    fun LockIcon(
        theme: AppLocalState = LocalThemeColors.current
    ) {
        Icon(
            painter = painterResource(DrawableRes.lock_white),
            contentDescription = "icon_item",
            modifier = Modifier
                .padding(end = 16.dp)
                .focusProperties { canFocus = false },
            tint = theme.iconTint
        )
    }

    /**
     * Editable text field; text selection actions are hidden while the field is locked or disabled.
     */
    @Composable
    fun TextInputField(
        label: String,
        value: String,
        isError: Boolean = false,
        isLocked: Boolean,
        isEnabled: Boolean,
        onValueChange: (String) -> Unit,
        onLockedClick: () -> Unit
    ) {
        val theme = LocalThemeColors.current
        // The toolbar is captured before the provider below overrides it, so an editable field can
        // pass the original toolbar through unchanged.
        val textToolbar = LocalTextToolbar.current
        val fieldInteraction = remember { MutableInteractionSource() }
        // The effect restarts whenever the lock flag or the callback changes. When the field is
        // not locked, the block returns at once. While locked, it keeps collecting until the next
        // restart and calls onLockedClick on every press release.
        LaunchedEffect(fieldInteraction, isLocked, onLockedClick) {
            if (isLocked) {
                fieldInteraction.interactions.collect { interaction ->
                    if (interaction is PressInteraction.Release) onLockedClick()
                }
            }
        }
        // Locked or disabled fields get the empty toolbar, so no copy, cut, paste or select-all
        // menu appears on long press.
        CompositionLocalProvider(
            LocalTextToolbar provides if (isLocked || !isEnabled) EmptyTextToolbar.INSTANCE else textToolbar
        ) {
            // A locked field is read-only rather than disabled, so it keeps its normal colours.
            // While locked, taps seen through the field's interaction source go to onLockedClick.
            TextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = isLocked, onClick = onLockedClick),
                enabled = isEnabled,
                readOnly = isLocked,
                interactionSource = fieldInteraction,
                textStyle = LocalThemeTypography.current.textStyle,
                label = { Text(text = label) },
                leadingIcon = if (isLocked) {
                    { LockIcon(theme) }
                } else {
                    // An editable field has no leading icon, so its text starts at the normal
                    // inset.
                    null
                },
                isError = isError,
                singleLine = true,
                colors = theme.textFieldColors,
            )
        }
    }

    /**
     * Top bar with the profile title and a back arrow that calls dismiss, over the theme
     * background. The body comes from ContentBox, built from the same theme, view model and
     * callbacks. Exported to Java as ScreenScaffold.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    @JvmStatic
    @JvmName("ScreenScaffold")
    fun ProfileScreen(
        profileCallbacks: ProfileCallbacks,
        profileUiState: UiStateViewModel
    ) {
        val resources = LocalContext.current.resources
        val theme = LocalThemeColors.current
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(text = resources.getString(StringIds.Profile)) },
                    navigationIcon = {
                        IconButton(onClick = { profileCallbacks.dismiss() }) {
                            Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                )
            },
            containerColor = theme.background,
        ) { padding ->
            // the form, or a progress indicator while the data loads
            ContentBox(theme, profileUiState, profileCallbacks).invoke(padding, currentComposer, 0)
        }
    }

    /**
     * Form body built from one ProfileDataUiState snapshot: three text fields, a date field, an
     * experience drop-down, a nickname drop-down and a save button. Exported to Java as
     * PersonForm.
     */
    @Composable
    @JvmStatic
    @JvmName("PersonForm")
    fun ProfileContent(
        profileCallbacks: ProfileCallbacks,
        profileUiState: UiStateViewModel,
        uiState: ProfileDataUiState,
        profileDimens: AppLocalState
    ) {
        // One scroll state feeds the scroll modifier, the scrollbar helper and the separator
        // drawing, so all three see the same offset.
        val verticalScrollState = rememberScrollState()
        // The separator is drawn in the drawWithContent placed before verticalScroll, so it stays
        // fixed at the top edge while the content moves. It appears as soon as the offset is above
        // 0 pixels.
        val columnModifier = ScrollBarModifiers.withScrollBar(
            Modifier
                .fillMaxSize()
                .drawWithContent {
                    drawContent()
                    // Separator at the top once the content has been scrolled
                    if (verticalScrollState.value > 0) {
                        drawLine(
                            color = profileDimens.indicatorColor,
                            start = Offset(0f, 0f),
                            end = Offset(size.width, 0f),
                            strokeWidth = 1.dp.toPx()
                        )
                    }
                }
                .verticalScroll(verticalScrollState),
            verticalScrollState
        )
        Column(
            modifier = columnModifier,
            verticalArrangement = Arrangement.Center
        ) {
            // Saving disables every field and turns the button into a spinner. The lock value is a
            // count, and any positive value locks the three text fields, the date field and the
            // experience drop-down. The nickname picker is not affected.
            val isSaving = uiState.showProgress
            val isEnabled = !isSaving
            val isLocked = uiState.lock > 0

            // Remembered without keys, so the lambda from the first composition is reused and the
            // fields receive a stable callback across recompositions.
            val onLockedClick = remember<() -> Unit> { { profileCallbacks.expand() } }
            // Rebuilt only when the lock flag flips, so the date field gets a new click action
            // whenever locking turns on or off.
            val onDateClick = remember(isLocked) { ToggleAction(isLocked, profileCallbacks) as () -> Unit }

            Column(verticalArrangement = Arrangement.Center) {
                val resources = LocalContext.current.resources
                val dimensions = LocalThemeDimensions.current
                // The spacer modifier is created once. Its height is fixed from the theme value
                // read on the first composition.
                val spacerModifier = remember { Modifier.height(Dp(dimensions.registerFieldPadding)) }

                Spacer(Modifier.height(8.dp))

                TextInputField(
                    label = stringResource(StringIds.Surname, resources),
                    value = uiState.surname,
                    isError = uiState.surnameFailure,
                    isLocked = isLocked,
                    isEnabled = isEnabled,
                    onValueChange = FieldInputHandler(profileUiState, 0) as (String) -> Unit,
                    onLockedClick = onLockedClick,
                )

                Spacer(spacerModifier)

                TextInputField(
                    label = stringResource(StringIds.Name, resources),
                    value = uiState.name,
                    isError = uiState.nameFailure,
                    isLocked = isLocked,
                    isEnabled = isEnabled,
                    onValueChange = FieldInputHandler(profileUiState, 1) as (String) -> Unit,
                    onLockedClick = onLockedClick,
                )

                Spacer(spacerModifier)

                TextInputField(
                    label = stringResource(StringIds.Patronymic, resources),
                    value = uiState.patronymic,
                    isError = uiState.patronymicFailure,
                    isLocked = isLocked,
                    isEnabled = isEnabled,
                    onValueChange = FieldInputHandler(profileUiState, 2) as (String) -> Unit,
                    onLockedClick = onLockedClick,
                )

                Spacer(spacerModifier)

                val dateOfBirth = stringResource(StringIds.DateOfBirth)
                // The displayed date text is recomputed through the translate callback only when
                // the stored date value changes.
                val dateOfBirthText = remember(uiState.dateOfBirth) { profileCallbacks.translate(uiState.dateOfBirth) }
                ClickableField(
                    hint = dateOfBirth,
                    value = dateOfBirthText,
                    isError = uiState.dateOfBirthFailure,
                    isLocked = isLocked,
                    isEnabled = isEnabled,
                    onClick = onDateClick,
                )

                Spacer(spacerModifier)

                // Options are fetched on every recomposition, but the selected label is remembered
                // by index only.
                val experienceOptions = profileCallbacks.getOptions()
                val drivingExperience = resources.getString(StringIds.DrivingExperience)
                val experienceIndex = uiState.experience
                // getOrNull turns an index outside the list into an empty string, which makes the
                // field show its placeholder. With three options, both 3 and -1 give the
                // placeholder.
                val selectedExperience = remember(experienceIndex) {
                    experienceOptions.getOrNull(experienceIndex) ?: ""
                }
                // A pick is mapped back to its position with indexOf and sent as a
                // ProfileUpdateAction. A label not found in the list yields -1.
                DropdownField(
                    value = selectedExperience,
                    placeholder = drivingExperience,
                    title = drivingExperience,
                    onLockedClick = onLockedClick,
                    onSelect = { selected ->
                        profileUiState.updateState(ProfileUpdateAction(experienceOptions.indexOf(selected), 0))
                    },
                    isError = uiState.experienceFailure,
                    isLocked = isLocked,
                    isEnabled = isEnabled,
                    options = experienceOptions,
                )

                // The larger theme spacing marks the section around the nickname picker, above it
                // and again before the button.
                val sectionSpacerModifier = remember { Modifier.height(Dp(dimensions.registerFieldPadding2)) }
                Spacer(sectionSpacerModifier)

                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopCenter
                ) {
                    // While nicknames load, the box shows a spinner instead of the picker. The
                    // visibility flag starts false and is set by the effect, so the spinner
                    // appears only from the frame after this branch first composes. The flag
                    // starts false again each time the branch re-enters composition.
                    if (uiState.loadingNicknames) {
                        val progressVisible = remember { mutableStateOf(false) }
                        LaunchedEffect(Unit) {
                            progressVisible.value = true
                        }
                        if (progressVisible.value) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(36.dp),
                                color = profileDimens.indicatorColor,
                            )
                        }
                    } else {
                        // The nickname picker does not follow the form lock. isLocked is fixed to
                        // false with an empty locked callback, so only saving disables it, and
                        // picks go through FieldInputHandler number 3.
                        LabeledDropdownField(
                            label = "\u041f\u0441\u0435\u0432\u0434\u043e\u043d\u0438\u043c",
                            value = uiState.nickname,
                            title = null,
                            onLockedClick = {},
                            onSelect = FieldInputHandler(profileUiState, 3) as (String) -> Unit,
                            isLocked = false,
                            isEnabled = isEnabled,
                            options = uiState.nicknameOptions.items as Array<String>,
                        )
                    }
                }

                Spacer(sectionSpacerModifier)

                // The save action is remembered once and calls refresh. The button ignores taps
                // while isSaving shows its spinner.
                val onSave = remember<() -> Unit> { { profileCallbacks.refresh() } }
                FormButton(
                    text = stringResource(StringIds.Save, resources),
                    isLoading = isSaving,
                    onClick = onSave,
                )
            }
        }
    }

    /**
     * Field row with an anchored drop-down menu listing [options].
     */
    @Composable
    @JvmStatic
    @JvmName("SelectMenu")
    fun DropdownSelector(
        topPadding: Dp = 0.dp,
        expanded: Boolean,
        onDismissRequest: () -> Unit,
        itemColors: MenuItemColors,
        menuBackground: Color,
        textColor: Color,
        placeholderColor: Color,
        lineColor: Color,
        lineWidth: Dp,
        value: String,
        placeholder: String,
        options: Array<String>,
        title: String?,
        onSelect: (String) -> Unit
    ) {
        val typography = LocalThemeTypography.current
        val dimensStyles = LocalThemeDimensions.current.spinnerDimensions
        val density = LocalDensity.current
        // The field width starts at 0dp and is updated after each layout pass. It is passed to the
        // menu list so the list can take the field's width.
        val fieldWidth = remember { mutableStateOf(0.dp) }
        Row(
            modifier = Modifier
                .onGloballyPositioned { coordinates ->
                    fieldWidth.value = with(density) { coordinates.size.width.toDp() }
                }
                .fillMaxWidth()
                .padding(top = topPadding)
                .padding(dimensStyles.padding)
                .drawWithContent {
                    drawContent()
                    // The same underline helper as the clickable field, using the spinner theme's
                    // inset.
                    drawUnderline(lineColor, lineWidth, Dp(dimensStyles.indicatorInset))
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the text take all remaining space, so the arrow always sits at the
            // right end of the row.
            Text(
                text = if (value.isEmpty()) placeholder else value,
                modifier = Modifier.weight(1f),
                color = if (value.isEmpty()) placeholderColor else textColor,
                fontSize = textUnitOf(dimensStyles.textSize),
                style = typography.textStyle,
            )
            // The arrow turns upside down while the menu is open and takes the underline colour,
            // so it follows the same state precedence.
            Icon(
                imageVector = Icons.Filled.ArrowDropDown,
                contentDescription = null,
                modifier = Modifier.rotate(if (expanded) 180f else 0f),
                tint = lineColor
            )
            val itemCount = options.size
            val configuration = LocalConfiguration.current
            // The menu is never taller than half of the screen
            val maxMenuHeight = remember { mutableStateOf((configuration.screenHeightDp / 2f).dp) }
            // Menu height is the item height times the item count, capped at half the screen. With
            // a 48dp item height, 20 options give 960dp, which becomes 400dp on an 800dp-high
            // screen, while 3 options stay at 144dp. The value is recomputed only when the count
            // changes, against the cap taken at first composition.
            val menuHeight = remember(itemCount) {
                mutableStateOf((Dp(dimensStyles.minItemHeight) * itemCount).coerceAtMost(maxMenuHeight.value))
            }
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = onDismissRequest,
                modifier = Modifier.background(menuBackground, RectangleShape),
            ) {
                // The fixed width and height make the menu ignore its content size; the list
                // scrolls to the current value.
                SuggestionsListLambda(itemCount, dimensStyles, typography, fieldWidth, menuHeight, title, options, itemColors,
                    onSelect, onDismissRequest, value).invoke(this, currentComposer, 0)
            }
        }
    }

    /**
     * Drop-down without a caption. It owns the menu open flag; a tap sets the flag and the
     * selector's dismiss request clears it.
     */
    @Composable
    @JvmStatic
    fun DropdownField(
        value: String,
        placeholder: String,
        title: String,
        onLockedClick: () -> Unit,
        onSelect: (String) -> Unit,
        isError: Boolean = false,
        isLocked: Boolean = false,
        isEnabled: Boolean = true,
        options: Array<String>
    ) {
        val theme = LocalThemeColors.current
        val focusManager = LocalFocusManager.current
        val interaction = remember { MutableInteractionSource() }
        val expanded = remember { mutableStateOf(false) }
        val fieldColors = theme.textFieldColors
        val isPressed by interaction.collectIsPressedAsState()
        val lineWidth: Dp
        val lineColor: Color
        val textColor: Color
        // Same precedence as the clickable field, except that an error line is always 2dp and an
        // open menu counts as active, like a press.
        if (!isEnabled) {
            lineWidth = 1.dp
            lineColor = fieldColors.disabledIndicatorColor
            textColor = fieldColors.disabledTextColor
        } else if (isLocked) {
            lineWidth = 1.dp
            lineColor = fieldColors.disabledIndicatorColor
            textColor = fieldColors.unfocusedTextColor
        } else if (isError) {
            lineWidth = 2.dp
            lineColor = fieldColors.errorIndicatorColor
            textColor = fieldColors.errorTextColor
        } else if (!expanded.value && !isPressed) {
            lineWidth = 1.dp
            lineColor = fieldColors.disabledIndicatorColor
            textColor = fieldColors.unfocusedTextColor
        } else {
            lineWidth = 2.dp
            lineColor = fieldColors.focusedIndicatorColor
            textColor = fieldColors.focusedTextColor
        }
        Row(
            modifier = Modifier
                .sizeIn(minWidth = 0.dp, maxWidth = 480.dp)
                .clickable(
                    interactionSource = interaction,
                    indication = null,
                ) {
                    // Focus is cleared first. A locked field then calls onLockedClick and never
                    // opens, a disabled field does nothing, and only an enabled, unlocked field
                    // opens the menu.
                    focusManager.clearFocus()
                    if (isLocked) {
                        onLockedClick()
                    } else if (isEnabled) {
                        expanded.value = true
                    }
                }
                .padding(horizontal = 16.dp)
        ) {
            // The lock icon sits beside the selector, outside the row the selector underlines.
            if (isLocked) {
                LockIcon()
            }
            DropdownSelector(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false },
                itemColors = theme.menuItemColors,
                menuBackground = theme.menuBackground,
                textColor = textColor,
                placeholderColor = fieldColors.unfocusedLabelColor,
                lineColor = lineColor,
                lineWidth = lineWidth,
                value = value,
                placeholder = placeholder,
                options = options,
                title = title,
                onSelect = onSelect,
            )
        }
    }

    /**
     * Drop-down field with a caption above it; the menu row is shifted down by the caption's height.
     */
    @Composable
    @JvmStatic
    fun LabeledDropdownField(
        label: String = "",
        value: String,
        title: String?,
        onLockedClick: () -> Unit,
        onSelect: (String) -> Unit,
        isError: Boolean = false,
        isLocked: Boolean = false,
        isEnabled: Boolean = true,
        options: Array<String>
    ) {
        val theme = LocalThemeColors.current
        val focusManager = LocalFocusManager.current
        val dimensStyles = LocalThemeDimensions.current.spinnerDimensions
        val typography = LocalThemeTypography.current
        val density = LocalDensity.current
        val interaction = remember { MutableInteractionSource() }
        val expanded = remember { mutableStateOf(false) }
        val isPressed by interaction.collectIsPressedAsState()
        val fieldColors = theme.textFieldColors
        val labelColor: Color
        val textColor: Color
        val lineColor: Color
        val lineWidth: Dp
        // The caption colour follows the text colour only when the field is disabled. In every
        // other state it keeps the unfocused label colour, so only the value and the line react to
        // an error, a press or an open menu.
        if (!isEnabled) {
            lineColor = fieldColors.disabledIndicatorColor
            labelColor = fieldColors.disabledTextColor
            textColor = labelColor
            lineWidth = 1.dp
        } else if (isLocked) {
            lineColor = fieldColors.disabledIndicatorColor
            textColor = fieldColors.unfocusedTextColor
            labelColor = fieldColors.unfocusedLabelColor
            lineWidth = 1.dp
        } else if (isError) {
            lineWidth = 2.dp
            lineColor = fieldColors.errorIndicatorColor
            textColor = fieldColors.errorTextColor
            labelColor = fieldColors.unfocusedLabelColor
        } else if (!expanded.value && !isPressed) {
            lineWidth = 1.dp
            lineColor = fieldColors.disabledIndicatorColor
            textColor = fieldColors.unfocusedTextColor
            labelColor = fieldColors.unfocusedLabelColor
        } else {
            lineColor = fieldColors.focusedIndicatorColor
            textColor = fieldColors.focusedTextColor
            labelColor = fieldColors.unfocusedLabelColor
            lineWidth = 2.dp
        }
        // Caption height is 0dp until the caption is first laid out. Box stacks its children, so
        // this height becomes the selector's top padding and moves it below the caption on the
        // recomposition after measurement.
        val labelHeight = remember { mutableStateOf(0.dp) }
        Box(
            modifier = Modifier
                .sizeIn(minWidth = 0.dp, maxWidth = 480.dp)
                .clickable(
                    interactionSource = interaction,
                    indication = null,
                ) {
                    focusManager.clearFocus()
                    if (isLocked) {
                        onLockedClick()
                    } else if (isEnabled) {
                        expanded.value = true
                    }
                }
                .padding(horizontal = 16.dp)
        ) {
            Text(
                text = label,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .onGloballyPositioned { coordinates ->
                        labelHeight.value = with(density) { coordinates.size.height.toDp() }
                    },
                color = labelColor,
                fontSize = textUnitOf(dimensStyles.textSizeLabel),
                style = typography.textStyle,
            )
            // The placeholder is empty, so an empty value leaves the row blank under the caption.
            DropdownSelector(
                topPadding = labelHeight.value,
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false },
                itemColors = theme.menuItemColors,
                menuBackground = theme.menuBackground,
                textColor = textColor,
                placeholderColor = fieldColors.unfocusedLabelColor,
                lineColor = lineColor,
                lineWidth = lineWidth,
                value = value,
                placeholder = "",
                options = options,
                title = title,
                onSelect = onSelect,
            )
        }
    }

    /**
     * Design-time rendering that builds a view model on a fresh SavedStateHandle with no-op
     * callbacks, applies RESET_NAME once, then draws ProfileScreen. Exported to Java as
     * ScreenPreview.
     */
    @Composable
    @JvmStatic
    @JvmName("ScreenPreview")
    fun ProfileScreenPreview() {
        Box {
            val profileUiState = UiStateViewModel(SavedStateHandle(), NoOpProfileCallback())
            profileUiState.updateState(ProfileResetLambda.RESET_NAME)
            ProfileScreen(NoOpProfileCallback(), profileUiState)
        }
    }

    /**
     * Draws a horizontal line [offset] below the bottom edge of the content; nothing is drawn for a zero width.
     */
    fun ContentDrawScope.drawUnderline(color: Color, strokeWidth: Dp, offset: Dp) {
        if (strokeWidth != 0.dp) {
            val y = offset.value * density + size.height
            drawLine(
                brush = SolidColor(color),
                start = Offset(0f, y),
                end = Offset(size.width, y),
                strokeWidth = strokeWidth.value * density
            )
        }
    }
}
