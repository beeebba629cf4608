/*
 * Hosts a photo editor that decodes and shows an image, offers six edit tools in a horizontal
 * snapping list, and returns the final image path and size to the calling activity. newInstance
 * stores the starting path in the arguments, and initViews reads it and passes it to displayImage.
 * Choosing a tool swaps in that tool's fragment through EditPhotoActivity, passing the current
 * imagePath and this fragment as its listener. Each on...Applied callback hands the tool's output
 * path back to displayImage, and that path becomes the new imagePath. Decodes run on an io thread,
 * and their subscriptions are collected in decodes so onDestroyView can drop them.
 */
package app.status.ui;

import data.EditTool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppSession;

import app.gallery.EditToolAdapter;

import com.evnolor.EditPhotoActivity;
import com.evnolor.R;
import com.evnolor.utils.GallerySnapHelper;
import com.evnolor.utils.ImageDecoder;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.hoanganhtuan95ptit.brightness.BrightnessFragment;
import com.hoanganhtuan95ptit.brightness.BrightnessListener;
import com.hoanganhtuan95ptit.contrast.ContrastFragment;
import com.hoanganhtuan95ptit.contrast.ContrastListener;
import com.hoanganhtuan95ptit.fillter.FilterFragment;
import com.hoanganhtuan95ptit.fillter.FilterListener;
import com.hoanganhtuan95ptit.rotate.RotateFragment;
import com.hoanganhtuan95ptit.rotate.RotateListener;
import com.hoanganhtuan95ptit.saturation.SaturationFragment;
import com.hoanganhtuan95ptit.saturation.SaturationListener;

import cropper.CropFragment;
import cropper.CropListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.schedulers.Schedulers;

