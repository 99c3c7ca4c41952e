package app.jalmera;

import activities.sber.SberbankPhoneActivity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.screens.ScreenContentLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import sberbank.SberbankPhoneSelector;
import unnamed.ThemeDimensions;

/**
 * The content of SberbankPhoneActivity: the app theme around the Sberbank phone screen
 * (ScreenContentLambda mode 6). The SberbankPhoneSelector is made once and kept across recompositions.
 */
public final class PhoneScreenContent extends Lambda implements Function2 {
    public final SberbankPhoneActivity activity;

    public PhoneScreenContent(SberbankPhoneActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int changed = ((Number) p2).intValue();
        ComposerImpl impl = (ComposerImpl) composer;
        if ((changed & 11) == 2 && impl.getSkipping()) {
            impl.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        impl.startReplaceableGroup(-1441937329);
        SberbankPhoneActivity activity = this.activity;
        Object remembered = impl.rememberedValue();
        if (remembered == Composer.Companion.getEmpty()) {
            remembered = new SberbankPhoneSelector(activity);
            impl.updateRememberedValue(remembered);
        }
        SberbankPhoneSelector holder = (SberbankPhoneSelector) remembered;
        impl.endReplaceableGroup();
        ThemeDimensions.AppTheme(activity.buildStoreSourceIds, 0L, 0L,
                ComposableLambdaKt.composableLambda(impl, 1374311550, true, new ScreenContentLambda(6, holder, activity)), impl, 3072, 6);
        return Unit.INSTANCE;
    }
}
