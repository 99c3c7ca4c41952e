/*
 * Draws and drives a two-state switch whose thumb slides vertically inside a track, with both
 * drawables styled from the SwitchCompat attributes. onMeasure sizes the switch area from the
 * drawables, and onLayout places that area on the bottom padding edge using the horizontal
 * gravity. draw and onDraw then position and paint track and thumb from thumbPosition, a float
 * from 0 (bottom, unchecked) to 1 (top, checked). Touch handling turns a drag past the touch slop
 * into position changes and settles the checked state on release. setChecked animates
 * thumbPosition through THUMB_POS once the view is attached and laid out, and jumps otherwise.
 */
package androidx.appcompat.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Property;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;

import androidx.appcompat.R;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

/** A switch whose thumb moves along the vertical axis. */
public final class XVerticalSwitchCompat extends CompoundButton {
    /**
     * Merged into the drawable state while checked; see onCreateDrawableState.
     */
    public static final int[] CHECKED_STATE_SET = {16842912};

    static {
        new Companion(0);
    }

    /**
     * Animated by setChecked; its setter goes through setThumbPosition, so each animation frame
     * triggers a redraw.
     */
    public static final ThumbPositionProperty THUMB_POS = new ThumbPositionProperty(Float.TYPE, "thumbPos");
    /**
     * Scratch rectangle shared by measure, layout, drawing and touch code; each use first refills
     * it with getPadding, setEmpty or copyBounds, so no value carries over between calls.
     */
    public final Rect tempRect = new Rect();
    public Drawable thumbDrawable;
    public boolean hasThumbTint;
    public boolean hasThumbTintMode;
    public int thumbTextPadding;
    public ColorStateList thumbTintList;
    public PorterDuff.Mode thumbTintMode;
    public boolean splitTrack;
    public Drawable trackDrawable;
    public ColorStateList trackTintList;
    public PorterDuff.Mode trackTintMode;
    public boolean hasTrackTint;
    public boolean hasTrackTintMode;
    public final int touchSlop;
    /**
     * thumbTop, thumbLeft, thumbRight and thumbBottom hold the whole switch area set in onLayout,
     * not the thumb itself; the thumb's vertical place inside that area comes from getThumbOffset.
     */
    public int thumbTop;
    public int thumbLeft;
    public int thumbRight;
    public int thumbBottom;
    /**
     * Set by onMeasure and read by layout, drawing and getThumbScrollRange.
     */
    public int switchWidth;
    public int switchHeight;
    /**
     * Thumb intrinsic height minus the thumb's own top and bottom padding, set in onMeasure.
     */
    public int thumbHeight;
    public int switchPadding;
    public int switchMinHeight;
    public final int minFlingVelocity;
    /**
     * Ranges from 0 to 1; 1 puts the thumb at the top of its travel, and a value above 0.5 means
     * checked when a drag is released without a fling.
     */
    public float thumbPosition;
    /**
     * 0 idle, 1 pressed on the thumb but not yet moved past the slop, 2 dragging.
     */
    public int touchMode;
    public float touchX;
    public float touchY;
    public final VelocityTracker velocityTracker = VelocityTracker.obtain();
    public ObjectAnimator positionAnimator;

