/*
 * Pins the rules behind the account screens: SdkUtil's format checks, the request sign built by
 * Http.signParams with CxyAdUtils.encodeByMD5, and the four-character image captcha from
 * VerificationCodeUtil. The cases sit on the edges of each rule, so a changed pattern shows up as
 * a failing assertion.
 */
package com.drarinor.gamecenter.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.drarinor.gamecenter.sdk.bean.CxyCommonInfo;
import com.drarinor.gamecenter.sdk.net.Http;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account, password and phone formats, the request sign, the image captcha. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Test
    public void accountPasswordAndPhoneFormats() {
        // Accounts are 6 to 20 letters or digits: abc123 and a 20-character string pass, while
        // abc12 (5 characters), a 21-character string, an underscore, Chinese characters and null
        // all fail.
        assertTrue(SdkUtil.isAccount("abc123") && SdkUtil.isAccount("A1234567890123456789"));
        assertFalse(SdkUtil.isAccount("abc12") || SdkUtil.isAccount("A12345678901234567890"));
        assertFalse(SdkUtil.isAccount("abc_123") || SdkUtil.isAccount("玩家123456") || SdkUtil.isAccount(null));
        // Passwords also take 6 to 20 letters or digits; five characters, a space or an @ fail.
        assertTrue(SdkUtil.isPassWord("000000") && SdkUtil.isPassWord("Passw0rdPassw0rdPass"));
        assertFalse(SdkUtil.isPassWord("pass1") || SdkUtil.isPassWord("pass 123") || SdkUtil.isPassWord("pass@123"));
        // Phone numbers are 11 digits starting with 1; a leading 2, ten or twelve digits, or a
        // letter fail.
        assertTrue(SdkUtil.isPhoneNumber("13800001111") && SdkUtil.isPhoneNumber("19912345678"));
        assertFalse(SdkUtil.isPhoneNumber("23800001111") || SdkUtil.isPhoneNumber("1380000111")
                || SdkUtil.isPhoneNumber("138000011112") || SdkUtil.isPhoneNumber("1380000111a"));
    }

    @Test
    public void signIsTheMd5OfTheFilteredValuesAndTheAppKey() {
        // The MD5 digests of abc and 123456 fix the output as 32 lowercase hex characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CxyAdUtils.encodeByMD5("abc"));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", CxyAdUtils.encodeByMD5("123456"));
        CxyCommonInfo.getCommonInfo().setAppKey("key9");
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("uname", "player 01");
        params.put("pwd", "a&b*c");
        params.put("reg_type", 3);
        // Values are joined in insertion order with the space, & and * dropped, and the app key
        // goes last: player 01, a&b*c, 3 and key9 give player01abc3key9.
        assertEquals(CxyAdUtils.encodeByMD5("player01abc3key9"), Http.signParams(params));
        params.put("extra", "");
        // An empty value adds nothing, so the sign does not change.
        assertEquals(CxyAdUtils.encodeByMD5("player01abc3key9"), Http.signParams(params));
        // The two-argument form uses the given key in place of the app key.
        assertEquals(CxyAdUtils.encodeByMD5("player01abc3other"), Http.signParams(params, "other"));
    }

    @Test
    public void captchaIsFourCharactersWithoutLookalikes() {
        Set<String> codes = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            // The code is read after each createBitmap and must be four characters from 2 to 9 or
            // lowercase letters other than i, l and o.
            Bitmap image = VerificationCodeUtil.getInstance().createBitmap();
            String code = VerificationCodeUtil.getInstance().getCode();
            assertTrue(code, code.matches("[2-9a-hjkmnp-z]{4}"));
            assertTrue(image.getWidth() > 0 && image.getHeight() > 0);
            codes.add(code);
        }
        // Twenty draws must not all give the same code.
        assertTrue(codes.size() > 1);
    }
}
