/*
 * Thirty singleton Kotlin Function0 values, one per kind from 0 to 29. Each kind selects what
 * invoke builds: fixed id arrays, regex matchers or a pattern, a sample order, an image-picking
 * intent, empty maps, menu entry arrays, a colour name list and a few small objects. invoke hands
 * most kinds to getIds, createMatcher or getMenuItems, and builds the rest inline. A kind that a
 * helper does not list falls to that helper's default branch. Each call builds its value afresh,
 * so any sharing comes from wrappers such as Lazy.
 */
package app.ui;

import android.content.Intent;
import android.util.ArrayMap;

import app.model.Order;
import app.model.AreaEntity;
import app.model.MenuEntry;
import app.model.Point2D;
import app.resources.DrawableRes;
import app.resources.StringIds;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import app.resources.ResourceIds;

public final class ResourceTable extends Lambda implements Function0
{
    public static final ResourceTable variant0 = new ResourceTable(0);
    public static final ResourceTable variant1 = new ResourceTable(1);
    public static final ResourceTable variant2 = new ResourceTable(2);
    public static final ResourceTable variant3 = new ResourceTable(3);
    public static final ResourceTable variant4 = new ResourceTable(4);
    public static final ResourceTable variant5 = new ResourceTable(5);
    public static final ResourceTable variant6 = new ResourceTable(6);
    public static final ResourceTable variant7 = new ResourceTable(7);
    public static final ResourceTable variant8 = new ResourceTable(8);
    public static final ResourceTable variant9 = new ResourceTable(9);
    public static final ResourceTable variant10 = new ResourceTable(10);
    public static final ResourceTable variant11 = new ResourceTable(11);
    public static final ResourceTable variant12 = new ResourceTable(12);
    public static final ResourceTable variant13 = new ResourceTable(13);
    public static final ResourceTable variant14 = new ResourceTable(14);
    public static final ResourceTable variant15 = new ResourceTable(15);
    public static final ResourceTable variant16 = new ResourceTable(16);
    public static final ResourceTable variant17 = new ResourceTable(17);
    public static final ResourceTable variant18 = new ResourceTable(18);
    public static final ResourceTable variant19 = new ResourceTable(19);
    public static final ResourceTable variant20 = new ResourceTable(20);
    public static final ResourceTable variant21 = new ResourceTable(21);
    public static final ResourceTable variant22 = new ResourceTable(22);
    public static final ResourceTable variant23 = new ResourceTable(23);
    public static final ResourceTable variant24 = new ResourceTable(24);
    public static final ResourceTable variant25 = new ResourceTable(25);
    public static final ResourceTable variant26 = new ResourceTable(26);
    public static final ResourceTable variant27 = new ResourceTable(27);
    public static final ResourceTable variant28 = new ResourceTable(28);
    public static final ResourceTable variant29 = new ResourceTable(29);
    /**
     * The kind is fixed at construction and picks the branch in invoke and in all three helpers.
     */
    public final int kind;

    public ResourceTable(int kind)
    {
        super(0);
        this.kind = kind;
    }

