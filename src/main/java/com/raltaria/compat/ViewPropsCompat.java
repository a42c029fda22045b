/*
 * Sets alpha and translation on a View by one of two routes, chosen by
 * ViewTransformAnimation.LEGACY_PLATFORM. On older platforms the value is stored in the view's
 * ViewTransformAnimation, which applies it while the view is drawn. Otherwise the View's own
 * setter is called. The choice is a static constant, so every call in a process takes the same
 * route.
 */
package com.raltaria.compat;

import android.view.View;

import com.raltaria.compat.impl.ViewTransformAnimation;

/**
 * A minimal set of {@link View}'s animatable properties.
 * <p>
 * See {@link #setAlpha(View, float)}, {@link #setTranslationX(View, float)}, and
 * {@link #setTranslationY(View, float)}.
 */
public final class ViewPropsCompat {
  /**
   * Set the alpha {@code View} property to {@code alpha}.
   */
  public static void setAlpha(View v, float alpha) {
    if (ViewTransformAnimation.LEGACY_PLATFORM) {
      ViewTransformAnimation.obtain(v).setAlpha(alpha);
    } else {
      PlatformViewProps.setAlpha(v, alpha);
    }
  }

  /**
   * Set the translationX {@code View} property to {@code translationX}.
   */
  public static void setTranslationX(View v, float translationX) {
    if (ViewTransformAnimation.LEGACY_PLATFORM) {
      ViewTransformAnimation.obtain(v).setTranslationX(translationX);
    } else {
      PlatformViewProps.setTranslationX(v, translationX);
    }
  }

  /**
   * Set the translationY {@code View} property to {@code translationY}.
   */
  public static void setTranslationY(View v, float translationY) {
    if (ViewTransformAnimation.LEGACY_PLATFORM) {
      ViewTransformAnimation.obtain(v).setTranslationY(translationY);
    } else {
      PlatformViewProps.setTranslationY(v, translationY);
    }
  }

  /**
   * Holds the direct View setter calls, which are reached only when LEGACY_PLATFORM is false.
   */
  private static final class PlatformViewProps {
    static void setAlpha(View v, float alpha) {
      v.setAlpha(alpha);
    }

    static void setTranslationX(View v, float translationX) {
      v.setTranslationX(translationX);
    }

    static void setTranslationY(View v, float translationY) {
      v.setTranslationY(translationY);
    }
  }
}
