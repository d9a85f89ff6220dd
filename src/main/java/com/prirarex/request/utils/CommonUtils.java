/*
 * Static helpers that turn request settings into OkHttp objects and handle local files.
 * createRequestBuilder sets the URL and tag and then calls addHttpHeaders; getSplitUrl appends
 * query parameters; createRequestBody picks a multipart, JSON, plain-text or form body from
 * HttpParams. The file helpers take a file name from a URL, create folders and compute a file's
 * MD5. closeStream swallows close errors and reports them to HttpPrintUtils, and getFileMD5 uses
 * it for its cleanup. No state is shared, so each method works only on its arguments.
 */
package com.prirarex.request.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;

import com.prirarex.request.mode.FileBody;
import com.prirarex.request.mode.HttpHeaders;
import com.prirarex.request.mode.HttpParams;
import com.prirarex.request.mode.HttpUrlParams;
import com.prirarex.request.mode.JsonBody;
import com.prirarex.request.mode.MediaTypeSupport;
import com.prirarex.request.mode.TextPlainBody;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;
import java.security.DigestInputStream;
import java.security.MessageDigest;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 描述: 公共工具类
 */
public class CommonUtils {

    /**
     * 获取当前上下文
     *
     * @param object Activity
     * @return context
     */
    public static Context getCheckContext(Object object) {
        // Stays null when object is null. For either Fragment type it is whatever getActivity
        // returns, which is null while the fragment is not attached.
        Context context = null;

        // The framework's and the support library's Fragment both give their activity.
        if (object instanceof Fragment) {
            context = ((Fragment) object).getActivity();
        } else if (object instanceof android.support.v4.app.Fragment) {
            context = ((android.support.v4.app.Fragment) object).getActivity();
        } else if (object != null) {
            // Activity must be tested before ContextWrapper because an Activity is itself a
            // ContextWrapper. In the other order an Activity would yield its base context instead
            // of itself.
            if (object instanceof Activity) {
                context = (Activity) object;
            } else if (object instanceof ContextWrapper) {
                context = ((ContextWrapper) object).getBaseContext();
            } else {
                context = ((Application) object).getApplicationContext();
            }
        }
        return context;
    }

    /**
     * 从url中截取拼接后的文件名
     *
     * @param url
     * @return
     */
    public static String getSplitFileName(String url) {
        // A URL with no slash, or one ending in a slash, comes back unchanged; for example "dir/"
        // stays "dir/".
        if (url.contains("/") && !url.endsWith("/")) {
            if (url.contains("?")) {
                // Takes the text between the last slash before the first question mark and that
                // mark, e.g. "a/b/x.apk?v=2/3" gives "x.apk".
                url = url.substring(url.lastIndexOf("/", url.indexOf("?")) + 1, url.indexOf("?"));
            } else {
                url = url.substring(url.lastIndexOf("/") + 1);
            }
        }
        return url;
    }

    /**
     * 截取拼接参数后的url
     *
     * @param url
     * @param httpParams
     * @return
     */
    public static String getSplitUrl(String url, HttpUrlParams httpParams) {
        StringBuilder sb = new StringBuilder();
        // When there are no parameters nothing is appended and the URL is returned as given.
        if (!httpParams.isEmpty() && httpParams.getParams().size() > 0) {
            // A "&" or "?" found after the first character means a query already exists, so the
            // new pairs continue it. For example, {a=1} turns "h/p" into "h/p?a=1&" and "h/p?x=0"
            // into "h/p?x=0&a=1&".
            if (url.indexOf("&") > 0 || url.indexOf("?") > 0) {
                sb.append("&");
            } else {
                sb.append("?");
            }
            for (String key : httpParams.getParams().keySet()) {
                // Keys and values are URL-encoded, and every pair is followed by "&", so the result
                // always ends in a trailing "&".
                sb.append(URLEncoder.encode(key)).append("=")
                        .append(URLEncoder.encode(String.valueOf(httpParams.getParams().get(key)))).append("&");
            }
        }
        return url + sb.toString();
    }

    /**
     * 添加请求头
     *
     * @param builder
     * @param httpHeaders
     */
    public static void addHttpHeaders(Request.Builder builder, HttpHeaders httpHeaders) {
        // addHeader appends, so a name already on the builder gets a second value rather than
        // being replaced.
        if (!httpHeaders.isEmpty()) {
            for (String key : httpHeaders.getNames()) {
                builder.addHeader(key, httpHeaders.get(key));
            }
        }
    }

