/*
 * Shows a PIN pad that either records a new PIN or checks an entered one, with an optional
 * fingerprint shortcut that closes the screen. onCreate reads the mode from the Type intent extra,
 * draws the lock icon and wires the pad. When AppController reports finger lock enabled, it also
 * starts a fingerprint scan. The mode string in lockType, compared without case, decides the
 * label, what a completed PIN does and whether back is allowed. The stored PIN and lock flags live
 * in AppController, which this screen writes in create and change modes and reads in unlock mode.
 */
package com.evnolor.views.LockView;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AppSession;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockView;
import com.evnolor.R;
import com.evnolor.utils.AppController;

import com.andrognito.pinlockview.PinLockListener;
import lettertile.LetterTileProvider;

public class LockScreenActivity extends AppCompatActivity {

    private PinLockView mPinLockView;
    private IndicatorDots mIndicatorDots;
    private LetterTileProvider tileProvider;
    private int tileSize;
    private TypedArray tileColors;
    private ImageView lockImageView;
    private TextView lockLabel;
    /**
     * Defaults to empty, which matches none of the known modes until onCreate replaces it from the
     * intent.
     */
    private String lockType="";


    /**
     * The label falls back to a generic text for any mode other than the three named ones.
     */
    private void setupPinLock() {
        lockLabel = findViewById(R.id.lock_lable);

        if (lockType.equalsIgnoreCase("CreatePassword")) {
            lockLabel.setText("Create Password");
        } else if (lockType.equalsIgnoreCase("Unlock")) {
            lockLabel.setText("Enter Password");

        } else if (lockType.equalsIgnoreCase("ChangePassword")) {
            lockLabel.setText("Change Password");
        } else {
            lockLabel.setText("Password");
        }

        mPinLockView = findViewById(R.id.pin_lock_view);
        // Scales the key size through AppController so the pad fits the screen; the dots are
        // attached so each entered digit shows in the indicator.
        mPinLockView.setButtonSize(AppController.scaleToScreen(130));
        mIndicatorDots = findViewById(R.id.indicator_dots);
        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mPinLockView.setShowDeleteButton(true);
        mPinLockView.setPinLockListener(new PinLockListener() {

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {
                Log.d("LockScreen", "onPinChange: " + pinLength);
            }

            @Override
            public void onComplete(String pin) {
                Log.d("LockScreen", "onComplete");
                // Create and change both store the PIN at once, with no confirmation step, and
                // switch on the lock and the PIN lock before closing. For example, entering 1234
                // in ChangePassword mode replaces the stored PIN with 1234. In any mode other than
                // these and Unlock, a completed PIN does nothing.
                if (lockType.equalsIgnoreCase("CreatePassword") || lockType.equalsIgnoreCase("ChangePassword")) {
                    AppController.setLockEnabled(true);
                    AppController.setPinLockEnabled(true);
                    AppController.setPassword(pin);
                    finish();
                } else if (lockType.equalsIgnoreCase("Unlock")) {
                    // The entered PIN is compared without case against the stored one; only a
                    // match closes the screen.
                    if (AppController.getPassword().equalsIgnoreCase(pin)) {
                        finish();
                    } else {
                        // Wrong PIN: clear the entered digits
                        mPinLockView.resetPinLockView();
                    }
                }
            }

            @Override
            public void onEmpty() {
                // Nothing to do here.
            }
        });
    }


    @Override
    public void onBackPressed() {
        // In unlock mode back is swallowed, so the screen can only be left with the correct PIN or
        // a successful fingerprint; in every other mode back works as usual.
        if (!lockType.equalsIgnoreCase("Unlock")) {

            super.onBackPressed();
        }
    }


    /**
     * Picks the lock drawable for type lock and the user thumbnail for anything else, then wraps
     * it in a square tile of tileSize pixels coloured from tileColors. tileColors must not yet be
     * recycled; any exception falls back to showing the plain thumbnail.
     */
    private void loadLockImage(ImageView imageView, String type) {
        try {
            Resources res = getResources();

            Bitmap origImage;
            switch (type) {

                case "lock":
                    origImage = BitmapFactory.decodeResource(res, R.drawable.ic_lock_purple);
                    break;
                default:
                    origImage = BitmapFactory.decodeResource(res, R.drawable.user_thumb);
                    break;
            }
            Bitmap tileBitmap = tileProvider.createTileBitmap(tileSize, tileSize,
                    tileColors.getColor(8, R.color.lightgrey), origImage);
            imageView.setImageBitmap(tileBitmap);

        } catch (Exception e) {
            e.printStackTrace();
            imageView.setImageResource(R.drawable.user_thumb);

        }
    }

    /**
     * Sets up the tile helpers and draws the lock icon; loadLockImage has to run before the
     * recycle because it reads tileColors.
     */
    private void initResources() {
        tileProvider = new LetterTileProvider(this);
        tileSize = getResources().getDimensionPixelSize(R.dimen.letter_tile_size);
        tileColors = getResources().obtainTypedArray(R.array.letter_tile_colors);
        lockImageView = findViewById(R.id.img_lock);


        loadLockImage(lockImageView, "lock");
        // the colours are read only for that one image
        tileColors.recycle();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById in the setup methods.
        setContentView(R.layout.activity_lockscreen);

        try {
            // Read before setupPinLock, because the label and what a completed PIN does both
            // depend on it.
            lockType = getIntent().getStringExtra("Type");
        } catch (Exception ignored) {
        }

        AppSession.getInstance(this).showInterstitialRandomly(3);
        initResources();
        setupPinLock();
        // A successful scan closes the screen whatever the mode; errors, failures and help
        // messages are ignored, leaving the PIN pad as the other way in.
        if (AppController.isFingerLockEnabled()) {

            new FingerprintHelper ( this ).authenticate ( new FingerprintHelper.AuthCallback () {
                @Override
                public void onError(int errorCode, CharSequence errString) {

                }

                @Override
                public void onSucceeded(FingerprintManager.AuthenticationResult result) {
                    finish ();
                }

                @Override
                public void onFailed() {

                }

                @Override
                public void onHelp(int helpCode, CharSequence helpString) {

                }
            } );
        }

    }
}
