/*
 * Screen that manages three linked lock flags in AppController: overall lock, pin lock and
 * fingerprint lock. Each switch and its row call the same toggle method. That method either starts
 * LockScreenActivity with a "Type" extra so a password can be created, or clears all three flags
 * and switches together. onResume calls updateSwitches, which rereads the flags and fingerprint
 * availability, so changes made in LockScreenActivity or in the system settings appear on return.
 * When a precondition is missing, showLockAlertDialog explains it and offers to create a password
 * or to open the system security settings.
 */
package com.evnolor.Settings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.transition.Slide;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.evnolor.R;
import com.evnolor.utils.AppController;
import com.evnolor.views.LockView.LockScreenActivity;
import app.ads.AppSession;

import lettertile.LetterTileProvider;

public class LockSettings extends AppCompatActivity {
    private LinearLayout enableLockLayout, fingerprintLayout, pinLockLayout, changePasswordLayout;
    private SwitchCompat fingerprintSwitch, pinLockSwitch, enableLockSwitch;
    private Toolbar toolbar;
    /**
     * True only when fingerprint hardware is present and a fingerprint is enrolled. It is reset in
     * onCreate, set in updateSwitches and read by toggleFingerprint.
     */
    private boolean fingerprintAvailable;
    /**
     * The most recent alert dialog. Its button listeners dismiss it through this field.
     */
    private Dialog dialog;

    private int tileSize;
    private LetterTileProvider tileProvider;
    private TypedArray colorArray;


    /**
     * Opens the password screen only while pin lock is on. Otherwise it does nothing, because
     * there is no existing password to change.
     */
    private void launchPasswordScreen(String type) {

        if (AppController.isPinLockEnabled()) {

            Intent intent = new Intent(this, LockScreenActivity.class);
            intent.putExtra("Type", type);
            startActivity(intent);
        }

    }

    /**
     * When the lock is off, the switch is checked at once and password creation is opened, but no
     * flag is set here. When the lock is on, all three flags are cleared and every switch is
     * unchecked.
     */
    private void toggleEnableLock() {

        if (AppController.isLockEnabled() == false) {
            // If the flag is still false when this screen resumes, updateSwitches unchecks the
            // switch again.
            enableLockSwitch.setChecked(true);

            Intent intent = new Intent(this, LockScreenActivity.class);
            intent.putExtra("Type", "CreatePassword");
            startActivity(intent);

        } else {

            // Turning the lock off also turns off pin and fingerprint, so no sub-lock stays on
            // without the main lock.
            AppController.setPinLockEnabled(false);
            AppController.setLockEnabled(false);
            AppController.setFingerLockEnabled(false);
            pinLockSwitch.setChecked(false);
            fingerprintSwitch.setChecked(false);
            enableLockSwitch.setChecked(false);

        }


    }

    private void toggleFingerprint() {


        // Fingerprint lock needs pin lock. Without it, the user is sent to create a password
        // through the "pinlock" alert.
        if (AppController.isPinLockEnabled()) {

            // A tap while fingerprint lock is on turns it off; pin lock stays.
            if (AppController.isFingerLockEnabled()) {

                AppController.setFingerLockEnabled(false);
                fingerprintSwitch.setChecked(false);

            } else
            if (fingerprintAvailable) {

                // All three flags are set together, so fingerprint is never enabled on its own.
                AppController.setFingerLockEnabled(true);
                AppController.setLockEnabled(true);
                AppController.setPinLockEnabled(true);
            } else {

                // Reached when the row is shown but no fingerprint is enrolled; the alert offers
                // the system security settings.
                showLockAlertDialog("fingerprint");

            }

        } else {

            showLockAlertDialog("pinlock");

        }

    }

    /**
     * Same pattern as toggleEnableLock, but keyed on the pin flag and passing the caller's screen
     * type to LockScreenActivity.
     */
    private void togglePinLock(String type) {

        if (AppController.isPinLockEnabled() == false) {

            pinLockSwitch.setChecked(true);

            Intent intent = new Intent(this, LockScreenActivity.class);
            intent.putExtra("Type", type);
            startActivity(intent);

        } else {

            AppController.setPinLockEnabled(false);
            AppController.setLockEnabled(false);
            AppController.setFingerLockEnabled(false);
            pinLockSwitch.setChecked(false);
            fingerprintSwitch.setChecked(false);
            enableLockSwitch.setChecked(false);


        }


    }


