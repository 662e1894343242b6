/*
 * Checks that the stored user id reads as empty before any save and that a saved id is still read
 * back after a new application instance is created.
 */
package com.lc.lyg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BasePreferencesTest {

    @Test
    public void uidIsEmptyWhenLoggedOutAndKeptAfterSave() {
        assertEquals("", BaseApplication.BasePreferences.readUid());
        BaseApplication.BasePreferences.saveUid("17");

        // The anonymous subclass attaches the Robolectric application's base context in its
        // initializer, so the new instance has a context before onCreate runs. attachBaseContext
        // is protected, which is why a subclass is used.
        BaseApplication application = new BaseApplication() {
            {
                attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
            }
        };
        application.onCreate();

        // onCreate must register this instance as INSTANCE, and the id saved before it must still
        // read back.
        assertEquals(application, BaseApplication.INSTANCE);
        assertEquals("17", BaseApplication.BasePreferences.readUid());
    }
}
