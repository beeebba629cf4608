/*
 * Shows a full-screen, swipeable preview of media items using views already in the hosting
 * activity's layout, which the constructor looks up once. setImages fills the shared items list,
 * and the pager adapter, the toolbar actions and the page listener all index that list by the
 * pager's current page. Each toolbar action works on the item at the current page, and deletes and
 * renames are reported through one static ActionListener. showChrome and showPagerAt open the
 * preview; hidePager closes it, either directly or after the pull-back gesture finishes its shrink
 * animation. A slide show runs on a java.util.Timer thread and posts page changes back to the UI
 * thread, and setImages or replaceItems must run before any call that reads items or adapter.
 */
package preview;

import model.MediaItem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.fileops.StorageFileUtils;
import app.fileops.StatusSaver;
import app.gallery.PhotoPagerAdapter;
import app.status.ui.ImagesFragment;

import com.evnolor.EditPhotoActivity;
import com.evnolor.R;
import com.evnolor.utils.AppController;
import com.evnolor.utils.DialogUtils;
import com.evnolor.utils.MediaFiles;
import com.evnolor.utils.MediaStoreHelper;
import com.evnolor.views.PullBackLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import app.ads.AppSession;

public class MediaPreviewPager {

    /**
     * Static, so one listener serves every instance and the last setActionListener call wins; the
     * delete and rename actions call it only when it is non-null.
     */
    private static ActionListener actionListener;
    public TextView fileNameText;
    public TextView dateTakenText;
    public TextView dateModifiedText;
    public TextView sizeText;
    public TextView fileTypeText;
    public TextView resolutionText;
    public TextView albumNameText;
    public TextView orientationText;
    public TextView pathText;
    public Toolbar toolbar;
    /**
     * Slide-show intervals in milliseconds. Entry i pairs with the radio button whose id name is
     * "rdo" + i in the timeout dialog, so the count and order must match that layout.
     */
    private final int[] intervals = {3000, 5000, 10000, 15000, 20000, 30000, 60000, 120000, 180000};
    /**
     * Characters refused in a new base name. '.' is in the list, so a rename cannot add a second
     * extension to the name.
     */
    private final char[] invalidFileChars = {'/', '\n', '\r', '\t', '\0', '\f', '`', '?', '*', '\\', '<', '>', '|', '\"', ':', '.'};
    /**
     * Request code given to EditPhotoActivity.start when the edit action opens the cached copy.
     */
    private final int editRequestCode = 273;
    private final AppSession session;
    private Activity activity;
    private View backgroundView;
    private TextView titleView;
    private ViewPager viewPager;
    private PullBackLayout pullBackLayout;
    /**
     * MediaItem entries whose indexes match pager positions. setImages and replaceItems refill
     * this same list object rather than replacing it.
     */
    private ArrayList items;
    private PhotoPagerAdapter adapter;
    /**
     * Cached favourites from AppController; add and remove re-read the list before changing and
     * saving it.
     */
    private ArrayList favorites;
    /**
     * downloadMode reaches the adapter only when setImages first creates it, so setDownloadMode
     * must come before the first setImages for the adapter to see it.
     */
    private boolean showDeleteOption, skipRecent, downloadMode;
    private ProgressBar progressBar;
    private SlidingUpPanelLayout slidingPanel;
    /**
     * One timer per slide show; startSlideShow, stopSlideShow and hidePager all cancel it.
     */
    private Timer slideTimer;
    // Counted on the timer's thread and reset on the UI thread.
    private volatile int slideProgress = 0;
    private StatusSaver statusSaver;

    /**
     * bindViews has to run before the setup calls, because they use the toolbar, pager, panel and
     * pull-back views it finds.
     */
    public MediaPreviewPager(Activity activity, boolean showDelete, boolean skipRecent) {
        this.activity = activity;
        this.showDeleteOption = showDelete;
        this.skipRecent = skipRecent;
        session = AppSession.getInstance(activity);

        statusSaver = StatusSaver.getInstance(this.activity);
        bindViews();
        setupToolbar();
        setupPullBack();
        setupSlidingPanel();
        setupMenuListener();
    }

