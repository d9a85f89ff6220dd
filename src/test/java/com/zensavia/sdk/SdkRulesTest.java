/*
 * Checks SDK helpers without starting the test server. It covers keyed encode and decode, RSA
 * signature checks, the regex rules for accounts, passwords and mobile numbers, and the OAID
 * callback. It also covers CustomData's values and JSON output, and the pay and role checks, which
 * report a failure code through listeners set on the Sdk singleton.
 */
package com.zensavia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telrorix.sword.AppTestBase;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.listener.PayListener;
import com.zensavia.sdk.core.listener.SubmitRoleInfoListener;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.PayParams;
import com.zensavia.sdk.core.model.param.RoleInfoParams;
import com.zensavia.sdk.helper.ActivityHelper;
import com.zensavia.sdk.utils.AuthCodeUtils;
import com.zensavia.sdk.utils.RSAUtils;
import com.zensavia.sdk.utils.RegexUtils;
import com.zensavia.ui.bean.http.roleinfo.CustomRoleInfoBean;
import com.zensavia.ui.helper.MiitHelper;

import org.junit.Test;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

public class SdkRulesTest extends AppTestBase {

    @Test
    public void authCodeDecodesWhatItEncodesAndRefusesAWrongKey() {
        String text = "{\"username\":\"玩家01\",\"password\":\"abc123\"}";
        // The same key must reverse the encoding exactly, even with non-ASCII text.
        String encoded = AuthCodeUtils.authcodeEncode(text, "key-1");

        assertNotEquals(text, encoded);
        // The encoded text carries no '=' padding.
        assertFalse(encoded.contains("="));
        assertEquals(text, AuthCodeUtils.authcodeDecode(encoded, "key-1"));
        // A wrong key decodes to an empty string rather than throwing.
        assertEquals("", AuthCodeUtils.authcodeDecode(encoded, "key-2"));
    }

    @Test
    public void rsaVerifyRefusesAChangedText() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A fresh key pair is made for each run, and only its public half, X.509-encoded and
        // Base64, is given to RSAUtils.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(pair.getPrivate());
        signature.update("{\"status\":\"2\"}".getBytes());
        String sign = Base64.getEncoder().encodeToString(signature.sign());

        assertTrue(RSAUtils.verify("{\"status\":\"2\"}".getBytes(), publicKey, sign));
        // The same signature fails once a single character of the signed text changes.
        assertFalse(RSAUtils.verify("{\"status\":\"1\"}".getBytes(), publicKey, sign));
        // Decrypting bytes that are not a cipher gives null instead of throwing.
        assertNull(RSAUtils.decryptByPublicKey("not a cipher".getBytes(), publicKey));
    }

    @Test
    public void regexRulesForAccountPasswordAndMobile() {
        // An 8-character alphanumeric account passes. A 4-character one, one with an underscore,
        // and a 17-character one all fail.
        assertTrue(RegexUtils.isMatchAccount("player01"));
        assertFalse(RegexUtils.isMatchAccount("pl01"));
        assertFalse(RegexUtils.isMatchAccount("player_01"));
        assertFalse(RegexUtils.isMatchAccount("player0123456789x"));
        assertTrue(RegexUtils.isMatchPassword("a1b2c3"));
        // A 6-character password passes and a 5-character one fails.
        assertFalse(RegexUtils.isMatchPassword("a1b2c"));
        // Ascending, descending and repeated digit runs count as simple, while 135790 does not.
        assertTrue(RegexUtils.isSimplePassword("123456"));
        assertTrue(RegexUtils.isSimplePassword("fedcba"));
        assertTrue(RegexUtils.isSimplePassword("888888"));
        assertFalse(RegexUtils.isSimplePassword("135790"));
        // Eleven digits starting with 13 pass. A start of 12 fails, and so do only ten digits.
        assertTrue(RegexUtils.isMatchMobile("13800138000"));
        assertFalse(RegexUtils.isMatchMobile("12800138000"));
        assertFalse(RegexUtils.isMatchMobile("1380013800"));
    }

    @Test
    public void oaidListenerHearsADeviceWhoseLibraryGivesNoSupplier() {
        final String[] heard = new String[1];
        // Even with support false and a null supplier, the listener is still called, with false
        // and an empty id.
        new MiitHelper((errCode, supplied, oaid) -> heard[0] = supplied + "/" + oaid).OnSupport(false, null);

        assertEquals("false/", heard[0]);
    }

    @Test
    public void customDataKeepsValuesAndWritesJson() {
        CustomData data = new CustomData();
        data.put("order_id", "A1");
        data.put("count", 3);

        assertTrue(data.contains("count"));
        assertFalse(data.contains("missing"));
        // An int value reads back as its string, and a missing key reads as null.
        assertEquals("3", data.getString("count"));
        assertNull(data.getString("missing"));
        // The JSON keeps insertion order, and the int stays a JSON number.
        assertEquals("{\"order_id\":\"A1\",\"count\":3}", data.toJSONString());
    }

    @Test
    public void payAndRoleChecksRefuseABadFieldWith107() {
        // Slot 0 takes the pay listener's failure code, and slot 1 the role listener's.
        final int[] codes = new int[2];
        Sdk.getInstance().setPayListener(new PayListener() {
            public void onSuccess() {
            }

            public void onCancel() {
            }

            public void onFailed(int code, String msg) {
                codes[0] = code;
            }
        });
        Sdk.getInstance().setSubmitRoleInfoListener(new SubmitRoleInfoListener() {
            public void onSuccess() {
            }

            public void onFailed(int code, String msg) {
                codes[1] = code;
            }
        });
        PayParams pay = new PayParams();
        pay.setOrderId("");
        pay.setPrice(6);
        pay.setProductId("p1");
        pay.setProductName("元宝");
        // The params are prepared first and then converted. An empty order id fails the check, and
        // the pay listener gets -107.
        ActivityHelper.preparePayParams(pay);
        assertFalse(ActivityHelper.checkPayParamBean(ActivityHelper.toPayParamBean(pay)));
        assertEquals(-107, codes[0]);
        // With an order id set, the same params pass.
        pay.setOrderId("cp-1");
        assertTrue(ActivityHelper.checkPayParamBean(ActivityHelper.toPayParamBean(pay)));

        RoleInfoParams role = new RoleInfoParams();
        role.setRoleName("剑客");
        role.setServerId("1");
        // A role with only a name and a server id fails, and the role listener gets -107.
        CustomRoleInfoBean bean = ActivityHelper.toRoleInfoBean(role, false);
        assertFalse(ActivityHelper.checkRoleInfoBean(bean));
        assertEquals(-107, codes[1]);
        // A null role also fails the check.
        assertFalse(ActivityHelper.checkRoleInfoBean(ActivityHelper.toRoleInfoBean(null, false)));
    }
}
