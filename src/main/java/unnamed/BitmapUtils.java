/*
 * Converts between Bitmap and bytes, loads the bundled default basemap image from a raw resource,
 * decodes images downsampled to a maximum width, and writes JPEG files. decodeSampled first
 * decodes only the bounds, then sets the sample size from calculateSampleSize, then decodes the
 * pixels.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils
{
  private static final String TAG = BitmapUtils.class.getSimpleName();
  
  public static byte[] toPngBytes(Bitmap bitmap)
  {
    // A null bitmap gives null rather than an empty array.
    if (bitmap == null) {
      return null;
    }
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    // PNG is lossless, so the quality value 100 has no effect on the output.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
    return stream.toByteArray();
  }
  
  public static Bitmap decodeBitmap(byte[] bytes)
  {
    if (bytes == null) {
      return null;
    }
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inPurgeable = true;
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
  }
  
  public static Bitmap loadDefaultBasemap()
  {
    Bitmap bitmap = null;
    try
    {
      ArcGISApp app = ArcGISApp.getInstance();
      InputStream stream = app.getResources().openRawResource(R.raw.topographic);
      byte[] bytes = new byte[11116];
      stream.read(bytes);
      bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
      stream.close();
    }
    catch (Exception e)
    {
      // Any failure, including a missing resource, is logged and yields null.
      Log.d(TAG, "Exception while creating default basemap.", e);
      bitmap = null;
    }
    return bitmap;
  }
  
  /**
   * The result is the width ratio rounded: width 1000 with max 300 gives 3, width 450 with max 300
   * gives 2, and any width up to the max gives 1.
   */
  public static int calculateSampleSize(BitmapFactory.Options options, int maxWidth)
  {
    int width = options.outWidth;
    if (width > maxWidth) {
      return Math.round((float) width / maxWidth);
    }
    return 1;
  }
  
  public static Bitmap decodeSampled(byte[] bytes, int maxWidth)
  {
    Bitmap bitmap = null;
    // Null or empty input returns null without calling the decoder.
    if ((bytes != null) && (bytes.length != 0))
    {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inPurgeable = true;
      // A maxWidth of zero or less decodes at full size, which also keeps calculateSampleSize from
      // dividing by zero.
      if (maxWidth > 0)
      {
        // read only the dimensions to pick the sample size
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = calculateSampleSize(options, maxWidth);
        options.inJustDecodeBounds = false;
      }
      bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
    return bitmap;
  }
  
  public static String saveBitmap(Bitmap bitmap, String fileName)
  {
    Context context = ArcGISApp.getInstance();
    FileOutputStream stream = null;
    try
    {
      String storageState = Environment.getExternalStorageState();
      String path;
      // The string "mounted" is the value of Environment.MEDIA_MOUNTED.
      if (storageState.equals("mounted"))
      {
        path = context.getExternalCacheDir().toString() + File.separator + fileName;
        stream = new FileOutputStream(path);
      }
      else
      {
        // The returned path names the app's files directory, which is where openFileOutput writes.
        path = context.getFilesDir().toString() + File.separator + fileName;
        stream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
      }
      // Writes the image as JPEG at quality 90 and returns the file path, or null on any failure.
      // The stream is closed in finally, and close errors are ignored.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
      stream.flush();
      return path;
    }
    catch (Exception e)
    {
      Log.e(TAG, "saveBitmap: error during file saving: ", e);
      return null;
    }
    finally
    {
      if (stream != null) {
        try
        {
          stream.close();
        }
        catch (IOException e) {}
      }
    }
  }
}
