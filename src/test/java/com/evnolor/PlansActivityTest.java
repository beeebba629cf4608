/*
 * Checks PlansActivity when billing cannot be set up: after the main looper runs, an error alert
 * is showing, the plan selection is not visible and none of the purchase keys exists in the
 * gallery_settings preferences. The second test checks that the cancel view finishes the activity.
 */
package com.evnolor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlansActivityTest {

    @Test
    public void billingUnavailableShowsTheSetupErrorAndWritesNoPaidFlag() {
        PlansActivity activity = Robolectric.buildActivity(PlansActivity.class).setup().get();
        // Runs the tasks queued on the main looper, which the alert lookup below relies on.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Problem setting up in-app billing"));
        // Compares with != VISIBLE, so either INVISIBLE or GONE passes.
        assertTrue(activity.findViewById(R.id.plansSelectionLayout).getVisibility() != View.VISIBLE);

        SharedPreferences prefs = activity.getSharedPreferences("gallery_settings", Context.MODE_PRIVATE);
        // Checks contains rather than values, so even a flag written as false or empty fails the
        // test; the key is passed as the failure message.
        for (String flag : new String[]{"subscribed", "ads_removed", "subscription_sku", "subscription_start"}) {
            assertFalse(flag, prefs.contains(flag));
        }
    }

    @Test
    public void cancelFinishes() {
        PlansActivity activity = Robolectric.buildActivity(PlansActivity.class).setup().get();
        activity.findViewById(R.id.imgCancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
