/*
 * Request manager that creates GlideRequest builders and keeps its request options as
 * GlideRequestOptions, so the typed builders and options from the rest of the package are what
 * callers receive.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.io.File;

import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {

  public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  protected void setRequestOptions(RequestOptions options) {
    // Plain RequestOptions are copied into a new GlideRequestOptions through apply, so the options
    // passed up are always of that subclass.
    if (options instanceof GlideRequestOptions) {
      super.setRequestOptions(options);
    } else {
      super.setRequestOptions(new GlideRequestOptions().apply(options));
    }
  }

  @Override
  public synchronized GlideRequests applyDefaultRequestOptions(RequestOptions options) {
    return (GlideRequests) super.applyDefaultRequestOptions(options);
  }

  @Override
  public GlideRequest as(Class resourceClass) {
    // Builders are created here directly; the casts in asBitmap, asDrawable and load hold as long
    // as the base methods build through as.
    return new GlideRequest(glide, this, resourceClass, context);
  }

  @Override
  public GlideRequest asBitmap() {
    return (GlideRequest) super.asBitmap();
  }

  @Override
  public GlideRequest asDrawable() {
    return (GlideRequest) super.asDrawable();
  }

  @Override
  public GlideRequest load(Bitmap bitmap) {
    return (GlideRequest) super.load(bitmap);
  }

  @Override
  public GlideRequest load(Uri uri) {
    return (GlideRequest) super.load(uri);
  }

  @Override
  public GlideRequest load(File file) {
    return (GlideRequest) super.load(file);
  }

  @Override
  public GlideRequest load(Integer resourceId) {
    return (GlideRequest) super.load(resourceId);
  }

  @Override
  public GlideRequest load(String string) {
    return (GlideRequest) super.load(string);
  }
}
