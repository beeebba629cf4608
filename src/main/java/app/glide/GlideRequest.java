package app.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.h_2;
import com.bumptech.glide.l_2;
import com.bumptech.glide.m_2;

import f3.f_2;
import f3.g_2;

import h3.j_2;

import java.io.File;

import o3.o_2;

import w3.e_2;

/**
 * Each override only calls the parent and casts the result to GlideRequest, so chained calls keep
 * this type.
 */
public class GlideRequest extends l_2 {

  /**
   * Package-private, so instances are created from this package, as GlideRequests.j does.
   */
  GlideRequest(com.bumptech.glide.c_2 glide, m_2 requestManager, Class target, Context context) {
    super(glide, requestManager, target, context);
  }

  @Override
  public GlideRequest l0(e_2 listener) {
    return (GlideRequest) super.l0(listener);
  }

  @Override
  public GlideRequest a(w3.a_2 options) {
    return (GlideRequest) super.a(options);
  }

  @Override
  public GlideRequest clone() {
    return (GlideRequest) super.clone();
  }

  @Override
  public GlideRequest g(Class resourceClass) {
    return (GlideRequest) super.g(resourceClass);
  }

  @Override
  public GlideRequest h(j_2 strategy) {
    return (GlideRequest) super.h(strategy);
  }

  @Override
  public GlideRequest k(o_2 strategy) {
    return (GlideRequest) super.k(strategy);
  }

  @Override
  public GlideRequest z0(e_2 listener) {
    return (GlideRequest) super.z0(listener);
  }

  /**
   * Like the other overrides, these only narrow the return type. The argument is passed on
   * unchanged.
   */
  @Override
  public GlideRequest A0(Bitmap bitmap) {
    return (GlideRequest) super.A0(bitmap);
  }

  @Override
  public GlideRequest B0(Uri uri) {
    return (GlideRequest) super.B0(uri);
  }

  @Override
  public GlideRequest C0(File file) {
    return (GlideRequest) super.C0(file);
  }

  @Override
  public GlideRequest D0(Integer resourceId) {
    return (GlideRequest) super.D0(resourceId);
  }

  @Override
  public GlideRequest E0(Object model) {
    return (GlideRequest) super.E0(model);
  }

  @Override
  public GlideRequest F0(String string) {
    return (GlideRequest) super.F0(string);
  }

  @Override
  public GlideRequest P() {
    return (GlideRequest) super.P();
  }

  @Override
  public GlideRequest Q() {
    return (GlideRequest) super.Q();
  }

  @Override
  public GlideRequest R() {
    return (GlideRequest) super.R();
  }

  @Override
  public GlideRequest S() {
    return (GlideRequest) super.S();
  }

  @Override
  public GlideRequest V(int width, int height) {
    return (GlideRequest) super.V(width, height);
  }

  @Override
  public GlideRequest W(h_2 priority) {
    return (GlideRequest) super.W(priority);
  }

  @Override
  public GlideRequest b0(g_2 option, Object value) {
    return (GlideRequest) super.b0(option, value);
  }

  @Override
  public GlideRequest c0(f_2 key) {
    return (GlideRequest) super.c0(key);
  }

  @Override
  public GlideRequest d0(float multiplier) {
    return (GlideRequest) super.d0(multiplier);
  }

  @Override
  public GlideRequest e0(boolean value) {
    return (GlideRequest) super.e0(value);
  }

  @Override
  public GlideRequest f0(Resources.Theme theme) {
    return (GlideRequest) super.f0(theme);
  }

  @Override
  public GlideRequest g0(f3.l_2 transformation) {
    return (GlideRequest) super.g0(transformation);
  }

  @Override
  public GlideRequest k0(boolean value) {
    return (GlideRequest) super.k0(value);
  }
}
