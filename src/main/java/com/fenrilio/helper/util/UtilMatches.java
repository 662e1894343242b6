/*
 * Regex checks for phone numbers and email addresses; null input returns false.
 */
package com.fenrilio.helper.util;

public class UtilMatches {

    /** Mainland China mobile number: 11 digits starting 13..19. */
    public static boolean checkMobile(String text) {
        return text != null && text.matches("1[3-9]\\d{9}");
    }

    public static boolean checkEmail(String text) {
        return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
