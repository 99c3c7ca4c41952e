package app.jalmera;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.StringResources_androidKt;

import app.resources.StringIds;
import app.theme.AppLocalState;
import app.theme.ComposeBridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import unnamed.ThemeDimensions;

/**
 * The fixed composables of the Sberbank phone list. noteLambda is the header row: the
 * SberbankOnlineNote text over the full width, in the theme's text colour.
 */
public final class PhoneComposables extends Lambda implements Function3 {
    public static final ComposableLambdaImpl noteLambda = new ComposableLambdaImpl(-1829716413, false, new PhoneComposables());

    public PhoneComposables() {
        super(3);
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        LazyItemScope scope = (LazyItemScope) p1;
        Composer composer = (Composer) p2;
        int changed = ((Number) p3).intValue();
        ComposerImpl impl = (ComposerImpl) composer;
        if ((((changed & 0xe) == 0 ? changed | (impl.changed(scope) ? 4 : 2) : changed) & 0x5b) == 18 && impl.getSkipping()) {
            impl.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        AppLocalState theme = (AppLocalState) impl.consume(ThemeDimensions.LocalThemeColors);
        Modifier modifier = ComposeBridge.padding(scope.fillParentMaxWidth(Modifier.Companion, 1f), 16f, 8f, 16f, 8f);
        String text = StringResources_androidKt.stringResource(StringIds.SberbankOnlineNote, impl, 0);
        // Only text, modifier and colour are given; every other parameter keeps its default.
        ComposeBridge.Text(text, modifier, theme.getTextColor(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 0, 0, 131064);
        return Unit.INSTANCE;
    }
}
