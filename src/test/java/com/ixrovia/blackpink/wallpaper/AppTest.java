/*
 * Checks what the app does at start: it subscribes to the all topic, stored preferences survive a
 * fresh start, and the vip flag follows the purchases the billing client owns.
 */
package com.ixrovia.blackpink.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.messaging.FirebaseMessaging;
import com.ixrovia.blackpink.wallpaper.util.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class AppTest extends AppTestCase {
    @Test
    public void startSubscribesToAllAndKeepsStoredValues() {
        assertTrue(FirebaseMessaging.getInstance().isSubscribed("all"));
        SharedPreferenceUtil.getInstance().putString("note", "kept");

        // Clearing the shared instance makes getInstance build a new object, so the kept value
        // must come from the stored file.
        ReflectionHelpers.setStaticField(SharedPreferenceUtil.class, "instance", null);
        app().onCreate();
        assertEquals("kept", SharedPreferenceUtil.getInstance().getString("note", ""));
    }

    @Test
    public void startMarksVipOnlyWhenAPurchaseIsOwned() throws Exception {
        // the stand-in owns nothing
        assertFalse(SharedPreferenceUtil.getInstance().getBoolean("vip", true));

        connect(new OwnClient(purchase(true)));
        // With false as the default, a true result can only come from a stored value.
        assertTrue(SharedPreferenceUtil.getInstance().getBoolean("vip", false));
    }
}
