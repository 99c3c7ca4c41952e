/*
 * Composable content lambda shared by several screens. The mode picks which screen body or top bar
 * to emit, and the two untyped fields carry that screen's arguments, cast only when composed.
 * Content modes take a screen helper plus its activity, whose view model feeds the scaffold.
 * Top-bar modes take Resources for the title plus a callbacks object wrapped in a mode-0 action
 * for the bar's action.
 */
package app.screens;

import activities.cars.CarsActivity;
import activities.phones.PhonesActivity;
import activities.profileData.ProfileDataActivity;
import activities.sber.SberbankPhoneActivity;
import activities.sbp.SbpActivity;

import android.content.res.Resources;

import androidx.compose.runtime.Composer;

import app.animation.TopAppBars;

import app.phones.ui.ActivityHolder;
import app.phones.ui.PhoneActions;
import app.phones.ui.DispatchAction;
import app.phones.ui.PhonesScreenKt;

import app.ui3.FormComponents;
import app.ui3.ProfileCallbacks;
import app.ui3.ProfileDataPresenter;
import app.ui3.ViewModelAction;

import app.resources.StringIds;

import app.jalmera.ActionLambda;
import app.jalmera.PhoneScreens;
import app.jalmera.PhoneSelector;

import sbp.BankIconLoader;
import sbp.BankPickerComposables;

import app.maps.ResourceUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ScreenContentLambda extends Lambda implements Function2 {
    public final int mode;
    /**
     * Holds the screen helper for even modes and Resources for odd modes up to 7; the default mode
     * holds a BankIconLoader.
     */
    public final Object primary;
    /**
     * Holds the activity for content modes and the callbacks object for top-bar modes.
     */
    public final Object secondary;

    /**
     * The caller must pass objects of the types the chosen mode casts to; a mismatch surfaces as
     * ClassCastException only when the content is composed.
     */
    public ScreenContentLambda(int mode, Object primary, Object secondary) {
        super(2);
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Compose passes the composer and the changed bit mask; the return value is always
        // Unit.
        Unit res = Unit.INSTANCE;
        content((Composer) p1, ((Number) p2).intValue());
        return res;
    }

    public final void content(Composer composer, int changed) {
        // Modes 0 and 1 are the cars screen, 2 and 3 phones, 4 and 5 profile data, and 6 and 7 the
        // phone selector screen. Each pair is body then top bar; every other value, negative ones
        // included, emits the payment scaffold.
        switch (this.mode) {
            case 0: carsContent(composer, changed); return;
            case 1: carsTopBar(composer, changed); return;
            case 2: phonesContent(composer, changed); return;
            case 3: phonesTopBar(composer, changed); return;
            case 4: profileContent(composer, changed); return;
            case 5: profileTopBar(composer, changed); return;
            case 6: sberbankContent(composer, changed); return;
            case 7: sberbankTopBar(composer, changed); return;
            default: sbpContent(composer, changed); return;
        }
    }

    private void carsContent(Composer composer, int changed) {
        // Skip test used by every branch: the changed mask is ANDed with 11 and compared to 2, and
        // skipping also needs composer.getSkipping(). For example, changed 2 gives 2 and may skip,
        // while changed 3 gives 3 and always recomposes.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        CarsActionTarget callbacks = (CarsActionTarget) this.primary;
        CarsActivity activity = (CarsActivity) this.secondary;
        // The view model is read from the activity on each composition, not captured when the
        // lambda is built.
        ScreenComposables.CarsScreen(callbacks, activity.getViewModel(), composer, 6);
    }

    private void carsTopBar(Composer composer, int changed) {
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // CarsAction mode 0 finishes the activity, and it casts its callbacks to
        // CarsScreenController, so the secondary value must be one.
        TopAppBars.TopBar(ResourceUtils.stringResource((Resources) this.primary, StringIds.Cars, composer), new CarsAction((CarsCallbacks) this.secondary, 0), composer, 0);
    }

    private void phonesContent(Composer composer, int changed) {
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        ActivityHolder holder = (ActivityHolder) this.primary;
        PhonesActivity activity = (PhonesActivity) this.secondary;
        PhonesScreenKt.PhonesScaffold(holder, activity.getPhonesViewModel(), composer, 70);
    }

    private void phonesTopBar(Composer composer, int changed) {
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // The title string is resolved through ResourceUtils from the Resources in primary, with
        // the composer passed along.
        TopAppBars.TopBar(ResourceUtils.stringResource((Resources) this.primary, StringIds.PhoneNumber, composer), new DispatchAction((PhoneActions) this.secondary, 0), composer, 0);
    }

    private void profileContent(Composer composer, int changed) {
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        ProfileDataPresenter presenter = (ProfileDataPresenter) this.primary;
        ProfileDataActivity activity = (ProfileDataActivity) this.secondary;
        FormComponents.ScreenScaffold(presenter, activity.getProfileViewModel(), composer, 6);
    }

    private void profileTopBar(Composer composer, int changed) {
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        TopAppBars.TopBar(ResourceUtils.stringResource((Resources) this.primary, StringIds.PersonalData, composer), new ViewModelAction((ProfileCallbacks) this.secondary, 0), composer, 0);
    }

    private void sberbankContent(Composer composer, int changed) {
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        PhoneSelector holder = (PhoneSelector) this.primary;
        SberbankPhoneActivity activity = (SberbankPhoneActivity) this.secondary;
        // The view model comes from the activity at composition time, as in the other content
        // branches.
        PhoneScreens.ScaffoldPhoneScreen(holder, activity.getSberbankViewModel(), composer, 70);
    }

    private void sberbankTopBar(Composer composer, int changed) {
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        TopAppBars.TopBar(ResourceUtils.stringResource((Resources) this.primary, StringIds.Sberbank, composer), new ActionLambda((PhoneSelector) this.secondary, 0), composer, 0);
    }

    private void sbpContent(Composer composer, int changed) {
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        BankIconLoader loader = (BankIconLoader) this.primary;
        SbpActivity activity = (SbpActivity) this.secondary;
        // Reached for any mode not matched above, so a mistyped mode lands here and fails on these
        // casts.
        BankPickerComposables.PaymentScaffold(loader, activity.getSbpViewModel(), composer, 70);
    }
}
