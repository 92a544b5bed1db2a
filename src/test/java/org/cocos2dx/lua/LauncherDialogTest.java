/*
 * Tests LauncherDialog as LauncherActivity shows it at startup. It checks the three policy links
 * in the content text, the half-second hold-off after cancel, and that channel 29 shows the text
 * without links. Each test starts from a cleared static instance and a clock moved past the
 * hold-off, because the dialog is a singleton that outlives a single test.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.bbfriend.ddsz.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LauncherDialogTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity launcher;

    @Before
    public void launch() {
        ReflectionHelpers.setStaticField(LauncherDialog.class, "instance", null);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // No consent is stored, so the launcher shows the dialog that content() reads.
        launcher = Robolectric.setupActivity(LauncherActivity.class);
    }

    /**
     * Reads the content view of whichever dialog was shown last.
     */
    private TextView content() {
        return ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.content);
    }

    @Test
    public void eachLinkCoversItsNameAndOpensItsPolicy() {
        // Each row gives a link's start offset in the content text, the name the link must cover,
        // and a path its URL must contain.
        String[][] links = {
                {"62", "《本应用的隐私保护协议》", "/privacy.html"},
                {"75", "《儿童隐私政策》", "/privacy_kid.html"},
                {"84", "《用户服务使用协议》", "/agreement.html"}};
        TextView content = content();
        Spanned text = (Spanned) content.getText();
        for (String[] link : links) {
            int start = Integer.parseInt(link[0]);
            // Exactly one span may overlap the first character at that offset, and it must end
            // exactly where the name ends.
            ClickableSpan[] spans = text.getSpans(start, start + 1, ClickableSpan.class);
            assertEquals(1, spans.length);
            assertEquals(link[1], text.subSequence(start, text.getSpanEnd(spans[0])).toString());
            // Clicking a link starts PrivacyPolicyActivity with the policy's address in its url
            // extra.
            spans[0].onClick(content);
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertEquals(PrivacyPolicyActivity.class.getName(), started.getComponent().getClassName());
            // On failure, the message shows the URL that was actually passed.
            assertTrue(started.getStringExtra("url"), started.getStringExtra("url").contains(link[2]));
        }
        // There must be no spans beyond the three links.
        assertEquals(3, text.getSpans(0, text.length(), ClickableSpan.class).length);
    }

    @Test
    public void cancelHoldsOffTheDialogForHalfASecond() {
        List<String> clicks = new ArrayList<>();
        // With this listener in place, each button click is recorded in the order it happens.
        LauncherDialog dialog = LauncherDialog.getInstance().setOnTipItemClickListener(new LauncherDialog.ClickEventListener() {
            public void cancelBtnClick() { clicks.add("cancel"); }
            public void confirmBtnClick() { clicks.add("confirm"); }
            public void agreementUrlClick(android.view.View view) { }
            public void privacyUrlClick(android.view.View view) { }
            public void childPrivacyUrlClick(android.view.View view) { }
        });
        Dialog shown = ShadowDialog.getLatestDialog();
        // Cancel hides the dialog and starts the hold-off.
        shown.getWindow().findViewById(R.id.cancelBtn).performClick();
        assertFalse(shown.isShowing());

        // At 400 ms after cancel, still inside the 500 ms hold-off, showConnectDialog shows
        // nothing new, so the latest dialog is still the hidden one.
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        dialog.showConnectDialog(launcher);
        assertEquals(shown, ShadowDialog.getLatestDialog());

        // At 600 ms, past the hold-off, the dialog shows again.
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        dialog.showConnectDialog(launcher);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.getWindow().findViewById(R.id.confirmBtn).performClick();
        // Both clicks reached the same listener, so it survives the hide and the reshow.
        assertEquals(List.of("cancel", "confirm"), clicks);
    }

    @Test
    public void channel29ShowsNoLinks() throws Exception {
        // getChannelName takes the number from a META-INF entry named cztchannel_ followed by the
        // number, so this zip gives 29.
        File apk = folder.newFile("channel.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/cztchannel_29"));
        }
        // Points the app's package info at the zip, so getChannelName reads the zip as the
        // installed APK.
        Object loadedApk = ReflectionHelpers.getField(launcher.getBaseContext(), "mPackageInfo");
        ReflectionHelpers.setField(loadedApk, "mAppDir", apk.getPath());
        assertEquals(29, LauncherActivity.getChannelName());

        // Shows the dialog again now that the channel reads as 29.
        LauncherDialog.getInstance().showConnectDialog(launcher);
        Spanned text = (Spanned) content().getText();
        assertEquals(0, text.getSpans(0, text.length(), ClickableSpan.class).length);
    }
}
