/*
 * Tests the launcher's consent gate. Without a stored Privacy flag, it shows LauncherDialog;
 * confirming stores the flag in the Data preferences, starts AppActivity and hides the dialog.
 * With the flag already set to yes, it starts AppActivity at once, shows no dialog, and finishes.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.bbfriend.ddsz.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Before
    public void pastCancelGuard() {
        // LauncherDialog keeps a static instance across tests, so clearing it lets each test show
        // a fresh dialog.
        ReflectionHelpers.setStaticField(LauncherDialog.class, "instance", null);
        // One second is longer than the half-second hold-off that follows a cancel, so a cancel in
        // an earlier test cannot block this test's dialog.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    @Test
    public void firstLaunchAsksConsentAndConfirmStartsTheGame() {
        Activity launcher = Robolectric.setupActivity(LauncherActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog window is half the screen width; on a 480 px wide screen, for example, it is
        // 240 px.
        assertEquals(LauncherActivity.getScreenWidth() / 2, dialog.getWindow().getAttributes().width);

        dialog.getWindow().findViewById(R.id.confirmBtn).performClick();

        // The same key and value that the second test seeds to skip the dialog.
        assertEquals("yes", launcher.getSharedPreferences("Data", Context.MODE_PRIVATE).getString("Privacy", null));
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void storedConsentStartsTheGameAtOnce() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Data", Context.MODE_PRIVATE)
                .edit().putString("Privacy", "yes").commit();
        Activity launcher = Robolectric.setupActivity(LauncherActivity.class);
        assertEquals(AppActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // No dialog was created at all, not merely a hidden one.
        assertNull(ShadowDialog.getLatestDialog());
        // The launcher closes itself once it has handed over to the game.
        assertTrue(launcher.isFinishing());
    }
}
