package com.fenrilio.helper.util;

import java.util.Locale;

public class UtilFormat {

    private static final UtilFormat INSTANCE = new UtilFormat();

    public static UtilFormat getInstance() {
        return INSTANCE;
    }

    /** Money without currency sign, two decimals, "." as separator: 12.5 gives "12.50". */
    public String formatPrice(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