    /**
     * Returns true at the first listed character found anywhere in the name. For example, "my.pic"
     * is refused because of '.', while "holiday" passes.
     */
    private boolean containsInvalidChar(String fileName) {
        boolean status = false;
        for (int i = 0; i < invalidFileChars.length; i++) {
            if (fileName.contains(String.valueOf(invalidFileChars[i]))) {
                status = true;
                break;
            }
        }
        return status;
    }

    /**
     * Compares paths without case against the cached favorites without re-reading them, so
     * "/A/b.jpg" matches "/a/B.JPG".
     */
    private boolean isFavorite(String path) {
        boolean isExists = false;
        for (int i = 0; i < favorites.size(); i++) {
            MediaItem f = (MediaItem) favorites.get(i);
            if (f.getPath().equalsIgnoreCase(path)) {
                isExists = true;
                break;
            }
        }

        return isExists;
    }

    /**
     * Every view comes from the activity's current layout, so that layout must already be set. The
     * resolution and album lines are bound to the txtWidth and txtHeight views.
     */
    private void bindViews() {
        backgroundView = activity.findViewById(R.id.demo_full_background);
        toolbar = activity.findViewById(R.id.demo_pager_toolbar);
        titleView = activity.findViewById(R.id.demo_pager_title);
        viewPager = activity.findViewById(R.id.demo_pager);
        progressBar = activity.findViewById(R.id.slideShowProgress);
        pullBackLayout = activity.findViewById(R.id.pullBackLayout);

        fileNameText = activity.findViewById(R.id.txtFileName);
        dateTakenText = activity.findViewById(R.id.txtDateTaken);
        dateModifiedText = activity.findViewById(R.id.txtDateLastModified);
        sizeText = activity.findViewById(R.id.txtSize);
        fileTypeText = activity.findViewById(R.id.txtFileType);
        resolutionText = activity.findViewById(R.id.txtWidth);
        albumNameText = activity.findViewById(R.id.txtHeight);
        orientationText = activity.findViewById(R.id.txtOrientattion);
        pathText = activity.findViewById(R.id.txtPath);
    }

