/*
 * Validates account names, passwords and mainland mobile numbers with regular expressions, and
 * flags passwords made of one repeated or evenly stepping run of characters. Each method is static
 * and returns false on null.
 */
package com.zensavia.sdk.utils;

/**
 * 账号、密码、手机号校验
 */
public class RegexUtils {

    // 6-16位字母或数字
    public static boolean isMatchAccount(String account) {
        return account != null && account.matches("^[A-Za-z0-9]{6,16}$");
    }

    // 6-16位字母或数字
    public static boolean isMatchPassword(String password) {
        return password != null && password.matches("^[A-Za-z0-9]{6,16}$");
    }

    // 全部相同或连续递增/递减（如111111、123456、654321、abcdef）
    public static boolean isSimplePassword(String password) {
        if (password == null || password.isEmpty()) {
            return false;
        }
        // Step is the gap between the first two chars: "654321" gives -1 and "111111" gives 0. A
        // one-char password gets step 0, skips the loop and counts as simple.
        int step = password.length() > 1 ? password.charAt(1) - password.charAt(0) : 0;
        // "13579" has step 2 and returns false here.
        if (step < -1 || step > 1) {
            return false;
        }
        for (int i = 1; i < password.length(); i++) {
            if (password.charAt(i) - password.charAt(i - 1) != step) {
                return false;
            }
        }
        return true;
    }

    // 大陆手机号
    public static boolean isMatchMobile(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }
}
