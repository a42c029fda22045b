/*
 * Emulates alpha and translation below Honeycomb by attaching a zero-length, fill-after Animation
 * to each View and keeping the property values in it. Setters change the stored state and
 * invalidate the affected area. The platform then calls applyTransformation on each draw, which
 * turns that state into an alpha and a matrix. computeMatrix serves both drawing and
 * computeBounds, which finds where the view appears in its parent. obtain keeps one instance per
 * view in a weak map.
 */
package com.raltaria.compat.impl;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Facilitates legacy animation of {@link View#setAlpha(float) alpha},
 * {@link View#setTranslationX(float) translationX}, and
 * {@link View#setTranslationY(float) translationY}.
 * It does this by translating the animation apply phase into property setter effects.
 */
public final class ViewTransformAnimation extends Animation {
  /** Flag to indicate that the platform version does not meet our minimum. */
  public static final boolean LEGACY_PLATFORM =
          Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB;

  /**
   * Weak keys let a View be collected while it still has an entry here.
   */
  private static final WeakHashMap<View, ViewTransformAnimation> VIEW_STATES =
      new WeakHashMap<View, ViewTransformAnimation>();

  private final WeakReference<View> viewRef;
  private final Matrix matrix = new Matrix();
  private final Camera camera = new Camera();
  private final RectF bounds = new RectF();
  /**
   * bounds holds the view's area before a change, and dirtyBounds holds its area after the change.
   */
  private final RectF dirtyBounds = new RectF();

  private boolean hasPivot;

  private float pivotX;
  private float pivotY;

  private float rotationX;
  private float rotationY;
  private float rotationZ;

  private float translationX;
  private float translationY;

  private float scaleX = 1.0f;
  private float scaleY = 1.0f;

  private float alpha = 1.0f;

  private ViewTransformAnimation(View view) {
    // Zero duration with fill-after keeps the final transformation in force after the animation
    // ends, so the stored values stay visible on later draws.
    setDuration(0);
    setFillAfter(true);
    view.setAnimation(this);
    viewRef = new WeakReference<View>(view);
  }

  /**
   * Get a view animation. Any alterations to the view should make use of this animation
   * object.
   */
  public static ViewTransformAnimation obtain(View view) {
    ViewTransformAnimation compatState = VIEW_STATES.get(view);
    // If another animation has replaced this one on the view, a new instance is attached. It
    // starts from defaults (no translation, alpha 1), not from the old values.
    if (compatState == null || compatState != view.getAnimation()) {
      compatState = new ViewTransformAnimation(view);
      VIEW_STATES.put(view, compatState);
    }
    return compatState;
  }

  /**
   * Update the dirty bounds from the current state.
   */
  private void updateBounds() {
    View view = viewRef.get();
    if (view != null) {
      computeBounds(bounds, view);
    }
  }

  /** Compute the transformation matrix. */
  private void computeMatrix(Matrix matrix, View view) {
    final float w = view.getWidth();
    final float h = view.getHeight();
    final float px = (hasPivot) ? pivotX : w / 2.0f;
    final float py = (hasPivot) ? pivotY : h / 2.0f;

    final float rotationX = this.rotationX;
    final float rotationY = this.rotationY;
    final float rotationZ = this.rotationZ;
    if (rotationX != 0.0f || rotationY != 0.0f || rotationZ != 0.0f) {
      final Camera camera = this.camera;
      camera.save();
      camera.rotateX(rotationX);
      camera.rotateY(rotationY);
      camera.rotateZ(-rotationZ);
      camera.getMatrix(matrix);
      camera.restore();

      // Camera rotates about the origin, so moving the pivot there first and back afterwards turns
      // the view about the pivot.
      matrix.preTranslate(-px, -py);
      matrix.postTranslate(px, py);
    }

    final float sx = scaleX;
    final float sy = scaleY;
    if (sx != 1.0f || sy != 1.0f) {
      matrix.postScale(sx, sy);
      // postScale scales about the origin, and this shift puts the pivot back. With w 100, pivot
      // 50 and sx 2, dx = -0.5*(200-100) = -50, so the pivot goes from 50 to 100 and back to 50.
      final float dx = -(px / w) * ((w * sx) - w);
      final float dy = -(py / h) * ((h * sy) - h);
      matrix.postTranslate(dx, dy);
    }

    matrix.postTranslate(translationX, translationY);
  }

  /** Compute the bounds of the view in its current state. */
  private void computeBounds(RectF bounds, View view) {
    final float w = view.getWidth();
    final float h = view.getHeight();
    bounds.set(0, 0, w, h);
    final Matrix matrix = this.matrix;
    // computeMatrix only concatenates onto the matrix it is given, so the matrix must start as
    // identity.
    matrix.reset();
    computeMatrix(matrix, view);
    matrix.mapRect(bounds);
    // Offsetting by left and top turns view-local bounds into the parent coordinates that
    // invalidateDirty passes on.
    bounds.offset(view.getLeft(), view.getTop());
    if (bounds.right < bounds.left) {
      final float f = bounds.right;
      bounds.right = bounds.left;
      bounds.left = f;
    }
    if (bounds.bottom < bounds.top) {
      final float f = bounds.top;
      bounds.top = bounds.bottom;
      bounds.bottom = f;
    }
  }

  /**
   * Because we move the view without letting the parent view know about it, we must include
   * dirty area resulting from motion by expanding the invalidation rect ourselves.
   */
  private void invalidateDirty() {
    View view = viewRef.get();
    if (view != null && view.getParent() != null) {
      final RectF dirtyBounds = this.dirtyBounds;
      computeBounds(dirtyBounds, view);
      // The union covers both the area the view left and the area it now fills. Floor and ceil
      // round outward, so a left of 10.4 becomes 10 and a right of 50.2 becomes 51.
      dirtyBounds.union(bounds);
      ((View) view.getParent()).invalidate(
          (int) Math.floor(dirtyBounds.left),
          (int) Math.floor(dirtyBounds.top),
          (int) Math.ceil(dirtyBounds.right),
          (int) Math.ceil(dirtyBounds.bottom));
    }
  }

  /**
   * Set this view's alpha. Any value other than {@code 1.0f} makes the view translucent.
   */
  public void setAlpha(float alpha) {
    if (this.alpha != alpha) {
      this.alpha = alpha;
      final View view = viewRef.get();
      if (view != null) {
        // Alpha does not move the view, so redrawing its own area is enough.
        view.invalidate();
      }
    }
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation transformation) {
    View view = viewRef.get();
    if (view != null) {
      // interpolatedTime is ignored; each draw reapplies the stored state.
      transformation.setAlpha(alpha);
      final Matrix matrix = transformation.getMatrix();
      computeMatrix(matrix, view);
    }
  }

  /**
   * Translate the X component of the this view's position.
   */
  public void setTranslationX(float translationX) {
    if (this.translationX != translationX) {
      // The old bounds must be captured before the field changes, or the old position would not be
      // redrawn.
      updateBounds();
      this.translationX = translationX;
      invalidateDirty();
    }
  }

  /**
   * Translate the Y component of the this view's position.
   */
  public void setTranslationY(float translationY) {
    if (this.translationY != translationY) {
      updateBounds();
      this.translationY = translationY;
      invalidateDirty();
    }
  }
}
