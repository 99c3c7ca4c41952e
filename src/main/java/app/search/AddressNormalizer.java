package app.search;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import app.AppUtils;
import app.model.RouteGeometry;
import app.ui4.TextFormat;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.io.File;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.text.StringsKt;
import kotlinx.coroutines.GlobalScope;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public abstract class AddressNormalizer {
    public static int sessionId;
    public static int failureCount;
    public static int errorCount;
    public static Matcher cleanupMatcher;
    public static StringBuffer cleanupBuffer;
    public static volatile AutocompleteHandler handler;
    public static volatile long retryAt;
    public static boolean starting;
    public static final Pattern addressPattern = Pattern.compile("^(\\d++\\s?[\\p{L}\\p{N}]?+\\s?[\\p{L}\\p{N}]?+)\\s++(\\p{L}++)(?:\\s++(\\p{L}++)(?:\\s++(\\p{L}++))?+)?+\\s?(\\d++\\s?[\\p{L}\\p{N}]?+\\s?[\\p{L}\\p{N}]?+)?(\\s++.++)?$");
    public static final Pattern initialsPattern = Pattern.compile("^((?:\\p{L}(?:\\s+|$)){2,}+)(.*)$");
    public static final Pattern buildingPattern = Pattern.compile("(?<=\\d|\\s)[\u043a\u041akK][\u043e\u041eoO][\u0440\u0420rR](?:[\u043f\u041fpP](?:[\u0443\u0423uU][\u0441\u0421sScC]?)?)?(?=\\d|\\s|$)");
    public static final Pattern cityPrefixPattern = Pattern.compile("^[\u0433\u0413](?:[\u043e\u041e][\u0440\u0420](?:[\u043e\u041e][\u0434\u0414])?)?\\.?\\s");
    public static final Pattern parenthesesPattern = Pattern.compile("(?<=\\().+?(?=\\))");
    public static final Pattern prepositionPattern = Pattern.compile("^(?:[\u043d\u041d][\u0430\u0410]|[\u0432\u0412]|[\u0434\u0414][\u043e\u041e]|[\u043a\u041a]|[\u0437\u0417][\u0430\u0410]|[\u0438\u0418][\u0437\u0417]|[\u0441\u0421]|[\u0443\u0423])(?:\\s++|(?=\\d))");
    public static final Pattern structurePattern = Pattern.compile("(?<=\\d|\\s)[\u0441\u0421sScC][\u0442\u0422tT](?:[\u0440\u0420rR](?:[\u043e\u041e\u0430\u0410oOaA](?:[\u0435\u0415eE](?:[\u043d\u041dnNhH](?:[\u0435\u0415\u0438\u0418eEiI][\u0435\u0415\u0438\u0418eEiI]?)?)?)?)?)?(?=\\d|\\s|$)");
    // Cyrillic candidates for each Latin letter A..Z
    public static final char[][] latinToCyrillic = {{'\u0410'}, {'\u0411', '\u0412'}, {'\u0421', '\u041a'}, {'\u0414'}, {'\u0415'},
            {'\u0424'}, {'\u0413', '\u0414'}, {'\u0425'}, {'\u0418'}, {'\u0416', '\u0419'}, {'\u041a'}, {'\u041b'},
            {'\u041c'}, {'\u041d'}, {'\u041e'}, {'\u041f'}, {'\u0413', '\u0414', '\u041a'}, {'\u0420'}, {'\u0421'},
            {'\u0422'}, {'\u0423', '\u042e'}, {'\u0412'}, {'\u0412', '\u0428', '\u0423'}, {'\u0425'},
            {'\u0423', '\u0419'}, {'\u0417'}};
    public static final char[] chLetters = {'\u0427', '\u0421'};
    public static final char[] ckLetters = {'\u041a', '\u0421'};
    public static final char[] juLetters = {'\u042e', '\u0416'};
    public static final char[] khLetters = {'\u0425', '\u041a'};
    public static final char[] shLetters = {'\u0428', '\u0421'};
    public static final char[] tsLetters = {'\u0426', '\u0422'};
    public static final char[] yaLetters = {'\u042f', '\u0419'};
    public static final char[] yoLetters = {'\u0415', '\u0419'};
    public static final char[] zhLetters = {'\u0416', '\u0417'};
    public static final Pattern suffixNumberPattern = Pattern.compile("/(\\d++)$");
    public static final Pattern latinPattern = Pattern.compile("[A-Za-z]", 0);
    public static final Pattern houseLetterPattern = Pattern.compile("^(?:(\\d[\\d\\\\/\\s]*+)([A-Za-z]|[CSZcsz]H|h|CK|ck|Y|y[AOao]|JU|ju|KH|kh|TS|ts)(?:([\\\\/\\s]*+)([A-Za-z]|[CSZcsz]H|h|CK|ck|Y|y[AOao]|JU|ju|KH|kh|TS|ts))?(?=[\\d\\s]|$)(\\s*+)|(\\d*+\\D++))",
            0);
    public static final Pattern streetTypePattern = Pattern.compile("(?:^|\\s++)(?:\u0423\u041b|\u041f\u0415\u0420|\u041f\u0420|\u041f\u0420\u0414|\u041f\u041e\u0414(?=[\\s.]++\\d))(?:\\.++|\\s)\\s*+(?=\\S)|(?<=\\S)\\s++(?:\u0423\u041b|\u041f\u0415\u0420|\u041f\u0420|\u041f\u0420\u0414|\u0414\u041e\u041c(?=[\\s.]++\\d))\\.?+(?:\\s++|$)|\\s++\u0414\\s*+(?=\\d)|^\u0423\u041b\u0418\u0426\u0410\\.?+\\s*+",
            2);
    public static final Matcher punctuationMatcher = Pattern.compile("\\s\\s++|[^\\S ]++|[\u2116%_]\\s*+|\\s*+(?:[\u20bd:%_().,^${}\\[\\]*+?|<>&;~!@#=\\-\u2010\u2212\u2012\u2011\u2043\u2013\u2014\u2015'`\u00b4\u02bb\u02bc/\\\\\u00ab\u2039\u00bb\u203a\u201e\u201a\u201c\u201f\u2018\u201b\u201d\u2019\"\u275b\u275c\u275f\u2760\u275d\u275e\u276e\u276f\u2e42\u301d\u301e\u301f\uff02\u00b0]++|\\p{Punct}|\\p{Sc})",
            2).matcher("");
    public static final Matcher repeatMatcher = Pattern.compile("([\u0430-\u044f\u0451\u0410-\u042f\u0401]+\\s+\\d+)\\s+(?=\\1+)",
            2).matcher("");
    public static int requestCounter = 1;
    public static final Matcher lowerEMatcher = Pattern.compile("(?<=[\u0430-\u044f\u0451\u0410-\u042f\u0401])\u00eb|\u00eb(?=[\u0430-\u044f\u0451\u0410-\u042f\u0401])")
            .matcher("");
    public static final Matcher upperEMatcher = Pattern.compile("(?<=[\u0430-\u044f\u0451\u0410-\u042f\u0401])\u00cb|\u00cb(?=[\u0430-\u044f\u0451\u0410-\u042f\u0401])")
            .matcher("");
    public static final ArrayList pendingMessages = new ArrayList<>();
    public static final Matcher streetTypeMatcher = AddressNormalizer.streetTypePattern.matcher("");
    public static final Matcher nonAsciiMatcher = Pattern.compile("[^\\u0000-\\u007F\u0430-\u044f\u0451\u0410-\u042f\u0401]|^[\u0434\u0414](?=\\d{3})",
            0).matcher("");
    public static final Matcher diacriticMatcher = Pattern.compile("(?<=[a-zA-Z])\\p{InCombiningDiacriticalMarks}++|\\p{Lm}|\\p{Mc}|\\p{Me}|\\p{Mn}|^[\u0434\u0414](?=\\d{3})",
            0).matcher("");
    public static final Lazy regionIndexes = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> new ArrayList());

    public static final Pattern getSuffixNumberPattern() {
        return suffixNumberPattern;
    }

    public static final int requestNearest(Context context, double latitude, double longitude) {
        double bestDistance = Double.MAX_VALUE;
        int bestId = 0;
        for (RouteGeometry city : (List<RouteGeometry>) AppUtils.getPointList()) {
            int id = city.id;
            double cityLatitude = city.latitude;
            double cityLongitude = city.longitude;
            if (id != 0 && (cityLatitude != 0.0 || cityLongitude != 0.0)) {
                double exponent = 2;
                double pow = Math.pow(latitude - cityLatitude, exponent);
                double distance = Math.pow(longitude - cityLongitude, exponent) + pow;
                if (distance < bestDistance) {
                    bestId = id;
                    bestDistance = distance;
                }
            }
        }
        CacheKey regionIndex = null;
        if (bestId != 0) {
            CacheKey candidate = getRegionIndex(bestId);
            if (candidate.valid) {
                regionIndex = candidate;
            }
        }
        if (regionIndex == null) {
            return 0;
        }
        int request = requestCounter + 1;
        requestCounter = request;
        Message message = new Message();
        message.what = 405;
        message.obj = new AddressRequest((ServiceHost) context, request, regionIndex, latitude, longitude);
        post(context, message);
        return request;
    }

    public static final int requestSearch(Context context, String query, String extra, int regionId) {
        if (failureCount >= 3) {
            if (SystemClock.elapsedRealtime() < retryAt) {
                return 0;
            }
            retryAt = 0L;
        }
        int request = requestCounter + 1;
        requestCounter = request;
        CacheKey regionIndex = getRegionIndex(regionId);
        Message message = new Message();
        message.what = 102;
        message.obj = new NamedItem((ServiceHost) context, request, regionIndex, query, extra);
        post(context, message);
        return request;
    }

    public static final void deleteStaleFiles(File dir, String prefix, String keepName, int keepLength) {
        File[] files = dir.listFiles();
        if (files != null) {
            int length = prefix.length();
            // "-journal" is 8 characters long
            int journalLength = length + 8;
            int keepJournalLength = keepLength + 8;
            for (File file : files) {
                String name;
                if (file != null) {
                    name = file.getName();
                } else {
                    name = null;
                }
                if (name != null && StringsKt.startsWith(name, prefix, false)) {
                    int nameLength = name.length();
                    int journalIndex = StringsKt.indexOf(name, "-journal", 0, false);
                    if (nameLength != length && (nameLength != journalLength || journalIndex != length)
                            && (!StringsKt.startsWith(name, keepName, false) || nameLength != keepLength && (journalIndex != keepLength || nameLength != keepJournalLength))) {
                        try {
                            if (!file.delete()) {
                                file.delete();
                            }
                        } catch (Throwable e) {
                            AppUtils.logError(e);
                        }
                    }
                }
            }
        }
    }

    public static final CacheKey getRegionIndex(int id) {
        List list = (List) regionIndexes.getValue();
        for (int index = list.size() - 1; index >= 0; index--) {
            CacheKey regionIndex = (CacheKey) list.get(index);
            if (id == regionIndex.id) {
                return regionIndex;
            }
        }
        CacheKey created = new CacheKey(id);
        list.add(0, created);
        return created;
    }

    public static final String cleanupName(String text) {
        StringBuffer buffer = cleanupBuffer;
        if (buffer != null) {
            buffer.setLength(0);
        } else {
            buffer = new StringBuffer();
            cleanupBuffer = buffer;
        }
        Matcher matcher = cleanupMatcher;
        if (matcher != null) {
            matcher.reset(text);
        } else {
            matcher = Pattern.compile("([^\\p{L}]+)|([\u0401\u0451])|([\u042a\u044a])").matcher(text);
            cleanupMatcher = matcher;
        }
        while (matcher.find()) {
            if (matcher.start(1) >= 0) {
                matcher.appendReplacement(buffer, " ");
            }
            if (matcher.start(2) >= 0) {
                matcher.appendReplacement(buffer, "\u0415");
            }
            if (matcher.start(3) >= 0) {
                matcher.appendReplacement(buffer, "\u042c");
            }
        }
        matcher.appendTail(buffer);
        return TextFormat.removeMatchesSynchronized(buffer);
    }

    public static String normalize(String text) {
        if (text.length() > 0) {
            Matcher matcher = lowerEMatcher;
            synchronized (matcher) {
                matcher.reset(text);
                String replaced = matcher.replaceAll("\u0451");
                Matcher upperMatcher = upperEMatcher;
                upperMatcher.reset(replaced);
                String result = upperMatcher.replaceAll("\u0401");
                Matcher punctuation = punctuationMatcher;
                punctuation.reset(result);
                while (punctuation.find()) {
                    result = TextFormat.removeMatchesSynchronized(punctuation.replaceAll(" "));
                    punctuation.reset(result);
                }
                Matcher repeat = repeatMatcher;
                repeat.reset(result);
                while (repeat.find()) {
                    result = TextFormat.removeMatchesSynchronized(repeat.replaceAll(" "));
                    repeat.reset(result);
                }
                text = stripStreetTypes(result);
                Matcher nonAscii = nonAsciiMatcher;
                nonAscii.reset(text);
                if (nonAscii.find()) {
                    Matcher diacritics = diacriticMatcher;
                    String ligatures = StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(text, "\u0153",
                            "oe", false), "\u00e6", "ae", false), "\u00c6", "AE", false), "\u0152", "OE", false), "\u00df", "ss", false);
                    diacritics.reset(Normalizer.normalize(ligatures, Normalizer.Form.NFKD));
                    if (diacritics.find()) {
                        text = Normalizer.normalize(diacritics.replaceAll(""), Normalizer.Form.NFC);
                    } else {
                        text = ligatures;
                    }
                }
                if (text.length() > 140) {
                    String cut = text.substring(0, 140);
                    text = TextFormat.removeMatchesSynchronized(cut);
                }
            }
        }
        return text;
    }

    public static final synchronized boolean registerError() {
        return ++errorCount >= 2;
    }

    public static final void requestRegion(int id, Context context) {
        Message message = new Message();
        message.what = 103;
        message.obj = new OwnedHolder(getRegionIndex(id));
        post(context, message);
    }

    public static final String stripStreetTypes(String text) {
        Matcher matcher = streetTypeMatcher;
        synchronized (matcher) {
            matcher.reset(text);
            while (matcher.find()) {
                text = TextFormat.removeMatchesSynchronized(matcher.replaceAll(" "));
                matcher.reset(text);
            }
        }
        return text;
    }

    public static final synchronized boolean hasTooManyErrors() {
        return errorCount >= 2;
    }

    public static final void post(Context context, Message message) {
        int what = message.what;
        Handler current = AddressNormalizer.handler;
        if (current != null) {
            if (what == 101 || what == 102) {
                current.removeMessages(what);
            }
            current.sendMessage(message);
        } else {
            ArrayList list = pendingMessages;
            // only the newest request of these kinds is kept while the handler starts
            if (what == 101 || what == 102) {
                for (int index = list.size() - 1; index >= 0; index--) {
                    if (((Message) list.get(index)).what == what) {
                        list.remove(index);
                    }
                }
            }
            list.add(message);
            if (!starting) {
                starting = true;
                int session = ++sessionId;
                // The handler runs on its own looper thread; it is installed on the main thread,
                // where the queued messages live.
                android.os.HandlerThread thread = new android.os.HandlerThread("addr");
                thread.start();
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new HandlerInit(session, context, thread.getLooper(), null));
            }
        }
    }

    public static final void shutdown() {
        sessionId++;
        pendingMessages.clear();
        starting = false;
        Handler current = AddressNormalizer.handler;
        if (current != null) {
            current.removeCallbacksAndMessages(null);
            Message message = new Message();
            message.what = 1;
            current.sendMessage(message);
            AddressNormalizer.handler = null;
        }
    }
}