    public final Matcher createMatcher() {
        // Each matcher is bound to an empty input, so callers must reset it with real text before
        // matching. For kind 2, "120" matches, but "0" and "012" do not.
        switch (kind) {
            case 2:
                return Pattern.compile("^([1-9])([0-9])*+$", 0).matcher("");
            case 8:
                // Kind 8 matches each run of non-digits, so replacing them in "+1 (23)" leaves
                // "123".
                return Pattern.compile("[^0-9]++").matcher("");
            case 14:
                // Flag 2 is Pattern.CASE_INSENSITIVE; the pattern matches any of three literal
                // words.
                return Pattern.compile("\u0440\u0430\u0432\u0441\u0442|\u0434\u0440\u0430\u0441\u0442|\u043f\u0440\u0438\u0432\u0435\u0442", 2).matcher("");
            case 18:
                // Kind 18 captures the first word, for example "hello" from "  hello world".
                return Pattern.compile("^.*?\\b(.+?)\\b", 0).matcher("");
            case 19:
                // Kind 19 captures from a word boundary to the next boundary, then lets the rest
                // run to the end.
                return Pattern.compile("\\b(.+?)\\b.*?$", 0).matcher("");
            case 20:
                // Possessive .++ takes the rest of the line without backtracking, so a match needs
                // word boundaries at both its start and the line end. "hi there" matches; "hi!"
                // does not.
                return Pattern.compile("\\b.++\\b").matcher("");
            case 25:
                // Kind 25 matches trailing whitespace, for example the last two spaces of "ab  ".
                return Pattern.compile("(?:\\s{1,2}|[^\\S ])$", 0).matcher("");
            default:
                // Kind 26 and any other unlisted kind match one whitespace character at the start.
                return Pattern.compile("^\\s", 0).matcher("");
        }
    }

    public final int[] getIds() {
        switch (kind) {
            case 0:
                return new int[]{801, 802, 803};
            case 1:
                // Even positions hold codes and odd positions hold drawables; codes 801, 802 and
                // 803 all use photo_example_801.
                return new int[]{201, DrawableRes.photo_example_201, 202, DrawableRes.photo_example_202, 501, DrawableRes.photo_example_501, 502, DrawableRes.photo_example_502, 801, DrawableRes.photo_example_801, 802, DrawableRes.photo_example_801, 803, DrawableRes.photo_example_801};
            case 4:
                return new int[]{StringIds.DoRepeat, StringIds.DisabledNavigator, StringIds.ReinstallApp};
            case 6:
                return new int[]{StringIds.DialogNewPhotoButton, StringIds.FromAlbum, StringIds.Back};
            case 9:
                return new int[]{StringIds.SberbankPhoneCheckbox, StringIds.DialogShowPhoneToClientCheckbox};
            case 10:
                return new int[]{StringIds.SbpPhoneCheckbox, StringIds.SberbankPhoneCheckbox, StringIds.DialogShowPhoneToClientCheckbox};
            case 11:
                return new int[]{StringIds.SbpPhoneCheckbox, StringIds.DialogShowPhoneToClientCheckbox};
            case 17:
                return new int[]{StringIds.DoRepeat, StringIds.ReinstallApp, StringIds.Close};
            case 21:
                // Kind 21 holds each of 0 to 5 exactly once.
                return new int[]{4, 1, 2, 5, 0, 3};
            default:
                // Kind 28 and other unlisted kinds get six ids that alternate an address pane and
                // a comment, for rows 3 to 5.
                return new int[]{ResourceIds.Address3Pane, ResourceIds.Comment3, ResourceIds.Address4Pane, ResourceIds.Comment4, ResourceIds.Address5Pane, ResourceIds.Comment5};
        }
    }

    public final MenuEntry[] getMenuItems() {
        switch (kind) {
            case 22:
                return new MenuEntry[]{new MenuEntry(DrawableRes.share, DrawableRes.share_white, StringIds.MenuShare)};
            default:
                // Kind 23 gets ten entries, each pairing a normal icon and a white icon with a
                // title.
                return new MenuEntry[]{new MenuEntry(DrawableRes.ic_preorders, DrawableRes.ic_preorders_white, StringIds.MyRides), new MenuEntry(DrawableRes.feedback, DrawableRes.feedback_white, StringIds.SupportService), new MenuEntry(DrawableRes.messages, DrawableRes.messages_white, StringIds.Messages), new MenuEntry(DrawableRes.chat, DrawableRes.chat_white, StringIds.DriversChat), new MenuEntry(DrawableRes.briefcase, DrawableRes.briefcase_white, StringIds.AdBoard), new MenuEntry(DrawableRes.me, DrawableRes.me_white, StringIds.MyData), new MenuEntry(DrawableRes.tutorial, DrawableRes.tutorial_white, StringIds.Reference), new MenuEntry(DrawableRes.diag, DrawableRes.diag_white, StringIds.Diagnostics), new MenuEntry(DrawableRes.settings, DrawableRes.settings_white, StringIds.Preferences), new MenuEntry(DrawableRes.exit, DrawableRes.exit_white, StringIds.Exit)};
        }
    }

