/*
 * Holds a flat table of named int identifiers as public static fields of one abstract class, with
 * no methods and no logic. All the values share the high bits 0x7f04 and rise strictly in
 * declaration order, so no two fields hold the same number. The X-prefixed fields form one
 * gap-free run, and the lowercase fields that follow are spread out with gaps. Because the fields
 * are static and not final, they are shared, mutable state: any code may read them, and any code
 * may overwrite them at runtime.
 */
package app.resources;

/**
 * Being abstract, the class cannot be instantiated directly, and nothing here needs an instance,
 * since every member is static and is reached as AttrIds.Name. Its fields are not final, so they
 * are not compile-time constants. As a result, they cannot be used as case labels in a switch, and
 * javac does not inline their values into calling classes. Callers read the current field value
 * each time, so a reassignment is seen by every later read, but not by copies taken earlier.
 */
public abstract class AttrIds {
    /**
     * The contiguous run starts here at 0x7f040003, which is 2130968579 in decimal, and each
     * following field is exactly one higher. Every value in this table stays below 0x7fffffff, so
     * all of them are positive as Java ints. Inserting a field in the middle of the run without
     * renumbering would create a duplicate of its neighbour's value.
     */
    public static int XActionBarTheme = 0x7f040003;
    public static int XAddPriceChange = 0x7f040004;
    public static int XAddPriceChangeForeground = 0x7f040005;
    public static int XAddressViewColor = 0x7f040006;
    public static int XAlarm = 0x7f040007;
    public static int XAlert = 0x7f040008;
    public static int XBackground = 0x7f040009;
    public static int XBackgroundAddPrice = 0x7f04000a;
    public static int XBackgroundAddPriceShape = 0x7f04000b;
    public static int XBackgroundBalanceHistoryDate = 0x7f04000c;
    public static int XBackgroundBalanceHistoryHeader = 0x7f04000d;
    public static int XBackgroundCityTerminalsHeader = 0x7f04000e;
    public static int XBackgroundFabMap = 0x7f04000f;
    public static int XBackgroundGhost = 0x7f040010;
    public static int XBackgroundInputCarTab = 0x7f040011;
    public static int XBackgroundMenuProgress = 0x7f040012;
    public static int XBackgroundOrderItemArea = 0x7f040013;
    public static int XBackgroundOrderPaid = 0x7f040014;
    public static int XBackgroundOrdersTab = 0x7f040015;
    public static int XBackgroundPriceOverlay = 0x7f040016;
    public static int XBackgroundStatsProgress = 0x7f040017;
    public static int XBackgroundTab = 0x7f040018;
    public static int XBalanceNoteBackground = 0x7f040019;
    public static int XBonusProgramLogo = 0x7f04001a;
    public static int XBorderRound = 0x7f04001b;
    public static int XBtnAreasForward = 0x7f04001c;
    public static int XBtnBackspace = 0x7f04001d;
    public static int XBtnLessonForward = 0x7f04001e;
    public static int XBtnListEdit = 0x7f04001f;
    public static int XBtnListForward = 0x7f040020;
    public static int XBtnListRefresh = 0x7f040021;
    public static int XBtnListX = 0x7f040022;
    public static int XBtnMapWhite = 0x7f040023;
    public static int XBtnSend = 0x7f040024;
    public static int XBtnSendDialog = 0x7f040025;
    /**
     * Within the run, a field's value equals 0x7f040000 plus its position counted from 3. For
     * example, XButton is the 36th field, so its position is 38 and its value is 0x7f040026. This
     * rule lets a maintainer check any entry against its neighbours at a glance.
     */
    public static int XButton = 0x7f040026;
    public static int XButtonAction = 0x7f040027;
    public static int XButtonBlank = 0x7f040028;
    public static int XButtonBlueNoDisable = 0x7f040029;
    public static int XButtonConfirm = 0x7f04002a;
    public static int XButtonConfirmFit = 0x7f04002b;
    public static int XButtonDialog = 0x7f04002c;
    public static int XButtonDim = 0x7f04002d;
    public static int XButtonFit = 0x7f04002e;
    public static int XButtonGreen = 0x7f04002f;
    public static int XButtonGreenAlt = 0x7f040030;
    public static int XButtonGreenAltFit = 0x7f040031;
    public static int XButtonGreenFit = 0x7f040032;
    public static int XButtonGreenRed = 0x7f040033;
    public static int XButtonInDialog = 0x7f040034;
    public static int XButtonKeyboard = 0x7f040035;
    public static int XButtonMap = 0x7f040036;
    public static int XButtonMenu = 0x7f040037;
    public static int XButtonMenuGreen = 0x7f040038;
    public static int XButtonMessages = 0x7f040039;
    public static int XButtonNoGpsX = 0x7f04003a;
    public static int XButtonOnMap = 0x7f04003b;
    public static int XButtonOnMapGreen = 0x7f04003c;
    public static int XButtonOnMapInner = 0x7f04003d;
    public static int XButtonOnMapInnerGreen = 0x7f04003e;
    public static int XButtonOnMapInnerNoDisable = 0x7f04003f;
    public static int XButtonOnMapInnerNoDisableForeground = 0x7f040040;
    public static int XButtonOnMapNoDisable = 0x7f040041;
    public static int XButtonRequestOffer = 0x7f040042;
    public static int XButtonTransparent = 0x7f040043;
    public static int XButtonVip = 0x7f040044;
    public static int XChatHighlight = 0x7f040045;
    public static int XChatHighlightFirst = 0x7f040046;
    public static int XChatIn = 0x7f040047;
    public static int XChatInFirst = 0x7f040048;
    public static int XChatOut = 0x7f040049;
    public static int XChatOutFirst = 0x7f04004a;
    public static int XCheckBoxNoFocus = 0x7f04004b;
    public static int XColorAdDateTime = 0x7f04004c;
    public static int XColorAnalytics = 0x7f04004d;
    public static int XColorAreasPanel = 0x7f04004e;
    public static int XColorChatAuthor = 0x7f04004f;
    public static int XColorChatHighlight = 0x7f040050;
    public static int XColorChatMe = 0x7f040051;
    public static int XColorGreen = 0x7f040052;
    public static int XColorListSelector = 0x7f040053;
    public static int XColorMenuBackground = 0x7f040054;
    public static int XColorMessagesBackground = 0x7f040055;
    public static int XColorMyPreorderText = 0x7f040056;
    public static int XColorNoteText = 0x7f040057;
    public static int XColorOfferRead = 0x7f040058;
    public static int XColorOrderItemArea = 0x7f040059;
    public static int XColorPaid = 0x7f04005a;
    public static int XColorPercent = 0x7f04005b;
    public static int XColorPopupBackground = 0x7f04005c;
    public static int XColorPriceOverlay = 0x7f04005d;
    public static int XColorRed = 0x7f04005e;
    public static int XColorSpeedLimit = 0x7f04005f;
    public static int XColorStats = 0x7f040060;
    public static int XColorSubtle = 0x7f040061;
    /**
     * Halfway through, the step is still one per field: XColorRed at 0x7f04005e, XColorSpeedLimit
     * at 0x5f, XColorStats at 0x60, XColorSubtle at 0x61, and this field at 0x62. Nothing in the
     * code enforces this spacing, because the numbers are written out literally.
     */
    public static int XColorUnread = 0x7f040062;
    public static int XCommentRed = 0x7f040063;
    public static int XDialogAlwaysVerticalButtons = 0x7f040064;
    public static int XDialogScrollIndicatorBottom = 0x7f040065;
    public static int XDialogScrollIndicatorTop = 0x7f040066;
    public static int XDialogScrollView = 0x7f040067;
    public static int XDialogStar = 0x7f040068;
    public static int XDivider = 0x7f040069;
    public static int XDividerOpaque = 0x7f04006a;
    public static int XDrag = 0x7f04006b;
    public static int XDriverSpeedBg = 0x7f04006c;
    public static int XEditTextBankCard = 0x7f04006d;
    public static int XEditTextDigitsNext = 0x7f04006e;
    public static int XEditTextDone = 0x7f04006f;
    public static int XEditTextError = 0x7f040070;
    public static int XEditTextErrorNext = 0x7f040071;
    public static int XEditTextErrorSend = 0x7f040072;
    public static int XEditTextMessages = 0x7f040073;
    public static int XEditTextMimic = 0x7f040074;
    public static int XEditTextNext = 0x7f040075;
    public static int XEditTextPhone = 0x7f040076;
    public static int XEditTextPhoneSbp = 0x7f040077;
    public static int XEditTextSend = 0x7f040078;
    public static int XEditTextSendNumberPassword = 0x7f040079;
    public static int XEditTextSendPassword = 0x7f04007a;
    public static int XError = 0x7f04007b;
    public static int XErrorSubtle = 0x7f04007c;
    public static int XErrorUnderline = 0x7f04007d;
    public static int XFabMapColor = 0x7f04007e;
    public static int XFinance = 0x7f04007f;
    public static int XFinanceWhiteSubtle2 = 0x7f040080;
    public static int XGps = 0x7f040081;
    public static int XHighlight = 0x7f040082;
    public static int XIcMinus = 0x7f040083;
    public static int XIcNavigation = 0x7f040084;
    public static int XIcPlus = 0x7f040085;
    public static int XIcZoomLock = 0x7f040086;
    public static int XImageBorder = 0x7f040087;
    public static int XLessonBackground = 0x7f040088;
    public static int XListCheck = 0x7f040089;
    public static int XListDivider = 0x7f04008a;
    public static int XListDividerRoundTablet = 0x7f04008b;
    public static int XListForward = 0x7f04008c;
    public static int XListForwardDisabled = 0x7f04008d;
    public static int XListSearch = 0x7f04008e;
    public static int XListSelectorRound = 0x7f04008f;
    public static int XListSelectorRoundTablet = 0x7f040090;
    public static int XListSelectorSelectedRound = 0x7f040091;
    public static int XListX = 0x7f040092;
    public static int XLock = 0x7f040093;
    /**
     * The sequence continues unbroken here. XLock holds 0x7f040093 and this field holds
     * 0x7f040094, so both are still one step apart, like every other pair in the X-prefixed run.
     */
    public static int XLockOrdersDocuments = 0x7f040094;
    public static int XMapboxButtonBg = 0x7f040095;
    public static int XMenuBackground = 0x7f040096;
    public static int XMenuHeader = 0x7f040097;
    public static int XMenuPriority = 0x7f040098;
    public static int XMenuPriority2 = 0x7f040099;
    public static int XMenuSelector = 0x7f04009a;
    public static int XMessagesBackground = 0x7f04009b;
    public static int XMyOrder = 0x7f04009c;
    public static int XMyOrderRed = 0x7f04009d;
    public static int XNavigation = 0x7f04009e;
    public static int XNavigator = 0x7f04009f;
    public static int XNewOrderBottom = 0x7f0400a0;
    public static int XNewOrderTop = 0x7f0400a1;
    public static int XNextOrder = 0x7f0400a2;
    public static int XNoGpsX = 0x7f0400a3;
    public static int XNoteBackground = 0x7f0400a4;
    public static int XOrderAddressButton = 0x7f0400a5;
    public static int XOrderAreaDividerLeft = 0x7f0400a6;
    public static int XOrderAreaDividerRight = 0x7f0400a7;
    public static int XOrderDescriptionWidth = 0x7f0400a8;
    public static int XOrderDivider = 0x7f0400a9;
    public static int XOrderDivider2 = 0x7f0400aa;
    public static int XOrderDividerLeft = 0x7f0400ab;
    public static int XOrderDividerRight = 0x7f0400ac;
    public static int XOrdersTabs = 0x7f0400ad;
    public static int XPassengerReviewStar = 0x7f0400ae;
    public static int XPhone = 0x7f0400af;
    public static int XPriority2Star = 0x7f0400b0;
    public static int XProgressBar = 0x7f0400b1;
    public static int XProgressBarSpin = 0x7f0400b2;
    public static int XRadioButtonNoFocus = 0x7f0400b3;
    public static int XRadioButtonOrderOption = 0x7f0400b4;
    public static int XReceiptDivider = 0x7f0400b5;
    public static int XResetIconColor = 0x7f0400b6;
    public static int XSelectDialogItemStyle = 0x7f0400b7;
    public static int XShadow = 0x7f0400b8;
    public static int XShadowAreas = 0x7f0400b9;
    public static int XShadowBottom = 0x7f0400ba;
    public static int XShadowTop = 0x7f0400bb;
    public static int XSizeChatAuthor = 0x7f0400bc;
    public static int XSpeedLimitBg = 0x7f0400bd;
    public static int XSpinner2 = 0x7f0400be;
    public static int XSpinner2Error = 0x7f0400bf;
    public static int XSpinnerDefault = 0x7f0400c0;
    public static int XStatsActivityTabShadow = 0x7f0400c1;
    public static int XStatsProgress = 0x7f0400c2;
    public static int XSwitch = 0x7f0400c3;
    public static int XSwitchActionbar = 0x7f0400c4;
    public static int XSwitchActionbarVertical = 0x7f0400c5;
    public static int XTextColorGps = 0x7f0400c6;
    public static int XTextColorOrange = 0x7f0400c7;
    public static int XTextColorPriceBonus = 0x7f0400c8;
    public static int XTextColorPriceBonusLabel = 0x7f0400c9;
    public static int XTextColorPriceCash = 0x7f0400ca;
    public static int XTextColorPrimary2 = 0x7f0400cb;
    public static int XTextColorPrimarySubtle = 0x7f0400cc;
    public static int XTextColorProfileItemSummary = 0x7f0400cd;
    public static int XTextColorRed = 0x7f0400ce;
    public static int XTextColorSelectedSubtle2 = 0x7f0400cf;
    public static int XTextColorTariff = 0x7f0400d0;
    public static int XTextColorUpdate = 0x7f0400d1;
    public static int XTextColorUpdateButton = 0x7f0400d2;
    public static int XTextColorVip2 = 0x7f0400d3;
    public static int XTextColorVipButton = 0x7f0400d4;
    public static int XTextColorVipStop = 0x7f0400d5;
    public static int XTextColorWhiteSubtle2 = 0x7f0400d6;
    public static int XUnreadBackground = 0x7f0400d7;
    public static int XUnreadMessages = 0x7f0400d8;
    public static int XUpdateBackground = 0x7f0400d9;
    public static int XViewPager = 0x7f0400da;
    public static int XWheelShadowBottom = 0x7f0400db;
    public static int XWheelShadowTop = 0x7f0400dc;
    /**
     * The X-prefixed run ends here at 0x7f0400dd, which is 2130968797 in decimal. Counting from
     * 0x03 to 0xdd inclusive gives 219 values, one for each X-prefixed field. Any field added
     * after this one would need a value that does not collide with the lowercase group below.
     */
    public static int XWithdrawPhoneItemText = 0x7f0400dd;
    /**
     * The lowercase group begins here with a jump of 0x80 (128) from the last X-prefixed value.
     * From this point the values are no longer consecutive, but they still rise strictly, so the
     * table as a whole stays free of duplicates.
     */
    public static int buttonBarPadding = 0x7f04015d;
    /**
     * The largest gap between neighbours in the group lies here: 0x297 minus 0x15d is 0x13a, which
     * is 314 in decimal. No code relies on the gaps, because each field is read by name rather
     * than by offset from another field.
     */
    public static int firstLineIndent = 0x7f040297;
    /**
     * This field and horizontalSpacing are adjacent values, 0x7f0402e3 and 0x7f0402e4. They are
     * one of the few consecutive pairs in the lowercase group.
     */
    public static int horizontalScrollViewStyle = 0x7f0402e3;
    public static int horizontalSpacing = 0x7f0402e4;
    /**
     * The values of maxHeight (0x7f0403c5) and maxWidth (0x7f0403c9) differ by 4, not 1. This
     * shows that neighbouring names in this group do not imply neighbouring numbers.
     */
    public static int maxHeight = 0x7f0403c5;
    public static int maxWidth = 0x7f0403c9;
    public static int nextLinesIndent = 0x7f040412;
    public static int selectableItemBackgroundRound = 0x7f04046e;
    public static int text_size = 0x7f04052b;
    /**
     * This field, underlineDrawable and underlineOffset hold three consecutive values: 0x579,
     * 0x57a and 0x57b under the shared 0x7f04 prefix.
     */
    public static int typeface_tag = 0x7f040579;
    public static int underlineDrawable = 0x7f04057a;
    public static int underlineOffset = 0x7f04057b;
    public static int verticalSpacing = 0x7f040583;
    /**
     * The table ends here with the highest value, 0x7f040592, which is 2130970002 in decimal. Any
     * new field placed after it must use a larger number, or the values will stop rising strictly
     * and could collide with an existing entry.
     */
    public static int weight = 0x7f040592;
}
