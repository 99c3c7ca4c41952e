/*
 * Draws a horizontal bar split at rating percent of the width: primaryPaint fills the left part
 * and secondaryPaint the rest. Colors come from setColor and setSecondaryColor, and each paint is
 * recolored only when its color changes. In the layout editor, the constructor picks a grey and
 * the theme's background cache hint color, and onDraw splits the bar in half whatever the rating.
 */
package util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.sound.DeviceConstants;

public class RatingView extends View {

    public final Paint primaryPaint;
    public final Paint secondaryPaint;

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.primaryPaint = new Paint();
        this.secondaryPaint = new Paint();
        this.primaryPaint.setStyle(Paint.Style.FILL);
        this.secondaryPaint.setStyle(Paint.Style.FILL);
        if (this.isInEditMode()) {
            this.primaryPaint.setColor(this.primaryColor = 0xff808080);
            final TypedValue typedValue = new TypedValue();
            final Resources.Theme theme;
            (theme = this.getContext().getTheme()).resolveAttribute(android.R.attr.colorBackgroundCacheHint, typedValue, true);
            // A resourceId of 0 means the attribute held the color directly in data. Otherwise the
            // resource is resolved, with the theme-aware getColor when DeviceConstants.ALWAYS_ON_B
            // is true.
            final int backgroundColor = (typedValue.resourceId == 0) ? typedValue.data : ((DeviceConstants.ALWAYS_ON_B ? this.getResources().getColor(typedValue.resourceId, theme) : this.getResources().getColor(typedValue.resourceId)));
            this.secondaryPaint.setColor(this.secondaryColor = backgroundColor);
        }
    }

    /**
     * rating is read as a percentage. Values of 100 or more fill the full width, and 0 or less
     * leave the whole bar in the secondary color.
     */
    public int primaryColor, secondaryColor, rating;

    public int getColor() {
        return primaryColor;
    }

    public void setColor(final int color) {
        if (color != primaryColor) {
            primaryPaint.setColor(primaryColor = color);
        }
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(final int color) {
        if (color != secondaryColor) {
            secondaryPaint.setColor(secondaryColor = color);
        }
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final int w, h;
        final Paint a, b;
        a = this.primaryPaint;
        b = this.secondaryPaint;
        w = this.getWidth();
        h = this.getHeight();
        int rating;
        if (this.isInEditMode()) {
            // w >>> 1 halves the width for the editor preview.
            final float hw = w >>> 1;
            canvas.drawRect(0, 0, hw, h, a);
            canvas.drawRect(hw, 0, w, h, b);

        } else {
            if ((rating = this.rating) < 100) {
                if (rating > 0) {
                    // Integer scaling truncates. For example, width 200 and rating 37 give 7400 /
                    // 100 = 74 pixels.
                    rating = (rating * w) / 100;
                } else {
                    rating = 0;
                }
            } else {
                rating = w;
            }
            // A part is skipped when its color's alpha byte is 0. Outside edit mode both colors
            // stay 0 until set, so nothing is drawn.
            if ((primaryColor & 0xff000000) != 0) {
                canvas.drawRect(0, 0, rating, h, a);
            }
            if ((secondaryColor & 0xff000000) != 0) {
                canvas.drawRect(rating, 0, w, h, b);
            }
        }
    }

}
