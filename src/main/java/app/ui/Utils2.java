/*
 * Static helpers with no state of their own. They cover string building on a caller's
 * StringBuilder or a new one, hash and varint-size arithmetic, and null checks that throw
 * ClassCastException on any non-null value. They also do Compose composer bookkeeping, opening or
 * ending replaceable and node groups in a fixed order, so each caller must balance every group it
 * opens.
 */
package app.ui;

import android.net.Uri;
import android.widget.TextView;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.layout.Measurable;
import androidx.datastore.preferences.protobuf.CodedOutputStream;

import app.coroutines.ContextElement;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import app.log.Logger2;
import app.theme.ComposeBridge;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class Utils2 {

    public static void setTextAndTag(Integer intObj, TextView tv, Integer tag) {
        tv.setText(intObj.intValue());
        tv.setTag(tag);
    }

    /**
     * Passes only for null; any non-null argument throws ClassCastException. ensureNullXa and
     * ensureNullCon keep the same rule.
     */
    public static void ensureNull(Object param) {
        if (param != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Truncates sb back to cut before appending, so one builder with a fixed base can be reused.
     * With a base of length 10, each call keeps those 10 chars and replaces the rest with the
     * prefix, the URI-encoded valueName and param.
     */
    public static void appendEncoded(StringBuilder sb, int cut, String prefix, String valueName, String param) {
        sb.setLength(cut);
        sb.append(prefix);
        sb.append(Uri.encode(valueName));
        sb.append(param);
    }

    /**
     * The message is appended to sb, so the builder stays changed; a null message appends the text
     * null.
     */
    public static void logError(Throwable exception, StringBuilder sb, String logTag) {
        sb.append(exception.getMessage());
        Logger2.error(logTag, sb.toString());
    }

    /**
     * Maps 1 to POST and 2 to PUT. Any other code yields the four-letter string null, not a null
     * reference.
     */
    public static String httpMethod(int requestCode) {
        String httpMethod = "null";
        switch (requestCode) {
            case 1:
                httpMethod = "POST";
                break;
            case 2:
                httpMethod = "PUT";
                break;
        }
        return httpMethod;
    }

    /**
     * Same mapping as httpMethod, but any other code throws NullPointerException.
     */
    public static String httpMethodOrThrow(int requestCode) {
        switch (requestCode) {
            case 1:
                return "POST";
            case 2:
                return "PUT";
        }
        throw new NullPointerException();
    }

    /**
     * Computes (x - y) * a + b; for example x 5, y 1, a 2 and b 3 give 11.
     */
    public static float lerp(float x, float y, float a, float b) {
        return (x - y) * a + b;
    }

    /**
     * Hash step: (hash of x + super_hash) * mul_term, with int overflow wrapping.
     */
    public static int combineFloatHash(float x, int super_hash, int mul_term) {
        return (Float.hashCode(x) + super_hash) * mul_term;
    }

    /**
     * Adds the varint byte size of intObj, for example 2 for 300, to a, b and c.
     */
    public static int sumVarintSizes(int intObj, int a, int b, int c) {
        int varintSize = CodedOutputStream.computeUInt32SizeNoTag(intObj);
        return varintSize + a + b + c;
    }

    public static int combineLongHash(long id, int super_hash, int mul_term) {
        return (Long.hashCode(id) + super_hash) * mul_term;
    }

    /**
     * Measures into list, then returns totalWidth plus the given width, not the width of the
     * measured result.
     */
    public static int addMeasured(Measurable measurable, long constraints, ArrayList list, int totalWidth, int width) {
        list.add(ComposeBridge.measure(measurable, constraints));
        totalWidth += width;
        return totalWidth;
    }

    /**
     * Example: value true, super_hash 7 and mul_term 31 give (1231 + 7) * 31 = 38378.
     */
    public static int combineBoolHash(boolean value, int super_hash, int mul_term) {
        return (Boolean.hashCode(value) + super_hash) * mul_term;
    }

    /**
     * Opens two replaceable groups, key1 as the outer one, and returns the remembered value inside
     * them; the caller must end both.
     */
    public static Object rememberInts(ComposerImpl composer, int key1, int key2) {
        composer.startReplaceableGroup(key1);
        composer.startReplaceableGroup(key2);
        return composer.rememberedValue();
    }

    /**
     * Ends the current group, as a node if boolVal is true. It then opens a replaceable group
     * keyed by intVal and reads its remembered value.
     */
    public static Object rememberBoolInt(ComposerImpl composer, boolean boolVal, int intVal) {
        end(composer, boolVal);
        composer.startReplaceableGroup(intVal);
        return composer.rememberedValue();
    }

    public static String concatInt(String prefix, int suffix) {
        String res = new StringBuilder(prefix).append(suffix).toString();
        return res;
    }

    public static String concatIntStringInt(String prefix, int intVal, String separator, int suffix) {
        String res = new StringBuilder(prefix)
                .append(intVal)
                .append(separator)
                .append(suffix)
                .toString();
        return res;
    }

    public static String concatStrings(String prefix, String suffix) {
        String res = new StringBuilder(prefix).append(suffix).toString();
        return res;
    }

    public static String appendFloatChar(StringBuilder sb, float floatVal, char suffix) {
        sb.append(floatVal);
        sb.append(suffix);
        String res = sb.toString();
        return res;
    }

    public static String appendIntString(StringBuilder sb, int intVal, String suffix) {
        sb.append(intVal);
        sb.append(suffix);
        String res = sb.toString();
        return res;
    }

    public static String appendTwoStrings(StringBuilder sb, String prefix, String suffix) {
        sb.append(prefix);
        sb.append(suffix);
        String res = sb.toString();
        return res;
    }

    public static StringBuilder newBuilder(String prefix) {
        StringBuilder main = new StringBuilder();
        main.append(prefix);
        return main;
    }

    public static StringBuilder newBuilderIntString(String prefix, int intVal, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(intVal);
        sb.append(suffix);
        return sb;
    }

    public static StringBuilder newBuilderFourStrings(String intVal1, String intVal2, String intVal3,
                                               String intVal4, String intVal5) {
        StringBuilder sb = new StringBuilder(intVal1);
        sb.append(intVal2);
        sb.append(intVal3);
        sb.append(intVal4);
        sb.append(intVal5);
        return sb;
    }

    public static void emitGroup(int intVal, ComposerImpl composer, int boolFlag, Function2 suspendFn) {
        composer.updateRememberedValue(intVal);
        composer.apply(boolFlag, suspendFn);
    }

    /**
     * Calls suspendFn1 with suspendFn2, the composer and the boxed intVal, then opens a
     * replaceable group keyed by boolFlag that the caller must end.
     */
    public static void invokeWithKey(int intVal, Function3 suspendFn1, Object suspendFn2,
                              ComposerImpl composer, int boolFlag) {
        suspendFn1.invoke(suspendFn2, composer, Integer.valueOf(intVal));
        composer.startReplaceableGroup(boolFlag);
    }

    /**
     * Runs the function, then ends two groups, innermost first: key1 decides the first and key2
     * the second.
     */
    public static void invokeWithBools(int intVal, Function2 suspendFn, ComposerImpl composer, boolean key1, boolean key2) {
        suspendFn.invoke(composer, intVal);
        end(composer, key1);
        end(composer, key2);
    }

    /**
     * Stores both ints boxed; if key1 equals key2, the second value replaces the first.
     */
    public static void putPair(int intVal, HashMap hashMap, String key1, int intVal2, String key2) {
        hashMap.put(key1, intVal);
        hashMap.put(key2, intVal2);
    }

    public static void appendColor(long colorArgb, StringBuilder sb, String suffix) {
        sb.append(ComposeBridge.colorToString(colorArgb));
        sb.append(suffix);
    }

    public static void ensureNullXa(MapLocationOverlay mapLocationOverlay) {
        if (mapLocationOverlay != null) {
            throw new ClassCastException();
        }
    }

    public static void updateBooleans(ComposerImpl composer, boolean key, boolean key1,
                               boolean key2, boolean key3) {
        end(composer, key);
        end(composer, key1);
        end(composer, key2);
        end(composer, key3);
    }

    /** ComposerImpl's end(isNode): a node group ends with endNode, any other with endReplaceableGroup. */
    private static void end(ComposerImpl composer, boolean isNode) {
        if (isNode) composer.endNode();
        else composer.endReplaceableGroup();
    }

    public static void ensureNullCon(ContextElement element) {
        if (element != null) {
            throw new ClassCastException();
        }
    }
}