    @Override
    public final Object invoke() {
        int id = this.kind;
        switch (id) {
            case 0:
                return getIds();
            case 1:
                return getIds();
            case 2:
                return createMatcher();
            case 3:
                // Kind 3 returns a Pattern rather than a Matcher. The lookahead requires a comma,
                // CR, LF, semicolon or end of input without consuming it, so "; Secure;" matches
                // "; Secure" but "; SecureX" does not.
                return Pattern.compile("; [Ss][Ee][Cc][Uu][Rr][Ee](?=[,\r\n;]|$)", 0);
            case 4:
                return getIds();
            case 5:
                // reading the field initializes its holder class first
                Lazy defaults = SampleOrderHolder.SAMPLE_ORDER;
                // A new sample order (SampleOrderHolder's, the preview row of the text size screens) is
                // built on every call, with three points that each carry a colour-scheme string.
                Order config = new Order();
                config.points = new AreaEntity[]{new AreaEntity(null,
                        "\u0410\u0434\u043c\u0438\u043d\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f \u0433\u043e\u0440\u043e\u0434\u0430",
                        null, "\u0426\u0435\u043d\u0442\u0440", "gray on white"),
                        new AreaEntity(null, "\u0412\u043e\u043a\u0437\u0430\u043b", null,
                        "\u0412\u043e\u043a\u0437\u0430\u043b", "blue on white"),
                        new AreaEntity(null, "\u0410\u044d\u0440\u043e\u043f\u043e\u0440\u0442", null,
                        "\u0410\u044d\u0440\u043e\u043f\u043e\u0440\u0442", "black on yellow")};
                config.price = 300;
                config.length = 10000;
                return config;
            case 6:
                return getIds();
            case 7:
                // Asks for any image content through GET_CONTENT in the default category.
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                intent.addCategory("android.intent.category.DEFAULT");
                return intent;
            case 8:
                return createMatcher();
            case 9:
                return getIds();
            case 10:
                return getIds();
            case 11:
                return getIds();
            case 12:
                // A new empty map on each call, as for kind 16.
                return new ArrayMap();
            case 13:
                MultiChoiceNoOpListener listener = new MultiChoiceNoOpListener();
                return listener;
            case 14:
                return createMatcher();
            case 15:
                // Two state sets: the first holds one negated attribute id, the second is empty.
                return new int[][]{new int[]{-16842910}, new int[0]};
            case 16:
                return new ArrayMap();
            case 17:
                return getIds();
            case 18:
                return createMatcher();
            case 19:
                return createMatcher();
            case 20:
                return createMatcher();
            case 21:
                return getIds();
            case 22:
                return getMenuItems();
            case 23:
                return getMenuItems();
            case 24:
                Point2D point = new Point2D();
                return point;
            case 25:
                return createMatcher();
            case 26:
                return createMatcher();
            case 27:
                // Nineteen colour names, in a fixed order.
                return new String[]{"red", "pink", "purple", "deep purple", "indigo", "blue", "light blue",
                                    "cyan", "teal", "green", "light green", "lime", "yellow", "amber", "orange",
                                    "deep orange", "brown", "grey", "blue grey"};
            case 28:
                return getIds();
            default:
                 // Kind 29 returns 5 minus half the length of AddressRowBinder.addressIds;
                 // getValue may run that lazy's initializer first. With six entries this gives 5 -
                 // 3 = 2.
                 return 5 - (((int[]) AddressRowBinder.addressIds.getValue()).length >> 1);
        }
    }
}
