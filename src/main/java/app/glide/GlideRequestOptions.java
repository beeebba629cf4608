package app.glide;

import android.content.res.Resources;

import com.bumptech.glide.h_2;

import f3.g_2;
import f3.l_2;

import h3.j_2;

import o3.o_2;

import w3.f_2;

/**
 * Each override only calls the parent and casts the result to GlideRequestOptions, so chained
 * calls keep this type. Without such an override, a parent method returns the parent type and the
 * chain loses this subclass.
 */
public final class GlideRequestOptions extends f_2 {

  @Override
  public GlideRequestOptions S() {
    return (GlideRequestOptions) super.S();
  }

  @Override
  public GlideRequestOptions V(int width, int height) {
    return (GlideRequestOptions) super.V(width, height);
  }

  @Override
  public GlideRequestOptions W(h_2 priority) {
    return (GlideRequestOptions) super.W(priority);
  }

  @Override
  public GlideRequestOptions b0(g_2 option, Object value) {
    return (GlideRequestOptions) super.b0(option, value);
  }

  @Override
  public GlideRequestOptions c0(f3.f_2 key) {
    return (GlideRequestOptions) super.c0(key);
  }

  @Override
  public GlideRequestOptions d0(float multiplier) {
    return (GlideRequestOptions) super.d0(multiplier);
  }

  @Override
  public GlideRequestOptions e0(boolean value) {
    return (GlideRequestOptions) super.e0(value);
  }

  @Override
  public GlideRequestOptions f0(Resources.Theme theme) {
    return (GlideRequestOptions) super.f0(theme);
  }

  @Override
  public GlideRequestOptions g0(l_2 transformation) {
    return (GlideRequestOptions) super.g0(transformation);
  }

  @Override
  public GlideRequestOptions k0(boolean value) {
    return (GlideRequestOptions) super.k0(value);
  }

  @Override
  public GlideRequestOptions a(w3.a_2 options) {
    return (GlideRequestOptions) super.a(options);
  }

  @Override
  public GlideRequestOptions b() {
    return (GlideRequestOptions) super.b();
  }

  @Override
  public GlideRequestOptions e() {
    return (GlideRequestOptions) super.e();
  }

  @Override
  public GlideRequestOptions clone() {
    return (GlideRequestOptions) super.clone();
  }

  @Override
  public GlideRequestOptions g(Class resourceClass) {
    return (GlideRequestOptions) super.g(resourceClass);
  }

  @Override
  public GlideRequestOptions h(j_2 strategy) {
    return (GlideRequestOptions) super.h(strategy);
  }

  @Override
  public GlideRequestOptions i() {
    return (GlideRequestOptions) super.i();
  }

  @Override
  public GlideRequestOptions k(o_2 strategy) {
    return (GlideRequestOptions) super.k(strategy);
  }

  @Override
  public GlideRequestOptions P() {
    return (GlideRequestOptions) super.P();
  }

  @Override
  public GlideRequestOptions Q() {
    return (GlideRequestOptions) super.Q();
  }

  @Override
  public GlideRequestOptions R() {
    return (GlideRequestOptions) super.R();
  }
}
