/*
 * Converts an OkHttp response into the type the caller asked for: the raw Response, a decoded
 * Bitmap, the body text, a JSONObject or JSONArray, or otherwise a Gson-parsed object. The body is
 * read once as text and logged with the url, tag and status code before conversion. Failures are
 * printed and give null instead of being thrown.
 */
package com.zensavia.ui.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zensavia.sdk.utils.GsonUtils;
import com.prirarex.request.config.RequestHandlerImpl;
import com.prirarex.request.utils.HttpPrintUtils;

import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 响应处理
 *
 */
public final class HttpResponseHandler implements RequestHandlerImpl {

    @Override
    public Object requestSucceed(Context context, Response response, Type type) {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        // Response and Bitmap are returned before the body is read as text, because body.string()
        // consumes the stream.
        if (Response.class.equals(type)) {
            return response;
        }
        if (Bitmap.class.equals(type)) {
            return BitmapFactory.decodeStream(body.byteStream());
        }
        String result = null;
        try {
            // If reading fails, result stays null, and that null is logged and passed to the
            // conversions below.
            result = body.string();
        } catch (Exception e) {
            HttpPrintUtils.printStackTrace(e);
        }
        //打印请求结果
        StringBuilder printResult = new StringBuilder();
        printResult.append(" \n")
                .append("---------------请求结果start---------------\n")
                .append("Url：").append(response.request().url()).append("\n")
                .append("Tag：").append(response.request().tag()).append("\n")
                .append("ResponseCode：").append(response.code()).append("\n")
                .append("ResponseResult：").append(result).append("\n")
                .append("---------------请求结果end---------------\n");
        HttpPrintUtils.i(printResult.toString());

        if (String.class.equals(type)) {
            return result;
        }
        try {
            if (JSONObject.class.equals(type)) {
                return new JSONObject(result);
            }
            if (JSONArray.class.equals(type)) {
                return new JSONArray(result);
            }
        } catch (Exception e) {
            HttpPrintUtils.printStackTrace(e);
            return null;
        }

        //解析结果
        Object obj = null;
        try {
            // A null result makes Gson return null, and a parse error also leaves obj as null.
            obj = GsonUtils.getGson().fromJson(result, type);
        } catch (Exception e) {
            HttpPrintUtils.printStackTrace(e);
        }
        return obj;

    }


    @Override
    public Exception requestFail(Context context, Exception error) {
        HttpPrintUtils.printStackTrace(error);
        // The error is printed and then returned unchanged.
        return error;
    }
}
