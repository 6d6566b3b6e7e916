package com.norretia.cash.util;

public class RegexUtil {

    /**
     * Masks the middle four digits of a phone number, e.g. 13812345678 gives 138****5678.
     */
    public static String phoneNoHide(String phone) {
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }
}
