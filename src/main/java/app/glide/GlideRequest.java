/*
 * Request builder whose overrides only call the base method and cast the result back to
 * GlideRequest, so chained calls such as load(uri).override(w, h).priority(p) keep this type and
 * its extra methods. None of them adds behavior of its own. Each cast assumes the base method
 * returns this builder or one created by GlideRequests.as, otherwise it throws ClassCastException.
 * Because the raw RequestBuilder type is extended, the transcode class is not checked at compile
 * time.
 */
package app.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

public class GlideRequest extends RequestBuilder {

  /**
   * Package-private, so instances are created from this package, as GlideRequests.as does.
   */
  GlideRequest(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  public GlideRequest addListener(RequestListener listener) {
    // addListener adds to any listeners already set, whereas listener below replaces them, as in
    // Glide's RequestBuilder.
    return (GlideRequest) super.addListener(listener);
  }

  @Override
  public GlideRequest apply(BaseRequestOptions options) {
    return (GlideRequest) super.apply(options);
  }

  @Override
  public GlideRequest clone() {
    // clone keeps the runtime class of the builder, so the cast holds for a copy as well.
    return (GlideRequest) super.clone();
  }

  @Override
  public GlideRequest decode(Class resourceClass) {
    return (GlideRequest) super.decode(resourceClass);
  }

  @Override
  public GlideRequest diskCacheStrategy(DiskCacheStrategy strategy) {
    return (GlideRequest) super.diskCacheStrategy(strategy);
  }

  @Override
  public GlideRequest downsample(DownsampleStrategy strategy) {
    return (GlideRequest) super.downsample(strategy);
  }

  @Override
  public GlideRequest listener(RequestListener listener) {
    return (GlideRequest) super.listener(listener);
  }

  /**
   * Java overload resolution picks the narrowest model type here; load(Object) only receives
   * models with no more specific overload.
   */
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
  public GlideRequest load(Object model) {
    return (GlideRequest) super.load(model);
  }

  @Override
  public GlideRequest load(String string) {
    return (GlideRequest) super.load(string);
  }

  @Override
  public GlideRequest optionalCenterCrop() {
    return (GlideRequest) super.optionalCenterCrop();
  }

  @Override
  public GlideRequest optionalCenterInside() {
    return (GlideRequest) super.optionalCenterInside();
  }

  @Override
  public GlideRequest optionalCircleCrop() {
    return (GlideRequest) super.optionalCircleCrop();
  }

  @Override
  public GlideRequest optionalFitCenter() {
    return (GlideRequest) super.optionalFitCenter();
  }

  /**
   * Values here and below go straight to the base builder; no checks are added on width, height,
   * multiplier or options.
   */
  @Override
  public GlideRequest override(int width, int height) {
    return (GlideRequest) super.override(width, height);
  }

  @Override
  public GlideRequest priority(Priority priority) {
    return (GlideRequest) super.priority(priority);
  }

  @Override
  public GlideRequest set(Option option, Object value) {
    return (GlideRequest) super.set(option, value);
  }

  @Override
  public GlideRequest signature(Key key) {
    return (GlideRequest) super.signature(key);
  }

  @Override
  public GlideRequest sizeMultiplier(float multiplier) {
    return (GlideRequest) super.sizeMultiplier(multiplier);
  }

  @Override
  public GlideRequest skipMemoryCache(boolean value) {
    return (GlideRequest) super.skipMemoryCache(value);
  }

  @Override
  public GlideRequest theme(Resources.Theme theme) {
    return (GlideRequest) super.theme(theme);
  }

  @Override
  public GlideRequest transform(Transformation transformation) {
    return (GlideRequest) super.transform(transformation);
  }

  @Override
  public GlideRequest useAnimationPool(boolean value) {
    return (GlideRequest) super.useAnimationPool(value);
  }
}
