/*
 * Maps files to content URIs the way a FileProvider does, reading the provider's path
 * configuration from its manifest meta-data XML. getUriForFile asks getProvider for a RootMap, and
 * getProvider parses the configuration once per authority and caches it under a lock. If parsing
 * throws, nothing is cached and the next call tries again. The file's canonical path is matched
 * against every named root and the longest containing root wins. The URI path is the encoded root
 * name followed by the encoded rest of the file path.
 */
package app.ui4;

import app.ui.BaseCaptureActivity;
import kotlin.text.StringsKt;
import app.util.TextJoiner;

import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class FileProviderRoots {
    /**
     * A null result from parseProviderPaths reads the same as a missing key, so that authority is
     * parsed again on the next call.
     */
    public static final HashMap<String, RootMap> providerCache = new HashMap<>();
    public static final File rootDir = new File("/");

    public static final RootMap getProvider(Context context, String authority) {
        RootMap rootMap;
        // The lock covers the parse itself, so only one parse runs at a time across all
        // authorities.
        synchronized (providerCache) {
            rootMap = providerCache.get(authority);
            if (rootMap == null) {
                try {
                    rootMap = parseProviderPaths(context, authority);
                    providerCache.put(authority, rootMap);
                } catch (Throwable error) {
                    // a provider whose paths cannot be read is not cached
                }
            }
        }
        return rootMap;
    }

    public static final Uri getUriForFile(BaseCaptureActivity context, String authority, File file) {
        RootMap rootMap = getProvider(context, authority);

        Map.Entry bestRoot = null;
        Uri uri = null;
        // With no readable configuration the method returns null rather than throwing.
        if (rootMap != null) {
            String canonicalPath;
            try {
                // Matching is done on the resolved path, and roots were canonicalized when parsed,
                // so symbolic links and ".." segments do not change which root matches.
                canonicalPath = file.getCanonicalPath();
            } catch (IOException error) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
            }
            // pick the longest configured root that contains the file
            for (Object item : rootMap.roots.entrySet()) {
                Map.Entry candidate = (Map.Entry) item;
                String rootPath = ((File) candidate.getValue()).getPath();
                // For example, root "/data/files" contains "/data/files/a.txt" (the next character
                // is '/') and "/data/files" itself, but not "/data/filesX/a". A root ending in
                // "/", such as the root-path "/", matches any path starting with it. Only a
                // strictly longer root replaces the current best, so on a tie the first one found
                // is kept.
                if (StringsKt.startsWith(canonicalPath, rootPath, false)
                        && (StringsKt.endsWith(rootPath, "/", false) || canonicalPath.length() == rootPath.length()
                                || canonicalPath.charAt(rootPath.length()) == '/')
                        && (bestRoot == null || rootPath.length() > ((File) bestRoot.getValue()).getPath().length())) {
                    bestRoot = candidate;
                }
            }
            if (bestRoot == null) {
                throw new IllegalArgumentException("Failed to find configured root that contains " + canonicalPath);
            }
            String rootPath = ((File) bestRoot.getValue()).getPath();
            String encodedName = Uri.encode((String) bestRoot.getKey());
            boolean endsWithSlash = StringsKt.endsWith(rootPath, "/", false);
            int length = rootPath.length();
            // path relative to the root, without the leading separator
            String relativePath = canonicalPath.substring(!endsWithSlash ? length + 1 : length);
            // With root name "my_files", this yields "my_files/a%20b.txt". Passing "/" as the
            // allowed character keeps directory separators unescaped.
            String encodedPath = TextJoiner.join(encodedName, "/", Uri.encode(relativePath, "/"));
            uri = new Uri.Builder().scheme("content").authority(rootMap.authority).encodedPath(encodedPath).build();
        }
        return uri;
    }

    public static final RootMap parseProviderPaths(Context context, String authority) throws IOException, XmlPullParserException {
        PackageManager packageManager = context.getPackageManager();
        // Returns null when no installed provider has this authority, and the caller then gets no
        // URI.
        PackageItemInfo providerInfo = packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (providerInfo == null) {
            return null;
        }
        // Returns null when the provider declares no path configuration meta-data.
        XmlPullParser parser = providerInfo.loadXmlMetaData(packageManager, "android.support.FILE_PROVIDER_PATHS");
        if (parser == null) {
            return null;
        }
        RootMap rootMap = new RootMap(authority);
        // Each START_TAG with a recognized root tag name adds one named entry; unrecognized tags
        // are ignored. The map is returned only at END_DOCUMENT.
        while (true) {
            int next = parser.next();
            // Events other than START_TAG are skipped.
            if (next != XmlPullParser.END_DOCUMENT) {
                if (next == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    String attributeValue = parser.getAttributeValue(null, "name");
                    String attributeValue2 = parser.getAttributeValue(null, "path");
                    File file = null;
                    if (name != null) {
                        switch (name) {
                            case "files-path":
                                file = context.getFilesDir();
                                break;
                            case "external-cache-path": {
                                File[] externalCacheDirs = ContextCompat.getExternalCacheDirs(context);
                                // Uses the first external cache directory, or adds no root when
                                // the array is empty.
                                file = (!(externalCacheDirs.length == 0) ? externalCacheDirs : null) != null ? externalCacheDirs[0] : null;
                                break;
                            }
                            case "root-path":
                                file = rootDir;
                                break;
                            case "external-path":
                                file = Environment.getExternalStorageDirectory();
                                break;
                            case "cache-path":
                                file = context.getCacheDir();
                                break;
                            case "external-files-path": {
                                File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);
                                // Same as above: the first external files directory, or no root
                                // when there is none.
                                file = (!(externalFilesDirs.length == 0) ? externalFilesDirs : null) != null ? externalFilesDirs[0] : null;
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    if (file != null) {
                        // The path attribute is resolved relative to the base directory chosen by
                        // the tag.
                        File file2 = new File(file, attributeValue2);
                        // An empty or missing name on a recognized tag throws. The exception
                        // leaves this method, and getProvider catches it, so the whole
                        // configuration is rejected.
                        if (!TextUtils.isEmpty(attributeValue)) {
                            try {
                                // Canonicalizing here lets the prefix test in getUriForFile
                                // compare resolved paths on both sides.
                                file2 = file2.getCanonicalFile();
                            } catch (IOException ignored) {
                                // keep the path as configured
                            }
                            rootMap.roots.put(attributeValue, file2);
                        } else {
                            throw new IllegalArgumentException("Name must not be empty".toString());
                        }
                    }
                }
            } else {
                return rootMap;
            }
        }
    }
}
