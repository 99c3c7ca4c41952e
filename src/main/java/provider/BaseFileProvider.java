package provider;

import androidx.core.content.FileProvider;

/**
 * The app's file provider: shares files of its own folders (update packages, photos, logs) as
 * content:// URIs under the authority AppUtils.getFileProviderAuthority gives; the shared roots
 * are the manifest's android.support.FILE_PROVIDER_PATHS (res/xml/file_paths.xml).
 */
public class BaseFileProvider extends FileProvider {
}
