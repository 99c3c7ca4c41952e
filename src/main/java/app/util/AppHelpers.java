/*
 * Collects unrelated static helpers: string and StringBuilder assembly, one-step hash mixing, log
 * calls, map and surface-config pairs, a protobuf field tag, failing a completer with a
 * cancellation, and checks that throw ClassCastException for any non-null argument.
 */
package app.util;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

import androidx.camera.core.CameraControl;
import androidx.camera.core.impl.SurfaceCombination;
import androidx.camera.core.impl.SurfaceConfig;
import androidx.compose.ui.input.key.Key_androidKt;
import androidx.compose.ui.text.TextStyle;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.android.exoplayer2.util.Log;
import com.google.android.gms.internal.measurement.zzke;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.location.common.HMSLocationLog;
import com.huawei.hms.support.log.HMSLog;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class AppHelpers {
	public static void completeWithCancel(String message, CallbackToFutureAdapter.Completer completer) {
		completer.setException(new CameraControl.OperationCanceledException(message));
	}

	/**
	 * Appends in argument order; for example, 7, "a", "b", "c" add "7abc" to sb.
	 */
	public static void appendAll(StringBuilder sb, int value, String suffix, String middle, String end) {
		sb.append(value).append(suffix).append(middle).append(end);
	}

	/**
	 * The message parameter fills Log.w's tag slot, and tag plus state forms the logged text; for
	 * example, tag "id=" with state 3 logs "id=3".
	 */
	public static void logWarning(String tag, int state, String message) {
		Log.w(message, tag + state);
	}

	/**
	 * Maps 1, 2 and 3 to 3, 12 and 15. Any other code reaches throw null, which throws
	 * NullPointerException.
	 */
	public static int mapConfigCode(int code) {
		switch (code) {
			case 1:
				return 3;
			case 2:
				return 12;
			case 3:
				return 15;
			default:
				throw null;
		}
	}

	/**
	 * Computes the hash of an int value.
	 * result = (result + value.hashCode) * prime
	 */
	public static int hashInt(int value, int result, int prime) {
		// Integer.hashCode returns the value itself, so hashInt(5, 1, 31) is (1 + 5) * 31 = 186.
		// Overflow wraps silently.
		return (result + Integer.hashCode(value)) * prime;
	}

	/**
	 * Computes the hash of a TextStyle.
	 * result = (result + value.hashCode) * prime
	 */
	public static int hashTextStyle(TextStyle value, int result, int prime) {
		return (result + value.hashCode()) * prime;
	}

	/**
	 * Computes the hash of a String.
	 * result = (result + value.hashCode) * prime
	 */
	public static int hashString(String value, int result, int prime) {
		return (result + value.hashCode()) * prime;
	}

	/**
	 * Attaches an AtProtobuf tag property, then builds the descriptor.
	 */
	public static FieldDescriptor withProtoTag(int tag, FieldDescriptor.Builder builder) {
		return builder.withProperty(AtProtobuf.builder().tag(tag).build()).build();
	}

	/**
	 * Offset 1 gives the last element; with size 5, offset 2 reads index 3. An offset of 0 or
	 * above the size throws IndexOutOfBoundsException.
	 */
	public static Object getFromEnd(ArrayList list, int offset) {
		return list.get(list.size() - offset);
	}

	/**
	 * Throws StringIndexOutOfBoundsException if startIndex is negative or beyond the length.
	 * Otherwise it stores the suffix at index, replacing any earlier value there.
	 */
	public static String substringIntoArray(String input, int startIndex, String errorMessage, SparseArray array, int index) {
		String substring = input.substring(startIndex);
		Intrinsics.checkNotNull(substring, errorMessage);
		array.put(index, substring);
		return substring;
	}

	public static String concat3(String prefix, String variableText, String suffix) {
		return new StringBuilder(prefix).append(variableText).append(suffix).toString();
	}

	public static String appendIntCharAndBuild(StringBuilder sb, int value, char suffix) {
		return sb.append(value).append(suffix).toString();
	}

	public static String appendAllAndBuild(StringBuilder sb, int value, String middle, String midA, String midB) {
		return sb.append(value).append(middle).append(midA).append(midB).toString();
	}

	public static String appendLongAndBuild(StringBuilder sb, long value, String suffix) {
		return sb.append(value).append(suffix).toString();
	}

	public static String appendCharAndBuild(StringBuilder sb, String value, char suffix) {
		return sb.append(value).append(suffix).toString();
	}

	public static StringBuilder buildMixed(String prefix, int mid, String midText, int end, String suffix) {
		return new StringBuilder(prefix).append(mid).append(midText).append(end).append(suffix);
	}

	public static StringBuilder buildWithLong(String prefix, long value, String suffix) {
		return new StringBuilder(prefix).append(value).append(suffix);
	}

	/**
	 * Logs nothing: it only fails with message when tag is null, and it returns an empty builder.
	 */
	public static StringBuilder logAndNewBuilder(String tag, String message) {
		Intrinsics.checkNotNull(tag, message);
		return new StringBuilder();
	}

	public static StringBuilder buildConcat(String prefix, String mid, String suffix) {
		return new StringBuilder(prefix).append(mid).append(suffix);
	}

	public static void validateKeyCodes(int key1, int key2, int key3, int key4, int key5) {
		Key_androidKt.Key(key1);
		Key_androidKt.Key(key2);
		Key_androidKt.Key(key3);
		Key_androidKt.Key(key4);
		Key_androidKt.Key(key5);
	}

	/**
	 * Keys are boxed to Integer; if keyA equals keyB, valB replaces valA.
	 */
	public static void putTwoEntries(int keyA, HashMap target, String valA, int keyB, String valB) {
		target.put(keyA, valA);
		target.put(keyB, valB);
	}

	/**
	 * Returns only for null; any non-null Parcelable throws ClassCastException. checkViewNull and
	 * castCheckNull follow the same rule.
	 */
	public static void checkParcelableNull(Parcelable parcelable) {
		if (parcelable != null) {
			throw new ClassCastException();
		}
	}

	public static void checkViewNull(View view) {
		if (view != null) {
			throw new ClassCastException();
		}
	}

	/**
	 * Adds the primary config before the secondary, so the combination keeps that order.
	 */
	public static void addSurfaceConfigs(SurfaceConfig.ConfigType primaryType,
										 SurfaceConfig.ConfigSize primarySize,
										 SurfaceCombination combination,
										 SurfaceConfig.ConfigType secondaryType,
										 SurfaceConfig.ConfigSize secondarySize) {
		combination.addSurfaceConfig(SurfaceConfig.create(primaryType, primarySize));
		combination.addSurfaceConfig(SurfaceConfig.create(secondaryType, secondarySize));
	}

	public static void castCheckNull(zzke value) {
		if (value != null) {
			throw new ClassCastException();
		}
	}

	/**
	 * Mutates the caller's builder; a null exception message is appended as "null".
	 */
	public static void logApiException(ApiException e, StringBuilder sb, String prefix, String message) {
		sb.append(e.getMessage());
		HMSLocationLog.e(prefix, message, sb.toString());
	}

	public static void logException(Exception e, StringBuilder sb, String prefix) {
		sb.append(e.getMessage());
		HMSLog.e(prefix, sb.toString());
	}

	/**
	 * Throws for every argument, null included.
	 */
	public static void throwClassCast(Object value) {
		throw new ClassCastException();
	}

	/**
	 * Passes message first and tag plus key second; for example, tag "k" with key 2 gives "k2".
	 */
	public static void logInfo(String tag, int key, String message) {
		HMSLog.i(message, tag + key);
	}
}
