/*
 * Renders a full-size box that centers a single-line BasicTextField, then returns Unit. The
 * composer and its changed flags come in as the two invoke arguments, and the body is skipped when
 * those flags report no change while the composer is skipping. The text, change callback, focus
 * requester and colors come from the captured fields. The text style is the theme typography with
 * the focused text color and config.textSearch applied. One remembered MutableInteractionSource is
 * handed to both the field and the OutlinedTextFieldContent decoration, so the outline and
 * placeholder react to the same focus and press events the field produces.
 */
package app.animation;

import androidx.compose.foundation.interaction.InteractionSourceKt;
import kotlin.jvm.functions.Function3;
import app.theme.ComposeBridge;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.BiasAlignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.focus.FocusRequesterModifierKt;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.TextStyle;

import app.theme.AppLocalState;
import app.theme.Typography;
import app.theme.TopBarDimensions;
import unnamed.ThemeDimensions;
import app.ui.Utils2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Composable body with arity two, invoked as (composer, changed). Every value it draws comes from
 * the six fields set once in the constructor.
 */
public final class BasicTextFieldContent extends Lambda implements Function2 {
    /**
     * Provides textFieldColors, which is used for the text color, the cursor brush and the
     * decoration.
     */
    public final AppLocalState state;
    /**
     * Its textSearch size styles the typed text and is also passed on to the decoration.
     */
    public final TopBarDimensions config;
    /**
     * Attached to the field's modifier, so a focus request on this object moves focus into this
     * text field.
     */
    public final FocusRequester focusRequester;
    /**
     * Current text shown by the field and passed to the decoration, which needs it to decide
     * whether to show the placeholder.
     */
    public final String value;
    /**
     * Called by BasicTextField with each edited string; this class never stores the new value, so
     * the caller must feed it back through value.
     */
    public final Function1 onValueChange;
    /**
     * Passed to the decoration, where it is shown as the placeholder text.
     */
    public final String label;

    public BasicTextFieldContent(AppLocalState state, TopBarDimensions config,
                                 FocusRequester focusRequester, String value,
                                 Function1 onValueChange, String label) {
        // Arity 2 matches invoke(composer, changed).
        super(2);
        this.state = state;
        this.config = config;
        this.focusRequester = focusRequester;
        this.value = value;
        this.onValueChange = onValueChange;
        this.label = label;
    }