    private void setAsWallpaper() {
        MediaItem f = (MediaItem) items.get(viewPager.getCurrentItem());
        File file = new File(f.getPath());
        Uri photoURI;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoURI = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".provider", file);
        } else {
            photoURI = Uri.fromFile(file);
        }
        System.out.println(">>> path::::" + photoURI.getPath());
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(photoURI, "image/*");
        intent.putExtra("mimeType", f.getMimeType());
        // Both grants let the receiving app open the content URI without storage permission of its
        // own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        activity.startActivityForResult(Intent.createChooser(intent, "Set As"), 1001);
    }

    /**
     * Returns the index of an exact match, or else 0. A stored value not in the list, such as
     * 7000, preselects the first button (3000 ms).
     */
    private int indexOfInterval(int value) {
        int result = 0;
        for (int i = 0; i < intervals.length; i++) {
            if (intervals[i] == value) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Caches favourites for the first isFavorite checks. The delete item is shown only when the
     * constructor allowed it.
     */
    private void setupToolbar() {
        favorites = AppController.getFavorites();

        // Keeps one page on each side of the current one alive in the pager.
        viewPager.setOffscreenPageLimit(1);

        toolbar.setNavigationIcon(R.drawable.icn_back_nav);
        toolbar.setNavigationOnClickListener(view -> onNavigateBack(view));
        toolbar.inflateMenu(R.menu.preview_menu);

        MenuItem delete = toolbar.getMenu().findItem(R.id.delete);
        delete.setVisible(showDeleteOption);
    }

    private void setupMenuListener() {
        toolbar.setOnMenuItemClickListener(item -> onMenuItemSelected(item));
    }

    /**
     * The details panel starts hidden and gone, and is opened only by the details action.
     */
    private void setupSlidingPanel() {
        RelativeLayout mainLayout = activity.findViewById(R.id.mainLayout);
        mainLayout.setClickable(true);
        slidingPanel = activity.findViewById(R.id.sliding_layout);
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        slidingPanel.setVisibility(View.GONE);
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                System.out.println(">>> aaaaa::::" + newState);
                // Collapsing counts as closing: the panel is hidden and removed, so users see it
                // only expanded or not at all.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                    slidingPanel.setVisibility(View.GONE);
                }
            }
        });

        // A tap on the faded area collapses the panel, and the state listener above then hides it.
        slidingPanel.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
    }

    private void onNavigateBack(View v) {
        hidePager();
    }

    /**
     * Every action reads the item at viewPager.getCurrentItem(), and the method always returns
     * false.
     */
    private boolean onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:

                // Only the page index goes out here; items is left unchanged by this action.
                if (actionListener != null) {
                    actionListener.onFileDeleted(viewPager.getCurrentItem());

                }
                break;

            case R.id.download:
                MediaItem statusItem = (MediaItem) items.get(viewPager.getCurrentItem());
                // Whether the status is already saved is checked by file name alone.
                boolean isDownloaded = statusSaver.isSavedFile(statusItem.getName());
                if (!isDownloaded) {
                    // On a failed save, the message shows and the break skips the handler notice
                    // and the success message.
                    if (!statusSaver.saveStatus(statusItem)) {
                        DialogUtils.showMessageDialog(activity, "", "Unable to download " + statusItem.getName() + ".", false);
                        break;
                    }
                    // Tells ImagesFragment's static handler, with message 1001, that a status was
                    // saved.
                    ImagesFragment.handler.sendEmptyMessage(1001);
                    DialogUtils.showMessageDialog(activity, "", statusItem.getName() + " downloaded successfully.", false);
                } else {
                    DialogUtils.showMessageDialog(activity, "", statusItem.getName() + " is downloaded already. Go to saved whatsApp Statuses tab to check.", false);
                }

                break;

            case R.id.details:
                slidingPanel.setVisibility(View.VISIBLE);
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                break;

            case R.id.favorite:
                MediaItem f = (MediaItem) items.get(viewPager.getCurrentItem());
                // Toggles the favourite: an existing path is removed, otherwise the item is
                // appended, and the icon is updated to match either way.
                boolean isExists = isFavorite(f.getPath());
                MenuItem fav = toolbar.getMenu().findItem(R.id.favorite);
                if (isExists) {
                    removeFavorite(f.getPath());
                    fav.setIcon(R.drawable.icn_fav_outline);
                    Toast.makeText(activity, "Removed successfully from favorite list.", Toast.LENGTH_LONG).show();
                } else {
                    // Re-read before adding, so the list that gets saved is the stored one plus
                    // this item.
                    favorites = AppController.getFavorites();
                    favorites.add(f);
                    AppController.saveFavorites(favorites);
                    fav.setIcon(R.drawable.icn_fav_selected);
                    Toast.makeText(activity, "Item added to favorite list.", Toast.LENGTH_LONG).show();
                    session.showTab(3);
                }
                break;

            case R.id.edit: // edit
                MediaItem editItem = (MediaItem) items.get(viewPager.getCurrentItem());
                File src = new File(editItem.getPath());
                // Editing works on a copy in the cache, named for the item's MIME type, so the
                // original file is not touched when the editor opens.
                File dest = MediaFiles.getCacheFile(activity, editItem.getMimeType());

                try {
                    MediaFiles.copyFile(src, dest);
                    System.out.println(">>> dest image:::" + dest.getPath());
                    EditPhotoActivity.start(activity, dest.getPath(), editRequestCode);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Unable to edit this file.", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.rename: // rename
                renameFile();
                break;

            case R.id.share: // share
                shareImage();
                break;

            case R.id.setAs: // set as
                setAsWallpaper();
                break;

            case R.id.slideShow: // Slide Show
                startSlideShow();
                break;

            case R.id.slideShowTimeOut: // change timeout
                showTimeoutDialog();
                break;
        }

        return false;
    }

    /**
     * Target for the timeout dialog's cancel button.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Buttons exist only once the dialog is shown, which is why this runs from an OnShowListener.
     */
    private void tintDialogButtons(AlertDialog dialog, DialogInterface d) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Re-reads the stored favourites, removes the first path match without regard to case, and
     * saves only when something was removed.
     */
    private boolean removeFavorite(String path) {
        boolean isRemoved = false;
        favorites = AppController.getFavorites();
        for (int i = 0; i < favorites.size(); i++) {
            MediaItem f = (MediaItem) favorites.get(i);
            if (f.getPath().equalsIgnoreCase(path)) {
                favorites.remove(i);
                AppController.saveFavorites(favorites);
                isRemoved = true;
                break;
            }
        }
        return isRemoved;
    }

    /**
     * Shows the filled icon for a favourite path and the outline icon otherwise.
     */
    private void updateFavoriteIcon(int pos) {
        MediaItem f = (MediaItem) items.get(pos);
        boolean isExists = isFavorite(f.getPath());
        MenuItem fav = toolbar.getMenu().findItem(R.id.favorite);
        if (isExists)
            fav.setIcon(R.drawable.icn_fav_selected);
        else
            fav.setIcon(R.drawable.icn_fav_outline);
    }

    /**
     * The title, favourite icon and details of the item at this page.
     */
    private void showPageInfo(int pos) {
        titleView.setText("" + ((MediaItem) items.get(pos)).getName());
        // The favourite icon and details panel are refreshed for the same position as the title.
        updateFavoriteIcon(pos);
        showFileInfo((MediaItem) items.get(pos));
    }

    /**
     * Stored in a static field, so it outlives this instance.
     */
    public static void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    /**
     * Builds labelled lines as HTML with bold labels and renders them through Html.fromHtml. The
     * date-taken and orientation lines are always hidden.
     */
    private void showFileInfo(MediaItem f) {
        try {
            String fileName = "<b>File Name :</b> " + f.getName();
            // Uses the modified date from f.getDate(), in the pattern "MMM dd yyyy hh:mm:s".
            String dateLastModified = "<b>Last Modified :</b> " + MediaFiles.formatDate(f.getDate(), "MMM dd yyyy hh:mm:s");
            String size = "<b>Size :</b> " + MediaStoreHelper.formatFileSize(f.getSize());
            String type = "";
            // Only this lookup has its own catch, which falls back to "Unknown". Any other
            // exception leaves the outer try, is ignored, and stops the remaining setText calls.
            try {
                type = "<b>File Type :</b> " + URLConnection.guessContentTypeFromName(f.getPath());
            } catch (Exception e) {
                e.printStackTrace();
                type = "<b>File Type :</b> " + "Unknown";
            }
            String path = "<b>File Path :</b> " + f.getPath();
            String resolution = "<b>Resolution :</b> " + f.getResolution();
            String albumName = "<b>Album Name :</b> " + f.getAlbumName();

            dateTakenText.setVisibility(View.GONE);
            orientationText.setVisibility(View.GONE);

            fileNameText.setText(Html.fromHtml(fileName));
            dateModifiedText.setText(Html.fromHtml(dateLastModified));
            sizeText.setText(Html.fromHtml(size));
            fileTypeText.setText(Html.fromHtml(type));
            pathText.setText(Html.fromHtml(path));
            resolutionText.setText(Html.fromHtml(resolution));
            albumNameText.setText(Html.fromHtml(albumName));
        } catch (Exception e) {
        }
    }

    /**
     * The pull-back layout stays hidden until showChrome makes it visible.
     */
    private void setupPullBack() {
        pullBackLayout.setVisibility(View.GONE);
        pullBackLayout.setCallback(new PullBackLayout.PullCallback() {
            @Override
            public void onPull(float progress) {
                // Scale and fade follow the pull. At progress 0.3, for example, the pager is at
                // 0.7 scale and the background and toolbar at 0.5 alpha, since they fade from 0.8.
                viewPager.setScaleX(1 - progress);
                viewPager.setScaleY(1 - progress);
                backgroundView.setAlpha(0.8f - progress);
                toolbar.setAlpha(0.8f - progress);
                // A pull back to zero restores full opacity, not the 0.8 starting point of the
                // fade.
                if (progress == 0.0f) {
                    backgroundView.setVisibility(View.VISIBLE);
                    backgroundView.setAlpha(1.0f);
                    toolbar.setVisibility(View.VISIBLE);
                    toolbar.setAlpha(1.0f);
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setAlpha(1.0f);
                }
            }

            @Override
            public void onCancel() {
                System.out.println(">>>> pull Cancel:::");
                backgroundView.setVisibility(View.VISIBLE);
                backgroundView.setAlpha(1.0f);
                toolbar.setVisibility(View.VISIBLE);
                toolbar.setAlpha(1.0f);
                titleView.setVisibility(View.VISIBLE);
                titleView.setAlpha(1.0f);
            }

            @Override
            public void onComplete() {
                System.out.println(">>>> pull Completed:::");
                // Shrinks from the current pull scale down to zero about a point at the horizontal
                // centre, 20% down the parent, over 300 ms.
                Animation scaleAnimation = new ScaleAnimation(
                        viewPager.getScaleX(), 0, viewPager.getScaleY(), 0,
                        Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.2f);
                scaleAnimation.setDuration(300);
                // animationListener finishes closing the preview once the shrink ends.
                scaleAnimation.setAnimationListener(animationListener);

                viewPager.startAnimation(scaleAnimation);

                // Overlays are hidden at once, while the pager keeps animating.
                backgroundView.setVisibility(View.GONE);
                backgroundView.setAlpha(0.0f);
                toolbar.setVisibility(View.GONE);
                toolbar.setAlpha(0.0f);
                titleView.setVisibility(View.GONE);
                titleView.setAlpha(0.0f);
            }

            @Override
            public void onStart() {
                System.out.println(">>>> pull Start:::");
                backgroundView.setVisibility(View.VISIBLE);
                backgroundView.setAlpha(1.0f);
                toolbar.setVisibility(View.VISIBLE);
                toolbar.setAlpha(1.0f);
                titleView.setVisibility(View.VISIBLE);
                titleView.setAlpha(1.0f);
            }
        });
    }

    /**
     * Resets the pager scale to 1 before hiding it, so the next opening is not drawn shrunk, and
     * then closes the preview.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            viewPager.setScaleY(1.0f);
            viewPager.setScaleX(1.0f);
            pullBackLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);

            hidePager();
        }
    };

    private void shareImage() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        File file = new File(((MediaItem) items.get(viewPager.getCurrentItem())).getPath());
        Uri photoURI;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoURI = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".provider", file);
        } else {
            photoURI = Uri.fromFile(file);
        }
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
        activity.startActivity(Intent.createChooser(shareIntent, "Share image using..."));
    }

    private void renameFile() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Rename");

        final EditText editText = new EditText(activity);
        builder.setView(editText);

        // Splits at the last dot only. For "a.b.jpg" this gives ["a.b", "jpg"]: the field is seeded
        // with "a.b" and the new name keeps "jpg" as its extension.
        String[] nameParts = ((MediaItem) items.get(viewPager.getCurrentItem())).getName().split("\\.(?=[^.]*$)");

        // A name with no dot, such as "photo", splits to one part and cannot be renamed here.
        if (nameParts.length < 2) {
            Toast.makeText(activity, "Unable to rename this file.", Toast.LENGTH_LONG).show();
            return;
        }
        System.out.println(">>> extension:::" + nameParts[0] + "::" + nameParts[1]);

        editText.setText(nameParts[0]);
        // The whole base name is selected, so typing replaces it while the extension stays out of
        // the field.
        editText.selectAll();
        editText.requestFocus();

        // Captured now, so the rename acts on the item that was shown when the dialog opened.
        MediaItem f = (MediaItem) items.get(viewPager.getCurrentItem());

        System.out.println(">>> extension:::" + nameParts[1]);

        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty name, or one with any character from invalidFileChars, sets the error
                // and skips the rename.
                if (editText.getText().toString().length() == 0 || containsInvalidChar(editText.getText().toString())) {
                    editText.setError("Please enter valid file name.");
                    return;
                }

                File src = new File(f.getPath());
                System.out.println(">>>> srcParent:::" + src.getParent());
                // The file stays in its folder; only the base name changes, and the old extension
                // is kept.
                File dest = new File(src.getParent(), editText.getText().toString() + "." + nameParts[1]);
                System.out.println(">>>> srcParent:::" + dest.getPath());

                // The item is updated in place only after moveFile reports success, so later
                // actions use the new path.
                boolean isRenamed = StorageFileUtils.moveFile(src, dest, f.getResolution(), activity);
                if (isRenamed) {
                    System.out.println(">>> renamed successfully......");
                    f.setName(dest.getName() != null ? dest.getName() : "");
                    f.setPath(dest.getPath());
                    titleView.setText(dest.getName());

                    if (actionListener != null)
                        actionListener.onFileRenamed(viewPager.getCurrentItem(), dest);
                } else {
                    System.out.println(">>> renamed failed.....");
                }

                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Showing a dialog window for an activity that is finishing would fail, so it is only
        // shown otherwise.
        if (!activity.isFinishing()) {
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    private void showTimeoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("SlideShow Timeout");

        // Each button is found by its resource name "rdo0", "rdo1" and onward, one per entry in
        // intervals.
        View view = LayoutInflater.from(activity).inflate(R.layout.slide_show_time_layout, null, false);
        builder.setView(view);

        RadioGroup radioGroup = view.findViewById(R.id.rdoGroup);

        final RadioButton[] radioButtons = new RadioButton[intervals.length];
        for (int i = 0; i < radioButtons.length; i++) {
            radioButtons[i] = view.findViewById(view.getResources().getIdentifier("rdo" + i, "id", activity.getPackageName()));
        }

        System.out.println(">>> index:::" + indexOfInterval(AppController.getSlideInterval()));
        // Checks the button for the stored interval, or the first button when the stored value is
        // not listed.
        radioButtons[indexOfInterval(AppController.getSlideInterval())].setChecked(true);

        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stores the interval whose button is checked. If none is checked, the setting
                // stays as it was.
                for (int i = 0; i < radioButtons.length; i++) {
                    if (radioGroup.getCheckedRadioButtonId() == radioButtons[i].getId()) {
                        AppController.setSlideInterval(intervals[i]);
                    }
                }

                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Cancel", (dialog, which) -> dismissDialog(dialog, which));

        if (!activity.isFinishing()) {
            AlertDialog dialog = builder.create();
            dialog.setOnShowListener(d -> tintDialogButtons(dialog, d));
            dialog.show();
        }
    }

    /**
     * Ticks every 10 ms from the start. slideProgress counts the elapsed milliseconds, and
     * reaching the interval moves to the next page or ends the show after the last one.
     */
    private void startSlideShow() {
        // A show still running is stopped first, so only the new timer advances the pages.
        if (slideTimer != null) {
            slideTimer.cancel();
        }

        slideProgress = 0;
        slideTimer = new Timer();

        // While the show runs, the toolbar and title give way to the progress bar.
        progressBar.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);

        slideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                slideProgress += 10;
                // Percent of the interval passed. With a 5000 ms interval, 250 ticks give
                // slideProgress 2500 and a progress of 2500 * 100 / 5000 = 50.
                final int progress = slideProgress * 100 / AppController.getSlideInterval();
                System.out.println(">>> progress:::" + progress);
                progressBar.setProgress(progress);

                // The interval is re-read on every tick, so a new timeout applies to the show
                // already running.
                if (slideProgress >= AppController.getSlideInterval()) {
                    final int nextPosition = viewPager.getCurrentItem() + 1;
                    slideProgress = 0;
                    if (nextPosition < items.size()) {
                        // Page changes must run on the UI thread, while this task runs on the
                        // timer's thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(nextPosition);
                            }
                        });
                    } else {
                        // Called on the timer's thread. Cancelling a Timer from its own task lets
                        // the current run finish and stops later ones.
                        stopSlideShow();
                    }
                }
            }
        }, 0, 10);
    }

    /**
     * Can be called from the timer or from the UI thread; all view changes are posted through
     * runOnUiThread.
     */
    private void stopSlideShow() {
        if (slideTimer != null)
            slideTimer.cancel();

        slideProgress = 0;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                session.showTab(3);
            }
        });
    }

    /**
     * Removes the given pager positions and refreshes the adapter and the page info. Exceptions
     * are printed and swallowed.
     */
    public void onFilesDeleted(ArrayList indexes) {
        try {
            System.out.println(">>> onFilesDeleted 000...." + indexes + "::" + items.size());
            // Works from the last index back, so earlier removals don't shift the ones still to
            // come. With indexes [1, 3], removing 3 then 1 hits both files, whereas going forward
            // would remove the old 4 in place of 3.
            for (int i = indexes.size() - 1; i >= 0; i--) {
                // The cast to int picks remove(int index) rather than remove(Object).
                items.remove(((int) indexes.get(i)));
            }
            System.out.println(">>> onFilesDeleted 111...." + items.size());
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            // the page now shown is another file: title, favourite and details follow it
            showPageInfo(viewPager.getCurrentItem());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Undoes showChrome: the status bar comes back, every overlay is hidden and reset, the pager
     * scale goes back to 1, and any slide-show timer is cancelled.
     */
    public void hidePager() {
        // From API 30 the status bar is shown through the insets controller; older versions clear
        // the fullscreen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.getWindow().getInsetsController().show(WindowInsets.Type.statusBars());
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        backgroundView.setVisibility(View.GONE);
        backgroundView.setAlpha(0.0f);
        toolbar.setVisibility(View.GONE);
        toolbar.setAlpha(0.0f);
        titleView.setVisibility(View.GONE);
        titleView.setAlpha(0.0f);

        viewPager.setScaleY(1.0f);
        viewPager.setScaleX(1.0f);

        pullBackLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        slidingPanel.setVisibility(View.GONE);

        try {
            if (slideTimer != null)
                slideTimer.cancel();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pager's visibility is the single test for whether the preview is open.
     */
    public boolean isPagerVisible() {
        return viewPager.getVisibility() == View.VISIBLE;
    }

    /**
     * Copies images into the shared items list and creates the adapter on the first call only,
     * then moves the pager to position. The page info is shown before the move.
     */
    public void setImages(ArrayList images, final int position) {
        Log.d("CommonPagerPreview", "onPageScrolled: >>>>> Default" + position);
        System.out.println(">>>> pager images size :::" + images.size());
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        items.addAll(images);

        // The adapter gets downloadMode only here, at creation; later calls just hand it the
        // refilled list.
        if (adapter == null) {
            adapter = new PhotoPagerAdapter(viewPager, activity, downloadMode);
            adapter.setItems(items);
            viewPager.setAdapter(adapter);
            adapter.setPageListener(adapterListener);
        } else {
            adapter.setItems(items);
        }

        adapter.notifyDataSetChanged();
        showPageInfo(position);

        // Called on every setImages, so the last call's listener is replaced by a new one.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int page, float pageOffset, int offsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int page) {
                showPageInfo(page);

                // With skipRecent set, viewing a page leaves its last-viewed time and the recent
                // list alone.
                if (!skipRecent) {
                    ((MediaItem) items.get(page)).setLastViewedTime(System.currentTimeMillis());
                    AppController.addToRecent((MediaItem) items.get(page));
                }
            }
        });

        // onPageSelected does not fire when the pager is already at position, so that case is
        // recorded here. With the current page 0, a call for 0 records here, while a call for 4 is
        // recorded by the listener after setCurrentItem.
        if (viewPager.getCurrentItem() == position && !skipRecent) {
            ((MediaItem) items.get(position)).setLastViewedTime(System.currentTimeMillis());
            AppController.addToRecent((MediaItem) items.get(position));
        }
        viewPager.setCurrentItem(position, false);
    }

    /**
     * Download mode shows only the download action. Otherwise every other action is shown, with
     * delete still following the constructor's flag.
     */
    public void setDownloadMode(boolean mode) {
        downloadMode = mode;
        Menu menu = toolbar.getMenu();
        if (mode) {
            menu.findItem(R.id.download).setVisible(true);
            menu.findItem(R.id.favorite).setVisible(false);
            menu.findItem(R.id.details).setVisible(false);
            menu.findItem(R.id.delete).setVisible(false);
            menu.findItem(R.id.edit).setVisible(false);
            menu.findItem(R.id.rename).setVisible(false);
            menu.findItem(R.id.share).setVisible(false);
            menu.findItem(R.id.slideShow).setVisible(false);
            menu.findItem(R.id.slideShowTimeOut).setVisible(false);
            menu.findItem(R.id.setAs).setVisible(false);
        } else {
            menu.findItem(R.id.download).setVisible(false);
            menu.findItem(R.id.delete).setVisible(showDeleteOption);
            menu.findItem(R.id.favorite).setVisible(true);
            menu.findItem(R.id.details).setVisible(true);
            menu.findItem(R.id.edit).setVisible(true);
            menu.findItem(R.id.rename).setVisible(true);
            menu.findItem(R.id.share).setVisible(true);
            menu.findItem(R.id.slideShow).setVisible(true);
            menu.findItem(R.id.slideShowTimeOut).setVisible(true);
            menu.findItem(R.id.setAs).setVisible(true);
        }
    }

    /**
     * A tap on an image toggles the toolbar, and stops a slide show once its timer has counted any
     * ticks.
     */
    PhotoPagerAdapter.PageListener adapterListener = new PhotoPagerAdapter.PageListener() {
        @Override
        public void onImageClick() {
            if (toolbar.getVisibility() == View.VISIBLE)
                toolbar.setVisibility(View.GONE);
            else
                toolbar.setVisibility(View.VISIBLE);

            if (slideProgress > 0)
                stopSlideShow();
        }
    };

    /**
     * Opens the preview: hides the status bar and makes the pager and overlays visible and fully
     * opaque. It does not load or change items.
     */
    public void showChrome() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.getWindow().getInsetsController().hide(WindowInsets.Type.statusBars());
        } else {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        pullBackLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);

        backgroundView.setVisibility(View.VISIBLE);
        backgroundView.setAlpha(1.0f);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setAlpha(1.0f);
        titleView.setVisibility(View.VISIBLE);
        titleView.setAlpha(1.0f);
    }

    /**
     * Jumps to the page without a scroll animation before the preview appears.
     */
    public void showPagerAt(int position) {
        Log.d("CommonPagerPreview", "showPager: " + position);
        viewPager.setCurrentItem(position, false);
        showChrome();
    }

    /**
     * Opens the preview and starts the slide show from the current page.
     */
    public void showAndStartSlideShow() {
        showChrome();
        startSlideShow();
    }

    public void addItem(MediaItem media) {
        // With an "asc" sort order, compared without case, the new item goes last. Any other order
        // puts it first and moves the pager to it.
        if (AppController.getSortOrder().equalsIgnoreCase("asc")) {
            items.add(media);
            adapter.notifyDataSetChanged();
        } else {
            items.add(0, media);
            adapter.notifyDataSetChanged();
            try {
                viewPager.setCurrentItem(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onFileDeleted receives the pager position of the file to delete; onFileRenamed receives that
     * position and the renamed file.
     */
    public interface ActionListener {
        void onFileDeleted(int index);

        void onFileRenamed(int index, File f);
    }

    /**
     * If the list and adapter already exist, they are refilled in place and the pager keeps its
     * page; otherwise setImages builds them and opens at position 0.
     */
    public void replaceItems(ArrayList files) {
        try {
            System.out.println(">>>> change pager list:::::" + files.size());
            if (items != null && adapter != null) {
                items.clear();
                items.addAll(files);
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            } else {
                setImages(files, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
