/*
 * Draws markers with a picture held as an Android Drawable. The picture comes from a caller, a
 * copied symbol, base64 image data in JSON, or a URL read through ByteArrayHandler. Every path
 * except the JSON constructor then runs initDrawable, which derives the half sizes from the
 * drawable's intrinsic size divided by the display density, fills in a zero width or height, and
 * sets the drawable's bounds if they are empty. toJson writes the url and the picture as PNG image
 * data, first rendering a non-bitmap drawable into a bitmap of the symbol's size. equals and
 * hashCode compare the half sizes and url but not the drawable.
 */
package com.esri.core.symbol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.esri.core.internal.io.handler.ByteArrayHandler;
import com.esri.core.internal.tasks.TaskExecutor;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.CallbackListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

/**
 * The PictureMarkerSymbol is a marker symbol for displaying Graphics using a
 * picture.
 */
public class PictureMarkerSymbol extends MarkerSymbol {
    private static final long serialVersionUID = 1L;
    
    public static final String TYPE = "esriPMS";

    /**
     * Read by both fetchDrawable overloads, which fail with IllegalStateException while it is
     * null, and written to JSON whenever it is set.
     */
    String url = null;
    
    /**
     * Half of the marker's pixel width; zero means not yet known, which lets initDrawable derive
     * it from the drawable.
     */
    float semiWidth = 0;
    float semiHeight = 0;
    
    /**
     * Transient, so Java serialization skips it and a deserialized symbol keeps its url and sizes
     * but has a null drawable.
     */
    transient Drawable drawable = null;
    
    /**
     * Leaves url and drawable null and the half sizes zero; set a url and call fetchDrawable to
     * load a picture.
     */
    public PictureMarkerSymbol() {
        
    }

    /**
     * The drawable is shared with the source. semiWidth and semiHeight are copied from the source,
     * so initDrawable only derives them from the drawable's intrinsic size at density 1 when zero.
     */
    public PictureMarkerSymbol(PictureMarkerSymbol src) {
        super(src);
        this.url = src.getUrl();
        this.drawable = src.getDrawable();
        this.semiWidth = src.semiWidth;
        this.semiHeight = src.semiHeight;

        // Because the drawable object is shared, setting its bounds here also changes the source's
        // drawable when its bounds were empty.
        initDrawable(null);
    }

    /**
     * @param context used to get the display density (may be null)
     * @param dw Drawable to use as image
     */
    public PictureMarkerSymbol(Context context, Drawable dw) {
        this.drawable = dw;
        // The context is used only to read the display density; with null the density is taken as
        // 1.
        initDrawable(context);
    }

    @Deprecated
    public PictureMarkerSymbol(String url) throws IOException {
        this.url = url;
        // Loads the picture over the network inside the constructor, so it blocks the calling
        // thread, and any exception from the request or decoding arrives wrapped in IOException.
        initURL(url);
    }

    public PictureMarkerSymbol(JsonNode root) throws IOException {
        super(root);
        // Half sizes come from the width and height the base constructor set; initDrawable is not
        // called, so a zero size stays zero and the decoded drawable's bounds are not set here.
        semiWidth = this.width / 2;
        semiHeight = this.height / 2;
        url = JsonUtil.getStringValue(root, "url");
        byte[] bytes = JsonUtil.getBytesValue(root, "imageData");
        if (bytes != null) {
            // The field holds base64 text, which is decoded to raw image bytes before
            // Drawable.createFromStream builds the picture.
            byte[] imageBytes = Base64.decode(bytes, Base64.DEFAULT);
            String name = url;
            // The name is only a source label for the drawable; without a url, the nanoTime suffix
            // gives each symbol a distinct label.
            if (name == null) {
                name = "PMS" + System.nanoTime();
            }
            ByteArrayInputStream is = new ByteArrayInputStream(imageBytes);
            drawable = Drawable.createFromStream(is, name);
            is.close();
        }
    }

    public PictureMarkerSymbol(Drawable drawable) {
        this.drawable = drawable;
        initDrawable(null);
    }

