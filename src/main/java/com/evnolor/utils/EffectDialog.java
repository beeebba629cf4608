package com.evnolor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evnolor.R;

/**
 * Lets the user pick the slide show transition effect; the choice is stored by its index in
 * R.array.slide_effect_names.
 */
public class EffectDialog {

    private final Activity activity;

    public EffectDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The stored effect starts checked; tapping another stores it at once and closes the dialog.
     */
    public void showEffectDialog() {
        String[] effects = activity.getResources().getStringArray(R.array.slide_effect_names);
        int current = AppController.getSlideEffect();
        if (current < 0 || current >= effects.length) {
            current = 0;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.slide_effect_title);
        builder.setSingleChoiceItems(effects, current, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppController.setSlideEffect(which);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        if (!activity.isFinishing()) {
            builder.create().show();
        }
    }
}
