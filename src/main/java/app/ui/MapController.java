/*
 * Reuses six untyped Object fields for unrelated jobs. Each method casts them to the types stored
 * by one particular constructor, so it only works on an instance built that way. The LZMA form
 * decodes match lengths from a choice table and three sets of bit trees. The socket form exposes
 * its parts through static getters. The MapView form converts coordinates through a scratch point
 * and drives the view's Scroller. The text-scaling methods walk a view tree and leave the last
 * matched views in the same fields.
 */
package app.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.CharsetEncoder;

import javax.net.ssl.SSLSocket;

import app.cache.ThreadTextBuffer;
import app.compression.RangeDecoderBase;
import geo.GeoPoint;
import geo.GeoPoint2;
import geo.ScreenRect;
import app.map.MapAnimatorListener;
import app.map.MapAnimatorUpdateListener;
import app.map.MapView;
import app.mapcore.Controller;
import app.mapcore.MapItem;
import app.resources.ResourceIds;
import app.search.SocketConnection;
import app.ui4.TypefaceHelper;
import lzma.LzmaDecoder;

// Multi-purpose holder whose fields depend on the constructor used: LZMA length
// decoder tables, the parts of a socket connection, map scrolling and zooming,
// or the views of an address row.
public final class MapController implements Controller {
    public Object state;
    public Object mapView;
    public Object projectionPoint;
    public Object buffer;
    public Object textView;
    public Object view;

    /** The zoom-in animation of a map controller: scale 1 to 2 over the pivot. */
    public ValueAnimator zoomAnimator;

    /**
     * Leaves every field null. scaleTexts and scaleAddressTexts only write these fields, so they
     * need nothing set beforehand.
     */
    public MapController() {
    }

