// Stand-in for cropper.CropListener of the unserved com.hoanganhtuan95ptit photo-editor library.
package cropper;

public interface CropListener {
    void onCropApplied(String path);
}
