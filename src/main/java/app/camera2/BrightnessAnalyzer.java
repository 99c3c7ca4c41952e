/*
 * Camera frame analyzer that, at most once every 500 ms, averages the unsigned bytes of the first
 * image plane into a brightness value. It stores that value on the owning activity's clickDelegate
 * and posts the delegate to the UI thread. Every frame is closed, measured or not, so the analysis
 * stream keeps delivering frames.
 */
package app.camera2;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import app.camera3.BaseCameraActivity;
import app.net.ChecksumHolder;

import java.nio.ByteBuffer;

public final class BrightnessAnalyzer implements ImageAnalysis.Analyzer {
    public final ChecksumHolder activity;

    public long lastAnalyzeTime;

    public BrightnessAnalyzer(ChecksumHolder activity) {
        this.activity = activity;
    }

    @Override
    public void analyze(ImageProxy img) {
        final var curTime = System.currentTimeMillis();
        // Frames within 500 ms of the last measurement are skipped; lastAnalyzeTime starts at 0,
        // so the first frame is measured.
        if (curTime - lastAnalyzeTime >= 500) {
            final ByteBuffer byteBuffer = img.getPlanes()[0].getBuffer();
            final var activity = this.activity;
            // Average the bytes of the first plane to estimate brightness.
            byteBuffer.rewind();
            long total = 0;
            var remaining = byteBuffer.remaining();
            for (int i = 0; i < remaining; i++) {
                total += byteBuffer.get(i) & 0xFF;
            }
            // Mean byte value in 0..255; an empty plane divides 0.0 by 0 and yields NaN.
            final double brightness = (double) total / remaining;
            final var notifier = ((BaseCameraActivity) activity.owner).clickDelegate;
            synchronized (notifier) {
                notifier.angle = brightness;
                ((BaseCameraActivity) activity.owner).runOnUiThread(notifier);
            }
            lastAnalyzeTime = curTime;
        }
        img.close();
    }
}