    public XVerticalSwitchCompat(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.attr.switchStyle);
        // Attributes are read with switchStyle as the default style, so a theme can supply thumb,
        // track and tints.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.SwitchCompat, R.attr.switchStyle, 0);
        ViewCompat.saveAttributeDataForStyleable(this, context, R.styleable.SwitchCompat, attributeSet, obtainStyledAttributes, R.attr.switchStyle, 0);
        // A resource id goes through AppCompatResources.getDrawable; without one the raw attribute value is
        // read. Either may give null.
        int thumbResId = obtainStyledAttributes.hasValue(R.styleable.SwitchCompat_android_thumb) ? obtainStyledAttributes.getResourceId(R.styleable.SwitchCompat_android_thumb, 0) : 0;
        Drawable thumb = thumbResId != 0 ? AppCompatResources.getDrawable(context, thumbResId) : obtainStyledAttributes.getDrawable(R.styleable.SwitchCompat_android_thumb);
        this.thumbDrawable = thumb;
        if (thumb != null) {
            // The callback lets the drawable invalidate this view; verifyDrawable accepts it.
            thumb.setCallback(this);
        }
        int trackResId = obtainStyledAttributes.hasValue(R.styleable.SwitchCompat_track) ? obtainStyledAttributes.getResourceId(R.styleable.SwitchCompat_track, 0) : 0;
        Drawable track = trackResId != 0 ? AppCompatResources.getDrawable(context, trackResId) : obtainStyledAttributes.getDrawable(R.styleable.SwitchCompat_track);
        this.trackDrawable = track;
        if (track != null) {
            track.setCallback(this);
        }
        this.thumbTextPadding = obtainStyledAttributes.getDimensionPixelSize(R.styleable.SwitchCompat_thumbTextPadding, 0);
        this.switchPadding = obtainStyledAttributes.getDimensionPixelSize(R.styleable.SwitchCompat_switchPadding, 0);
        this.splitTrack = obtainStyledAttributes.getBoolean(R.styleable.SwitchCompat_splitTrack, false);
        int thumbTintResId = obtainStyledAttributes.hasValue(R.styleable.SwitchCompat_thumbTint) ? obtainStyledAttributes.getResourceId(R.styleable.SwitchCompat_thumbTint, 0) : 0;
        // A tint given as a resource id is resolved through ContextCompat; if that gives null, the
        // attribute is read directly as a color list.
        ColorStateList colorStateList = thumbTintResId != 0 ? ContextCompat.getColorStateList(context, thumbTintResId) : null;
        if (colorStateList == null) {
            colorStateList = obtainStyledAttributes.getColorStateList(R.styleable.SwitchCompat_thumbTint);
        }
        if (colorStateList != null) {
            this.thumbTintList = colorStateList;
            this.hasThumbTint = true;
        }
        // -1 is the default when the attribute is absent, and parseTintMode then returns the given
        // null default, so hasThumbTintMode stays false.
        PorterDuff.Mode thumbMode = DrawableUtils.parseTintMode(obtainStyledAttributes.getInt(R.styleable.SwitchCompat_thumbTintMode, -1), null);
        if (thumbMode != null) {
            this.thumbTintMode = thumbMode;
            this.hasThumbTintMode = true;
        }
        // Applied only when a tint or mode was set, so an untinted drawable is never mutated.
        if (this.hasThumbTint || this.hasThumbTintMode) {
            updateThumbTint();
        }
        int trackTintResId = obtainStyledAttributes.hasValue(R.styleable.SwitchCompat_trackTint) ? obtainStyledAttributes.getResourceId(R.styleable.SwitchCompat_trackTint, 0) : 0;
        ColorStateList colorStateList2 = trackTintResId != 0 ? ContextCompat.getColorStateList(context, trackTintResId) : null;
        if (colorStateList2 == null) {
            colorStateList2 = obtainStyledAttributes.getColorStateList(R.styleable.SwitchCompat_trackTint);
        }
        if (colorStateList2 != null) {
            this.trackTintList = colorStateList2;
            this.hasTrackTint = true;
        }
        PorterDuff.Mode trackMode = DrawableUtils.parseTintMode(obtainStyledAttributes.getInt(R.styleable.SwitchCompat_trackTintMode, -1), null);
        if (trackMode != null) {
            this.trackTintMode = trackMode;
            this.hasTrackTintMode = true;
        }
        if (this.hasTrackTint || this.hasTrackTintMode) {
            updateTrackTint();
        }
        // Applies text appearance attributes from the same XML.
        new AppCompatTextHelper(this).loadFromAttributes(attributeSet, R.attr.switchStyle);
        // Recycled after the last attribute read; the TypedArray must not be used after this.
        obtainStyledAttributes.recycle();
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        this.touchSlop = viewConfiguration.getScaledTouchSlop();
        this.minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        refreshDrawableState();
        // Brings thumbPosition in line with the inherited checked state; with no window yet,
        // setChecked sets the position directly without animation.
        setChecked(isChecked());
    }

    /**
     * True once the thumb is past the midpoint; used on release when the drag was not a fling.
     */
    private boolean getTargetCheckedState() {
        return thumbPosition > 0.5f;
    }

    /**
     * Distance in pixels from the top of the travel, rounded to the nearest pixel. With a range of
     * 32, position 0 gives 32 (bottom), 1 gives 0, and 0.25 gives (int)(0.75*32+0.5)=24.
     */
    private int getThumbOffset() {
        return (int) ((1 - thumbPosition) * getThumbScrollRange() + 0.5f);
    }

    /**
     * Pixels the thumb can travel: the switch height minus the thumb height, the track's top and
     * bottom padding and the thumb's optical insets. Example: switchHeight 68, thumbHeight 32,
     * track padding 2 and 2 and no insets give 68-32-2-2=32. Returns 0 without a track.
     */
    private int getThumbScrollRange() {
        if (trackDrawable == null) {
            return 0;
        }
        Rect rect = tempRect;
        this.trackDrawable.getPadding(rect);
        Drawable drawable = this.thumbDrawable;
        Rect insets = drawable != null ? DrawableUtils.getOpticalBounds(drawable) : null;
        if (insets == null) {
            insets = DrawableUtils.INSETS_NONE;
        }
        return (switchHeight - thumbHeight) - rect.top - rect.bottom - insets.top - insets.bottom;
    }

    /**
     * Mutates the drawable before tinting so the tint does not reach other users of the same
     * drawable state, then reapplies the view's drawable state to the new instance.
     */
    public final void updateThumbTint() {
        Drawable drawable = thumbDrawable;
        if (drawable != null) {
            boolean hasTint = this.hasThumbTint;
            boolean hasTintMode = this.hasThumbTintMode;
            if (hasTint || hasTintMode) {
                Drawable mutated = drawable.mutate();
                this.thumbDrawable = mutated;
                if (hasTint) {
                    DrawableCompat.setTintList(mutated, this.thumbTintList);
                }
                if (hasTintMode) {
                    DrawableCompat.setTintMode(this.thumbDrawable, this.thumbTintMode);
                }
                if (this.thumbDrawable.isStateful()) {
                    this.thumbDrawable.setState(getDrawableState());
                }
            }
        }
    }

    /**
     * Same steps as updateThumbTint, applied to the track.
     */
    public final void updateTrackTint() {
        Drawable drawable = trackDrawable;
        if (drawable != null) {
            boolean hasTint = this.hasTrackTint;
            boolean hasTintMode = this.hasTrackTintMode;
            if (hasTint || hasTintMode) {
                Drawable mutated = drawable.mutate();
                this.trackDrawable = mutated;
                if (hasTint) {
                    DrawableCompat.setTintList(mutated, this.trackTintList);
                }
                if (hasTintMode) {
                    DrawableCompat.setTintMode(this.trackDrawable, this.trackTintMode);
                }
                if (this.trackDrawable.isStateful()) {
                    this.trackDrawable.setState(getDrawableState());
                }
            }
        }
    }

    /**
     * Sets track and thumb bounds just before painting, from the layout fields and the current
     * thumbPosition, so an animation frame needs only an invalidate, not a new layout.
     */
    @Override
    public final void draw(Canvas canvas) {
        Rect rect;
        int left = this.thumbLeft;
        int top = this.thumbTop;
        int right = this.thumbRight;
        int bottom = this.thumbBottom;
        // Thumb top in view coordinates; the track's top padding is added below when a track
        // exists.
        int thumbOffset = getThumbOffset() + top;
        Drawable drawable = this.thumbDrawable;
        Rect insets = drawable != null ? DrawableUtils.getOpticalBounds(drawable) : null;
        if (insets == null) {
            insets = DrawableUtils.INSETS_NONE;
        }
        Drawable drawable2 = this.trackDrawable;
        if (drawable2 != null) {
            rect = tempRect;
            drawable2.getPadding(rect);
            thumbOffset += rect.top;
            int trackLeft = left;
            // Where the thumb's optical insets exceed the track padding, the track is pulled in by
            // the difference so the two line up visually.
            if (insets.left > rect.left) {
                trackLeft += insets.left - rect.left;
            }
            if (insets.top > rect.top) {
                top += insets.top - rect.top;
            }
            int trackRight = right;
            if (insets.right > rect.right) {
                trackRight -= insets.right - rect.right;
            }
            if (insets.bottom > rect.bottom) {
                bottom -= insets.bottom - rect.bottom;
            }
            drawable2.setBounds(trackLeft, top, trackRight, bottom);
        }
        Drawable drawable3 = this.thumbDrawable;
        if (drawable3 != null) {
            Rect rect3 = tempRect;
            drawable3.getPadding(rect3);
            // The thumb's own padding lies outside thumbHeight, so the bounds grow by that padding
            // at both ends.
            int boundsTop = thumbOffset - rect3.top;
            int boundsBottom = thumbOffset + thumbHeight + rect3.bottom;
            drawable3.setBounds(left, boundsTop, right, boundsBottom);
            Drawable background = getBackground();
            if (background != null) {
                // Keeps background hotspot effects within the thumb's bounds.
                DrawableCompat.setHotspotBounds(background, left, boundsTop, right, boundsBottom);
            }
        }
        // super.draw calls onDraw, which paints with the bounds set above.
        super.draw(canvas);
    }

    @Override
    public final void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        // Passes the touch point to both drawables so their hotspot effects follow the finger.
        Drawable drawable = this.thumbDrawable;
        if (drawable != null) {
            DrawableCompat.setHotspot(drawable, x, y);
        }
        Drawable drawable2 = this.trackDrawable;
        if (drawable2 != null) {
            DrawableCompat.setHotspot(drawable2, x, y);
        }
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        // Pushes the new state to stateful drawables and redraws only if one of them reports a
        // visual change.
        int[] drawableState = getDrawableState();
        Drawable drawable = this.thumbDrawable;
        boolean changed = false;
        if (drawable != null) {
            if (!drawable.isStateful() ? false : drawable.setState(drawableState)) {
                changed = true;
            }
        }
        Drawable drawable2 = this.trackDrawable;
        if (drawable2 != null) {
            if (!drawable2.isStateful() ? false : drawable2.setState(drawableState)) {
                changed = true;
            }
        }
        if (changed) {
            invalidate();
        }
    }

    @Override
    public int getCompoundPaddingRight() {
        // Reserves the switch width to the right of the text, and adds switchPadding only when
        // there is text to keep apart from it.
        int compoundPaddingRight = super.getCompoundPaddingRight() + switchWidth;
        CharSequence text = getText();
        return (text == null || text.length() == 0) ? compoundPaddingRight : compoundPaddingRight + switchPadding;
    }

    public final boolean getSplitTrack() {
        return this.splitTrack;
    }

    public final int getSwitchMinHeight() {
        return this.switchMinHeight;
    }

    public final int getSwitchPadding() {
        return this.switchPadding;
    }

    public final Drawable getThumbDrawable() {
        return this.thumbDrawable;
    }

    public final int getThumbTextPadding() {
        return this.thumbTextPadding;
    }

    public final ColorStateList getThumbTintList() {
        return this.thumbTintList;
    }

    public final PorterDuff.Mode getThumbTintMode() {
        return this.thumbTintMode;
    }

    public final Drawable getTrackDrawable() {
        return this.trackDrawable;
    }

    public final ColorStateList getTrackTintList() {
        return this.trackTintList;
    }

    public final PorterDuff.Mode getTrackTintMode() {
        return this.trackTintMode;
    }

    @Override
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable drawable = this.thumbDrawable;
        if (drawable != null) {
            drawable.jumpToCurrentState();
        }
        Drawable drawable2 = this.trackDrawable;
        if (drawable2 != null) {
            drawable2.jumpToCurrentState();
        }
        // A running position animation is ended, so thumbPosition lands on its final value at
        // once.
        Animator animator = this.positionAnimator;
        if (animator != null && animator.isStarted()) {
            this.positionAnimator.end();
            this.positionAnimator = null;
        }
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested for the checked state merged below.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = tempRect;
        Drawable drawable = this.trackDrawable;
        if (drawable != null) {
            drawable.getPadding(rect);
        } else {
            rect.setEmpty();
        }
        Drawable drawable2 = this.thumbDrawable;
        // A split track needs both drawables; otherwise the track is painted whole and the thumb
        // is drawn over it.
        if (drawable != null) {
            if (!this.splitTrack || drawable2 == null) {
                drawable.draw(canvas);
            } else {
                // Draw the track everywhere except under the thumb.
                Rect insets = DrawableUtils.getOpticalBounds(drawable2);
                // The thumb bounds, shrunk by its optical top and bottom insets, give the region
                // cut out of the track.
                drawable2.copyBounds(rect);
                rect.top += insets.top;
                rect.bottom -= insets.bottom;
                int save = canvas.save();
                canvas.clipRect(rect, Region.Op.DIFFERENCE);
                drawable.draw(canvas);
                canvas.restoreToCount(save);
            }
        }
        // The thumb is drawn last so it sits over the track.
        int save2 = canvas.save();
        if (drawable2 != null) {
            drawable2.draw(canvas);
        }
        canvas.restoreToCount(save2);
    }

    @Override
    public final void onInitializeAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(accessibilityEvent);
        // Reported as the platform switch class so accessibility services describe it as a switch.
        accessibilityEvent.setClassName("android.widget.Switch");
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        accessibilityNodeInfo.setClassName("android.widget.Switch");
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable drawable = this.thumbDrawable;
        int insetBottom = 0;
        int insetTop;
        // Only the amount by which the thumb's optical insets exceed the track padding affects
        // placement; with no thumb both insets are 0.
        if (drawable != null) {
            Rect rect = tempRect;
            Drawable track = trackDrawable;
            if (track != null) {
                track.getPadding(rect);
            } else {
                rect.setEmpty();
            }
            Rect insets = DrawableUtils.getOpticalBounds(drawable);
            insetTop = Math.max(0, insets.top - rect.top);
            insetBottom = Math.max(0, insets.bottom - rect.bottom);
        } else {
            insetTop = 0;
        }
        // The switch area rests on the bottom padding edge, less the bottom inset.
        int switchBottom = (getHeight() - getPaddingBottom()) - insetBottom;
        // Top is switchHeight above that bottom, moved down by both insets. Example: view height
        // 100, bottom padding 0, no insets and switchHeight 68 give bottom 100 and top 32.
        int switchTop = (switchBottom - this.switchHeight) + insetTop + insetBottom;
        // Horizontal gravity bits: 1 centres the area, 5 puts it against the right padding edge,
        // and any other value puts it against the left padding edge.
        int gravity = getGravity() & 7;
        int switchLeft;
        int switchRight;
        if (gravity != 1) {
            if (gravity != 5) {
                switchLeft = getPaddingLeft();
                switchRight = this.switchWidth + switchLeft;
            } else {
                switchRight = getWidth() - getPaddingRight();
                switchLeft = switchRight - this.switchWidth;
            }
        } else {
            int width = this.switchWidth;
            // The centre point is half of (paddingLeft + width - paddingRight), and half the
            // switch width is taken off it.
            switchLeft = (((getPaddingLeft() + getWidth()) - getPaddingRight()) / 2) - (width / 2);
            switchRight = width + switchLeft;
        }
        // Stored for draw and for touch hit tests; the whole switch width serves as the thumb's
        // left and right edges.
        this.thumbLeft = switchLeft;
        this.thumbTop = switchTop;
        this.thumbRight = switchRight;
        this.thumbBottom = switchBottom;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Rect rect = tempRect;
        Drawable drawable = this.thumbDrawable;
        int trackWidth = 0;
        int thumbWidth;
        int measuredThumbHeight;
        if (drawable != null) {
            drawable.getPadding(rect);
            thumbWidth = drawable.getIntrinsicWidth();
            // Height left after removing the thumb's own padding; draw adds that padding back
            // around it.
            measuredThumbHeight = drawable.getIntrinsicHeight() - rect.top - rect.bottom;
        } else {
            thumbWidth = 0;
            measuredThumbHeight = 0;
        }
        this.thumbHeight = measuredThumbHeight;
        Drawable drawable2 = this.trackDrawable;
        if (drawable2 != null) {
            drawable2.getPadding(rect);
            trackWidth = drawable2.getIntrinsicWidth();
        } else {
            rect.setEmpty();
        }
        // Top and bottom space is the larger of the track padding and the thumb's optical insets.
        int topInset = rect.top;
        int bottomInset = rect.bottom;
        Drawable drawable3 = this.thumbDrawable;
        if (drawable3 != null) {
            Rect insets = DrawableUtils.getOpticalBounds(drawable3);
            topInset = Math.max(topInset, insets.top);
            bottomInset = Math.max(bottomInset, insets.bottom);
        }
        // Room for two thumb heights plus that space, but never below switchMinHeight. Example: a
        // thumb 40 high with padding 4 and 4 gives thumbHeight 32; track padding 2 and 2 with no
        // insets then gives max(0, 64+2+2)=68.
        int max = Math.max(this.switchMinHeight, (this.thumbHeight * 2) + topInset + bottomInset);
        this.switchWidth = Math.max(trackWidth, thumbWidth);
        this.switchHeight = max;
        // switchWidth and switchHeight must be set before super measures, because
        // getCompoundPaddingRight feeds switchWidth into the text measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view is made at least as tall as the switch area, keeping the measured width and its
        // state flags.
        if (getMeasuredHeight() < max) {
            setMeasuredDimension(getMeasuredWidthAndState(), max);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Every event feeds the velocity tracker, so a fling can be measured on release.
        VelocityTracker tracker = velocityTracker;
        tracker.addMovement(motionEvent);
        int actionMasked = motionEvent.getActionMasked();
        int mode = touchMode;
        int slop = this.touchSlop;
        float newPosition = 0.0f;
        // Action 0 is down: a drag can start only if the press falls inside the hit box built from
        // the thumb offset, thumb height, padding and touch slop. touchMode becomes 1 without
        // consuming the event, which still reaches the base class at the end.
        if (actionMasked == 0) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            if (isEnabled()) {
                Drawable drawable = thumbDrawable;
                if (drawable != null) {
                    Rect rect = tempRect;
                    drawable.getPadding(rect);
                    int thumbOffset = getThumbOffset();
                    int hitTop = thumbTop + thumbOffset - slop;
                    int hitLeft = thumbLeft - slop;
                    int hitRight = thumbRight + slop;
                    int hitBottom = hitTop + thumbHeight + slop + rect.top + rect.bottom;
                    if (x > hitLeft && x < hitRight && y > hitTop && y < hitBottom) {
                        touchMode = 1;
                        touchX = x;
                        touchY = y;
                    }
                }
            }
        } else if (actionMasked == 1 || actionMasked == 3) {
            // Up (1) or cancel (3) ending a drag: the new state follows the fling direction when
            // vertical speed beats minFlingVelocity, with an upward fling meaning checked;
            // otherwise it follows the thumb's side of the midpoint. A cancel keeps the current
            // state.
            if (mode == 2) {
                touchMode = 0;
                int action = motionEvent.getAction();
                boolean isChecked = isChecked();
                boolean newState;
                if (action == 1 && isEnabled()) {
                    // Units of 1000 give velocity in pixels per second.
                    tracker.computeCurrentVelocity(1000);
                    float yVelocity = tracker.getYVelocity();
                    if (Math.abs(yVelocity) > this.minFlingVelocity) {
                        newState = yVelocity < 0.0f;
                    } else {
                        newState = getTargetCheckedState();
                    }
                } else {
                    newState = isChecked;
                }
                if (newState != isChecked) {
                    // The click sound plays only when the state actually changes.
                    playSoundEffect(0);
                }
                setChecked(newState);
                // The base class first gets a cancel copy, which clears its pressed state, so the
                // original up passed next does not count as a click that would toggle the switch
                // again; the copy is recycled once used.
                MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                cancelEvent.setAction(3);
                super.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
                super.onTouchEvent(motionEvent);
                return true;
            }
            // An up or cancel without a drag resets the mode and falls through to the base class,
            // where a tap toggles the switch through toggle().
            this.touchMode = 0;
            tracker.clear();
        } else if (actionMasked != 2) {
            return super.onTouchEvent(motionEvent);
        } else {
            // A press on the thumb becomes a drag once the finger moves more than the slop on
            // either axis; until then the move goes to the base class.
            if (mode == 1) {
                float moveX = motionEvent.getX();
                float moveY = motionEvent.getY();
                if (!(Math.abs(moveX - this.touchX) > ((float) slop) || Math.abs(moveY - this.touchY) > ((float) slop))) {
                    return super.onTouchEvent(motionEvent);
                }
                this.touchMode = 2;
                // From here the parent, such as a scrolling container, cannot intercept the rest
                // of the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                this.touchX = moveX;
                this.touchY = moveY;
                return true;
            } else if (mode != 2) {
                return super.onTouchEvent(motionEvent);
            } else {
                float dragY = motionEvent.getY();
                float thumbScrollRange = (float) getThumbScrollRange();
                // Moving up makes dx positive and raises the position by the moved fraction of the
                // travel. Example: range 32, touchY 100 and y 84 give dx 16 and delta 0.5. With no
                // travel, any upward move gives +1 and any other move gives -1.
                float dx = this.touchY - dragY;
                float delta;
                if (thumbScrollRange != 0.0f) {
                    delta = dx / thumbScrollRange;
                } else if (dx > 0.0f) {
                    delta = 1.0f;
                } else {
                    delta = -1.0f;
                }
                float target = this.thumbPosition + delta;
                // Clamped to 0..1: below 0, newPosition keeps its initial 0; above 1, it is capped
                // at 1.
                if (!(target < 0.0f)) {
                    newPosition = Math.min(target, 1.0f);
                }
                // touchY advances only when the position changes, so small moves add up until they
                // move the thumb.
                if (newPosition != this.thumbPosition) {
                    this.touchY = dragY;
                    setThumbPosition(newPosition);
                }
                return true;
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        boolean isChecked = isChecked();
        // Animates only when attached to a window and laid out; otherwise any running animator is
        // cancelled so it cannot overwrite the jump below.
        if (getWindowToken() != null && ViewCompat.isLaidOut(this)) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, THUMB_POS, new float[]{isChecked ? 1.0f : 0.0f});
            animator.setDuration(250);
            // Auto-cancel stops an earlier animator on the same target and property, so quick
            // toggles do not compete.
            animator.setAutoCancel(true);
            animator.start();
            this.positionAnimator = animator;
            return;
        }
        Animator animator = this.positionAnimator;
        if (animator != null) {
            animator.cancel();
        }
        setThumbPosition(isChecked ? 1.0f : 0.0f);
    }

    public final void setSplitTrack(boolean splitTrack) {
        this.splitTrack = splitTrack;
        // Only painting changes, so invalidate is enough; the setters that affect size call
        // requestLayout instead.
        invalidate();
    }

    public final void setSwitchMinHeight(int switchMinHeight) {
        this.switchMinHeight = switchMinHeight;
        requestLayout();
    }

    public final void setSwitchPadding(int switchPadding) {
        this.switchPadding = switchPadding;
        requestLayout();
    }

    public final void setThumbDrawable(Drawable drawable) {
        Drawable drawable2 = this.thumbDrawable;
        if (drawable2 != null) {
            // The old drawable is detached from this view before the new one takes its place.
            drawable2.setCallback((Drawable.Callback) null);
        }
        if (drawable != null) {
            drawable.setCallback(this);
        }
        this.thumbDrawable = drawable;
        // A new drawable can change the intrinsic sizes used in onMeasure, so layout is requested.
        requestLayout();
    }

    public final void setThumbPosition(float position) {
        // No range check here; the touch code clamps the value and setChecked and the animator
        // pass values from 0 to 1. Only a redraw is needed, since draw recomputes the bounds from
        // it.
        this.thumbPosition = position;
        invalidate();
    }

    public final void setThumbResource(int resId) {
        setThumbDrawable(AppCompatResources.getDrawable(getContext(), resId));
    }

    public final void setThumbTextPadding(int thumbTextPadding) {
        this.thumbTextPadding = thumbTextPadding;
        requestLayout();
    }

    public final void setThumbTintList(ColorStateList colorStateList) {
        this.thumbTintList = colorStateList;
        this.hasThumbTint = true;
        updateThumbTint();
    }

    public final void setThumbTintMode(PorterDuff.Mode mode) {
        this.thumbTintMode = mode;
        this.hasThumbTintMode = true;
        updateThumbTint();
    }

    public final void setTrackDrawable(Drawable drawable) {
        Drawable drawable2 = this.trackDrawable;
        if (drawable2 != null) {
            drawable2.setCallback((Drawable.Callback) null);
        }
        if (drawable != null) {
            drawable.setCallback(this);
        }
        this.trackDrawable = drawable;
        requestLayout();
    }

    public final void setTrackResource(int resId) {
        setTrackDrawable(AppCompatResources.getDrawable(getContext(), resId));
    }

    public final void setTrackTintList(ColorStateList colorStateList) {
        this.trackTintList = colorStateList;
        this.hasTrackTint = true;
        updateTrackTint();
    }

    public final void setTrackTintMode(PorterDuff.Mode mode) {
        this.trackTintMode = mode;
        this.hasTrackTintMode = true;
        updateTrackTint();
    }

    @Override
    public final void toggle() {
        // Goes through setChecked, so a tap animates the thumb like any other change.
        setChecked(!isChecked());
    }

    @Override
    public final boolean verifyDrawable(Drawable drawable) {
        // Accepts the thumb and track so their invalidation callbacks redraw this view.
        return super.verifyDrawable(drawable) || drawable == thumbDrawable || drawable == trackDrawable;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int marker) {
            this();
        }
    }

    /** Animates the thumb position between 0 and 1. */
    public static final class ThumbPositionProperty extends Property {
        public ThumbPositionProperty(Class cls, String name) {
            super(cls, name);
        }

        @Override
        public final Object get(Object obj) {
            // Boxed for the generic Property interface; ObjectAnimator reads the start value
            // through this getter because setChecked gives only an end value.
            return Float.valueOf(((XVerticalSwitchCompat) obj).thumbPosition);
        }

        @Override
        public final void set(Object obj, Object value) {
            ((XVerticalSwitchCompat) obj).setThumbPosition(((Number) value).floatValue());
        }
    }
}
