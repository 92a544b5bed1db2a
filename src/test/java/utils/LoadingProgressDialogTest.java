/*
 * Shows LoadingProgressDialog twice, once without isCanBack and once with it, and checks that back
 * dismisses the dialog only when isCanBack is true.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoadingProgressDialogTest {

    @Test
    public void backCancelsOnlyADialogMadeToAllowIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        for (boolean isCanBack : new boolean[] {false, true}) {
            LoadingProgressDialog dialog = new LoadingProgressDialog(activity, isCanBack);
            dialog.show();
            // mLayout gains a parent once the dialog is shown, so the layout is attached to the
            // dialog's window.
            assertNotNull(((View) ReflectionHelpers.getField(dialog, "mLayout")).getParent());
            dialog.onBackPressed();
            // With false the dialog keeps showing; with true it is hidden.
            assertEquals(!isCanBack, dialog.isShowing());
        }
    }
}
