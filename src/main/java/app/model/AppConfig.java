/*
 * Settings reply that Gson reads into public fields, on top of the fields of ApiResponse. Gson
 * builds the object through the implicit no-arg constructor before filling in the keys that are
 * present, so fields with initializers keep those values when their key is missing. Boxed fields
 * such as map and mapTrafficSaving stay null instead. Gson skips transient fields, which are set
 * locally. Loading the class also builds one AppConfigCompanion with a null marker.
 */
package app.model;

import android.os.SystemClock;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "InstanceVariableNamingConvention", "unused", "MismatchedQueryAndUpdateOfCollection", "MismatchedQueryAndUpdateOfArrayInWriteContext"})
public final class AppConfig extends ApiResponse {

	// Milliseconds since boot at the moment the object is built, which is when the reply is
	// parsed; it is final and transient, so JSON cannot change it.
	public final transient long startTime = SystemClock.elapsedRealtime();

	// auth result: 0 or below an error (-1 unknown phone), 2 apply the data and send again, any
	// other positive code a session whose token comes in token (and message and category).
	@SerializedName("code") public int code;
	@SerializedName("mode") public int mode;
	@SerializedName("token") public String token;
	@SerializedName("category") public String category;
	// Not in the visible replies; 0 keeps App.phone as the phone the settings are applied for.
	public transient long timeOverride;
	@SerializedName("time") public long time;
	// Null when the reply has no streams key; no array in this class is defaulted to empty.
	@SerializedName("streams") public StreamInfo[] streams;
	@SerializedName("period") public int period;
	@SerializedName("period_idle") public int periodIdle;
	// Stays 1 unless the reply sends gps; a missing key keeps this default rather than 0.
	@SerializedName("gps") public int gps = 1;
	@SerializedName("gps_period") public int gpsPeriod;
	@SerializedName("gps_period_idle") public int gpsPeriodIdle;
	// 20 * 60 gives 1200, which is kept when ntp_period is absent.
	@SerializedName("ntp_period") public int ntpPeriod = 20 * 60;
	// Host entries reuse the StreamInfo type of streams.
	@SerializedName("ntp_hosts") public StreamInfo[] ntpHosts;
	@SerializedName("tcp_update") public int tcpUpdate;
	@SerializedName("sounds") public FileInfo[] sounds;
	@SerializedName("order_options") public KeyValueText[] orderOptions;
	@SerializedName("no_gps") public int noGps;
	@SerializedName("gps_note") public String gpsNote;
	@SerializedName("order_gps_note") public String orderGpsNote;
	// -1 when the key is absent, so it can be told apart from a sent 0; gpsMaxRadius below follows
	// the same rule.
	@SerializedName("gps_time_window") public int gpsTimeWindow = -1;
	@SerializedName("gps_max_radius") public int gpsMaxRadius = -1;
	@SerializedName("gps_white") public String[] gpsWhite;
	@SerializedName("highlight") public int highlight;
	@SerializedName("show_rules") public long[] showRules;
	@SerializedName("negative") public NegativeRemark[] negative;
	@SerializedName("positive") public SelectableImage[] positive;
	@SerializedName("periods") public int[] periods;
	@SerializedName("near") public int near;
	@SerializedName("stale") public int stale;
	// Stays 10 when the reply omits percent.
	@SerializedName("percent") public int percent = 10;
	// -1 when absent, like showPhone further down.
	@SerializedName("tz_offset") public int tzOffset = -1;
	@SerializedName("documents_bar") public String documentsBar;
	// Boxed, so a missing key leaves null rather than 0; mapTrafficSaving works the same way.
	@SerializedName("map") public Integer map;
	@SerializedName("banner") public ImageEntry banner;
	@SerializedName("messages") public ChatMessage[] messages;
	@SerializedName("bank_card_api") public int bankCardApi;
	@SerializedName("same_db_cities") public int[] sameDbCities;
	@SerializedName("default_desired_address") public String defaultDesiredAddress;
	@SerializedName("default_drive_statistics") public String defaultDriveStatistics;
	@SerializedName("default_auto_on") public String defaultAutoOn;
	@SerializedName("default_auto_off") public String defaultAutoOff;
	@SerializedName("lessons") public int lessons;
	@SerializedName("pay_3ds") public int pay3ds;
	@SerializedName("allow_chat") public int allowChat;
	@SerializedName("allow_documents") public int allowDocuments;
	@SerializedName("upgrade") public int upgrade;
	// -1 when absent; any value the reply sends, including 0, replaces it.
	@SerializedName("show_phone") public int showPhone = -1;
	@SerializedName("default_order_type") public String defaultOrderType;
	@SerializedName("phone") public long phone;
	@SerializedName("my_name") public String myName;
	// The kinds of extra prices (App.addPriceKinds).
	@SerializedName("add_prices") public FieldInfo[] addPrices;
	@SerializedName("currency") public String currency;
	@SerializedName("country") public String country;
	// A long, so up to 64 bits from camera_flags fit.
	@SerializedName("camera_flags") public long cameraFlags;
	@SerializedName("ads") public int ads;
	// App.premium: the features the account may use (bit 2 balance, 4 payments, ...).
	@SerializedName("premium") public int premium;
	@SerializedName("default_receipt") public String defaultReceipt;
	@SerializedName("offer_url") public String offerUrl;
	@SerializedName("rules") public long rules;
	@SerializedName("gh_url") public String ghUrl;
	@SerializedName("gh_md5") public String ghMd5;
	// Kept as a long, so values above 2147483647 still fit.
	@SerializedName("gh_size") public long ghSize;
	@SerializedName("flags") public int flags;
	@SerializedName("default_markup_text") public String defaultMarkupText;
	@SerializedName("forced_desired_address_title") public String forcedDesiredAddressTitle;
	@SerializedName("disable_navigators") public String[] disableNavigators;
	@SerializedName("disabled_title") public String disabledTitle;
	@SerializedName("disabled_message") public String disabledMessage;
	@SerializedName("disabled_messages") public DisabledMessage[] disabledMessages;
	@SerializedName("push_host") public String pushHost;
	@SerializedName("push_gps") public int pushGps;
	@SerializedName("push_reauth") public int pushReauth;
	@SerializedName("push_port") public int pushPort;
	@SerializedName("speed_zones") public TrackSegment[] speedZones;
	@SerializedName("speed_limit") public int speedLimit;
	@SerializedName("speed_limit_threshold") public int speedLimitThreshold;
	@SerializedName("max_valid_speed") public int maxValidSpeed;
	@SerializedName("update_url") public String updateUrl;
	@SerializedName("address_db_url") public String addressDbUrl;
	@SerializedName("sound_url") public String soundUrl;
	@SerializedName("rules_url") public String rulesUrl;
	@SerializedName("osm_tiles_urls") public String[] osmTilesUrls;
	@SerializedName("osm_tiles_dark_urls") public String[] osmTilesDarkUrls;
	@SerializedName("map_traffic_saving") public Integer mapTrafficSaving;
	@SerializedName("manager_room_status_message") public String managerRoomStatusMessage;
	@SerializedName("city") public CityInfo city;

	static {new AppConfigCompanion(null);}

}