public class EditPhotoFragment extends Fragment implements EditToolAdapter.EditToolListener,
                                                           CropListener,
                                                           FilterListener,
                                                           RotateListener,
                                                           SaturationListener,
                                                           BrightnessListener,
                                                           ContrastListener
{

    ImageView cancelButton, checkButton, photoView;
    RecyclerView editList;
    CircularProgressIndicator loadingIndicator;
    /**
     * Path of the image being edited, which is also the path returned by the check button. It is
     * set from the arguments and then by every displayImage call.
     */
    private  String imagePath;
    private AppSession session;
    /**
     * Holds each decode subscription so all of them can be disposed together.
     */
    private final CompositeDisposable decodes = new CompositeDisposable();

    /**
     * The path is stored in the arguments under inputUrl, the key that initViews reads.
     */
    public static EditPhotoFragment newInstance(String path) {

        EditPhotoFragment fragment = new EditPhotoFragment();
        Bundle args = new Bundle();
        args.putString("inputUrl", path);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCropApplied(String path) {
        displayImage(path);
    }

    @Override
    public void onFilterApplied(String path) {
        displayImage(path);
    }

    @Override
    public void onRotateApplied(String path) {
        displayImage(path);
    }

    @Override
    public void onSaturationApplied(String path) {
        displayImage(path);
    }

    @Override
    public void onEditToolSelected(EditTool editTool) {

        // Each tool receives the current imagePath, so a new edit starts from the last applied
        // result rather than the first file. The cast requires the host to be an
        // EditPhotoActivity.
        switch (editTool) {
            case Crop: {

                ((EditPhotoActivity) getActivity()).replaceFragmentWithBackStack(CropFragment.newInstance(imagePath, this));
                break;
            }
            case Filter: {

                ((EditPhotoActivity) getActivity()).replaceFragmentWithBackStack(FilterFragment.newInstance(imagePath, this));
                break;
            }
            case Rotate: {
                ((EditPhotoActivity) getActivity()).replaceFragmentWithBackStack(RotateFragment.newInstance(imagePath, this));
                break;
            }
            case Saturation: {
                ((EditPhotoActivity) getActivity()).replaceFragmentWithBackStack(SaturationFragment.newInstance(imagePath, this));
                break;
            }
            case Brightness: {
                ((EditPhotoActivity) getActivity()).replaceFragmentWithBackStack(BrightnessFragment.newInstance(imagePath, this));
                break;
            }
            case Contrast: {
                ((EditPhotoActivity) getActivity()).replaceFragmentWithBackStack(ContrastFragment.newInstance(imagePath, this));
                break;
            }
            // Any other EditTool value does nothing.
            default:
                break;
        }
    }

    @Override
    public void onBrightnessApplied(String path) {
        displayImage(path);
    }

    @Override
    public void onContrastApplied(String path) {
        displayImage(path);
    }


    /**
     * Size of the last bitmap shown, measured after ImageDecoder.scaleDown. Both stay 0 until a
     * decode succeeds, so saving before then returns a width and height of 0.
     */
    int width, height;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_edit_photo, container, false);

        try {
            // A failure is only printed. session then stays null, and the check button skips
            // registerAction.
            session = AppSession.getInstance(getActivity());
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        initViews(view);
        return view;
    }

    private void initViews(View view) {

        photoView = view.findViewById(R.id.ivPhotoView);
        loadingIndicator = view.findViewById(R.id.ivLoading);
        editList = view.findViewById(R.id.listEdit);
        cancelButton = view.findViewById(R.id.ivCancel);
        checkButton = view.findViewById(R.id.ivCheck);
        EditToolAdapter editToolAdapter = new EditToolAdapter(getActivity());
        editToolAdapter.setEditToolListener(this);
        editList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        editList.setAdapter(editToolAdapter);
        /* EditList Item : Edit Tools */
        new GallerySnapHelper().attachToRecyclerView(editList);
        editToolAdapter.addEditTool(EditTool.Crop);
        editToolAdapter.addEditTool(EditTool.Filter);
        editToolAdapter.addEditTool(EditTool.Rotate);
        editToolAdapter.addEditTool(EditTool.Saturation);
        editToolAdapter.addEditTool(EditTool.Brightness);
        editToolAdapter.addEditTool(EditTool.Contrast);

        // The indicator starts hidden; displayImage shows it again once a decode is subscribed.
        hideLoading();

        /* Preview edit photo */
        if (getArguments() != null) {
            // Reached only when arguments exist; otherwise imagePath stays null and nothing is
            // decoded.
            imagePath = getArguments().getString("inputUrl");
            displayImage(imagePath);
        }


        /* Cancel && Save photo_list edited*/
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes without setting a result, so the caller receives the Activity default,
                // RESULT_CANCELED.
                getActivity().finish();
            }
        });
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Returns the current path together with the size of the displayed, scaled-down
                // bitmap, which is not necessarily the size of the file on disk.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("path", imagePath);
                resultIntent.putExtra("height", height);
                resultIntent.putExtra("width", width);
                getActivity().setResult(Activity.RESULT_OK,resultIntent);
                getActivity().finish();
                // finish() only schedules the close, so this code still runs after it.
                if(session!=null) {
                    session.registerAction(2);
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // a decode still running no longer reaches the view that is gone
        decodes.clear();
    }

    private void showLoading() {

        // The null check covers calls made before initViews has bound the indicator.
        if (loadingIndicator != null) {
            loadingIndicator.show();
        }
    }

    private void hideLoading() {

        if (loadingIndicator != null) {
            loadingIndicator.hide();
        }
    }

    private void displayImage(String path) {

        // imagePath changes before decoding starts, so it already names the new file while the old
        // bitmap is still on screen.
        imagePath = path;
        // map runs decodeImage on an io thread, and onNext, onError and onComplete are delivered
        // on the main thread. In RxJava 2 a null bitmap from the mapper becomes an error, so
        // onError handles that case.
        Observable.just(path)
                .map((input) -> decodeImage(input))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                        // Registering the subscription here lets onDestroyView dispose this decode
                        // before it delivers.
                        decodes.add(disposable);
                        System.out.println(">>> show loading.....");
                        showLoading();
                    }

                    @Override
                    public void onNext(Object value) {
                        showBitmap((Bitmap) value);
                    }

                    // Runs from onNext on the main thread, which is the thread that may touch the
                    // image view.
                    public void showBitmap(Bitmap bitmap) {

                        photoView.setImageBitmap(bitmap);
                        width = bitmap.getWidth();
                        height = bitmap.getHeight();
                    }

                    // On a decode error the previous bitmap and size remain; onComplete does not
                    // follow, so the indicator is hidden here.
                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {

                        // just(path) emits a single value, so onComplete follows that one onNext
                        // and ends the spinner.
                        System.out.println(">>> hide loading.....");
                        hideLoading();
                    }
                });
    }

    private Bitmap decodeImage(String path) {

        return decodeFromPath(path);
    }

    private Bitmap decodeFromPath(String path) {

        // Loads the full bitmap from the path and scales it down; only the scaled bitmap is shown
        // and measured.
        return ImageDecoder.scaleDown(ImageDecoder.loadFromPath(path));
    }
}
