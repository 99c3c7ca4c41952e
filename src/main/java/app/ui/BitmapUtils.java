/*
 * Decodes bitmaps from a content URI or a byte array, downsampled by a power of two and then
 * turned or mirrored by an EXIF orientation code; it also builds a browser view intent. A failure
 * returns null and leaves a code in the IntHolder. Code 1 means a source side of 1 pixel or less,
 * 2 or 3 mean downsampling left a side of 1 or less (pixel budget or target size), and 4 means
 * decoding gave nothing. openBitmap does the stream work for the URI path and closes the stream in
 * a finally block.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import app.ui4.IntHolder;
import java.io.InputStream;
import app.update.IoUtils;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;

public abstract class BitmapUtils
{
   /** The photo chooser's choices as string ids (new photo, from album, back). */
   public static final Lazy decodeOptions = LazyKt.lazy(LazyThreadSafetyMode.NONE, ResourceTable.variant6);

   public static final Bitmap decodeScaledUri(android.content.ContentResolver resolver, android.net.Uri uri, int srcWidth, int srcHeight, int maxPixels, int exifOrientation, IntHolder error)
         throws java.io.FileNotFoundException
   {
      if (srcWidth <= 1 || srcHeight <= 1)
      {
         error.value = 1;
         return null;
      }

      int w = srcWidth;
      int h = srcHeight;
      int s = 1;
      // A maxPixels of 0 or less turns off downsampling. Example with 4000x3000 and a budget of
      // 1,000,000: 12M pixels, then 2000x1500 (3M), then 1000x750 (750k), which stops the loop
      // with inSampleSize 4. The long casts keep w*h from overflowing int.
      if (maxPixels > 0)
      {
         // halve both sides until the pixel count fits
         while ((long) w * (long) h > maxPixels)
         {
            s <<= 1;
            w >>= 1;
            h >>= 1;
         }
         // Error 2 only comes from the budget loop; a side halved down to 1 or 0 is rejected
         // before any decode.
         if (w <= 1 || h <= 1)
         {
            error.value = 2;
            return null;
         }
      }

      final BitmapFactory.Options opts = new BitmapFactory.Options();
      // s is always a power of two, so the decoded size matches the halved w and h.
      opts.inSampleSize = s;

      android.graphics.Bitmap bmp = openBitmap(resolver, uri, opts);
      // A null decode is retried once with the same options before error 4 is set.
      if (bmp == null)
         bmp = openBitmap(resolver, uri, opts);
      if (bmp == null)
      {
         error.value = 4;
         return null;
      }

      // Orientation 1, or any value outside 2 to 8, returns the decoded bitmap unchanged.
      if (exifOrientation <= 1 || exifOrientation > 8)
         return bmp;

      android.graphics.Matrix mat = new android.graphics.Matrix();
      // Cases follow the EXIF orientation values: 2 mirrors horizontally, 3 turns 180 degrees, 4
      // mirrors vertically, 6 and 8 turn 90 and 270 degrees, and 5 and 7 combine a mirror with a
      // 90-degree turn.
      switch (exifOrientation)
      {
         case 2:
            mat.preScale(-1f, 1f);
            break;
         case 3:
            mat.setRotate(180f);
            break;
         case 4:
            mat.preScale(1f, -1f);
            break;
         case 5:
            mat.preScale(1f, -1f);
            mat.postRotate(90f);
            break;
         case 6:
            mat.setRotate(90f);
            break;
         case 7:
            mat.preScale(-1f, 1f);
            mat.postRotate(90f);
            break;
         case 8:
            mat.setRotate(270f);
            break;
         default:
            return bmp;
      }

      return android.graphics.Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
   }

   public static final android.graphics.Bitmap decodeScaledBytes(byte[] data, int srcWidth, int srcHeight, int targetWidth, int targetHeight, int exifOrientation, IntHolder error)
   {
      if (srcWidth <= 1 || srcHeight <= 1)
      {
         error.value = 1;
         return null;
      }

      // A target side below 1 lifts the limit on that side. Example 1000x800 with target 300x0:
      // first 500x400, then 250x200 with inSampleSize 4; the 0 height target never limits.
      int w = srcWidth;
      int h = srcHeight;
      int s = 1;
      // halve both sides until they fit the requested target size
      while (1 <= targetWidth && targetWidth < w || 1 <= targetHeight && targetHeight < h)
      {
         s <<= 1;
         w >>= 1;
         h >>= 1;
      }
      // Error 3 only when a side with an active target has shrunk to 1 or less.
      if ((targetWidth <= 0 || w > 1) && (targetHeight <= 0 || h > 1))
      {
         final BitmapFactory.Options opts = new BitmapFactory.Options();
         opts.inSampleSize = s;

         // The same bytes and options are decoded up to four times before error 4.
         android.graphics.Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
         if (bmp == null)
            bmp = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
         if (bmp == null)
         {
            bmp = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            if (bmp == null)
               bmp = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            if (bmp == null)
            {
               error.value = 4;
               return null;
            }
         }

         if (exifOrientation <= 1 || exifOrientation > 8)
            return bmp;

         android.graphics.Matrix mat = new android.graphics.Matrix();
         switch (exifOrientation)
         {
            case 2:
               mat.preScale(-1f, 1f);
               break;
            case 3:
               mat.setRotate(180f);
               break;
            case 4:
               mat.preScale(1f, -1f);
               break;
            case 5:
               mat.preScale(1f, -1f);
               mat.postRotate(90f);
               break;
            case 6:
               mat.setRotate(90f);
               break;
            case 7:
               mat.preScale(-1f, 1f);
               mat.postRotate(90f);
               break;
            case 8:
               mat.setRotate(270f);
               break;
            default:
               return bmp;
         }

         return android.graphics.Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
      }
      else
      {
         error.value = 3;
         return null;
      }
   }

   public static final Intent buildBrowseIntent(String prefix, String suffix)
   {
      // Reuses the shared ViewUtils.getScratchBuilder(), so it must not be in use elsewhere at the same
      // moment.
      final StringBuilder sb = ViewUtils.getScratchBuilder();
      // Clears whatever the shared builder held before the URL is built from prefix followed by
      // suffix.
      sb.setLength(0);
      final String url = sb.append(prefix).append(suffix).toString();

      final Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(url));
      intent.addCategory("android.intent.category.BROWSABLE");
      intent.addCategory("android.intent.category.DEFAULT");
      return intent;
   }

   public static final android.graphics.Bitmap openBitmap(android.content.ContentResolver resolver, android.net.Uri uri, android.graphics.BitmapFactory.Options opts)
         throws java.io.FileNotFoundException
   {
      InputStream is = resolver.openInputStream(uri);
      // Opening is tried twice. If it is still null the method returns null, and a
      // FileNotFoundException from openInputStream goes to the caller.
      if (is == null)
         is = resolver.openInputStream(uri);
      if (is == null)
         return null;
      try
      {
         android.graphics.Bitmap bmp = BitmapFactory.decodeStream(is, null, opts);
         if (bmp == null)
            bmp = BitmapFactory.decodeStream(is, null, opts);
         return bmp;
      }
      finally
      {
         // Runs whether decoding returns a bitmap, returns null or throws.
         IoUtils.closeQuietly(is);
      }
   }
}