    public void setUrl(String url) {
        // Only records the address; nothing is loaded until fetchDrawable is called.
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Synchronously fetch the drawable from the specified url (see
     * {@link #setUrl(String)}).
     * 
     * @return the fetched drawable.
     * @throws IOException
     * @throws IllegalStateException if no URL has been set
     */
    public Drawable fetchDrawable() throws IOException {
        if (url == null) {
            throw new IllegalStateException(
                    "URL must be set before calling PictureMarkerSymbol.fetchDrawable()");
        }

        // Each call downloads again, replaces the drawable and reruns initDrawable at density 1.
        initURL(url);
        return drawable;
    }

    /**
     * Asynchronously fetch the drawable from the specified url (see
     * {@link #setUrl(String)}).
     * 
     * @param callback (optional)
     * @return a token that can be used to cancel the call, by calling Future.cancel(). 
     */
    public Future fetchDrawable(final CallbackListener<Drawable> callback) {
        // Runs on the shared TaskExecutor pool; on failure, the returned Future's get throws an
        // ExecutionException that wraps the error.
        Future ret = TaskExecutor.pool.submit(new Callable() {
            @Override
            public Drawable call() throws IOException, InterruptedException {
                Drawable ret =  null;
                try {
                    // An interrupt that is already set becomes an InterruptedException before any
                    // download starts, and it reaches the callback's onError like any other error.
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedException();
                    } 
                    ret = fetchDrawable();
                } catch (Exception e) {
                    // The callback hears of the error, and the exception is still rethrown so that
                    // the Future fails too.
                    if (callback != null) {
                        callback.onError(e);
                    }
                    throw e;
                }
                if (callback != null) {
                    callback.onCallback(ret);
                }
                return ret;
            }
        });

        return ret;
    }

    /**
     * Returns metrics.density, the display's logical density scale, so a screen at twice the
     * baseline density gives 2; without a context it returns 1.
     */
    protected static float getDensityDPI(Context context) {
        float result = 1;
        if (context != null) {
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            
            result = metrics.density;
        }
        
        return result;
    }

    private void initDrawable(Context context) {
        float dpiRatio = getDensityDPI(context);

        if (this.drawable != null) {
            if (semiWidth == 0) {
                // Example: a 96x64 intrinsic drawable at density 2 gives semiWidth (int)(96/4) =
                // 24 and semiHeight (int)(64/4) = 16, so a zero width and height become 48 and 32.
                semiWidth = (int) (drawable.getIntrinsicWidth() / (dpiRatio * 2.0f));
            }

            if (semiHeight == 0) {
                semiHeight = (int) (drawable.getIntrinsicHeight() / (dpiRatio * 2.0f));
            }

            // If one half size is still zero or less, it takes the other's value, so a drawable
            // with zero intrinsic height comes out square.
            semiWidth = semiWidth > 0 ? semiWidth : semiHeight;
            semiHeight = semiHeight > 0 ? semiHeight : semiWidth;
            
            // A width or height set elsewhere is kept; only a zero one is filled from the half
            // sizes.
            if (width == 0) {
                setWidth(semiWidth * 2.0f);
            }
            
            if (height == 0) {
                setHeight(semiHeight * 2.0f);
            }
            
            // Bounds are set only when all four edges are zero, so bounds set by the caller or by
            // another symbol sharing the drawable are kept.
            Rect bounds = this.drawable.getBounds();
            Rect nullBounds = new Rect(0, 0, 0, 0);
            if (bounds.equals(nullBounds)) {
                this.drawable.setBounds(0, 0, (int) width, (int) height);
            }
        }
    }

    private void initURL(String url) throws IOException {
        if (url != null) {
            InputStream stream = null;
            try {
                stream = ByteArrayHandler.requestInputStream(url, null, null);
                // The url doubles as the drawable's source name.
                this.drawable = Drawable.createFromStream(stream, url);
                
                initDrawable(null);
                
            } catch (Exception e) {
                // The original exception is kept as the cause; the finally block closes the stream
                // whenever the request returned one.
                throw new IOException(e);            
            } finally {
                if (stream != null) 
                    stream.close();
            }
        }
    }

    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // The drawable is left out to match equals, so two symbols with the same url and half
        // sizes hash alike whatever picture they hold.
        int result = super.hashCode();
        result = prime * result + Float.floatToIntBits(semiHeight);
        result = prime * result + Float.floatToIntBits(semiWidth);
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // The exact class match means an instance of a subclass never equals a plain
        // PictureMarkerSymbol.
        if (getClass() != obj.getClass()) {
            return false;
        }
        PictureMarkerSymbol other = (PictureMarkerSymbol)obj;
        
        // Comparing floatToIntBits treats NaN as equal to itself and 0.0 and -0.0 as different,
        // consistent with hashCode.
        if (Float.floatToIntBits(semiHeight) != Float.floatToIntBits(other.semiHeight)) {
            return false;
        }

        if (Float.floatToIntBits(semiWidth) != Float.floatToIntBits(other.semiWidth)) {
            return false;
        }

        if (url == null) {
            if (other.url != null) {
                return false;
            }
        } else if (!url.equals(other.url)) {
            return false;
        }
       
        return true;
    }

    @Override
    public String toJson() {
        StringWriter writer = new StringWriter();

        JsonGenerator jsonGen = JsonUtil.getJsonGenerator(writer);
        try {
            jsonGen.writeStartObject();
            JsonUtil.setStringValue(jsonGen, "type", TYPE);

            // The base fields are written before url and image data, so the keys appear in the
            // output in this order.
            super.toJson(jsonGen);
            if (url != null) {
                JsonUtil.setStringValue(jsonGen, "url", url);
            }

            // A loaded drawable is embedded even when a url is also written.
            if (drawable != null) {
                if (drawable instanceof BitmapDrawable) {
                    toImage(jsonGen, (BitmapDrawable) drawable);
                } else {
                    // A non-bitmap drawable is rasterized at the symbol's width and height.
                    toImage(jsonGen, toBitmap());
                }
            }

            jsonGen.writeEndObject();
            jsonGen.close();

        } catch (IOException e) {
            throw sneakyThrow(e);
        }

        return writer.toString();
    }

    /**
     * This method will get the drawable associated with this and store it as a
     * bitmap.
     * 
     * @return the BitmapDrawable created by this.
     */
    private final BitmapDrawable toBitmap() {

        BitmapDrawable output = null;
        if (drawable != null) {
            // The bitmap size is the width and height truncated to int; createBitmap rejects zero
            // or less with IllegalArgumentException, which is not caught and propagates out of
            // toJson.
            Bitmap bitmap = Bitmap.createBitmap((int) getWidth(), (int) getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            // The drawable paints within its own bounds, which initDrawable sets to the symbol
            // size when they were empty.
            drawable.draw(canvas);

            output = new BitmapDrawable(bitmap);
        }

        return output;
    }

    /**
     * Writes the bitmap of the drawable as PNG image data.
     * 
     * @param output
     * @param d BitmapDrawable
     */
    /* package */
    static void toImage(JsonGenerator output, BitmapDrawable d) {
        try {
            if (d != null) {
                Bitmap b = d.getBitmap();
                if (b != null) {
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument 70 has no effect on the result.
                    b.compress(Bitmap.CompressFormat.PNG, 70, os);
                    os.flush();
                    JsonUtil.setBytesValue(output, "imageData", os.toByteArray());
                    // The content type is image/png whatever format the picture was loaded from,
                    // because the bitmap is re-encoded as PNG.
                    JsonUtil.setStringValue(output, "contentType", "image/png");
                    os.close();
                }
            }
        } catch (Throwable e) {
            // Any failure, including an IOException from the generator, leaves here unchecked.
            throw sneakyThrow(e);
        }
    }

    @Override
    public Symbol copy() {
        // Through the copy constructor the copy shares this symbol's drawable.
        return new PictureMarkerSymbol(this);
    }

    /**
     * Rethrows the given exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception leave without a throws clause; the method
        // never returns, and callers write throw sneakyThrow(e) only to satisfy the compiler's
        // flow analysis.
        throw (T) thrown;
    }
}
