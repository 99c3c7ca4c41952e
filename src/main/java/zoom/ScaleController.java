package zoom;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;

import app.map.TapListener;

/**
 * Pinch, double-tap and pan zoom for one ImageView of the ad picture pager. The picture is fitted
 * into the view (the base matrix, whose scale is getBaseScale) and the user's zoom and pan live in a
 * second matrix; the view shows their product. Scales here are those of the picture's own pixels,
 * so minScale is normally the fitted scale; a double tap (TapListener) cycles minScale, midScale and
 * maxScale, and a single tap goes to callback. At the fitted scale a mostly vertical drag moves the
 * picture's page and, when let go, is handed to activity, which closes the viewer or puts it back.
 */
public final class ScaleController implements View.OnTouchListener, View.OnLayoutChangeListener {
    public float minScale = 1.0f;
    public float midScale = 1.75f;
    /** midScale as TapListener reads it; copied from midScale on every touch. */
    public float mediumScale = 1.75f;
    public float maxScale = 3.0f;
    /** Told about single taps. */
    public ScaleCallback callback;
    /** Told about a drag of the fitted picture once it is let go. */
    public viewer.ScaleCallback activity;

    private ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private final RectF rect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private boolean dragging;
    private float dragOffset;
    private ValueAnimator animator;

    public ScaleController(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        this.touchSlop = ViewConfiguration.get(imageView.getContext()).getScaledTouchSlop();
        this.scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        if (Float.isNaN(factor) || Float.isInfinite(factor)) return false;
                        float scale = getScale();
                        float target = Math.max(minScale, Math.min(maxScale, scale * factor));
                        if (scale > 0f && target != scale) {
                            float f = target / scale;
                            suppMatrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                            applyMatrix();
                        }
                        return true;
                    }
                });
        this.gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener());
        this.gestureDetector.setOnDoubleTapListener(new TapListener(this, 1));
    }

    /**
     * Throws IllegalArgumentException unless minScale < midScale < maxScale.
     */
    public static void checkZoomLevels(float minScale, float midScale, float maxScale) {
        if (minScale >= midScale) {
            throw new IllegalArgumentException("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value");
        }
        if (midScale >= maxScale) {
            throw new IllegalArgumentException("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value");
        }
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageView getView() {
        return imageView;
    }

    /** The picture is fitted again and the zoom dropped. */
    public void update() {
        updateBaseMatrix();
        resetMatrix();
    }

    /** The scale of the picture when it just fits the view (1 before the view has a size). */
    public float getBaseScale() {
        baseMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public float getFitScale() {
        return getBaseScale();
    }

    /** The scale the picture is shown at now. */
    public float getScale() {
        suppMatrix.getValues(values);
        float supp = (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
        return getBaseScale() * supp;
    }

    /** Zooms to scale around (focalX, focalY), animated or at once. */
    public void setScale(float scale, final float focalX, final float focalY, boolean animate) {
        if (imageView == null) return;
        if (scale < minScale || scale > maxScale) {
            throw new IllegalArgumentException("Scale must be within the range of minScale and maxScale");
        }
        if (animator != null) animator.cancel();
        if (!animate) {
            float current = getScale();
            if (current > 0f) {
                float f = scale / current;
                suppMatrix.postScale(f, f, focalX, focalY);
                applyMatrix();
            }
            return;
        }
        ValueAnimator anim = ValueAnimator.ofFloat(getScale(), scale);
        anim.setDuration(200L);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                float current = getScale();
                float target = (Float) a.getAnimatedValue();
                if (current > 0f) {
                    float f = target / current;
                    suppMatrix.postScale(f, f, focalX, focalY);
                    applyMatrix();
                }
            }
        });
        animator = anim;
        anim.start();
    }

    /** Fits the picture into the view (centred, whole picture visible). */
    public void updateBaseMatrix() {
        baseMatrix.reset();
        ImageView view = imageView;
        if (view == null) return;
        Drawable drawable = view.getDrawable();
        int viewWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int viewHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) return;
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) return;
        baseMatrix.setRectToRect(new RectF(0f, 0f, width, height), new RectF(0f, 0f, viewWidth, viewHeight),
                Matrix.ScaleToFit.CENTER);
    }

    /** Drops the zoom and pan: the picture is shown fitted. */
    public void resetMatrix() {
        suppMatrix.reset();
        applyMatrix();
    }

    /** The page went out of sight: its zoom is dropped. */
    public void onPageHidden() {
        resetMatrix();
    }

    /** Lets go of the view; the controller does nothing afterwards. */
    public void cleanup() {
        if (animator != null) animator.cancel();
        ImageView view = imageView;
        if (view != null) {
            view.setOnTouchListener(null);
            view.removeOnLayoutChangeListener(this);
        }
        imageView = null;
        callback = null;
        activity = null;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            updateBaseMatrix();
            applyMatrix();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView == null) return false;
        mediumScale = midScale;
        boolean zoomed = getScale() > minScale * 1.01f;
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        ViewParent parent = v.getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) animator.cancel();
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                dragOffset = 0f;
                if (parent != null && zoomed) parent.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                float y = event.getY();
                float dx = x - lastX;
                float dy = y - lastY;
                lastX = x;
                lastY = y;
                if (scaleDetector.isInProgress() || event.getPointerCount() > 1) break;
                if (zoomed) {
                    suppMatrix.postTranslate(dx, dy);
                    applyMatrix();
                } else if (dragging || (Math.abs(y - downY) > touchSlop && Math.abs(y - downY) > Math.abs(x - downX))) {
                    dragging = true;
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                    dragOffset = y - downY;
                    View page = parent instanceof View ? (View) parent : v;
                    page.setTop((int) dragOffset);
                    int height = Math.max(1, page.getHeight());
                    page.setAlpha(Math.max(0f, 1f - Math.abs(dragOffset) / height));
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    viewer.ScaleCallback target = activity;
                    if (target != null) {
                        target.handleDragProgress(dragOffset);
                    }
                }
                break;
        }
        return true;
    }

    /** Keeps the picture on screen (centred while smaller than the view) and shows the product. */
    private void applyMatrix() {
        ImageView view = imageView;
        if (view == null) return;
        Drawable drawable = view.getDrawable();
        if (drawable != null && view.getWidth() > 0 && view.getHeight() > 0) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            rect.set(0f, 0f, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float viewWidth = view.getWidth();
            float viewHeight = view.getHeight();
            float shiftX = 0f;
            float shiftY = 0f;
            if (rect.width() <= viewWidth) {
                shiftX = (viewWidth - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0f) {
                shiftX = -rect.left;
            } else if (rect.right < viewWidth) {
                shiftX = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                shiftY = (viewHeight - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0f) {
                shiftY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                shiftY = viewHeight - rect.bottom;
            }
            suppMatrix.postTranslate(shiftX, shiftY);
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        view.setImageMatrix(drawMatrix);
    }
}
