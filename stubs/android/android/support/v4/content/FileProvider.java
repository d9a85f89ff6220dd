// Stand-in for the Android Support Library's FileProvider (android.support.v4.content), which can't be had here.
package android.support.v4.content;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Environment;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;

/**
 * Maps a file under one of the paths that the provider's android.support.FILE_PROVIDER_PATHS
 * resource declares to content://authority/path name/relative path.
 */
public class FileProvider {

    /**
     * Unlike the library, which caches the roots per authority, this stub parses the path resource
     * again on every call.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        PackageManager packageManager = context.getPackageManager();
        ProviderInfo info = packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        XmlResourceParser paths = info == null ? null : info.loadXmlMetaData(packageManager, "android.support.FILE_PROVIDER_PATHS");
        if (paths == null) {
            throw new IllegalArgumentException("Missing android.support.FILE_PROVIDER_PATHS meta-data for " + authority);
        }
        try {
            String path = file.getCanonicalPath();
            String name = null;
            String root = null;
            for (int type = paths.next(); type != XmlPullParser.END_DOCUMENT; type = paths.next()) {
                // Only these three tags give a root in this stub. The library also maps others,
                // such as external-files-path and external-cache-path, so files under those roots
                // throw here.
                File base = type != XmlPullParser.START_TAG ? null
                        : "external-path".equals(paths.getName()) ? Environment.getExternalStorageDirectory()
                        : "files-path".equals(paths.getName()) ? context.getFilesDir()
                        : "cache-path".equals(paths.getName()) ? context.getCacheDir() : null;
                if (base == null) {
                    continue;
                }
                String declared = paths.getAttributeValue(null, "path");
                String dir = new File(base, declared == null ? "" : declared).getCanonicalPath();
                // the longest declared folder that holds the file
                if (path.startsWith(dir + File.separator) && (root == null || dir.length() > root.length())) {
                    name = paths.getAttributeValue(null, "name");
                    root = dir;
                }
            }
            if (root == null) {
                throw new IllegalArgumentException("Failed to find configured root that contains " + path);
            }
            return new Uri.Builder().scheme("content").authority(authority)
                    .encodedPath(Uri.encode(name) + '/' + Uri.encode(path.substring(root.length() + 1), "/")).build();
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalArgumentException(e);
        } finally {
            paths.close();
        }
    }
}
