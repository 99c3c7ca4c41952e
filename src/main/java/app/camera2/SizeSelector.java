/*
 * Finds the JPEG output sizes of the first camera facing a requested direction, sorted by
 * ascending pixel area and limited to an area window. findSizes caches the camera ID list per
 * instance and walks it to the first camera with the wanted facing and a stream configuration map.
 * It then hands that map to selectSizes. Areas are compared as (width/1000)*(height/1000), so
 * 4000x3000 counts as 12.0.
 */
package app.camera2;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import java.util.Arrays;

public final class SizeSelector {
    public static Size[] selectSizes(final StreamConfigurationMap streamConfigurationMap,
                                     final float minSizeMeters, final float maxSizeMeters) {
        final Size[] sizes = streamConfigurationMap.getOutputSizes(ImageFormat.JPEG);
        // null when the map reports no JPEG sizes; findSizes passes that null on to its caller.
        if (sizes == null) {
            // Failed to query device captureSizes.
            return null;
        }
        // Sort sizes in ascending order: smaller images are lower resolution.
        Arrays.sort(sizes, (first, second) -> Long.compare(
                (long) first.getWidth() * first.getHeight(),
                (long) second.getWidth() * second.getHeight()));
        // Accepted sizes fill this array from index 0 with no gaps, so counting non-null slots
        // later gives the length of the used prefix.
        final Size[] filteredSizes = new Size[sizes.length];
        final boolean hasMaxFilter = maxSizeMeters > 0;
        int i = 0;
        if (hasMaxFilter) {
            for (final Size size : sizes) {
                final float widthMeters = (float) size.getWidth() / 1000;
                final float heightMeters = (float) size.getHeight() / 1000;
                // The minimum is inclusive: a 1000x1000 size passes a minimum of 1.0.
                if (widthMeters * heightMeters >= minSizeMeters) {
                    filteredSizes[i++] = size;
                    // The first accepted size whose area reaches the maximum is kept and ends the
                    // scan; areas 0.3, 2.0, 8.0, 12.0 with min 1 and max 8 give 2.0 and 8.0.
                    if (widthMeters * heightMeters >= maxSizeMeters) {
                        int adjustLength = 0;
                        for (Size filtered : filteredSizes) {
                            if (filtered != null) {
                                adjustLength++;
                            }
                        }
                        Size[] adjusted = new Size[adjustLength];
                        System.arraycopy(filteredSizes, 0, adjusted, 0, adjusted.length);
                        return adjusted;
                    }
                }
            }
        } else {
            for (final Size size : sizes) {
                final float widthMeters = (float) size.getWidth() / 1000;
                final float heightMeters = (float) size.getHeight() / 1000;
                if (widthMeters * heightMeters >= minSizeMeters) {
                    filteredSizes[i++] = size;
                }
            }
        }
        int adjustLength = 0;
        for (Size filtered : filteredSizes) {
            if (filtered != null) {
                adjustLength++;
            }
        }
        Size[] adjusted = new Size[adjustLength];
        System.arraycopy(filteredSizes, 0, adjusted, 0, adjusted.length);
        return adjusted;
    }

    public String[] cameraIds;

    public final Size[] findSizes(final int cameraFacing,
                                  final CameraManager manager,
                                  final float minSizeMeters,
                                  final float maxSizeMeters) {
        var ids = cameraIds;
        // IDs are fetched only on the first call; if that query throws, the cache stays null, this
        // call returns null and the next call retries.
        if (ids == null) {
            try {
                ids = manager.getCameraIdList();
            } catch (CameraAccessException ignored) {
            }
            if (ids == null) return null;
            cameraIds = ids;
        }
        final int lensFacing;
        // 0 selects back, 1 front; any other value maps to -1, which no camera reports, so the
        // method returns null.
        switch (cameraFacing) {
            case 0:
                lensFacing = CameraCharacteristics.LENS_FACING_BACK;
                break;
            case 1:
                lensFacing = CameraCharacteristics.LENS_FACING_FRONT;
                break;
            default:
                lensFacing = -1;
                break;
        }
        if (ids != null) for (final String id : ids) {
            try {
                // A camera whose characteristics cannot be read throws and is skipped by the catch
                // below.
                final CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                final Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing == null || !facing.equals(lensFacing)) {
                    continue;
                }
                final StreamConfigurationMap map = characteristics.get(
                        CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map == null) continue;
                // Returns for the first match even if its filtered list is empty; later cameras
                // facing the same way are not tried.
                return selectSizes(map, minSizeMeters, maxSizeMeters);
            } catch (CameraAccessException ignored) {
            }
        }
        return null;
    }
}
