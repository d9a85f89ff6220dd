/*
 * Turns a URL and a plain JSON body into the three form fields a signed request sends. A key
 * string made of the client id, a server-corrected timestamp and a random string is encrypted with
 * the RSA public key. The body is encoded with authcode using the client key plus the same random
 * string, which is also exposed as signKey. The stored token is added last. A failure in either
 * encryption is only logged, and that field is then left out of params.
 */
package com.zensavia.ui.api;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.utils.AuthCodeUtils;
import com.zensavia.sdk.utils.RSAUtils;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.sdk.utils.SdkUtils;
import com.zensavia.ui.helper.SpHelper;
import com.prirarex.request.mode.HttpParams;

/**
 * 生成加密后的请求参数（key、data、dkToken）
 */
public final class SignedRequestParams {
    private String url;
    private String rawParams;
    public HttpParams params;
    public String signKey;

    public SignedRequestParams(String requestUrl, String requestParams) {
        this.url = requestUrl;
        this.rawParams = requestParams;
        params = new HttpParams();
        SdkLogUtils.i("CustomHttpParams", "url：" + this.url);
        //原始参数可能包含密码，只输出长度
        SdkLogUtils.i("CustomHttpParams", "before params length：" + (this.rawParams == null ? 0 : this.rawParams.length()));
        // 构造请求所需的动态密钥
        // key字段明文结构：clientId_timestamp_randomStr
        long timestamp = System.currentTimeMillis() + SdkConstants.SERVER_TIME_INTERVAL;
        // The timestamp above adds SERVER_TIME_INTERVAL, which StartupResultCallback sets, so it
        // follows server time once startup has succeeded.
        String randomStr = SdkUtils.getRandomStr(16);
        StringBuffer stringBuffer = new StringBuffer();
        // For example, client id C, timestamp T and random string R give "C_T_R"; the same R also
        // ends up in signKey, so the key and data of one object belong together.
        stringBuffer.append(SdkConstants.DK_CLIENTID).append("_").append(timestamp).append("_").append(randomStr);
        try {
            //使用RSA公钥加密key
            byte[] encryptedData = RSAUtils.encryptByPublicKey(stringBuffer.toString().getBytes(), SdkConstants.RSA_PUBLIC_KEY);
            String keyEncoder = new String(encryptedData, "utf-8");

            params.put("key", keyEncoder);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }

        //使用DK_CLIENTKEY和randomStr的拼接内容作为签名密钥加密数据
        this.signKey = new StringBuffer().append(SdkConstants.DK_CLIENTKEY).append(randomStr).toString();
        try {
            // rawParams is encoded whole, so the password in a login body travels only inside
            // data.
            String encryptData = AuthCodeUtils.authcodeEncode(this.rawParams, this.signKey);
            SdkLogUtils.i("CustomHttpParams", "after params：" + encryptData);
            params.put("data", encryptData);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }

        //附带本地保存的token
        String token = SpHelper.getString(SpHelper.SpKeys.token, "");
        // An empty string is sent when no token is saved, so the dkToken field is always present.
        params.put("dkToken", token);
    }
}
