/*
 * Emulates view property changes on old Android versions by attaching a zero-duration, fill-after
 * Animation to the view. Its applyTransformation writes the stored alpha and a matrix into each
 * draw's Transformation. The matrix is built from the stored rotation, scale, pivot and
 * translation. obtain keeps one instance per view in a static weak-keyed map and replaces it when
 * the view's current animation is no longer that instance. Each transform setter records the
 * view's old bounds in parent coordinates, stores the value, then invalidates the parent over the
 * union of old and new bounds, so both positions repaint.
 */
package com.talrarex.animation;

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
 * An empty Animation which provides way to update view transform. Is
 * attached to animation slot forever. Is not aware about updates coming
 * without it.
 */
public final class TransformAnimation extends Animation {

	/**
	 * Parses the SDK string once when the class loads; Integer.valueOf throws
	 * NumberFormatException if that string is not a plain integer.
	 */
	public static final boolean PRE_HONEYCOMB = Integer.valueOf(
			Build.VERSION.SDK).intValue() < Build.VERSION_CODES.HONEYCOMB;

	/**
	 * Weak keys let a dropped view be collected; each value reaches its view only through viewRef,
	 * so an entry does not keep its own key alive.
	 */
	private static final WeakHashMap<View, TransformAnimation> instances = new WeakHashMap<View, TransformAnimation>();

	public static TransformAnimation obtain(View view) {
		TransformAnimation animation = instances.get(view);
		if (animation == null) {
			animation = new TransformAnimation(view);
			instances.put(view, animation);
		} else {
			// Reattach if cleared by external code.
			Animation current = view.getAnimation();
			// A replacement starts from defaults (alpha 1, scale 1, no rotation, translation or
			// pivot), so values stored in the old instance are lost.
			if (animation != current) {
				animation = new TransformAnimation(view);
				instances.put(view, animation);
			}
		}
		return animation;
	}

	private final Camera camera = new Camera();
	private final WeakReference<View> viewRef;
	private float alpha = 1;
	private float pivotX;
	private float pivotY;
	private boolean hasPivot;
	private float rotation;
	private float rotationX;
	private float rotationY;
	private float scaleX = 1;
	private float scaleY = 1;
	private float translationX;
	private float translationY;
	private final RectF bounds = new RectF();
	private final RectF dirtyBounds = new RectF();
	private final Matrix matrix = new Matrix();

	private TransformAnimation(View view) {
		// Zero duration with fill-after keeps the transformation applied once the animation ends,
		// so stored values stay visible.
		setDuration(0);
		setFillAfter(true);
		view.setAnimation(this);
		viewRef = new WeakReference<View>(view);
	}

	public void setAlpha(float alpha) {
		// Alpha changes no bounds, so only the view itself is invalidated.
		if (this.alpha != alpha) {
			this.alpha = alpha;
			View view = viewRef.get();
			if (view != null) {
				view.invalidate();
			}
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		View view = viewRef.get();
		if (view != null) {
			t.setAlpha(alpha);
			computeMatrix(t.getMatrix(), view);
		}
	}

	/** Called before a transform property is changed. */
	private void updateBounds() {
		View view = viewRef.get();
		if (view != null) {
			computeBounds(bounds, view);
		}

	}

	private void computeMatrix(Matrix m, View view) {
		final float w = view.getWidth();
		final float h = view.getHeight();
		// Without an explicit pivot the centre is used: for w = 100 and h = 50 that is (50, 25).
		// With scaleX 2, scaleOffsetX is 2 * 100 - 100 = 100 and scalePivotX is 0.5, so the -50
		// shift moves the scaled pivot from 100 back to 50.
		final float mPivotX = hasPivot ? pivotX : w / 2f;
		final float mPivotY = hasPivot ? pivotY : h / 2f;

		if (rotationX != 0 || rotationY != 0 || rotation != 0) {
			Camera camera = this.camera;
			camera.save();
			camera.rotateX(rotationX);
			camera.rotateY(rotationY);
			camera.rotateZ(-rotation);
			camera.getMatrix(m);
			camera.restore();
			// The camera rotates about the origin, so the pivot is moved there first and back
			// afterwards.
			m.preTranslate(-mPivotX, -mPivotY);
			m.postTranslate(mPivotX, mPivotY);
		}

		final float scX = scaleX;
		final float scY = scaleY;
		if (scX != 1 || scY != 1) {
			m.postScale(scX, scY);
			float scaleOffsetX = scX * w - w;
			float scaleOffsetY = scY * h - h;
			float scalePivotX = mPivotX / w;
			float scalePivotY = mPivotY / h;
			m.postTranslate(-scalePivotX * scaleOffsetX, -scalePivotY
					* scaleOffsetY);
		}
		m.postTranslate(translationX, translationY);
	}

	private void computeBounds(RectF bounds, View view) {
		bounds.set(0, 0, view.getWidth(), view.getHeight());
		Matrix m = matrix;
		m.reset();
		computeMatrix(m, view);
		m.mapRect(bounds);
		// Offsetting by left and top puts the bounds in the parent's coordinates, which
		// invalidateUnion passes to the parent.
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

	private void invalidateUnion() {
		View view = viewRef.get();
		if (view == null || view.getParent() == null) {
			return;
		}
		RectF r = dirtyBounds;
		computeBounds(r, view);
		r.union(bounds);
		((View) view.getParent()).invalidate((int) Math.floor(r.left),
				(int) Math.floor(r.top), (int) Math.ceil(r.right),
				(int) Math.ceil(r.bottom));
	}

	public void setPivotX(float pivotX) {
		if (!hasPivot || this.pivotX != pivotX) {
			updateBounds();
			hasPivot = true;
			this.pivotX = pivotX;
			invalidateUnion();
		}
	}

	public void setPivotY(float pivotY) {
		if (!hasPivot || this.pivotY != pivotY) {
			updateBounds();
			hasPivot = true;
			this.pivotY = pivotY;
			invalidateUnion();
		}
	}

	public void setRotation(float rotation) {
		if (this.rotation != rotation) {
			updateBounds();
			this.rotation = rotation;
			invalidateUnion();
		}
	}

	public void setRotationY(float rotationY) {
		if (this.rotationY != rotationY) {
			updateBounds();
			this.rotationY = rotationY;
			invalidateUnion();
		}
	}

	public void setScaleX(float scaleX) {
		if (this.scaleX != scaleX) {
			updateBounds();
			this.scaleX = scaleX;
			invalidateUnion();
		}
	}

	public void setScaleY(float scaleY) {
		if (this.scaleY != scaleY) {
			updateBounds();
			this.scaleY = scaleY;
			invalidateUnion();
		}
	}

	public void setTranslationX(float translationX) {
		if (this.translationX != translationX) {
			updateBounds();
			this.translationX = translationX;
			invalidateUnion();
		}
	}
}