    /**
     * Map scrolling and zooming: mapView is the MapView, projectionPoint a scratch GeoPoint, state
     * the running animator.
     */
    public MapController(final MapView mapView) {
        this.mapView = mapView;
        this.projectionPoint = new GeoPoint();
        // The animator runs from 1 to 2 over 500 ms, and both of its listeners receive this
        // controller.
        final ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 2.0f);
        animator.setDuration(500L);
        animator.addUpdateListener(new MapAnimatorUpdateListener(this));
        animator.addListener(new MapAnimatorListener(this));
        this.zoomAnimator = animator;
    }

    /**
     * Length-decoder layout: state and view both hold the decoder. mapView is the two-entry choice
     * table, projectionPoint and buffer hold 16 trees of 8 probabilities each (one per posState),
     * and textView holds the 256-entry tree.
     */
    public MapController(final LzmaDecoder decoder) {
        this.state = decoder;
        this.view = decoder;
        this.mapView = new short[2];
        this.projectionPoint = new short[16][8];
        this.buffer = new short[16][8];
        this.textView = new short[256];
    }

    /**
     * Socket form: state and mapView hold the two SocketConnection arguments, projectionPoint the
     * SSL socket, buffer the stream and textView the encoder, matching the getters below.
     */
    public MapController(final SocketConnection socketConnection, final SocketConnection socket1,
                                 final SSLSocket sslSocket, final OutputStream outputStream,
                                 final CharsetEncoder charEncoder) {
        this.state = socketConnection;
        this.mapView = socket1;
        this.projectionPoint = sslSocket;
        this.buffer = outputStream;
        this.textView = charEncoder;
        // view holds ThreadTextBuffer.get() in this form.
        this.view = ThreadTextBuffer.get();
    }

    /**
     * These getters only cast. On a controller built by another constructor they throw
     * ClassCastException, and on the no-arg one they return null.
     */
    public static final CharsetEncoder getEncoder(MapController controller) {
        return (CharsetEncoder) controller.textView;
    }

    public static final Socket getSocket(MapController controller) {
        return (Socket) controller.projectionPoint;
    }

    public static final OutputStream getOutputStream(MapController controller) {
        return (OutputStream) controller.buffer;
    }

    public static final SocketConnection getSession(MapController controller) {
        return (SocketConnection) controller.mapView;
    }

    public final void scrollToPoint(final MapItem p) {
        // Scroll smoothly to a coordinate.
        final GeoPoint scratch = (GeoPoint) this.projectionPoint;
        ((MapView) this.mapView).getProjection().computeTileOffset(p, scratch);
        final double toX = scratch.x;
        final double toY = scratch.y;
        MapView mapView = (MapView) this.mapView;

        // A locked map ignores the request, but the scratch point has already been overwritten by
        // then.
        if (mapView.inputLocked) {
            return;
        }

        mapView.flinging = false;
        double fromX = mapView.scrollX, fromY = mapView.scrollY;
        double xDist = toX - fromX, yDist = toY - fromY;
        // Limit displacement to one screen dimension per Scroller
        final int width = mapView.getWidth();
        // The start point is moved so the scroll always ends at the target but begins at most one
        // screen away. Example: width 1000, distance (3000, 600) becomes xDist 1000 and yDist 200,
        // starting at (toX - 1000, toY - 200). A later height check scales both axes again the
        // same way.
        double disp = Math.abs(xDist);
        final double maxDisp = width;
        if (disp > maxDisp) {
            yDist *= maxDisp / disp;
            xDist = xDist < 0 ? -width : width;
            fromX = toX - xDist;
            fromY = toY - yDist;
        }
        final int height = mapView.getHeight();
        disp = Math.abs(yDist);
        final double maxDisp2 = height;
        if (disp > maxDisp2) {
            xDist *= maxDisp2 / disp;
            yDist = yDist < 0 ? -height : height;
            fromX = toX - xDist;
            fromY = toY - yDist;
        }
        // Scroller coordinates are scaled by 10
        final Scroller scroller = mapView.getScroller();
        // The scroll lasts 1000 ms. Rounding after scaling keeps a tenth of a pixel of precision.
        scroller.startScroll((int)Math.round(fromX * 10), (int)Math.round(fromY * 10),
            (int)Math.round(xDist * 10), (int)Math.round(yDist * 10), 1000);
        mapView.postInvalidate();
    }

    /**
     * The first choice bit selects the low tree for posState and the second the mid tree;
     * otherwise the shared high tree is used. posState must be 0..15, since both tree sets have 16
     * rows. The +2, +10 and +18 offsets place the ranges one after another: 8 lengths from 2, 8
     * from 10, then the high tree from 18.
     */
    public final int decodeLength(final int posState) throws IOException {
        if (((LzmaDecoder) this.state).bitTreeDecoder.decodeBit((short[]) this.mapView, 0) == 0)
            return ((LzmaDecoder) state).bitTreeDecoder.decodeBitTree(((short[][]) projectionPoint)[posState]) + 2;
        if (((LzmaDecoder) this.state).bitTreeDecoder.decodeBit((short[]) this.mapView, 1) == 0)
            return ((LzmaDecoder) state).bitTreeDecoder.decodeBitTree(((short[][]) buffer)[posState]) + 10;
        return ((LzmaDecoder) state).bitTreeDecoder.decodeBitTree((short[]) this.textView) + 18;
    }

    // Resets all probability tables of the length decoder.
    public final void releaseBuffers() {
        RangeDecoderBase.initProbs((short[]) this.mapView);
        for (int i = 0; i < ((short[][]) this.projectionPoint).length; ++i) {
            short[] probs = ((short[][]) this.projectionPoint)[i];
            RangeDecoderBase.initProbs(probs);
        }

        // Both tables were built with 16 rows, so the length of the projectionPoint table also
        // bounds the buffer table.
        for (int i = 0; i < ((short[][]) this.projectionPoint).length; ++i) {
            short[] probs = ((short[][]) this.buffer)[i];
            RangeDecoderBase.initProbs(probs);
        }

        RangeDecoderBase.initProbs((short[]) this.textView);
    }

    public final void moveTo(final GeoPoint2 g) {
        // Center on a geo-point
        final MapView mapView = (MapView) this.mapView;
        final GeoPoint scratch = (GeoPoint) this.projectionPoint;
        // Jumps without animation and, unlike scrollToPoint, does not check inputLocked itself.
        mapView.getProjection().computeTileOffset(g, scratch);
        mapView.setCenter(scratch.x, scratch.y);
    }

    /**
     * Stops a running scroll or fling, then ends and forgets the animator held in state. Because
     * state is cleared before end(), any code reached from end() already finds it null.
     */
    public final void cancelAnimations() {
        if (!((MapView) this.mapView).getScroller().isFinished() || ((MapView) this.mapView).flinging) {
            final MapView mapView = (MapView) this.mapView;
            final Scroller scroller = mapView.scroller;
            if (!scroller.isFinished() || mapView.flinging) {
                mapView.flinging = false;
                scroller.forceFinished(true);
            }
        }
        final Animator animator = (Animator) this.state;
        if (animator != null) {
            this.state = null;
            animator.end();
        }
    }

    /**
     * Walks children from the last to the first. An address pane is passed to scaleAddressTexts
     * and kept in mapView, a comment label is scaled and kept in textView, and other groups are
     * searched recursively. When several views match, each field ends up holding the one visited
     * last.
     */
    public final void scaleTexts(final float factor, final ViewGroup group) {
        for (int i = group.getChildCount() - 1; i > -1; i--) {
            final View child = group.getChildAt(i);
            final int id = child.getId();
            if (id == ResourceIds.Address1Pane) {
                scaleAddressTexts(factor, (LinearLayout) (mapView = (LinearLayout) child));
            } else if (id == ResourceIds.Comment1) {
                textView = (TextView) child;
                TypefaceHelper.scaleRegular(factor, (TextView) textView);
            } else if (child instanceof ViewGroup) {
                scaleTexts(factor, (ViewGroup) child);
            }
        }
    }

    /**
     * The scale is the larger ratio of padded size to box size, and the zoom changes by one level
     * per doubling. Example: scale 5 counts n = 1, 2, 4, giving 3 levels out. Scale 0.2 has
     * inverse 5, giving 3 - 1 = 2 levels in. A scale from 0.5 to 1 keeps the zoom but still
     * returns true. False means some size was not positive.
     */
    public final boolean zoomToFit(final int paddedWidth, final int paddedHeight) {
        final MapView mapView = (MapView) this.mapView;
        final ScreenRect area = mapView.getBoundingBox();
        final int width = Math.abs(area.left - area.right);
        final int height = Math.abs(area.top - area.bottom);
        if (paddedWidth > 0 && paddedHeight > 0 && width > 0 && height > 0) {
            final int fromZoom = mapView.getZoomLevel();
            final float scale = Math.max((float) paddedWidth / width, (float) paddedHeight / height);
            if (scale > 1) {
                // One zoom step per doubling of the scale
                int halfOut = 0;
                for (int n = 1; n <= scale; n <<= 1)
                    halfOut++;
                mapView.setZoomLevel(fromZoom - halfOut);
            } else if (scale < 0.5f) {
                final float inverse = 1 / scale;
                int halfIn = 0;
                for (int n = 1; n <= inverse; n <<= 1)
                    halfIn++;
                mapView.setZoomLevel(fromZoom + halfIn - 1);
            }
            return true;
        }
        return false;
    }

    /**
     * The number label gets the main scaling, the address and comment labels get the regular
     * scaling, and the button is only remembered in view. On a map, LZMA or socket controller this
     * call would overwrite their fields.
     */
    public final void scaleAddressTexts(final float factor, final ViewGroup group) {
        for (int i = group.getChildCount() - 1; i > -1; i--) {
            final View child = group.getChildAt(i);
            final int id = child.getId();
            if (id == ResourceIds.Number1) {
                projectionPoint = (TextView) child;
                TypefaceHelper.scaleMain(factor, (TextView) projectionPoint);
            } else if (id == ResourceIds.Button1) {
                view = child;
            } else if (id == ResourceIds.Address1) {
                buffer = (TextView) child;
                TypefaceHelper.scaleRegular(factor, (TextView) buffer);
            } else if (id == ResourceIds.Comment1) {
                textView = (TextView) child;
                TypefaceHelper.scaleRegular(factor, (TextView) textView);
            } else if (child instanceof ViewGroup) {
                scaleAddressTexts(factor, (ViewGroup) child);
            }
        }
    }
}