    /**
     * Matches every switch to its stored flag. The change-password row is shown only while pin
     * lock is on.
     */
    private void updateSwitches() {

        if (AppController.isPinLockEnabled()) {
            pinLockSwitch.setChecked(true);
            changePasswordLayout.setVisibility(View.VISIBLE);

        } else {
            pinLockSwitch.setChecked(false);
            changePasswordLayout.setVisibility(View.GONE);

        }

        if (AppController.isFingerLockEnabled()) {

            fingerprintSwitch.setChecked(true);

        } else {
            fingerprintSwitch.setChecked(false);

        }

        if (AppController.isLockEnabled()) {

            enableLockSwitch.setChecked(true);

        } else {
            enableLockSwitch.setChecked(false);

        }


        // FingerprintManager exists from API 23. The row is hidden on older versions, when the
        // service is absent or when there is no hardware; fingerprintAvailable keeps its false
        // value in those cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);

            if (fingerprintManager != null) {
                if (!fingerprintManager.isHardwareDetected()) {
                    fingerprintLayout.setVisibility(View.GONE);
                } else {
                    // Check if fingerprint is enrolled
                    if (!fingerprintManager.hasEnrolledFingerprints()) {
                        fingerprintAvailable = false;

                    } else {
                        fingerprintAvailable = true;

                    }

                }

            } else {
                fingerprintLayout.setVisibility(View.GONE);
            }
        } else {
            fingerprintLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Builds the alert's header tile. "lock" uses the white lock icon with colour index 6, and
     * anything else uses user_thumb with index 0.
     */
    private void loadLockIcon(ImageView imageView, String lock) {


        try {
            Resources res = this.getResources();

            Bitmap src;
            int colorIndex = 0;

            switch (lock) {
                case "lock":
                    src = BitmapFactory.decodeResource(res, R.drawable.ic_lock_white);
                    colorIndex = 6;
                    break;

                default:
                    src = BitmapFactory.decodeResource(res, R.drawable.user_thumb);
            }

            Bitmap tileBitmap = tileProvider.createTileBitmap(tileSize, tileSize, colorArray.getColor(colorIndex, R.color.lightgrey), src);

            imageView.setImageBitmap(tileBitmap);

        } catch (Exception e) {
            // On any failure the plain user_thumb image is shown instead.
            e.printStackTrace();
            imageView.setImageResource(R.drawable.user_thumb);
        }
    }

    private void setupToolbar() {

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Lock Settings");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    private void initViews() {

        // The tile resources are loaded here. colorArray stays open until onDestroy recycles it,
        // so alerts opened later can still read colours.
        tileProvider = new LetterTileProvider(this);
        tileSize = getResources().getDimensionPixelSize(R.dimen.letter_tile_size);
        colorArray = getResources().obtainTypedArray(R.array.letter_tile_colors);

        enableLockSwitch = findViewById(R.id.switchEnableLock);
        fingerprintSwitch = findViewById(R.id.switchFingerprint);
        pinLockSwitch = findViewById(R.id.switchPinLock);
        changePasswordLayout = findViewById(R.id.changepassword_layout);
        enableLockLayout = findViewById(R.id.enablelock_layout);
        fingerprintLayout = findViewById(R.id.fingerprint_layout);
        pinLockLayout = findViewById(R.id.pinlock_layout);

        enableLockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                toggleEnableLock();

            }
        });

        // The switches use click listeners, not checked-change listeners, so the setChecked calls
        // in the toggles and in updateSwitches do not start a toggle again.
        enableLockSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                toggleEnableLock();

            }
        });


        pinLockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePinLock("CreatePassword");

            }
        });
        pinLockSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePinLock("CreatePassword");

            }
        });

        fingerprintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFingerprint();

            }
        });
        fingerprintSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFingerprint();

            }
        });

        changePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchPasswordScreen("ChangePassword");

            }
        });


    }

    /**
     * Builds a new alert on each call. The text is the password message for "pinlock" and the
     * fingerprint message for any other type.
     */
    private void showLockAlertDialog(final String type) {


        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.lock_alert_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        ImageView lockIcon = dialog.findViewById(R.id.imgAction);
        loadLockIcon(lockIcon, "lock");

        TextView alertLabel = dialog.findViewById(R.id.txt_alert_lable);
        if (type.equals("pinlock")) {

            alertLabel.setText("Please set any password first, to active this lock.");
        } else {

            alertLabel.setText("Can't find any fingerprint. Please set a fingerprint first.");

        }
        TextView cancelBtn = dialog.findViewById(R.id.btn_cancel);
        TextView setBtn = dialog.findViewById(R.id.btn_set);
        dialog.show();


        // Cancel puts the fingerprint switch back to the stored flag, which undoes the visual flip
        // that tapping the switch itself causes.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                if (AppController.isFingerLockEnabled()) {
                    fingerprintSwitch.setChecked(true);
                } else
                    fingerprintSwitch.setChecked(false);

            }
        });

        setBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                // Set opens password creation for "pinlock", or the system security settings for
                // fingerprint enrolment. On return, onResume checks enrolment again.
                if (type.equals("pinlock")) {

                    Intent intent = new Intent(LockSettings.this, LockScreenActivity.class);
                    intent.putExtra("Type", "CreatePassword");
                    startActivity(intent);

                } else {

                    Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                    startActivity(intent);

                }

            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_settings);
        Slide slide = new Slide(Gravity.BOTTOM);
        slide.excludeTarget(android.R.id.navigationBarBackground, true);
        slide.excludeTarget(android.R.id.statusBarBackground, true);
        getWindow().setEnterTransition(slide);

        // Starts false. updateSwitches in onResume decides the real value before any user tap can
        // reach toggleFingerprint.
        fingerprintAvailable = false;

        setupToolbar();
        initViews();

        AppSession.getInstance(this).loadBannerAd(findViewById(R.id.adView));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onResume() {
        // Running updateSwitches here rather than in onCreate covers both the first display and
        // every return from LockScreenActivity or the system settings.
        super.onResume();


        updateSwitches();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the tile colours are read by each lock alert until the screen goes
        colorArray.recycle();
    }
}
