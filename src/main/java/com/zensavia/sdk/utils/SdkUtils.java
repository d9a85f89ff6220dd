/*
 * Static Android helpers: random string builders, file and asset readers, package and thread
 * queries, manifest meta-data lookup and URL encoding. Methods that touch I/O or the system catch
 * their own exceptions and signal failure with a value instead of throwing. That value differs per
 * method: null, an empty string, -1, 0, false or an empty Bundle. getMetaDataValue builds on
 * getMetaData, and the one-argument URL methods delegate with UTF-8.
 */
package com.zensavia.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

public class SdkUtils
{
    /**
     * Pool for getRandomStr: 61 characters, letters in both cases plus digits 1 to 9 but no 0.
     */
    private static String RANDOM_DICTION = "qwertyuiopasdfghjklzxcvbnm123456789QWERTYUIOPASDFGHJKLZXCVBNM";

    /**
     * Each pass that is not retried adds one character, so the result has exactly length
     * characters; zero or a negative length gives an empty string.
     */
    public static String createAlphanumericRandom(int length)
    {
        String str = "";
        for (int index = 0; index < length; index++)
        {
            // Yields 65 to 122 inclusive. Only even codes are kept as letters, so odd letters such
            // as 'A' (65) or 'c' (99) never appear. For example, 66 gives 'B', while 67 gives a
            // random digit.
            int value = (int)(Math.random() * 58 + 65);
            // skip the non-letter characters between 'Z' and 'a' and retry this position
            if(value >= 91 && value <= 96)
            {
                // Undoes the loop's coming increment so the same position is drawn again.
                index--;
                continue;
            }

            // Even codes add a letter, odd ones add a digit 0-9 instead, so the result mixes
            // letters and digits.
            if (value % 2 == 0)
            {
                str = str + ((char)value);
            }

            else
            {
                str = str + ((int)(Math.random()*10));
            }
        }

        return str;
    }

