package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.m_2;
import com.bumptech.glide.manager.j_2;
import com.bumptech.glide.manager.o_2;

import java.io.File;

import w3.f_2;

public class GlideRequests extends m_2 {

  public GlideRequests(com.bumptech.glide.c_2 glide, j_2 requestTracker, o_2 lifecycle, Context context) {
    super(glide, requestTracker, lifecycle, context);
  }

  /**
   * Options that are not GlideRequestOptions are first applied to a new GlideRequestOptions, so
   * the stored options are always of that type.
   */
  @Override
  protected void B(f_2 options) {
    if (options instanceof GlideRequestOptions) {
      super.B(options);
    } else {
      super.B(new GlideRequestOptions().a(options));
    }
  }

  /**
   * synchronized is not inherited by an override, so it is repeated here.
   */
  @Override
  public synchronized GlideRequests i(f_2 options) {
    return (GlideRequests) super.i(options);
  }

  /**
   * Builds a GlideRequest instead of calling the parent, so requests made here have the subclass
   * type.
   */
  @Override
  public GlideRequest j(Class resourceClass) {
    return new GlideRequest(e, this, resourceClass, f);
  }

  @Override
  public GlideRequest k() {
    return (GlideRequest) super.k();
  }

  @Override
  public GlideRequest l() {
    return (GlideRequest) super.l();
  }

  @Override
  public GlideRequest s(Bitmap bitmap) {
    return (GlideRequest) super.s(bitmap);
  }

  @Override
  public GlideRequest t(Uri uri) {
    return (GlideRequest) super.t(uri);
  }

  @Override
  public GlideRequest u(File file) {
    return (GlideRequest) super.u(file);
  }

  @Override
  public GlideRequest v(Integer resourceId) {
    return (GlideRequest) super.v(resourceId);
  }

  @Override
  public GlideRequest w(String string) {
    return (GlideRequest) super.w(string);
  }
}
