package app.ui;

import app.model.IconMenuEntry;
import app.navigation.StubRoute;
import app.resources.DrawableRes;
import app.resources.StringIds;
import app.sound.DeviceConstants;

import kotlin.jvm.functions.Function0;

/**
 * The initialisers of the settings screen's lazily built values (LazyKt.lazy): the choices of
 * each preference dialog as string ids (read by PreferencesActivity through Strings), the
 * property the rule screen scrolls with, the "no external navigator" entry and the fixed rows of
 * the profile menu.
 */
public final class SettingsSection implements Function0<Object> {
    /** Theme: from API 28 the system's night mode is offered too. */
    public static final SettingsSection NIGHT_MODE_ITEMS = new SettingsSection(0);
    /** Sound output: index 0 is the ring stream (the default). */
    public static final SettingsSection SOUND_OUTPUT_ITEMS = new SettingsSection(1);
    /** Updates: index 1 is "only manual". */
    public static final SettingsSection UPDATE_ITEMS = new SettingsSection(2);
    /** Map orientation while navigating: index 1 is north up. */
    public static final SettingsSection NAVIGATION_ITEMS = new SettingsSection(3);
    /** Built-in navigator: off or on. */
    public static final SettingsSection MAP_ITEMS = new SettingsSection(4);
    /** Price markup display: index 0 is the full text. */
    public static final SettingsSection PRICE_MARKUP_ITEMS = new SettingsSection(5);
    /** The scrollY property the rule screen animates its page scroll with. */
    public static final SettingsSection SCROLL_ITEM = new SettingsSection(6);
    /** The entry for "no external navigator" at the end of the navigator list. */
    public static final SettingsSection INSTANCE = new SettingsSection(7);
    /** The profile menu's first rows (ProfileActivity): personal data, phone number and car. */
    public static final SettingsSection PROFILE_ITEMS = new SettingsSection(8);
    /**
     * The profile menu's last rows: deleting the account, then the photo upload, which the list
     * shows only with App.tariffRulesFlag (it leaves out the last row otherwise).
     */
    public static final SettingsSection PROFILE_TRAILING_ITEMS = new SettingsSection(9);

    public final int id;

    public SettingsSection(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return DeviceConstants.AT_LEAST_P
                        ? new int[] {StringIds.Automatically, StringIds.NightModePreference, StringIds.Day, StringIds.Night}
                        : new int[] {StringIds.ByDayTime, StringIds.Day, StringIds.Night};
            case 1:
                return new int[] {StringIds.SoundOutputRing, StringIds.SoundOutputNotifications,
                        StringIds.SoundOutputAlarm, StringIds.SoundOutputMedia, StringIds.SoundOutputSystem};
            case 2:
                return new int[] {StringIds.UpdatePreferenceAlwaysAsk, StringIds.UpdatePreferenceManual};
            case 3:
                return new int[] {StringIds.NavigationRotateMapSummary, StringIds.NavigationNorthSummary};
            case 4:
                return new int[] {StringIds.Disabled, StringIds.Enable};
            case 5:
                return new int[] {StringIds.PriceMarkupFullSummary, StringIds.PriceMarkupIconSummary};
            case 6:
                return new ScrollYProperty(Integer.class, "scrollY");
            case 8:
                return new IconMenuEntry[] {new IconMenuEntry(0, StringIds.PersonalData, DrawableRes.personal_data, false),
                        new IconMenuEntry(0, StringIds.PhoneNumber, DrawableRes.phone, false),
                        new IconMenuEntry(0, StringIds.Car, DrawableRes.car, false)};
            case 9:
                return new IconMenuEntry[] {new IconMenuEntry(0, StringIds.DeleteAccount, DrawableRes.delete_white, false),
                        new IconMenuEntry(0, StringIds.UploadPhotos, DrawableRes.camera, false)};
            default:
                return new StubRoute(StringIds.DisabledNavigator, 0);
        }
    }
}