    /**
     * Decodes each chunk with the platform default charset. On any failure, including a missing
     * file, it returns whatever was read before the failure, which may be empty.
     */
    public static String readStringFromFile(File file)
    {
        StringBuilder sb = new StringBuilder();
        try (FileInputStream inputStream = new FileInputStream(file))
        {
            byte[] bts = new byte[1024];
            int i = 0;
            while ((i = inputStream.read(bts)) > 0)
            {
                sb.append(new String(bts, 0, i));

            }
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
        return sb.toString();
    }

    /**
     * Null or empty content returns false without opening the file, so an existing file is left
     * untouched. Otherwise the file is truncated and rewritten in UTF-8.
     */
    public static boolean writeStringToFile(File file, String content) {
        if(!TextUtils.isEmpty(content)) {
            try (FileOutputStream outputFile = new FileOutputStream(file))
            {
                outputFile.write(content.getBytes("utf-8"));
                outputFile.flush();
                // If closing the stream then throws, the catch below runs and the method returns
                // false instead.
                return true;
            } catch (Exception e) {
                SdkLogUtils.printStackTrace(e);
            }
        }

        return false;
    }

    /**
     * Returns null when PackageInfo is null but an empty string when the lookup throws, so the two
     * failures come back differently.
     */
    public static String getAppName(Context context)
    {
        String appName;
        try
        {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            if (pi == null)
            {
                appName = null;
            }
            else
            {
                ApplicationInfo ai = pi.applicationInfo;
                CharSequence appNameCs = ai.loadLabel(pm);
                appName = appNameCs.toString();
            }
        }
        catch (Exception e)
        {
            SdkLogUtils.printStackTrace(e);
            appName = "";
        }
        return appName;
    }

    /**
     * This and the three thread helpers below return -1 or an empty string if the lookup throws.
     */
    public static long getMainThreadId()
    {
        long mainThreadId;
        try
        {
            mainThreadId = Looper.getMainLooper().getThread().getId();
        }
        catch (Exception ex)
        {
            mainThreadId = -1L;
        }
        return mainThreadId;
    }

    public static String getMainThreadName()
    {
        String mainThreadName;
        try
        {
            mainThreadName = Looper.getMainLooper().getThread().getName();
        }
        catch (Exception ex)
        {
            mainThreadName = "";
        }
        return mainThreadName;
    }

    public static long getCurrentThreadId()
    {
        long threadId;
        try
        {
            threadId = Thread.currentThread().getId();
        }
        catch (Exception ex)
        {

            threadId = -1L;
        }
        return threadId;
    }

    public static String getCurrentThreadName()
    {
        String threadName;
        try
        {
            threadName = Thread.currentThread().getName();
        }
        catch (Exception ex)
        {

            threadName = "";
        }
        return threadName;
    }

    /**
     * Gives the app's uid from ApplicationInfo; -1 on failure.
     */
    public static int getAppUid(Context context)
    {
        int uid;
        try {
            uid= context.getApplicationInfo().uid;
        } catch (Exception ex) {

            uid = -1;
        }
        return uid;
    }

    public static String getAppProcessName(Context context)
    {
        String processName;
        try {
            processName = context.getApplicationInfo().processName;
        } catch (Exception ex) {

            processName = "";
        }
        return processName;
    }

    /**
     * Joins lines with no separator, because readLine drops line endings: an asset holding "a", a
     * newline and "b" yields "ab". Returns null if opening or reading fails, since content is set
     * only after the whole asset is read.
     */
    public static String getAssetConfigs(Context context, String assetName)
    {
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        String content = null;
        try
        {
            inputReader = new InputStreamReader(context.getAssets().open(assetName));
            bufReader = new BufferedReader(inputReader);
// 逐行读取数据
            StringBuilder builder = new StringBuilder();
            String line = null;
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
            }
            content = builder.toString();

        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        } finally {
            // Each reader is closed in its own try, so a failure closing one is only logged and
            // does not skip the other.
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (Exception ex) {

                    SdkLogUtils.printStackTrace(ex);
                }
            }
            if (inputReader != null) {
                try {inputReader.close();}
                catch (Exception ex)
                {
                    SdkLogUtils.printStackTrace(ex);
                }
            }
        }
        return content;
    }

    /**
     * Keys and values are trimmed. An empty asset gives an empty map; any failure, including a
     * missing asset, gives null rather than a partial map.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String propName)
    {
        Map<String, String> propMap = null;
        try (InputStream in = context.getAssets().open(propName))
        {
            Properties properties = new Properties();
            properties.load(in);
            propMap = new HashMap<>();
            Set<Map.Entry<Object, Object>> entries = properties.entrySet();
            for (Map.Entry<Object, Object> entry : entries)
            {
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                // Two keys can become equal after trimming; the first one met in the Properties
                // iteration order is kept.
                if (!propMap.containsKey(key)) {
                    propMap.put(key, value);
                }
            }
        }
        catch (Exception e)
        {
            SdkLogUtils.printStackTrace(e);
            propMap = null;
        }
        return propMap;
    }

    /**
     * Returns null when the key is absent. A present value goes through String.valueOf, so an
     * integer 10 becomes "10" and a stored null becomes "null".
     */
    public static String getMetaDataValue(Context context, String itemKey)
    {
        Bundle metaData = getMetaData(context);
        if ((metaData != null) && (metaData.containsKey(itemKey)))
        {
            return String.valueOf(metaData.get(itemKey));
        }
        return null;
    }

    /**
     * Never returns null: an empty Bundle is returned when the lookup fails or the manifest has no
     * meta-data.
     */
    public static Bundle getMetaData(Context context)
    {
        try
        {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if ((applicationInfo != null) && (applicationInfo.metaData != null)) {
                return applicationInfo.metaData;
            }
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
        return new Bundle();
    }

    public static String urlDecode(String str)
    {
        return urlDecode(str, "utf-8");
    }

    /**
     * On an unknown encoding or malformed escapes, the original string is returned unchanged.
     */
    public static String urlDecode(String str, String enc)
    {
        String value = str;
        try
        {
            value = URLDecoder.decode(str, enc);
        }
        catch (Exception e)
        {
            SdkLogUtils.printStackTrace(e);
        }
        return value;
    }

    public static String urlEncode(String str)
    {
        return urlEncode(str, "utf-8");
    }

    /**
     * URLEncoder turns spaces into "+", so "a b" becomes "a+b". On failure the input comes back
     * unchanged.
     */
    public static String urlEncode(String str, String enc)
    {
        String value = str;
        try
        {
            value = URLEncoder.encode(str, enc);
        }
        catch (Exception e)
        {
            SdkLogUtils.printStackTrace(e);
        }
        return value;
    }

    /**
     * Draws each character uniformly from RANDOM_DICTION, using a new java.util.Random on every
     * call.
     */
    public static String getRandomStr(int length) {
        int dictionLength = RANDOM_DICTION.length();
        Random random = new Random();
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int index = random.nextInt(dictionLength);
            result.append(RANDOM_DICTION.charAt(index));
        }
        return result.toString();
    }

    /**
     * Returns 0 when the archive can't be parsed, because getPackageArchiveInfo then gives null
     * and the resulting exception is caught.
     */
    public static int getApkVersionCode(Context context, String apkPath) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            return info.versionCode;
        } catch (Exception ex) {
            SdkLogUtils.printStackTrace(ex);
        }
        return 0;
    }
}
