/*
 * Static Android helpers shared by the UI layer. They cover click debouncing, rendering a view to
 * a bitmap and adding it to the media store, and building URL query strings. They also launch
 * system and third-party intents, check packages and APK files, and resolve paths in internal,
 * external and cache storage. Most methods catch their own exceptions and fall back to false, ""
 * or 0, or to a log or toast. Persistent values go through SpHelper: the stored contact info for
 * the init-failure dialog and the launch counter. The EID methods keep one file in both internal
 * and external storage and read the internal copy first.
 */
package com.zensavia.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.NotProguard;
import com.zensavia.sdk.utils.GsonUtils;
import com.zensavia.sdk.utils.SdkAppManagerUtils;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.sdk.utils.SdkUtils;
import com.zensavia.ui.bean.http.startup.HelpBean;
import com.zensavia.ui.callback.SaveAlbumCallback;

import java.io.File;
import java.util.Map;

/**
 * @Description 普通帮助类
 *
 */
@NotProguard
public class CommonHelper {

    // 事件最后的执行时间
    private static long clickLastTime;
    // 两次事件的时间间隔
    private static final long clickTimeInterval = 1000;

    /**
     * 是否快速双击事件
     *
     * @return
     */
    public static boolean isFastDoubleClick() {
        boolean flag;
        long curClickTime = System.currentTimeMillis();
        // A click counts as a double click only when the gap is strictly between 0 and 1000 ms.
        // For example, with the last accepted click at 5000 and now 5400 the gap is 400, so the
        // result is true and the stored time stays 5000. A zero or negative gap falls to the else
        // branch and is accepted.
        if ((curClickTime - clickLastTime) < clickTimeInterval && 0 < (curClickTime - clickLastTime)) {
            flag = true;
        } else {
            // Only accepted clicks move the timestamp. Because the field is static, one accepted
            // click debounces every caller of this method for the next second.
            clickLastTime = curClickTime;
            flag = false;
        }
        return flag;
    }

