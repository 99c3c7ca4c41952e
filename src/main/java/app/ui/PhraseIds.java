/*
 * Holds groups of string resource ids for chat phrase choices, static slots for their label
 * arrays, and a lazily built default.
 */
package app.ui;

import app.resources.StringIds;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.LazyKt;

/*
 * Groups of phrase string resource ids.
 */
public abstract class PhraseIds {
	public static String[] entrancePhrases;
	public static String[] arrivePhrases;
	public static String[] placePhrases;
	public static String[] replyPhrases;
	public static String[] minutePhrases;
	/** The labels of arriveIds (the chat's "will arrive" choices). */
	public static String[] timePhrases;
	/**
	 * Uses LazyThreadSafetyMode.NONE, so its first read must stay on one thread; the initializer
	 * is ResourceTable.variant14.
	 */
	public static final Lazy lazyDefault = LazyKt.lazy(LazyThreadSafetyMode.NONE, ResourceTable.variant14); 
	
	/**
	 * arriveIds and replyIds equal questionIds and placeIds without the leading HelloMsg.
	 * minuteIds and arriveMinuteIds match by index; for example, index 2 is five minutes in both.
	 */
	public static final int[]
	questionIds = {StringIds.HelloMsg, StringIds.WillArriveInElps, StringIds.AreYouGoingQst, StringIds.WhichEntranceQst, StringIds.WhereToGoQst}, // 5
	placeIds = {StringIds.HelloMsg, StringIds.IAmInPlace, StringIds.ComeOutPlease, StringIds.AreYouComingOutQst, StringIds.WhereAreYouQst, StringIds.WhichEntranceQst}, // 6
	arriveIds = new int[] {StringIds.WillArriveInElps, StringIds.AreYouGoingQst, StringIds.WhichEntranceQst, StringIds.WhereToGoQst}, // 4
	replyIds = new int[] {StringIds.IAmInPlace, StringIds.ComeOutPlease, StringIds.AreYouComingOutQst, StringIds.WhereAreYouQst, StringIds.WhichEntranceQst}, // 5
	minuteIds = {StringIds._2_minutes, StringIds._3_minutes, StringIds._5_minutes, StringIds._7_minutes, StringIds._10_minutes}, // 5
	arriveMinuteIds = {StringIds.WillArriveIn_2_minutes, StringIds.WillArriveIn_3_minutes, StringIds.WillArriveIn_5_minutes, StringIds.WillArriveIn_7_minutes, StringIds.WillArriveIn_10_minutes}; // 5
	
}
