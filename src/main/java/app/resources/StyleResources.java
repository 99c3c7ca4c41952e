/*
 * Maps style names to int identifiers, one public static field per name, with no methods, so code
 * reads a field such as StyleResources.Button_Dark to get its number. The fields are not final, so
 * they are not compile-time constants: every read is resolved at run time, any code can reassign
 * one, and none can be a switch case label. Many styles come as a light name and a _Dark twin, and
 * some in sets with V-number suffixes, so theme-switching code picks sibling fields by name.
 * Values span 2132017153 to 2132018656 with gaps, and listing order is not numeric order.
 */
package app.resources;

/**
 * Abstract and made only of static fields, so it serves as a namespace: code names
 * StyleResources.X and never needs an instance, and each value exists once per loaded class.
 */
public abstract class StyleResources
{
	/**
	 * Smallest value in the class. The numbers are not filled densely: ActionBarHome jumps to
	 * 2132017155, so 2132017154 matches no field here and cannot be taken to name a style.
	 */
	public static int ActionBarActions = 2132017153;
	public static int ActionBarHome = 2132017155;
	public static int ActionBarProgressBarContainer = 2132017160;
	public static int ActionBarTitle = 2132017162;
	public static int ActionBarTitleContainer = 2132017169;
	public static int ActionBarTitleIcon = 2132017171;
	/**
	 * Listed after ActionBarTitleIcon (2132017171) but numbered right after ActionBarTitle
	 * (2132017162), at 2132017163, with _Alt2 at 2132017164 and ActionBarTitle2 at 2132017166, so
	 * a value cannot be inferred from where a field sits.
	 */
	public static int ActionBarTitle_Alt = 2132017163;
	public static int ActionBarTitle_Alt2 = 2132017164;
	public static int ActionBarTitle2 = 2132017166;
	public static int AddPriceChange = 2132017172;
	public static int AddPriceChangeForeground = 2132017174;
	public static int AddPriceChangeForeground_Dark = 2132017175;
	/**
	 * Follows the same numbering as the title variants: AddPriceChange is 2132017172, this _Dark
	 * twin 2132017173, then the Foreground pair at 2132017174 and 2132017175, even though this
	 * line comes last of the four.
	 */
	public static int AddPriceChange_Dark = 2132017173;
	public static int BackgroundTintModeSrcIn = 2132017185;
	/**
	 * Follows BackgroundTintModeSrcIn (2132017185) after a jump of 274, so the values here do not
	 * form one contiguous range, and a number that falls between the smallest and largest value is
	 * not necessarily a field.
	 */
	public static int Button = 2132017459;
	public static int Button_Action = 2132017460;
	public static int Button_ActionBase = 2132017462;
	public static int Button_ActionBase_Dark = 2132017463;
	public static int Button_Action_Dark = 2132017461;
	public static int Button_Blank = 2132017464;
	public static int Button_Blank_Dark = 2132017465;
	public static int Button_Confirm = 2132017466;
	public static int Button_Confirm_Dark = 2132017467;
	public static int Button_Confirm_Fit = 2132017468;
	public static int Button_Confirm_Fit_Dark = 2132017469;
	/**
	 * A dark twin is not a fixed offset from its light style: Button is 2132017459 and Button_Dark
	 * 2132017470, a gap of 11, while Button_Confirm to Button_Confirm_Dark is a gap of 1, so the
	 * dark form has to be taken from the _Dark field by name, not computed from the light value.
	 */
	public static int Button_Dark = 2132017470;
	/**
	 * The V1 and V23 forms of Button_Dark follow it at 2132017471 and 2132017472, while the
	 * matching ButtonV1 and ButtonV23 sit far from Button, at 2132017511 and 2132017512.
	 */
	public static int Button_DarkV1 = 2132017471;
	public static int Button_DarkV23 = 2132017472;
	public static int Button_Dialog = 2132017473;
	public static int Button_Dialog_Dark = 2132017474;
	public static int Button_Dim = 2132017475;
	public static int Button_Dim_Dark = 2132017476;
	public static int Button_Fit = 2132017477;
	public static int Button_Fit_Dark = 2132017478;
	public static int Button_Green = 2132017479;
	public static int Button_GreenAlt = 2132017484;
	public static int Button_GreenAlt_Dark = 2132017485;
	public static int Button_GreenAlt_Fit = 2132017486;
	public static int Button_GreenAlt_Fit_Dark = 2132017487;
	public static int Button_GreenRed = 2132017488;
	public static int Button_GreenRed_Dark = 2132017489;
	/**
	 * Sits right after Button_Green (2132017479); the Fit, Fit_Dark and Menu variants take
	 * 2132017481 to 2132017483, and GreenAlt and GreenRed follow, so the Green family fills one
	 * unbroken run from 2132017479 to 2132017489.
	 */
	public static int Button_Green_Dark = 2132017480;
	public static int Button_Green_Fit = 2132017481;
	public static int Button_Green_Fit_Dark = 2132017482;
	public static int Button_Green_Menu = 2132017483;
	public static int Button_InDialog_Dark = 2132017490;
	public static int Button_Keyboard = 2132017491;
	public static int Button_Keyboard_Dark = 2132017492;
	public static int Button_MessagesBackground = 2132017493;
	public static int Button_RequestOffer = 2132017494;
	public static int Button_RequestOffer_Dark = 2132017495;
	public static int Button_Vip = 2132017496;
	public static int Button_Vip_Dark = 2132017497;
	public static int ButtonOnMap = 2132017498;
	public static int ButtonOnMapInner = 2132017499;
	public static int ButtonOnMapInner_Dark = 2132017500;
	public static int ButtonOnMapInner_Green = 2132017501;
	public static int ButtonOnMapInner_Green_Dark = 2132017502;
	public static int ButtonOnMapInner_NoDisable = 2132017503;
	public static int ButtonOnMapInner_NoDisable_Dark = 2132017504;
	public static int ButtonOnMapInner_NoDisable_Foreground = 2132017505;
	public static int ButtonOnMapInner_NoDisable_Foreground_Dark = 2132017506;
	public static int ButtonOnMapInnerV1 = 2132017507;
	public static int ButtonOnMapInnerV23 = 2132017508;
	public static int ButtonText = 2132017509;
	public static int ButtonText_Dark = 2132017510;
	public static int ButtonV1 = 2132017511;
	public static int ButtonV23 = 2132017512;
	public static int CheckBox = 2132017516;
	public static int CheckBox_Dark = 2132017517;
	public static int CheckBox_DarkV1 = 2132017518;
	public static int CheckBox_DarkV23 = 2132017519;
	public static int CheckBox_Dialog = 2132017520;
	public static int CheckBox_Dialog_Dark = 2132017521;
	public static int CheckBox_Dialog_NoFocus = 2132017522;
	public static int CheckBox_Dialog_NoFocus_Dark = 2132017523;
	public static int CheckBox_NoFocus = 2132017524;
	public static int CheckBox_NoFocus_Dark = 2132017525;
	public static int CheckBoxV1 = 2132017526;
	public static int CheckBoxV23 = 2132017527;
	public static int DialogEditText = 2132017528;
	public static int DialogEditText_BankCardNumber = 2132017529;
	public static int DialogEditText_BankCardNumber_Dark = 2132017530;
	public static int DialogEditText_BankCardNumber_DarkV1 = 2132017531;
	/**
	 * Edit-text families use V1 and V26 sets where buttons, check boxes and radio buttons use V1
	 * and V23, so the suffix that exists depends on the family; DialogEditTextV23, for example, is
	 * not a field of this class.
	 */
	public static int DialogEditText_BankCardNumber_DarkV26 = 2132017532;
	public static int DialogEditText_BankCardNumberV1 = 2132017533;
	public static int DialogEditText_BankCardNumberV26 = 2132017534;
	public static int DialogEditText_Dark = 2132017535;
	public static int DialogEditText_DarkV1 = 2132017536;
	public static int DialogEditText_DarkV26 = 2132017537;
	public static int DialogEditText_DigitsNext = 2132017538;
	public static int DialogEditText_DigitsNext_AutoFill = 2132017539;
	public static int DialogEditText_DigitsNext_AutoFill_Dark = 2132017540;
	public static int DialogEditText_DigitsNext_Dark = 2132017541;
	public static int DialogEditText_DigitsSend = 2132017542;
	public static int DialogEditText_DigitsSend_Dark = 2132017543;
	public static int DialogEditText_Next = 2132017544;
	public static int DialogEditText_Next_AutoFill = 2132017545;
	public static int DialogEditText_Next_AutoFill_Dark = 2132017546;
	public static int DialogEditText_Next_Dark = 2132017547;
	public static int DialogEditText_Phone = 2132017548;
	public static int DialogEditText_Phone_Dark = 2132017549;
	public static int DialogEditText_Send = 2132017550;
	public static int DialogEditText_Send_AutoFill = 2132017551;
	public static int DialogEditText_Send_AutoFill_Dark = 2132017552;
	public static int DialogEditText_Send_Dark = 2132017553;
	public static int DialogEditTextV1 = 2132017554;
	public static int DialogEditTextV26 = 2132017555;
	public static int DialogLayout = 2132017556;
	public static int DialogLayout_WithButtons = 2132017557;
	public static int DialogOrderDivider = 2132017558;
	public static int DialogOrderLabel = 2132017559;
	public static int DialogOrderText = 2132017560;
	public static int DialogStar = 2132017561;
	public static int EditText = 2132017563;
	public static int EditText_Dark = 2132017564;
	public static int EditText_DarkV1 = 2132017565;
	public static int EditText_DarkV26 = 2132017566;
	public static int EditText_Error = 2132017567;
	public static int EditText_Error_Dark = 2132017568;
	public static int EditText_Error_Next = 2132017569;
	public static int EditText_Error_Next_Dark = 2132017570;
	public static int EditText_Error_Send = 2132017571;
	public static int EditText_Error_Send_Dark = 2132017572;
	public static int EditText_ImeOptionsDone = 2132017573;
	public static int EditText_ImeOptionsDone_Dark = 2132017574;
	public static int EditText_ImeOptionsNext = 2132017575;
	public static int EditText_ImeOptionsNext_AutoFill = 2132017576;
	public static int EditText_ImeOptionsNext_AutoFill_Dark = 2132017577;
	/**
	 * Has no light twin: this class holds no EditText_ImeOptionsNext_AutoFill_Sbp field, so not
	 * every _Dark field has a counterpart without the suffix; EditText_Phone_Sbp below is the
	 * reverse case, with no _Dark twin.
	 */
	public static int EditText_ImeOptionsNext_AutoFill_Sbp_Dark = 2132017578;
	public static int EditText_ImeOptionsNext_Dark = 2132017579;
	public static int EditText_ImeOptionsSend = 2132017580;
	public static int EditText_ImeOptionsSend_Dark = 2132017581;
	public static int EditText_ImeOptionsSend_NumberPassword = 2132017582;
	public static int EditText_ImeOptionsSend_NumberPassword_Dark = 2132017583;
	public static int EditText_ImeOptionsSend_Password = 2132017584;
	public static int EditText_ImeOptionsSend_Password_Dark = 2132017585;
	public static int EditText_Messages = 2132017586;
	public static int EditText_Messages_Dark = 2132017587;
	public static int EditText_Phone = 2132017588;
	public static int EditText_Phone_Dark = 2132017589;
	public static int EditText_Phone_Sbp = 2132017590;
	public static int EditTextSearch = 2132017591;
	public static int EditTextText = 2132017592;
	public static int EditTextText_Error = 2132017593;
	public static int EditTextText_Error_Dark = 2132017594;
	public static int EditTextText_Search = 2132017595;
	public static int EditTextV1 = 2132017596;
	public static int EditTextV26 = 2132017597;
	public static int FABMap = 2132017598;
	public static int FABMapContainer = 2132017599;
	/**
	 * GravityCenter and GravityLeftCenterVertical have no _Dark twins, and 2132017600 and
	 * 2132017601, between FABMapContainer and this field, match no field here.
	 */
	public static int GravityCenter = 2132017602;
	public static int GravityLeftCenterVertical = 2132017603;
	public static int GridView = 2132017604;
	public static int GridView_Dark = 2132017605;
	public static int HorizontalScrollView = 2132017606;
	public static int HorizontalScrollView_Dark = 2132017607;
	public static int ImageButton = 2132017616;
	public static int ImageButton_Dark = 2132017617;
	public static int ListView = 2132017618;
	public static int ListView_Dark = 2132017619;
	public static int ListView_Dialog = 2132017620;
	public static int ListView_Dialog_Dark = 2132017621;
	public static int ListView_DropDown = 2132017622;
	public static int ListView_DropDown_Dark = 2132017623;
	/**
	 * Follows ListView_DropDown_Dark (2132017623) after 20 numbers with no field; from here
	 * through PassengerReviewStar (2132017681) every number in the run belongs to a field.
	 */
	public static int NewOrderDrawableTint = 2132017644;
	public static int NoDisplay = 2132017645;
	public static int NoDisplayV1 = 2132017646;
	/**
	 * NoDisplay comes with V1 and V29 forms, a suffix set differing from the V23 and V26 sets of
	 * the widget families, and has no _Dark twin.
	 */
	public static int NoDisplayV29 = 2132017647;
	public static int OrderAddress = 2132017648;
	public static int OrderAddress_Edit = 2132017649;
	public static int OrderAddress_Receipt = 2132017650;
	public static int OrderAddress_Single = 2132017651;
	public static int OrderAddress1 = 2132017652;
	public static int OrderAddress1_Single = 2132017653;
	public static int OrderAddressDelete = 2132017654;
	public static int OrderAddressDelete_Dark = 2132017655;
	public static int OrderComment = 2132017656;
	public static int OrderComment_Edit = 2132017657;
	public static int OrderComment_Full = 2132017658;
	public static int OrderComment_Receipt = 2132017659;
	public static int OrderComment_Single = 2132017660;
	/**
	 * OrderComment1 and OrderAddress1 are separate fields with their own numbers (2132017661 and
	 * 2132017652), not aliases of OrderComment and OrderAddress; their variants are fewer, with
	 * OrderComment1 having only _Full and _Single.
	 */
	public static int OrderComment1 = 2132017661;
	public static int OrderComment1_Full = 2132017662;
	public static int OrderComment1_Single = 2132017663;
	public static int OrderCommentText = 2132017664;
	public static int OrderDistance = 2132017665;
	public static int OrderDistanceTo = 2132017666;
	public static int OrderItem = 2132017667;
	public static int OrderItem_NoProvider = 2132017668;
	public static int OrderItemArea = 2132017669;
	public static int OrderItemAreaV1 = 2132017670;
	public static int OrderItemAreaV23 = 2132017671;
	public static int OrderNumber = 2132017672;
	public static int OrderNumber_Full = 2132017673;
	public static int OrderNumber_Main = 2132017674;
	public static int OrderNumber_Receipt = 2132017675;
	public static int OrderPrice = 2132017676;
	public static int OrdersLockDocuments = 2132017677;
	public static int OrdersLockDocuments_Dark = 2132017678;
	public static int OrdersTabs = 2132017679;
	public static int OrdersTabs_Dark = 2132017680;
	public static int PassengerReviewStar = 2132017681;
	public static int PopupMenuTextAppearanceLarge = 2132017696;
	public static int ProgressBar = 2132017697;
	public static int ProgressBar_Dark = 2132017698;
	public static int ProgressBar_Dialog = 2132017699;
	public static int ProgressBar_Dialog_Dark = 2132017700;
	public static int ProgressBar_Horizontal = 2132017701;
	public static int ProgressBarSpin = 2132017702;
	public static int ProgressBarSpin_Dark = 2132017703;
	public static int ProgressBarSpinLarge = 2132017704;
	public static int ProgressBarSpinLarge_Dark = 2132017705;
	public static int RadioButton = 2132017706;
	public static int RadioButton_Dark = 2132017707;
	public static int RadioButton_DarkV1 = 2132017708;
	public static int RadioButton_DarkV23 = 2132017709;
	public static int RadioButton_Dialog = 2132017710;
	public static int RadioButton_Dialog_Dark = 2132017711;
	public static int RadioButton_Dialog_NoFocus = 2132017712;
	public static int RadioButton_Dialog_NoFocus_Dark = 2132017713;
	public static int RadioButton_NoFocus = 2132017714;
	public static int RadioButton_NoFocus_Dark = 2132017715;
	public static int RadioButton_OrderOption = 2132017716;
	public static int RadioButton_OrderOption_Dark = 2132017717;
	/**
	 * The Lesson radio button comes with _Left and _Right forms and no _Dark forms, unlike the
	 * RadioButton fields above it.
	 */
	public static int RadioButtonLesson = 2132017718;
	public static int RadioButtonLesson_Left = 2132017719;
	public static int RadioButtonLesson_Right = 2132017720;
	public static int RadioButtonV1 = 2132017721;
	public static int RadioButtonV23 = 2132017722;
	public static int ResolvedAddressButton = 2132017723;
	public static int ScrollView = 2132017741;
	public static int ScrollView_Dark = 2132017742;
	public static int ScrollView_Dialog = 2132017743;
	public static int ScrollView_Dialog_Dark = 2132017744;
	public static int SeekBar = 2132017745;
	public static int SeekBar_Dark = 2132017746;
	/**
	 * Follows SeekBar_Dark (2132017746) after 53 numbers with no field; none of the four SnackBar
	 * fields has a _Dark twin.
	 */
	public static int SnackBar = 2132017800;
	public static int SnackBar_Button = 2132017801;
	public static int SnackBar_Container = 2132017802;
	public static int SnackBar_Message = 2132017803;
	public static int Spinner = 2132017804;
	public static int Spinner_Dark = 2132017805;
	public static int Spinner2 = 2132017806;
	public static int Spinner2_Dark = 2132017807;
	public static int Spinner2_Error = 2132017808;
	public static int Spinner2_Error_Dark = 2132017809;
	public static int Switch = 2132017810;
	public static int Switch_ActionBar = 2132017811;
	public static int Switch_ActionBarVertical = 2132017812;
	public static int Switch_ActionbarVertical_Dark = 2132017813;
	public static int Switch_Dark = 2132017814;
	public static int TextAppearance = 2132017815;
	/**
	 * Sits 54 above TextAppearance (2132017815), with no field in between, so its value is
	 * unrelated to the light one by any fixed step; TextAppearanceMedium and its _Dark twin, by
	 * contrast, are adjacent at 2132017937 and 2132017938.
	 */
	public static int TextAppearance_Dark = 2132017869;
	public static int TextAppearanceMedium = 2132017937;
	public static int TextAppearanceMedium_Dark = 2132017938;
	/**
	 * Follows TextAppearanceMedium_Dark (2132017938) after 214 numbers with no field.
	 */
	public static int ViewPager = 2132018153;
	public static int ViewPager_Dark = 2132018154;
	public static int WebView = 2132018156;
	public static int WebView_Dark = 2132018157;
	/**
	 * Follows WebView_Dark (2132018157) after 372 numbers with no field, the widest gap in the
	 * class; all X-prefixed fields lie above it.
	 */
	public static int XActionBar = 2132018530;
	public static int XActionBarItem = 2132018531;
	public static int XActionBarItem_NoTranslation = 2132018532;
	public static int XAlertDialog = 2132018533;
	public static int XAlertDialogButton = 2132018534;
	public static int XAlertDialogButton_Dark = 2132018535;
	public static int XAlertDialogButton_Dim = 2132018536;
	public static int XAlertDialogButton_Dim_Dark = 2132018537;
	public static int XAlertDialogButton_Dim_NoDisable = 2132018538;
	public static int XAlertDialogButton_Dim_NoDisable_Dark = 2132018539;
	public static int XAlertDialogButton_NextOrderNeutral = 2132018540;
	public static int XAlertDialogButton_NextOrderNeutral_Dark = 2132018541;
	public static int XAlertDialogButton_NextOrderPositive = 2132018542;
	public static int XAlertDialogButton_NextOrderPositive_Dark = 2132018543;
	/**
	 * Versioned dark fields hang off the _Dark name while light ones hang off the base name, so
	 * for NextOrderPositive the V1 forms are 2132018544 (dark) and 2132018546 (light), two apart,
	 * and the VipPreview set below follows the same shape.
	 */
	public static int XAlertDialogButton_NextOrderPositive_DarkV1 = 2132018544;
	public static int XAlertDialogButton_NextOrderPositive_DarkV23 = 2132018545;
	public static int XAlertDialogButton_NextOrderPositiveV1 = 2132018546;
	public static int XAlertDialogButton_NextOrderPositiveV23 = 2132018547;
	public static int XAlertDialogButton_NoDisable = 2132018548;
	public static int XAlertDialogButton_NoDisable_Dark = 2132018549;
	public static int XAlertDialogButton_VipPreview = 2132018550;
	public static int XAlertDialogButton_VipPreview_Dark = 2132018551;
	public static int XAlertDialogButton_VipPreview_DarkV1 = 2132018552;
	public static int XAlertDialogButton_VipPreview_DarkV23 = 2132018553;
	public static int XAlertDialogButton_VipPreviewV1 = 2132018554;
	public static int XAlertDialogButton_VipPreviewV23 = 2132018555;
	public static int XAlertDialogButtonBar = 2132018556;
	public static int XAlertDialogButtonBar_NoStacking = 2132018557;
	public static int XAlertDialogNormalCenterTitle = 2132018558;
	public static int XAlertDialogTextAppearanceHack = 2132018559;
	public static int XAlertDialogTextAppearanceHack_Dark = 2132018560;
	public static int XAlertDialogTitle = 2132018561;
	public static int XButton = 2132018562;
	public static int XButton_Dark = 2132018563;
	public static int XButton_Dialog = 2132018564;
	public static int XButton_Dialog_Dark = 2132018565;
	public static int XButton_InDialog_Dark = 2132018566;
	public static int XButtonAction = 2132018567;
	public static int XButtonAction_Dark = 2132018568;
	public static int XButtonBlue = 2132018569;
	public static int XButtonBlue_NoDisable = 2132018570;
	public static int XButtonBlue_NoDisable_Dark = 2132018571;
	public static int XButtonConfirm = 2132018572;
	public static int XButtonConfirm_Dark = 2132018573;
	public static int XButtonDialogNextOrder = 2132018574;
	public static int XButtonDialogNextOrder_Dark = 2132018575;
	public static int XButtonDim = 2132018576;
	public static int XButtonDim_Dark = 2132018577;
	public static int XButtonGreen = 2132018578;
	public static int XButtonGreen_Dark = 2132018579;
	public static int XButtonGreenAlt = 2132018580;
	public static int XButtonGreenAlt_Dark = 2132018581;
	public static int XButtonGreenRed = 2132018582;
	public static int XButtonGreenRed_Dark = 2132018583;
	public static int XButtonMenuGreen = 2132018584;
	public static int XButtonMessages = 2132018585;
	public static int XButtonRequestOffer = 2132018586;
	public static int XButtonRequestOffer_Dark = 2132018587;
	public static int XButtonVip = 2132018588;
	public static int XButtonVip_Dark = 2132018589;
	/**
	 * XTheme is 2132018590 and XTheme_Dark 2132018593, a gap of 3, because the ActionBar pair
	 * takes 2132018591 and 2132018592 in between.
	 */
	public static int XTheme = 2132018590;
	public static int XTheme_ActionBar = 2132018591;
	public static int XTheme_ActionBar_Dark = 2132018592;
	public static int XTheme_Dark = 2132018593;
	public static int XTheme_DarkV1 = 2132018594;
	public static int XTheme_DarkV23 = 2132018595;
	/**
	 * XTheme has four versioned forms, V1, V23, V24 and V26, both for the dark name (2132018594 to
	 * 2132018597) and for the base name (2132018650 to 2132018653), more than any other family
	 * here.
	 */
	public static int XTheme_DarkV24 = 2132018596;
	public static int XTheme_DarkV26 = 2132018597;
	/**
	 * Loading has V1 and V24 forms but no _Dark twin.
	 */
	public static int XTheme_Loading = 2132018598;
	public static int XTheme_LoadingV1 = 2132018599;
	public static int XTheme_LoadingV24 = 2132018600;
	public static int XTheme_NoAnim = 2132018601;
	public static int XTheme_NoAnim_Dark = 2132018602;
	public static int XTheme_Overlay = 2132018603;
	public static int XTheme_Overlay_Dark = 2132018604;
	public static int XTheme_Overlay_DarkV1 = 2132018605;
	public static int XTheme_Overlay_DarkV24 = 2132018606;
	public static int XTheme_OverlayV1 = 2132018607;
	public static int XTheme_OverlayV24 = 2132018608;
	/**
	 * A dark field with no light twin: this class has no XTheme_WindowBackground field.
	 */
	public static int XTheme_WindowBackground_Dark = 2132018609;
	public static int XThemeAlertDialog = 2132018610;
	public static int XThemeAlertDialog_Dark = 2132018611;
	public static int XThemeAlertDialog_DarkV1 = 2132018612;
	public static int XThemeAlertDialog_DarkV23 = 2132018613;
	/**
	 * XThemeAlertDialog uses a V1, V23 and V29 set, with dark forms at 2132018612 to 2132018614
	 * and light forms at 2132018635 to 2132018637.
	 */
	public static int XThemeAlertDialog_DarkV29 = 2132018614;
	public static int XThemeAlertDialog_DimCancelNeutral = 2132018615;
	public static int XThemeAlertDialog_DimCancelNeutral_Dark = 2132018616;
	public static int XThemeAlertDialog_DimCancelNeutral_NoDisable = 2132018617;
	public static int XThemeAlertDialog_DimCancelNeutral_NoDisable_Dark = 2132018618;
	public static int XThemeAlertDialog_DimCancelNeutral_Wide = 2132018619;
	public static int XThemeAlertDialog_DimCancelNeutral_Wide_Dark = 2132018620;
	/**
	 * Modifiers combine in a fixed order, Wide before NoDisable before Dark, giving eight
	 * DimCancelNeutral fields from 2132018615 to 2132018622; each combination is its own field, so
	 * code must name the whole combination.
	 */
	public static int XThemeAlertDialog_DimCancelNeutral_Wide_NoDisable = 2132018621;
	public static int XThemeAlertDialog_DimCancelNeutral_Wide_NoDisable_Dark = 2132018622;
	public static int XThemeAlertDialog_ListButtons = 2132018623;
	public static int XThemeAlertDialog_ListButtons_Dark = 2132018624;
	public static int XThemeAlertDialog_NextOrder = 2132018625;
	public static int XThemeAlertDialog_NextOrder_Dark = 2132018626;
	public static int XThemeAlertDialog_NoDisable = 2132018627;
	public static int XThemeAlertDialog_NoDisable_Dark = 2132018628;
	public static int XThemeAlertDialog_VipPreview = 2132018629;
	public static int XThemeAlertDialog_VipPreview_Dark = 2132018630;
	public static int XThemeAlertDialog_Wide = 2132018631;
	public static int XThemeAlertDialog_Wide_Dark = 2132018632;
	public static int XThemeAlertDialog_Wide_NoDisable = 2132018633;
	public static int XThemeAlertDialog_Wide_NoDisable_Dark = 2132018634;
	public static int XThemeAlertDialogV1 = 2132018635;
	public static int XThemeAlertDialogV23 = 2132018636;
	public static int XThemeAlertDialogV29 = 2132018637;
	public static int XThemeBase = 2132018638;
	public static int XThemeBase_Dark = 2132018639;
	public static int XThemeBase_DarkV1 = 2132018640;
	public static int XThemeBase_DarkV29 = 2132018641;
	public static int XThemeBaseV1 = 2132018642;
	public static int XThemeBaseV29 = 2132018643;
	public static int XThemeButtonOnMap = 2132018644;
	public static int XThemeButtonOnMap_Dark = 2132018645;
	public static int XThemeButtonOnMap_Green = 2132018646;
	public static int XThemeButtonOnMap_Green_Dark = 2132018647;
	public static int XThemeButtonOnMap_NoDisable = 2132018648;
	public static int XThemeButtonOnMap_NoDisable_Dark = 2132018649;
	public static int XThemeV1 = 2132018650;
	public static int XThemeV23 = 2132018651;
	public static int XThemeV24 = 2132018652;
	public static int XThemeV26 = 2132018653;
	/**
	 * The three lowercase names come last both in the listing and in value, taking 2132018654 to
	 * 2132018656 right after XThemeV26 at 2132018653; shift_list holds the largest value in the
	 * class.
	 */
	public static int alpha_hardware_layer_fix = 2132018654;
	public static int order_width = 2132018655;
	public static int shift_list = 2132018656;
}
