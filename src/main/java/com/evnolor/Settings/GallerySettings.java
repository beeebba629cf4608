/*
 * Settings screen that opens lock settings and the excluded-folders screen, picks a slideshow
 * effect, toggles fast scrolling and sets grid column counts. onCreate loads the layout and a
 * bottom slide-in transition, then runs setupToolbar, loads a banner ad and calls initViews, which
 * wires a click handler to each row. Preferences are read from and written to AppController. The
 * grid dialog holds pending values in mediaProgress and albumProgress and stores them only when
 * Set is pressed, then notifies GalleryMainActivity.gridCallback if one is registered.
 * showMediaGridDialog and setupGridSizeDialog share the dialog field.
 */
package com.evnolor.Settings;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;

import com.evnolor.ExcludedFoldersScreen;
import com.evnolor.GalleryMainActivity;
import com.evnolor.R;
import com.evnolor.utils.AppController;
import com.evnolor.utils.EffectDialog;
import app.ads.AppSession;
import com.evnolor.views.BubbleSeekBar.BubbleSeekBar;
import com.google.android.material.appbar.AppBarLayout;

import lettertile.LetterTileProvider;

public class GallerySettings extends AppCompatActivity {
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private LinearLayout lockMediaLayout, mediaGridLayout, slideshowLayout, excludeFolderLayout;
    private RelativeLayout fastScrollLayout;
    private SwitchCompat fastScrollerSwitch;
    private Dialog dialog;
    /**
     * Pending grid sizes edited by the dialog's seek bars. They are reloaded from AppController
     * each time the dialog is set up, so edits abandoned with Cancel are not carried into the next
     * opening.
     */
    int mediaProgress = 0, albumProgress = 0;
    /**
     * The tile fields are filled in initViews, so loadThumbnail gives a real tile only after
     * initViews has run.
     */
    private int tileSize;
    private LetterTileProvider tileProvider;
    private TypedArray colorArray;
    /**
     * In-memory copy of the stored fast-scroll flag, kept in step by the row and switch listeners.
     */
    private boolean fastScrollEnabled = false;


    /**
     * Builds a square tileSize tile from an icon chosen by source, tinted with the first colour of
     * letter_tile_colors, and puts it on imageView. Any source other than "mediagrid" uses the
     * user_thumb drawable.
     */
    private void loadThumbnail(ImageView imageView, String source) {

        try {
            Resources res = this.getResources();

            Bitmap src;

            switch (source) {
                case "mediagrid":
                    src = BitmapFactory.decodeResource(res, R.drawable.ic_menu_grid_white);
                    break;

                default:
                    src = BitmapFactory.decodeResource(res, R.drawable.user_thumb);
            }

            // getColor falls back to light grey when entry 0 of the colour array holds no colour.
            Bitmap tileBitmap = tileProvider.createTileBitmap(tileSize, tileSize, colorArray.getColor(0, getResources().getColor(R.color.lightgrey)), src);
            imageView.setImageBitmap(tileBitmap);

        } catch (Exception e) {
            // Any failure, such as tileProvider not being set yet, falls back to the plain
            // user_thumb image, so the icon slot is never left empty.
            e.printStackTrace();
            imageView.setImageResource(R.drawable.user_thumb);
        }
    }