    @Override
    public final Object invoke(Object composer, Object dirty) {
        Composer $composer = (Composer) composer;
        // The mask 0xb keeps bits 0, 1 and 3 of the flags. For example, flags of 2 give 2 & 0xb =
        // 2, so the body is skipped if the composer is also skipping. Flags of 3 give 3, so the
        // body always runs.
        if ((((Number) dirty).intValue() & 0xb) != 2 || !((ComposerImpl) $composer).getSkipping()) {
            ComposerImpl $composer3 = (ComposerImpl) $composer;
            // Remembered interaction source
            $composer3.startReplaceableGroup(-604099705);
            // A new source is made and remembered only when rememberedValue() returns
            // Composer.Companion.getEmpty(). Otherwise the remembered object is used as is.
            Object interactionSource = $composer3.rememberedValue();
            Composer.Companion.getClass();
            if (interactionSource == Composer.Companion.getEmpty()) {
                interactionSource = InteractionSourceKt.MutableInteractionSource();
                $composer3.updateRememberedValue(interactionSource);
            }
            // This same source goes to both BasicTextField and the decoration lambda, so both
            // observe one set of interactions.
            MutableInteractionSource its = (MutableInteractionSource) interactionSource;
            // Closes the group opened just before the remember lookup; the start and end calls
            // must pair, or the composer's group structure breaks.
            $composer3.endReplaceableGroup();

            TextFieldColors colors = state.textFieldColors;

            // consume reads the typography from the current composition, so a different provided
            // typography changes the style at the next recomposition.
            Typography typography = (Typography) $composer3.consume(ThemeDimensions.LocalThemeTypography);
            TextStyle baseStyle = typography.textStyle;

            // Built from typography.textStyle, with the focused text color and config.textSearch passed in.
            TextStyle combinedStyle = ComposeBridge.textStyleWith(baseStyle, ComposeBridge.focusedTextColor(colors),
                    config.textSearch);

            // Fills both width and height at fraction 1, so the box takes all the space its parent
            // allows. This modifier is the one materialized onto the box node.
            Modifier fillModifier = SizeKt.fillMaxSize(Modifier.Companion, 1f);
            Modifier.Companion.then(fillModifier);
            // With center alignment, the field, which fills only the width, ends up vertically
            // centered in the full-size box.
            Alignment alignment = Alignment.Companion.getCenter();
            // Locals copied from the fields are the values captured by the decoration lambda built
            // below.
            String text = value;
            Function1 valueChange = onValueChange;
            String placeholder = label;
            TopBarDimensions topBarDims = config;

            $composer3.startReplaceableGroup(733328855);
            // Box policy with center alignment and propagateMinConstraints set to false, so
            // children are not forced to the box's minimum size.
            MeasurePolicy policy = BoxKt.rememberBoxMeasurePolicy(alignment, false, $composer3, 0);
            $composer3.startReplaceableGroup(-1323940314);
            // Hash of this position in the composition; it is written into the node only when it
            // changes.
            int compressionHint = $composer3.getCompoundKeyHash();
            CompositionLocalMap compositionMap = $composer3.getCurrentCompositionLocalMap();
            // Node constructor used only while inserting; on recomposition the existing node is
            // reused instead.
            Function0 factory = ComposeUiNode.Companion.getConstructor();
            // Returns a function that applies fillModifier to the node; it runs through
            // invokeWithKey once the node is set up.
            Function3 measurePolicyFactory = LayoutKt.modifierMaterializerOf(fillModifier);

            // If the applier is not an Applier, ComposablesKt.invalidApplier() runs; should it return, throw null raises
            // a NullPointerException.
            if (!($composer3.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
                throw null;
            }

            // The node created or reused here is the box that holds the text field.
            $composer3.startReusableNode();
            // While inserting, factory creates the node; otherwise the existing node is used.
            if ($composer3.getInserting()) {
                $composer3.createNode(factory);
            } else {
                $composer3.useNode();
            }

            // The measure policy and resolved composition locals are pushed onto the node through
            // the ComposeUiNode setters on every pass.
            ComposeBridge.set($composer3, policy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeBridge.set($composer3, compositionMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());

            Function2 setCompositeHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The key hash is written again only while inserting or when the remembered value no longer equals it.
            if ($composer3.getInserting() || !Intrinsics.areEqual($composer3.rememberedValue(), compressionHint)) {
                // Example: on first insertion the hash is always set. Later it is set again only
                // if the remembered value differs from the current key hash.
                Utils2.emitGroup(compressionHint, $composer3, compressionHint, setCompositeHash);
            }
            // Runs the materializer with a skippable updater so that the modifier is applied to
            // the node just emitted.
            Utils2.invokeWithKey(0, measurePolicyFactory,
                    ComposeBridge.skippableUpdater($composer3), $composer3, 2058660585);

            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // fillMaxWidth comes before focusRequester, so the full-width field is the focus
            // target.
            Modifier sizeModifier = SizeKt.fillMaxWidth(Modifier.Companion, 1f);
            Modifier focusedModifier = FocusRequesterModifierKt.focusRequester(sizeModifier, focusRequester);

            // The cursor brush is a solid color taken from the colors' cursor color.
            SolidColor cursorBrush = ComposeBridge.solidColor(ComposeBridge.cursorColor(colors));
            // Passes the text and callback, the focus modifier and the combined style, sets
            // singleLine to true, and shares its with the decoration. The cursor is drawn with the
            // solid brush. BasicTextField hands its inner field to the OutlinedTextFieldContent
            // lambda, which positions it.
            BasicTextFieldKt.BasicTextField(
                    text,
                    valueChange,
                    focusedModifier,
                    false, false,
                    combinedStyle,
                    null, null, true, 0, 0, null, null,
                    its,
                    cursorBrush,
                    (Function3) ComposableLambdaKt.composableLambda($composer3, -113652891, true,
                            new OutlinedTextFieldContent(text, its, colors, placeholder,
                                    topBarDims)),
                    $composer3,
                    0x6000000,
                    199680, 7896);

            Utils2.updateBooleans($composer3, false, true, false, false);
        } else {
            ((ComposerImpl) $composer).skipToGroupEnd();
        }
        // Returns Unit because the Function2 contract needs an Object result, including on the
        // skip path.
        return Unit.INSTANCE;
    }
}
