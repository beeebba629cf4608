/*
 * Robolectric tests for the app lock: the lock settings screen's switches and rows, and the lock
 * screen in its create, change and unlock modes with PIN and fingerprint. State is checked through
 * AppController's stored password and its lock, PIN and fingerprint flags. Lock screens are not
 * started automatically. openFrom takes the next started intent, checks that it targets
 * LockScreenActivity with the expected "Type" extra, and builds it. A PIN is entered by clicking
 * digit buttons found by their text inside the pin view. pinStored writes a PIN with all lock
 * flags on, and fingerprints sets the shadow fingerprint manager's hardware and enrolment.
 */
package com.evnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.evnolor.Settings.LockSettings;
import com.evnolor.utils.AppController;
import com.evnolor.views.LockView.LockScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

    /**
     * Searches depth-first for a Button whose text equals key and clicks the first one found,
     * returning performClick's result, which is true when a click listener ran. It returns false
     * when no such button exists anywhere below the group.
     */
    private static boolean press(ViewGroup group, String key) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && key.contentEquals(((Button) child).getText())) return child.performClick();
            if (child instanceof ViewGroup && press((ViewGroup) child, key)) return true;
        }
        return false;
    }

    private static void type(Activity lockScreen, String pin) {
        for (char digit : pin.toCharArray()) {
            // Each digit must be found and clicked, so a missing key fails at that digit instead
            // of leaving a shorter PIN.
            assertTrue(press((ViewGroup) lockScreen.findViewById(R.id.pin_lock_view), String.valueOf(digit)));
        }
    }

    private static LockScreenActivity openFrom(Activity starter, String type) {
        // getNextStartedActivity removes the intent from the queue, so each call consumes exactly
        // one started activity.
        Intent intent = shadowOf(starter).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("Type"));
        // The lock screen is built from the same intent, so it sees the Type extra that its
        // starter set.
        return Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
    }

    private static void pinStored(String pin) {
        AppController.setPassword(pin);
        AppController.setLockEnabled(true);
        AppController.setPinLockEnabled(true);
    }

    private static ShadowFingerprintManager fingerprints(boolean enrolled) {
        ShadowFingerprintManager shadow = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        // Hardware is always reported present; enrolled picks whether the device has a fingerprint
        // to use.
        shadow.setIsHardwareDetected(true);
        shadow.setHasEnrolledFingerprints(enrolled);
        return shadow;
    }

    @Test
    public void createAndChangePinFromSettings() {
        // The controller is kept so the screen can later be paused and resumed.
        ActivityController<LockSettings> controller = Robolectric.buildActivity(LockSettings.class).setup();
        LockSettings settings = controller.get();
        // Turning the lock on with no PIN stored starts the lock screen in create mode.
        settings.findViewById(R.id.switchEnableLock).performClick();

        LockScreenActivity create = openFrom(settings, "CreatePassword");
        // Four digits are enough: the screen is finishing right after the fourth, with no confirm
        // step, and the PIN plus both flags are stored.
        type(create, "1234");
        assertTrue(create.isFinishing());
        assertEquals("1234", AppController.getPassword());
        assertTrue(AppController.isLockEnabled() && AppController.isPinLockEnabled());

        // The PIN switch and change-PIN row are checked only after a pause and resume, when the
        // screen shows what was stored while it was in the background.
        controller.pause().resume();
        assertTrue(((SwitchCompat) settings.findViewById(R.id.switchPinLock)).isChecked());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.changepassword_layout).getVisibility());
        settings.findViewById(R.id.changepassword_layout).performClick();
        LockScreenActivity change = openFrom(settings, "ChangePassword");
        // In change mode a single four-digit entry replaces the stored PIN, 1234 with 5678.
        type(change, "5678");
        assertTrue(change.isFinishing());
        assertEquals("5678", AppController.getPassword());
    }

    @Test
    public void wrongPinResetsThenRightPinUnlocks() {
        pinStored("1234");
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LockScreenActivity.class).putExtra("Type", "Unlock")).setup().get();
        // Back on an unlock screen leaves it open, so the lock cannot be dismissed without a PIN.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        // A wrong PIN keeps the screen open. The right PIN typed next still unlocks, which only
        // works if the four wrong digits were cleared rather than kept as part of the entry.
        type(lock, "1111");
        assertFalse(lock.isFinishing());
        type(lock, "1234");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void fingerprintSuccessUnlocks() {
        pinStored("1234");
        AppController.setFingerLockEnabled(true);
        ShadowFingerprintManager fingerprint = fingerprints(true);
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LockScreenActivity.class).putExtra("Type", "Unlock")).setup().get();
        assertFalse(lock.isFinishing());
        // The shadow completes a pending authenticate call, so the lock screen must already be
        // listening once setup() returns.
        fingerprint.authenticationSucceeds();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void switchFingerprintPinAndLockOff() {
        pinStored("1234");
        fingerprints(true);
        LockSettings settings = Robolectric.setupActivity(LockSettings.class);
        // The first tap turns fingerprint on and the second turns it off, leaving the PIN lock as
        // it was.
        settings.findViewById(R.id.switchFingerprint).performClick();
        assertTrue(AppController.isFingerLockEnabled());
        settings.findViewById(R.id.switchFingerprint).performClick();
        assertFalse(AppController.isFingerLockEnabled());
        assertTrue(AppController.isPinLockEnabled());

        // Fingerprint is turned back on, and then switching the PIN off clears all three flags
        // together.
        settings.findViewById(R.id.switchFingerprint).performClick();
        settings.findViewById(R.id.switchPinLock).performClick();
        assertFalse(AppController.isPinLockEnabled() || AppController.isLockEnabled() || AppController.isFingerLockEnabled());

        // The state is restored directly through AppController. The master switch then clears
        // every flag and unchecks the fingerprint switch.
        pinStored("1234");
        AppController.setFingerLockEnabled(true);
        settings.findViewById(R.id.switchEnableLock).performClick();
        assertFalse(AppController.isPinLockEnabled() || AppController.isLockEnabled() || AppController.isFingerLockEnabled());
        assertFalse(((SwitchCompat) settings.findViewById(R.id.switchFingerprint)).isChecked());
    }

    @Test
    public void fingerprintAlertSetOpensSecurityOrCreatePin() {
        // With no enrolled fingerprint, tapping the fingerprint row shows an alert instead of
        // switching.
        fingerprints(false);
        LockSettings settings = Robolectric.setupActivity(LockSettings.class);
        // With no PIN stored, the alert's Set button leads to creating a PIN.
        settings.findViewById(R.id.fingerprint_layout).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.findViewById(R.id.btn_set).performClick();
        openFrom(settings, "CreatePassword");

        pinStored("1234");
        // With a PIN stored, the alert text mentions fingerprint. Set then closes it and opens the
        // system security settings.
        settings.findViewById(R.id.fingerprint_layout).performClick();
        alert = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) alert.findViewById(R.id.txt_alert_lable)).getText().toString().contains("fingerprint"));
        alert.findViewById(R.id.btn_set).performClick();
        assertFalse(alert.isShowing());
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
    }
}