    /**
     * 保存视图
     *
     * @param context
     * @param view
     */
    public static void saveBitmapToAlbum(Context context, View view, String title, SaveAlbumCallback callback) {
        // The drawing-cache settings apply for the whole save, and the cache is destroyed after
        // the try block on every path.
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        try {
            // A view with zero width or height makes Bitmap.createBitmap throw
            // IllegalArgumentException. The catch below logs it and the callback is not called.
            Bitmap bitmap = saveBitmapFromView(view);
            if (bitmap != null) {// 有挂载的
                // When external storage is not mounted nothing is saved and the callback is not
                // called at all. onSuccess comes only after both the insert and the broadcast
                // succeed.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String uri = MediaStore.Images.Media.insertImage(context.getApplicationContext().getContentResolver(), bitmap, title, "");
                    // Asks the media scanner to scan the new image's URI so gallery apps can list
                    // it.
                    context.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(uri)));
                    callback.onSuccess();
                }
            }
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
        view.destroyDrawingCache();
    }

    /**
     * 创建图片
     *
     * @param view
     * @return
     */
    public static Bitmap saveBitmapFromView(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        // ARGB_8888 uses 4 bytes per pixel, so a 1080×1920 view needs 8,294,400 bytes, about 8.3
        // MB.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (bmp != null) {
            Canvas c = new Canvas(bmp);
            // Re-lays out the view where it stands; draw() paints from the view's own (0,0) into
            // the bitmap.
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            view.draw(c);
        }
        return bmp;
    }

    /**
     * 初始化失败提示
     */
    public static void showInitFailDialog(Activity activity, int errorCode) {
        // Starts from the built-in contact in SdkConstants. It is replaced only when the stored
        // contact info parses and carries a non-empty qq field.
        String qq = SdkConstants.SDK_HELP_CONTACT;
        try {
            // 联系方式主信息
            String contactStr = SpHelper.getString(SpHelper.SpKeys.contactInfo, "");
            // Gson returns null for the empty default, so with nothing stored the built-in contact
            // is kept. Malformed JSON throws and is logged, with the same outcome.
            HelpBean contactBean = GsonUtils.getGson().fromJson(contactStr, HelpBean.class);
            if (contactBean != null) {// 解析获取主信息
                if (!TextUtils.isEmpty(contactBean.getQq())) {// QQ号码
                    qq = contactBean.getQq();
                }
            }
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
        // The second line naming the contact is added only when qq is non-empty; otherwise the
        // message carries just the error code.
        DialogHelper.showInitErrorDialog(activity, !TextUtils.isEmpty(qq) ? String.format("初始化失败，请稍后重试，错误码%s\n或者联系客服：%s", errorCode, qq) : String.format("初始化失败，请稍后重试，错误码%s", errorCode));
    }

    /**
     * 获取异常信息
     *
     * @param exception
     * @return
     */
    public static String getExceptionMsg(Exception exception) {
        String message = "";
        if (exception != null) {
            // Gives for example "java.io.IOException---disk full". A null message is appended as
            // the text "null", and a null exception yields "".
            message = new StringBuilder().append(exception.getClass().getName()).append("---").append(exception.getMessage()).toString();
        }
        return message;
    }

    /**
     * 调用系统设置页
     *
     * @param activity
     */
    public static void launchAppDetailsSettings(Activity activity) {
        try {
            // The package: URI selects this app's own details page in system settings.
            String packageName = "package:" + activity.getPackageName();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(packageName));
            // Starts the activity only if at least one activity resolves the intent, because
            // startActivity would otherwise throw ActivityNotFoundException. When nothing
            // resolves, the method does nothing.
            if (activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
    }

    /**
     * 获取请求字符串
     *
     * @param params
     * @return
     */
    public static String getUrlObjectParams(Map<String, Object> params) {
        // Builds a string such as "?a=1&b=2", with keys and values passed through
        // SdkUtils.urlEncode in the map's iteration order. A null or empty map gives "", so the
        // result can be appended straight to a base URL.
        StringBuilder builder = new StringBuilder();
        if (params != null && 0 < params.size()) {
            boolean first = true;
            for (String key : params.keySet()) {
                if (first) {
                    builder.append("?");
                    first = false;
                } else {
                    builder.append("&");
                }
                // Each value goes through toString(), so values must be non-null; a null value
                // raises NullPointerException here.
                builder.append(SdkUtils.urlEncode(key)).append("=").append(SdkUtils.urlEncode(params.get(key).toString()));
            }
        }
        return builder.toString();
    }

    /**
     * 获取请求字符串
     *
     * @param params
     * @return
     */
    public static String getUrlStringParams(Map<String, String> params) {
        // Same layout as getUrlObjectParams, but the String values go to urlEncode directly,
        // without toString().
        StringBuilder builder = new StringBuilder();
        if (params != null && 0 < params.size()) {
            boolean first = true;
            for (String key : params.keySet()) {
                if (first) {
                    builder.append("?");
                    first = false;
                } else {
                    builder.append("&");
                }
                builder.append(SdkUtils.urlEncode(key)).append("=").append(SdkUtils.urlEncode(params.get(key)));
            }
        }
        return builder.toString();
    }

    /**
     * 检测当前手机是否打开网络
     *
     * @param context
     * @return
     */
    public static boolean isNetWorkConneted(Context context) {
        // Returns false for a null context, a missing connectivity service, no active network or
        // any exception, and the exception is swallowed without a log.
        boolean conneted = false;
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    // The active network must be connected or connecting and must also report
                    // isAvailable to count.
                    if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                        conneted = networkInfo.isAvailable();
                    }
                }
            } catch (Exception e) {
            }
        }
        return conneted;
    }

    /**
     * 安装应用
     *
     * @param activity
     * @param file
     * @param isNewTask 是否新任务提示安装
     */
    public static void installApp(Activity activity, File file, boolean isNewTask) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (isNewTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            Uri data;
            // Below Android N a plain file URI is used. From N on, apps targeting N get
            // FileUriExposedException when a file URI is passed to another app, so a FileProvider
            // content URI is built instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                data = Uri.fromFile(file);
            } else {
                String authority = activity.getApplicationContext().getPackageName() + ".dkprovider";
                // FileProvider.getUriForFile needs a provider registered under this
                // package-name-plus-suffix authority whose paths cover the file. Otherwise it
                // throws IllegalArgumentException, which the catch logs, and no install screen
                // opens.
                data = FileProvider.getUriForFile(activity.getApplicationContext(), authority, file);
                // Lets the receiving installer read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            activity.getApplicationContext().grantUriPermission(activity.getApplicationContext().getPackageName(), data, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The APK MIME type routes the view intent to the package installer.
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            activity.startActivity(intent);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
    }

    /**
     * 检测安装包是否完整
     *
     * @param context
     * @param filePath 安装包路径
     * @return
     */
    public static boolean isCompleteApkFile(Context context, String filePath) {
        boolean reuslt = false;
        try {
            // getPackageArchiveInfo parses the file and returns null when it is not a readable
            // package, so a truncated download gives false.
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                reuslt = true;
            }
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
        return reuslt;
    }

    /**
     * 检测是否安装应用
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isInstallApp(Context context, String packageName) {
        boolean install = false;
        // A null or empty name returns false without querying the package manager.
        if (!TextUtils.isEmpty(packageName)) {
            PackageInfo packageInfo = null;
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed.
                // That is swallowed and leaves packageInfo null, so the method returns false.
                packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            } catch (Exception e) {
            }
            if (packageInfo != null) {
                install = true;
            }
        }
        return install;
    }

    /**
     * 打开浏览器
     *
     * @param isNewTask
     */
    public static void openBrowser(Activity activity, String url, boolean isNewTask) {
        try {
            Intent intent = new Intent();
            if (isNewTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Any failure to start, such as no app handling the URL, ends in a toast instead of an
            // exception.
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastHelper.s("没有支持打开此网页的应用");
        }
    }

    /**
     * 调用电话
     *
     * @param activity
     * @param number   电话号码
     */
    public static void callDial(Activity activity, String number) {
        try {
            String uri = "tel:" + number;
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call, so no call permission is needed.
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(uri));
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastHelper.s("未安装电话或安装的版本不支持");
        }
    }

    /**
     * 跳转手Q群聊天界面
     *
     * @param activity
     * @param groupKey 群key
     */
    public static void openQQGroup(Activity activity, String groupKey) {
        try {
            // The nested URL is already percent-encoded, and groupKey is appended as given,
            // without encoding.
            String uri = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + groupKey;
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastHelper.s("未安装手Q或安装的版本不支持");
        }
    }

    /**
     * 跳转手Q聊天界面
     *
     * @param activity
     * @param qq       qq号码
     */
    public static void openQQ(Activity activity, String qq) {
        try {
            // If no installed app handles the mqqwpa scheme, startActivity throws and the catch
            // shows a toast.
            String uri = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastHelper.s("未安装手Q或安装的版本不支持");
        }
    }

    /**
     * 复制剪切内容到剪切板
     *
     * @param context
     * @param text
     */
    public static void copyText(Context context, String text) {
        try {
            // Uses the older android.text.ClipboardManager, whose setText replaces the clipboard
            // with plain text. The success toast shows only if nothing throws, and failures stay
            // silent.
            ClipboardManager clipboardManager = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(text);
            ToastHelper.s("复制成功");
        } catch (Exception e) {
        }
    }

    /**
     * 日志开启文件夹是否存在
     *
     * @return
     */
    public static boolean checkLogEnabledFolderExits() {
        // Logging is switched on by the presence of zensavia/log.enabled in external storage root.
        return new File(getExternalStorageFolderPath("zensavia"), "log.enabled").exists();
    }

    /**
     * 获取内部存在EID文件内容
     *
     * @param context
     * @return
     */
    public static String getEidFileContent(Context context) {
        String content = "";
        try {
            File file = new File(CommonHelper.getExternalStorageFile(".SystemConfigDkeid"));// 外部存储
            File insideFile = new File(CommonHelper.getInsideStorageFile(context, ".SystemConfigDkeid"));// 内部存储
            // The internal copy wins. The external file is read only when the internal one is
            // missing and external storage is mounted; if neither is read, "" is returned.
            if (insideFile.exists()) {// 从内部存储读取EID信息
                content = SdkUtils.readStringFromFile(insideFile);
                SdkLogUtils.i("getEidFileContent", "读取内部：" + content);
            } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 有挂载的
                if (file.exists()) {// 从外部存储读取EID信息
                    content = SdkUtils.readStringFromFile(file);
                    SdkLogUtils.i("getEidFileContent", "读取外部：" + content);
                }
            }
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
        return content;
    }

    /**
     * 创建内部存在EID文件
     *
     * @param context
     * @param content EID内容
     */
    public static void createEidFile(Context context, String content) {
        try {
            File file = new File(CommonHelper.getExternalStorageFile(".SystemConfigDkeid"));// 外部存储
            File insideFile = new File(CommonHelper.getInsideStorageFile(context, ".SystemConfigDkeid"));// 内部存储
            // When storage is mounted the external copy is handled first, then the internal one.
            // The else branch below handles only the internal copy.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 有挂载的
                if (file.exists()) {// 已经存在
                    SdkLogUtils.i("createEidFile", "写入外部-文件已存在");
                    // Empty content leaves an existing file untouched, while a missing file is
                    // still created, empty.
                    if (!TextUtils.isEmpty(content)) {
                        boolean result = SdkUtils.writeStringToFile(file, content);
                        SdkLogUtils.i("createEidFile", "写入外部" + result);
                    }
                } else {// 不存在
                    boolean result = file.createNewFile();
                    SdkLogUtils.i("createEidFile", "创建外部" + result);
                    // 重新写入内容
                    if (result && !TextUtils.isEmpty(content)) {
                        result = SdkUtils.writeStringToFile(file, content);
                        SdkLogUtils.i("createEidFile", "写入外部" + result);
                    }
                }
                // 写入内部store
                if (insideFile.exists()) {// 已经存在
                    SdkLogUtils.i("createEidFile", "写入内部-文件已存在");
                    if (!TextUtils.isEmpty(content)) {
                        boolean result = SdkUtils.writeStringToFile(insideFile, content);
                        SdkLogUtils.i("createEidFile", "写入内部-文件已存在" + result);
                    }
                } else {// 不存在
                    boolean result = insideFile.createNewFile();
                    SdkLogUtils.i("createEidFile", "创建内部" + result);
                    // 重新写入内容
                    if (result && !TextUtils.isEmpty(content)) {
                        result = SdkUtils.writeStringToFile(insideFile, content);
                        SdkLogUtils.i("createEidFile", "写入内部" + result);
                    }
                }
            } else {
                if (insideFile.exists()) {// 已经存在
                    if (!TextUtils.isEmpty(content)) {
                        boolean result = SdkUtils.writeStringToFile(insideFile, content);
                        SdkLogUtils.i("createEidFile", "写入内部-文件已存在" + result);
                    }
                } else {// 不存在
                    boolean result = insideFile.createNewFile();
                    SdkLogUtils.i("createEidFile", "创建内部" + result);
                    // 重新写入内容
                    if (result && !TextUtils.isEmpty(content)) {
                        result = SdkUtils.writeStringToFile(insideFile, content);
                        SdkLogUtils.i("createEidFile", "写入内部" + result);
                    }
                }
            }
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
    }

    /**
     * 获取app目录下详情
     *
     * @param context
     * @param fileName
     * @return
     */
    public static String getInsideStorageFile(Context context, String fileName) {
        String filePath = "";
        if (context != null && !TextUtils.isEmpty(fileName)) {
            // Returns "" for a null context or empty name; otherwise filesDir/fileName, with no
            // trailing separator.
            filePath = context.getApplicationContext().getFilesDir() + File.separator + fileName;
        }
        return filePath;
    }

    /**
     * 获取app目录下文件夹路径
     *
     * @param context
     * @param folderName
     * @return
     */
    public static String getInsideStorageFolderPath(Context context, String folderName) {
        String filePath = "";
        if (context != null) {
            if (!TextUtils.isEmpty(folderName)) {
                // Unlike getInsideStorageFile, the result ends with a separator, e.g.
                // ".../files/logs/". An empty name gives ".../files/" itself.
                filePath = context.getApplicationContext().getFilesDir() + File.separator + folderName + File.separator;
            } else {
                filePath = context.getApplicationContext().getFilesDir() + File.separator;
            }
        }
        return filePath;
    }

    /**
     * 获取外部存在的文件
     *
     * @param fileName
     * @return
     */
    public static String getExternalStorageFile(String fileName) {
        String filePath = "";
        if (!TextUtils.isEmpty(fileName)) {
            // Returns "" for an empty name; otherwise the external storage root plus the name,
            // with no trailing separator.
            filePath = Environment.getExternalStorageDirectory().toString() + File.separator + fileName;
        }
        return filePath;
    }

    /**
     * 获取外部存在文件夹全路径
     *
     * @param folderName
     * @return
     */
    public static String getExternalStorageFolderPath(String folderName) {
        // Always returns a path ending in a separator. For example, "zensavia" gives
        // "<root>/zensavia/", which checkLogEnabledFolderExits combines with log.enabled.
        String filePath = "";
        if (!TextUtils.isEmpty(folderName)) {
            filePath = Environment.getExternalStorageDirectory().toString() + File.separator + folderName + File.separator;// sdk文件夹
        } else {
            filePath = Environment.getExternalStorageDirectory().toString() + File.separator;// sdk文件夹
        }
        return filePath;
    }

    /**
     * 动态获取apk缓存路径
     *
     * @param context
     * @param folder  文件夹
     * @return
     */
    public static String getApkFileDiskCacheDir(Context context, String folder) {
        // Uses the external cache when storage is mounted; otherwise the internal cache only from
        // Android N on. Below N without external storage the result is "". With a folder the path
        // ends in a separator (".../cache/apk/"); without one it does not (".../cache").
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 有挂载的
            if (!TextUtils.isEmpty(folder)) {
                return context.getExternalCacheDir().getPath() + File.separator + folder + File.separator;
            } else {
                return context.getExternalCacheDir().getPath();
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return "";
            } else {
                if (!TextUtils.isEmpty(folder)) {
                    return context.getCacheDir().getPath() + File.separator + folder + File.separator;
                } else {
                    return context.getCacheDir().getPath();
                }
            }
        }
    }

    /**
     * 第几次启动
     *
     * @return
     */
    public static int startupOpenCount() {
        // 启动次数
        int startupOpenCount = SpHelper.getInteger(SpHelper.SpKeys.startupOpenCount, 0);
        // 增加一次启动次数
        if (startupOpenCount + 1 == 2147483547) {
            // When the stored count plus one equals 2147483547, the count restarts. For example, a
            // stored 2147483546 resets to 0, then becomes 1, which is saved and returned.
            startupOpenCount = 0;
        }
        // 添加次数
        ++startupOpenCount;
        // 保存启动次数
        SpHelper.putInteger(SpHelper.SpKeys.startupOpenCount, startupOpenCount);
        // Every call increments and saves the count, so two calls in one launch count two
        // launches. A first ever call reads the default 0 and returns 1.
        return startupOpenCount;
    }

    /**
     * 根据游戏agentName获取渠道号
     *
     * @param agentName
     * @return
     */
    public static int getChannelFromAgentName(String agentName) {
        int channelId = 0;
        if (!TextUtils.isEmpty(agentName)) {
            try {
                // Takes the text before the first '-', then the part after its last '_', and
                // parses it as an int. For example, "game_abc_37-v2" gives "game_abc_37", then
                // "37", then 37. Without '-' or '_', or when the last part is not a number
                // (NumberFormatException is caught), the result is 0.
                if (agentName.contains("-")) {
                    String[] agentParts = agentName.split("-");
                    if (agentParts != null && agentParts.length > 0) {
                        String str = agentParts[0];
                        if (str.contains("_")) {
                            String[] agentArray = str.split("_");
                            if (agentArray != null && agentArray.length > 0) {
                                channelId = Integer.parseInt(agentArray[agentArray.length - 1]);
                                SdkLogUtils.i("getChannelFromAgentName", "channelId：" + channelId);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                SdkLogUtils.printStackTrace(e);
            }
        }
        return channelId;
    }

    /**
     * 打印进程信息
     *
     * @param context
     * @param message 提示信息
     */
    public static void printProcessInfo(Context context, String message) {
        SdkLogUtils.openI("printProcessInfo", message + "---" + SdkUtils.getAppUid(context) + ">>>" + SdkUtils.getAppProcessName(context));
    }

    /**
     * 打印线程信息
     *
     * @param message 提示信息
     */
    public static void printThreadInfo(String message) {
        // Logs the main thread's id and name next to the current thread's, which shows whether the
        // caller runs on the main thread.
        SdkLogUtils.openI("printThreadInfo", message + "---" + SdkAppManagerUtils.getAppManager().getCurrentActivity() + ">>>" + SdkUtils.getMainThreadId() + ">>>" + SdkUtils.getMainThreadName() + ">>>" + SdkUtils.getCurrentThreadId() + ">>>" + SdkUtils.getCurrentThreadName());
    }

}
