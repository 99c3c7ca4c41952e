package app.ui;

import app.model.IconMenuEntry;
import app.navigation.StubRoute;
import app.resources.DrawableRes;
import app.resources.StringIds;
import app.sound.Range;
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
    /**
     * The rows of the preferences screen (SoundOutputs.ringOutput, read by PreferenceAdapter): null
     * is a divider, Range(0, title) a row that opens a dialog or screen, FlagPreference a switch.
     * The three optional groups are a divider and one row each, in the order PreferenceAdapter
     * shifts positions: the phone group, the price markup group, then the public offer group.
     */
    public static final SettingsSection ORDERS_ITEMS = new SettingsSection(10);
    /** Where the group shown only with App.lastFlag (show the phone to the client) starts. */
    public static final SettingsSection SHOW_PHONE_SEARCH_ITEMS = new SettingsSection(11);
    /** Where the group hidden by bit 0x8 of App.uploadCount (price markup) starts. */
    public static final SettingsSection PREFERENCE_SEARCH_ITEMS = new SettingsSection(12);
    /** Where the group shown only with an App.accountId (the public offer) starts. */
    public static final SettingsSection PUBLIC_OFFER_SEARCH_ITEMS = new SettingsSection(13);
    /** The position of the text size row. */
    public static final SettingsSection SCALE_SEARCH_ITEMS = new SettingsSection(14);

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
            case 10:
                return new Range[] {null,
                        new Range(0, StringIds.DayNightMode), new Range(0, StringIds.TextSize),
                        new FlagPreference(StringIds.AppAnimations, 7), new FlagPreference(StringIds.KeepScreenOn, 3),
                        null,
                        new Range(0, StringIds.SoundOutput), new FlagPreference(StringIds.OrdersSound, 0),
                        new FlagPreference(StringIds.Vibration, 2), new FlagPreference(StringIds.OrdersWindows, 1),
                        null, new FlagPreference(StringIds.ShowPhoneToClientPreference, 5),
                        null,
                        new Range(0, StringIds.OrdersAreas), new FlagPreference(StringIds.AreasMarkupsPreference, 4),
                        null, new Range(0, StringIds.PriceMarkupPreference),
                        null,
                        new Range(0, StringIds.Navigation), new Range(0, StringIds.BuiltinNavigator),
                        new Range(0, StringIds.ExternalNavigator), new FlagPreference(StringIds.MapTrafficSaving, 6),
                        null,
                        new Range(0, StringIds.UpdatePreference),
                        null, new Range(0, StringIds.PublicOfferPreference)};
            case 11:
                return positionOf(StringIds.ShowPhoneToClientPreference) - 1;
            case 12:
                return positionOf(StringIds.PriceMarkupPreference) - 1;
            case 13:
                return positionOf(StringIds.PublicOfferPreference) - 1;
            case 14:
                return positionOf(StringIds.TextSize);
            default:
                return new StubRoute(StringIds.DisabledNavigator, 0);
        }
    }

    /** The index of the row titled nameId in the preferences rows (ORDERS_ITEMS). */
    private static int positionOf(int nameId) {
        Range[] rows = (Range[]) SoundOutputs.ringOutput.getValue();
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] != null && rows[i].max == nameId) {
                return i;
            }
        }
        return rows.length;
    }
}
