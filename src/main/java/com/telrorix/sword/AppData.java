/*
 * Keeps the game session data in static fields that MainActivity reads and writes. init fills the
 * ids from manifest metadata, the SDK and the device. initRoleInfo and initPayInfo parse JSON
 * strings sent by the web page into SDK parameter objects. initPayInfo attaches whatever roleInfo
 * currently holds, so a role submit made before a payment is what gives the order its role data.
 * Parse errors are caught and ignored. Malformed JSON leaves the previous object in place, while a
 * bad field leaves a newly created object filled only up to that field.
 */
package com.telrorix.sword;

import android.app.Activity;

import com.zensavia.sdk.ZensaVia;
import com.zensavia.sdk.core.model.param.PayParams;
import com.zensavia.sdk.core.model.param.RoleInfoParams;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.utils.DeviceUtils;
import com.zensavia.sdk.utils.SdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppData {
    // 游戏ID
    static String gameId = "";
    // 游戏业务Url
    static String gameUrl = "https://game-cdn.example/resource/sword_new/index_dk.html";
    // 平台ID
    static String platform = "";
    // 渠道ID
    static String channel = "";
    // 设备IMEI
    static String imei = "";
    // 登录账号信息
    static UserInfo userInfo;
    // 角色提交信息
    static RoleInfoParams roleInfo;
    // 充值支付信息
    static PayParams payInfo;


    // 初始化相关信息
    static void init(Activity activity) {
        String appId = SdkUtils.getMetaDataValue(activity, "DK_APPID");
        // Without DK_APPID metadata the id falls back to a fixed string. The platform id is a
        // constant, and the channel is the SDK's logic channel turned into text.
        gameId = appId == null ? "YOUR_DK_APPID" : appId;
        platform = "1001";
        channel = String.valueOf(ZensaVia.getInstance().getLogicChannel());
        imei = DeviceUtils.getDeviceId(activity);
    }

    // 初始充值订单信息
    static void initPayInfo(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            payInfo = new PayParams();
            payInfo.setOrderId(jsonObject.has("orderId") ? jsonObject.getString("orderId") : "");
            // Price is read as text and parsed with Float.valueOf, so "6.0" gives 6.0 and a
            // missing key gives 1. Unparsable text throws NumberFormatException, which ends the
            // parse.
            payInfo.setPrice(jsonObject.has("price") ? Float.valueOf(jsonObject.getString("price")) : 1);
            payInfo.setCount(jsonObject.has("count") ? jsonObject.getInt("count") : 1);
            payInfo.setProductId(jsonObject.has("productId") ? jsonObject.getString("productId") : "1");
            payInfo.setProductName(jsonObject.has("productName") ? jsonObject.getString("productName") : "游戏币");
            payInfo.setProductDesc(jsonObject.has("productDesc") ? jsonObject.getString("productDesc") : "游戏中使用的货币");
            payInfo.setCurrencyName(jsonObject.has("currency") ? jsonObject.getString("currency") : "CNY");
            payInfo.setExchangeRate(jsonObject.has("exchangeRate") ? jsonObject.getInt("exchangeRate") : 10);
            payInfo.setExtension(jsonObject.has("extension") ? jsonObject.getString("extension") : "");
            // This is null if no role has been submitted yet in this process.
            payInfo.setRoleInfo(roleInfo);
        } catch (JSONException | NumberFormatException e) {
        }
    }

    // 初始角色游戏信息
    static void initRoleInfo(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            roleInfo = new RoleInfoParams();
            // The JSON keys differ from the setter names in places: "type" sets the data type,
            // "roleLv" the level and "partyId" the party id. Missing keys get defaults such as 0
            // and 1.
            roleInfo.setDataType(jsonObject.has("type") ? jsonObject.getInt("type") : 0);
            roleInfo.setRoleId(jsonObject.has("roleId") ? jsonObject.getString("roleId") : "1");
            roleInfo.setRoleVip(jsonObject.has("roleVip") ? jsonObject.getInt("roleVip") : 0);
            roleInfo.setRoleName(jsonObject.has("roleName") ? jsonObject.getString("roleName") : "1");
            roleInfo.setRoleLevel(jsonObject.has("roleLv") ? jsonObject.getInt("roleLv") : 1);
            roleInfo.setRolePartyId(jsonObject.has("partyId") ? jsonObject.getString("partyId") : "");
            roleInfo.setRolePartyName(jsonObject.has("partyName") ? jsonObject.getString("partyName") : "");
            // Balance is read as a string and converted with Float.valueOf; a non-numeric value
            // throws NumberFormatException and, like a JSON error, ends the parse here.
            roleInfo.setRoleBalance(jsonObject.has("balance") ? Float.valueOf(jsonObject.getString("balance")) : 0);
            roleInfo.setServerId(jsonObject.has("serverId") ? jsonObject.getString("serverId") : "1");
            roleInfo.setServerName(jsonObject.has("serverName") ? jsonObject.getString("serverName") : "1服");
        } catch (JSONException | NumberFormatException e) {
        }
    }
}
