/*
 * Each setter checks TransformAnimation.PRE_HONEYCOMB. It sends the value either to the view's
 * TransformAnimation from obtain, which stores the value and repaints, or to the View setter of
 * the same name through ViewPropertySetter. ViewPropertySetter is reached only in the else
 * branches, so its calls to the View property methods run only when the flag is false.
 */
package com.talrarex;

import android.view.View;

import com.talrarex.animation.TransformAnimation;

/**
 * Sets view transform properties. On pre-Honeycomb versions the values are
 * applied through {@link TransformAnimation}, otherwise through the
 * View API via one static inner class.
 */
public final class ViewPropertyCompat {

	/**
	 * On the old path, obtain may attach a fresh TransformAnimation if the view's current
	 * animation was replaced, and that instance starts from defaults, so values set earlier
	 * through this class are dropped.
	 */
	public static void setAlpha(View view, float alpha) {
		if (TransformAnimation.PRE_HONEYCOMB) {
			TransformAnimation.obtain(view).setAlpha(alpha);
		} else {
			ViewPropertySetter.setAlpha(view, alpha);
		}
	}

	/**
	 * On the old path, setting one pivot axis switches both axes from the view's centre to stored
	 * values, so the other axis reads 0 until it is set too.
	 */
	public static void setPivotX(View view, float pivotX) {
		if (TransformAnimation.PRE_HONEYCOMB) {
			TransformAnimation.obtain(view).setPivotX(pivotX);
		} else {
			ViewPropertySetter.setPivotX(view, pivotX);
		}
	}

	public static void setPivotY(View view, float pivotY) {
		if (TransformAnimation.PRE_HONEYCOMB) {
			TransformAnimation.obtain(view).setPivotY(pivotY);
		} else {
			ViewPropertySetter.setPivotY(view, pivotY);
		}
	}

	public static void setRotation(View view, float rotation) {
		if (TransformAnimation.PRE_HONEYCOMB) {
			TransformAnimation.obtain(view).setRotation(rotation);
		} else {
			ViewPropertySetter.setRotation(view, rotation);
		}
	}

	public static void setRotationY(View view, float rotationY) {
		if (TransformAnimation.PRE_HONEYCOMB) {
			TransformAnimation.obtain(view).setRotationY(rotationY);
		} else {
			ViewPropertySetter.setRotationY(view, rotationY);
		}
	}

	public static void setScaleX(View view, float scaleX) {
		if (TransformAnimation.PRE_HONEYCOMB) {
			TransformAnimation.obtain(view).setScaleX(scaleX);
		} else {
			ViewPropertySetter.setScaleX(view, scaleX);
		}
	}

	public static void setScaleY(View view, float scaleY) {
		if (TransformAnimation.PRE_HONEYCOMB) {
			TransformAnimation.obtain(view).setScaleY(scaleY);
		} else {
			ViewPropertySetter.setScaleY(view, scaleY);
		}
	}

	public static void setTranslationX(View view, float translationX) {
		if (TransformAnimation.PRE_HONEYCOMB) {
			TransformAnimation.obtain(view).setTranslationX(translationX);
		} else {
			ViewPropertySetter.setTranslationX(view, translationX);
		}
	}
	
	/** 3.0 or later branch */
    private static final class ViewPropertySetter {

        /**
         * Each method here forwards straight to the View setter of the same name and adds no
         * checks.
         */
        static void setAlpha(View view, float alpha) {
            view.setAlpha(alpha);
        }

        static void setPivotX(View view, float pivotX) {
            view.setPivotX(pivotX);
        }

        static void setPivotY(View view, float pivotY) {
            view.setPivotY(pivotY);
        }

        static void setRotation(View view, float rotation) {
            view.setRotation(rotation);
        }

        static void setRotationY(View view, float rotationY) {
            view.setRotationY(rotationY);
        }

        static void setScaleX(View view, float scaleX) {
            view.setScaleX(scaleX);
        }

        static void setScaleY(View view, float scaleY) {
            view.setScaleY(scaleY);
        }

        static void setTranslationX(View view, float translationX) {
            view.setTranslationX(translationX);
        }
    }

}