    /**
     * Must run after setContentView, because the views are looked up by id. getSupportActionBar is
     * not null once setSupportActionBar has been called.
     */
    private void setupToolbar() {
        // Kept as a field because the lock row uses it as a shared element in its transition.
        appBarLayout = findViewById(R.id.appBarLayout);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Settings");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    private void initViews() {

        // One EffectDialog is created here and reused for every slideshow tap.
        final EffectDialog effectDialog = new EffectDialog(this);

        tileProvider = new LetterTileProvider(this);
        tileSize = getResources().getDimensionPixelSize(R.dimen.letter_tile_size);
        colorArray = getResources().obtainTypedArray(R.array.letter_tile_colors);

        lockMediaLayout = findViewById(R.id.lock_media);
        mediaGridLayout = findViewById(R.id.media_grid);
        slideshowLayout = findViewById(R.id.slideshow_animation);
        fastScrollLayout = findViewById(R.id.fastscroll_layout);
        fastScrollerSwitch = findViewById(R.id.fastscroller_switch);
        fastScrollEnabled = AppController.isFastScrollerEnabled();
        // The stored state is applied before the checked-change listener is attached at the next
        // step, so restoring it does not write the same value back.
        fastScrollerSwitch.setChecked(fastScrollEnabled);
        excludeFolderLayout = findViewById(R.id.excludefolder);

        // The lock row is forced visible whatever the layout's default is.
        lockMediaLayout.setVisibility(View.VISIBLE);


        lockMediaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GallerySettings.this, LockSettings.class);
                // The app bar animates into LockSettings as a shared element named "appBarLayout".
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(GallerySettings.this, appBarLayout, "appBarLayout");
                startActivity(intent, options.toBundle());
            }
        });

        mediaGridLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMediaGridDialog();
            }
        });

        fastScrollLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fastScrollEnabled = !fastScrollEnabled;
                // The switch follows, and its listener stores the setting.
                fastScrollerSwitch.setChecked(fastScrollEnabled);
            }
        });

        fastScrollerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Runs both for direct switch taps and for the row's setChecked call, so the flag
                // is saved in one place whichever control the user touches.
                fastScrollEnabled = isChecked;
                AppController.setFastScrollerEnabled(fastScrollEnabled);
            }
        });


        slideshowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                effectDialog.showEffectDialog();
            }
        });

        excludeFolderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GallerySettings.this, ExcludedFoldersScreen.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Wires the grid dialog's seek bars and buttons. This must run after this.dialog refers to the
     * same dialog that is passed in.
     */
    private void setupGridSizeDialog(final Dialog dialog) {

        LinearLayout mediaMainLayout = dialog.findViewById(R.id.media_main_layout);
        LinearLayout albumMainLayout = dialog.findViewById(R.id.album_main_layout);
        final TextView mediaCurrentProgress = dialog.findViewById(R.id.media_current_progress);
        final TextView albumCurrentProgress = dialog.findViewById(R.id.album_current_progress);
        BubbleSeekBar materialMediaSeekBar = dialog.findViewById(R.id.material_media_seekbar);
        SeekBar mediaSeekBar = dialog.findViewById(R.id.media_seekbar);
        BubbleSeekBar materialAlbumSeekBar = dialog.findViewById(R.id.material_album_seekbar);
        SeekBar albumSeekBar = dialog.findViewById(R.id.album_seekbar);


        // If the stored sizes are 3 and 4, the labels read "3" and "4" and the bubble bars start
        // at those positions.
        mediaProgress = AppController.getMediaGridSize();
        albumProgress = AppController.getAlbumGridSize();

        mediaCurrentProgress.setText(String.valueOf(mediaProgress));
        albumCurrentProgress.setText(String.valueOf(albumProgress));

        materialMediaSeekBar.setVisibility(View.VISIBLE);
        // The media bubble bar is shown and both main layouts are hidden, so the bubble bars'
        // listeners supply the values the user sees.
        mediaMainLayout.setVisibility(View.GONE);
        albumMainLayout.setVisibility(View.GONE);

        materialMediaSeekBar.setProgress(mediaProgress);
        materialAlbumSeekBar.setProgress(albumProgress);

        materialMediaSeekBar.setOnProgressChangedListener(new BubbleSeekBar.ProgressListenerAdapter() {
            @Override
            public void onProgressChanged(int progress, float progressFloat) {
                super.onProgressChanged(progress, progressFloat);

                // The bubble bar's progress is taken as the size itself, with no offset, and the
                // text label is not updated here.
                mediaProgress = progress;

            }
        });

        mediaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A plain SeekBar starts at 0, so 1 is added to keep the size at least 1; for
                // example, progress 3 gives a grid size of 4.
                mediaProgress = 1 + progress;
                mediaCurrentProgress.setText(String.valueOf(mediaProgress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        materialAlbumSeekBar.setOnProgressChangedListener(new BubbleSeekBar.ProgressListenerAdapter() {
            @Override
            public void onProgressChanged(int progress, float progressFloat) {
                super.onProgressChanged(progress, progressFloat);

                albumProgress = progress;

            }
        });

        albumSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                albumProgress = 1 + progress;
                albumCurrentProgress.setText(String.valueOf(albumProgress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // The buttons are looked up through the field, not the parameter, which is why the caller
        // sets the field first.
        TextView cancelBtn = this.dialog.findViewById(R.id.btn_cancel);
        TextView setBtn = this.dialog.findViewById(R.id.btn_set);


        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GallerySettings.this.dialog.dismiss();
            }
        });

        setBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both sizes are saved together, even if only one was changed.
                AppController.setMediaGridSize(mediaProgress);
                AppController.setAlbumGridSize(albumProgress);

                GallerySettings.this.dialog.dismiss();

                // gridCallback is static and may be null when no main screen has registered it, so
                // the call is skipped in that case.
                if (GalleryMainActivity.gridCallback != null) {
                    GalleryMainActivity.gridCallback.onGridSizeChanged(false);
                }
            }
        });
    }


    private void showMediaGridDialog() {
        // A new dialog is built on every tap. Its transparent window background lets the layout's
        // own background show, and the keyboard is kept hidden.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.mediagrid_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        ImageView gridIcon = dialog.findViewById(R.id.imgAction);
        // The dialog's header icon is the grid icon tile.
        loadThumbnail(gridIcon, "mediagrid");

        dialog.show();
        // The dialog field is assigned above before this call, because setupGridSizeDialog reaches
        // the cancel and set buttons through that field rather than through its parameter.
        setupGridSizeDialog(dialog);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_settings);

        Slide slide = new Slide(Gravity.BOTTOM);
        // The system bars are excluded so that only the content slides up from the bottom.
        slide.excludeTarget(android.R.id.navigationBarBackground, true);
        slide.excludeTarget(android.R.id.statusBarBackground, true);
        getWindow().setEnterTransition(slide);

        setupToolbar();

        // The ad view is looked up after setContentView. initViews runs afterwards, so the
        // listeners are in place once onCreate returns.
        AppSession.getInstance(this).loadBannerAd(findViewById(R.id.adView));

        initViews();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow finishes with the reverse transition, and the item is still passed on
            // to the superclass.
            supportFinishAfterTransition();
        }
        return super.onOptionsItemSelected(item);

    }


}
