/*
 * Holds one ScaleScreenHelper, created when the class loads and returned to every caller.
 */
package com.fenrilio.helper.scale;

public class ScaleScreenHelperFactory {

    private static final ScaleScreenHelper INSTANCE = new ScaleScreenHelper();

    public static ScaleScreenHelper getInstance() {
        return INSTANCE;
    }
}