    /**
     * 创建request body
     *
     * @param params
     * @param mediaType
     * @return
     */
    public static RequestBody createRequestBody(HttpParams params, MediaTypeSupport mediaType) {
        RequestBody body;
        // A multipart flag takes precedence, and the mediaType argument is then ignored entirely.
        if (params.isMultipart()) {
            final MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            if (!params.isEmpty()) {
                for (String key : params.getNames()) {
                    final Object objValue = params.get(key);
                    if (objValue instanceof File) {
                        File file = (File) objValue;
                        // A File value becomes a part only if it exists and is a regular file. A
                        // missing file or a directory is skipped without error, so that part is
                        // simply absent.
                        if (file.exists() && file.isFile()) {
                            FileBody fileBody = new FileBody(file);
                            // The part's file name is URL-encoded, so "my file.png" is sent as
                            // "my+file.png".
                            String fileName = URLEncoder.encode(file.getName());
                            builder.addFormDataPart(key, fileName, fileBody);
                        }
                    } else if (objValue instanceof RequestBody) {
                        // A ready RequestBody value is added as a part with no file name.
                        builder.addFormDataPart(key, null, (RequestBody) objValue);
                    } else {
                        builder.addFormDataPart(key, objValue.toString());
                    }
                }
            }
            body = builder.build();
        } else if (mediaType == MediaTypeSupport.MEDIA_TYPE_JSON) {
            if (!params.isEmpty()) {
                // JSON and plain-text bodies take the whole parameter map at once; empty
                // parameters use the no-argument constructors.
                body = new JsonBody(params.getParams());
            } else {
                body = new JsonBody();
            }
        } else if (mediaType == MediaTypeSupport.MEDIA_TYPE_TEXT_PLAIN) {
            if (!params.isEmpty()) {
                body = new TextPlainBody(params.getParams());
            } else {
                body = new TextPlainBody();
            }
        } else {
            // Any other media type gives a URL-encoded form body, with each value sent as its
            // toString text.
            FormBody.Builder builder = new FormBody.Builder();
            if (!params.isEmpty()) {
                for (String key : params.getNames()) {
                    builder.add(key, params.get(key).toString());
                }
            }
            body = builder.build();
        }
        return body;
    }

    /**
     * 创建Request.Builder
     *
     * @param url
     * @param tag         tag(用于取消Call)
     * @param httpHeaders 请求头信息
     * @return
     */
    public static Request.Builder createRequestBuilder(String url, Object tag, HttpHeaders httpHeaders) {
        // The builder is returned unbuilt, so the caller still chooses the method and body.
        // OkHttp's url() rejects a string that is not an http or https URL by throwing
        // IllegalArgumentException.
        final Request.Builder builder = new Request.Builder().url(url);
        if (tag != null) {
            builder.tag(tag);
        }
        addHttpHeaders(builder, httpHeaders);
        return builder;
    }

    /**
     * 关闭io流
     *
     * @param closeable Closeable
     */
    public static void closeStream(Closeable closeable) {
        // Tolerates null and never throws, which lets callers use it in finally blocks.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            HttpPrintUtils.exception(e);
        }
    }

    /**
     * 递归创建文件夹
     *
     * @param dirPath 文件夹路径
     * @return 创建失败返回false, 成功则返回true
     */
    public static boolean createFolder(File dirPath) {
        // If a regular file occupies the path, it is deleted first so that mkdirs can create the
        // directory there. The result is false when mkdirs fails.
        if (dirPath.exists()) {
            if (dirPath.isDirectory()) {
                return true;
            } else {
                dirPath.delete();
            }
        }
        return dirPath.mkdirs();
    }

    /**
     * 获取文件对应的MD5码
     *
     * @param file 文件
     * @return 文件的md5码
     */
    public static String getFileMD5(File file) {
        // Stays null for a null file or when opening or reading fails.
        String md5 = null;
        if (file != null) {
            FileInputStream inputStream = null;
            DigestInputStream digestInputStream = null;
            try {
                inputStream = new FileInputStream(file);
                MessageDigest messagedigest = MessageDigest.getInstance("MD5");
                digestInputStream = new DigestInputStream(inputStream, messagedigest);
                // Reading through the DigestInputStream feeds every byte into the digest, so the
                // loop only has to drain the stream in 256 KiB chunks.
                byte[] buffer = new byte[256 * 1024];
                while (true) {
                    if (digestInputStream.read(buffer) <= 0) {
                        break;
                    }
                }
                messagedigest = digestInputStream.getMessageDigest();
                byte[] resultByteArray = messagedigest.digest();
                StringBuilder sb = new StringBuilder();
                for (byte b : resultByteArray) {
                    // Each byte becomes two hex digits, which are lowercased afterwards. MD5's 16
                    // bytes therefore give 32 characters, and byte 0x0A ends up as "0a".
                    sb.append(String.format("%02X", b));
                }
                md5 = sb.toString().toLowerCase();
            } catch (Exception e) {
                HttpPrintUtils.exception(e);
            } finally {
                // Closing the digest stream also closes the FileInputStream it wraps.
                closeStream(digestInputStream);
            }
        }
        return md5;
    }

}
