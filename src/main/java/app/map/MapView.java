package app.map;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import app.mapcore.Controller;
import app.overlay.Overlay;
import app.overlay.TileLayer;
import app.tiles.MapTileProvider;
import app.tiles.TileMath;
import app.ui.MapController;
import geo.GeoPoint;
import geo.GeoPoint2;
import geo.ScreenRect;
import geo.TileRect;

import java.util.List;

/**
 * A plain map view: draws the tiles its provider downloads and then its overlays onto the canvas;
 * drags and flings scroll it. Positions are world pixels at the current
 * zoom with the origin at the centre of the world; scrollX/scrollY is the point at the view's
 * centre.
 */
public class MapView extends View {
    public static final int MAX_ZOOM = 18;

    public final MapTileProvider tileProvider;
    public final OverlayManager overlayManager;
    public final MapController controller;
    public final Scroller scroller;
    public final GestureDetector gestureDetector;
    public final MapViewport projection;

    public int zoomLevel;
    public int targetZoomLevel;
    public double scrollX;
    public double scrollY;
    public boolean flinging;
    public long lastFlingTime;
    public boolean inputLocked;
    public boolean animating;
    /** Scale of a running zoom animation, about pivot (world pixels). */
    public float animatedScale = 1.0f;
    public final PointF pivot = new PointF();
    public float rotation;
    public final Matrix rotationMatrix = new Matrix();
    /** Scratch for turning a fling's velocity into map space. */
    public final float[] touchVector = new float[2];
    public boolean multiTouchControls;

    public final TileRect visibleRect = new TileRect();
    public final GeoPoint2 cornerPoint = new GeoPoint2(0, 0);
    public final GeoPoint reusablePoint = new GeoPoint();
    public final TileRect drawRect = new TileRect();

    public MapView(Context context, int tileSize, MapTileProvider tileProvider) {
        super(context);
        TileMath.tileSize = tileSize;
        this.tileProvider = tileProvider;
        this.overlayManager = new OverlayManager(new TileLayer(context, tileProvider));
        this.scroller = new Scroller(context);
        this.gestureDetector = new GestureDetector(context, new MapGestureListener(this));
        this.controller = new MapController(this);
        this.projection = new MapViewport(this, this);
        tileProvider.listener = this::postInvalidate;
        setWillNotDraw(false);
    }

    public final MapViewport getProjection() {
        projection.updateFromView(this);
        return projection;
    }

    public final Controller getController() {
        return controller;
    }

    public final OverlayManager getOverlayManager() {
        return overlayManager;
    }

    public final List<Overlay> getOverlays() {
        return overlayManager.overlays;
    }

    public final MapTileProvider getTileProvider() {
        return tileProvider;
    }

    public final Scroller getScroller() {
        return scroller;
    }

    public final void setUseDataConnection(boolean use) {
        tileProvider.useDataConnection = use;
    }

    public final void setMultiTouchControls(boolean on) {
        this.multiTouchControls = on;
    }

    public final int getZoomLevel() {
        return zoomLevel;
    }

    public final int getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public final float getMapOrientation() {
        return rotation;
    }

    public final float getMultiTouchScale() {
        return animatedScale;
    }

    public final PointF getMultiTouchScalePoint() {
        return pivot;
    }

    /** Moves the view's centre to world point (x, y); x wraps around the world, y stays inside. */
    public final void setCenter(double x, double y) {
        double world = (double) ((long) TileMath.tileSize << zoomLevel);
        double half = world / 2.0;
        if (x < -half || x >= half) {
            x = ((x + half) % world + world) % world - half;
        }
        this.scrollX = x;
        this.scrollY = Math.max(-half, Math.min(half, y));
        invalidate();
    }

    /** Changes the zoom, keeping the point at the centre. */
    public final void setZoomLevel(int zoom) {
        int z = Math.max(0, Math.min(MAX_ZOOM, zoom));
        double factor = Math.pow(2.0, z - zoomLevel);
        int old = zoomLevel;
        this.zoomLevel = z;
        this.targetZoomLevel = z;
        if (old != z) {
            setCenter(scrollX * factor, scrollY * factor);
        }
        invalidate();
    }

    /** The visible area in world pixels. */
    public final void getVisibleRect(TileRect rect) {
        double halfW = getWidth() / 2.0;
        double halfH = getHeight() / 2.0;
        rect.set(scrollX - halfW, scrollY - halfH, scrollX + halfW, scrollY + halfH);
    }

    public final void fillTempRect(TileRect rect) {
        getVisibleRect(rect);
    }

    /** The visible area in microdegrees (see ScreenRect). */
    public final ScreenRect getBoundingBox() {
        return getProjection().screenRect;
    }

    @Override
    public void computeScroll() {
        Scroller scroller = this.scroller;
        if (scroller.computeScrollOffset()) {
            // The scroller works in tenths of a pixel.
            setCenter(scroller.getCurrX() / 10.0, scroller.getCurrY() / 10.0);
            postInvalidate();
        } else if (flinging) {
            flinging = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        List<Overlay> overlays = getOverlays();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i).onTouchEvent(event, this)) {
                return true;
            }
        }
        if (inputLocked) {
            return false;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getProjection();
        TileRect box = drawRect;
        getVisibleRect(box);
        double dx = box.left;
        double dy = box.top;
        canvas.save();
        if (animatedScale != 1.0f) {
            canvas.scale(animatedScale, animatedScale, (float) (pivot.x - dx), (float) (pivot.y - dy));
        }
        overlayManager.tilesOverlay.draw(canvas, this, false, box, dx, dy);
        for (Overlay overlay : overlayManager.overlays) {
            if (overlay.enabled) {
                overlay.draw(canvas, this, false, box, dx, dy);
            }
        }
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        ValueAnimator animator = controller.zoomAnimator;
        if (animator != null) {
            animator.cancel();
        }
        for (Overlay overlay : overlayManager.overlays) {
            overlay.onDetached();
        }
        super.onDetachedFromWindow();
    }
}
