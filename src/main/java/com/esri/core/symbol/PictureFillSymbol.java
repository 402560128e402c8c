package com.esri.core.symbol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.webkit.URLUtil;

import com.esri.core.internal.util.JsonUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

/**
 * Fills the shapes of graphics with an image.
 */
public final class PictureFillSymbol extends FillSymbol {
    private static final long serialVersionUID = 1L;
    private static final String XOFFSET_FIELD = "xoffset";
    private static final String YOFFSET_FIELD = "yoffset";
    private static final String CONTENT_TYPE_FIELD = "contentType";
    private static final String HEIGHT_FIELD = "height";
    private static final String WIDTH_FIELD = "width";
    private static final String URL_FIELD = "url";
    private static final String IMAGE_DATA_FIELD = "imageData";
    /**
     * enum value for json
     */
    public static final String TYPE = "esriPFS";
    /**
     * content type
     */
    private String _contentType;
    /**
     * image height
     */
    private float _height;
    /**
     * image width
     */
    private float _width;
    /**
     * image url
	 */
    private String _imageUrl;
    /**
     * image offset x
     */
    private float _offsetX;
    /**
     * image offset y
     */
    private float _offsetY;
	/**
	 * image
	 */
	private Drawable _drawable;

	/**
	 * Copies the fill color, size, offsets, url, content type and outline. The drawable is the same object as the source's, so
	 * changes to it show in both symbols. The outline is copied separately so each symbol owns its
	 * own.
	 */
	public PictureFillSymbol(PictureFillSymbol src) {
		this.color = src.color;
		this._width = src._width;
		this._height = src._height;
		this._offsetX = src._offsetX;
		this._offsetY = src._offsetY;
		this._imageUrl = src._imageUrl;
		this._contentType = src._contentType;

		this._drawable = src.getDrawable();
		if (src.outline != null){
			this.outline = (LineSymbol) src.getOutline().copy();
		} else{
			this.outline = null;
		}
	}

	/**
	 * Starts with opaque white as the fill color.
	 */
	public PictureFillSymbol(Drawable dw) {
		_drawable = dw;
		this.color = Color.argb(0xff, 0xff, 0xff, 0xff);
	}

	public PictureFillSymbol(Drawable dw, SimpleLineSymbol outline) {

		this(dw);
		this.outline = outline;
	}

    /**
     * Reads the size, offsets, url, image data and content type from JSON. Any failure inside the
     * try is only printed, so a bad node still gives a symbol, possibly with no drawable.
     */
    public PictureFillSymbol(JsonNode node) {
        super(node);

        // Each value is cut to a whole number before it is stored, e.g. a JSON width of 12.7
        // becomes 12.
        setWidth((int) JsonUtil.getFloatValue(node, WIDTH_FIELD, 0));
        setHeight((int) JsonUtil.getFloatValue(node, HEIGHT_FIELD, 0));
        setOffsetX((int) JsonUtil.getFloatValue(node, XOFFSET_FIELD, 0));
        setOffsetY((int) JsonUtil.getFloatValue(node, YOFFSET_FIELD, 0));
        _imageUrl = JsonUtil.getStringValue(node, URL_FIELD);

        _imageUrl = URLUtil.isValidUrl(_imageUrl) ? _imageUrl : null;

        _drawable = null;

        try {
            // Embedded image data takes priority over the url. The url is fetched only when no
            // drawable could be built from the data.
            byte[] bytes = JsonUtil.getBytesValue(node, IMAGE_DATA_FIELD);
            if (bytes != null) {
                byte[] imageBytes = Base64.decode(bytes, Base64.DEFAULT);
                String name = _imageUrl;
                if (name == null) {
                    // With no url to use as the source name, a name is made from the current nano
                    // time.
                    name = "PFS" + System.nanoTime();
                }
                ByteArrayInputStream is = new ByteArrayInputStream(imageBytes);
                _drawable = Drawable.createFromStream(is, name);
                is.close();
            }

            if (_imageUrl != null && _drawable == null) {
                try {
                    initURL(_imageUrl);
                } catch (MalformedURLException e) {
                    if (_drawable == null) {
                        throw e;
                    }
                }
            }

            // This comes after the image steps, so an exception while loading the image leaves the
            // content type unread.
            _contentType = JsonUtil.getStringValue(node, CONTENT_TYPE_FIELD);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the width of the symbol, in pixels.
     * 
     * @return Width of the symbol, in pixels,
     */
    public float getWidth() {
        return _width;
    }

    void setWidth(float w) {
        this._width = w;
    }

    /**
     * Returns the height of the symbol, in pixels.
     * 
     * @return Height of the symbol, in pixels,
     */
    public float getHeight() {
        return _height;
    }

    void setHeight(float h) {
        this._height = h;
    }

    /**
     * Sets the size of the symbol in pixels.
     * 
     * @param w width in pixels
     * @param h height in pixels
     * @return This PictureFillSymbol, to facilitate method chaining.
     */
    public PictureFillSymbol setSize(int w, int h) {
        setWidth(w);
        setHeight(h);
        return this;
    }

    /**
     * Returns the x offset of the graphic from the placement point, in pixels.
     * 
     * @return The x offset, in pixels
     */
    public float getOffsetX() {
        return _offsetX;
    }

    /**
     * Sets the x offset of the graphic from the placement point, in map units..
     * 
     * @param offset The new offset, in pixels.
     * @return This PictureFillSymbol, to facilitate method chaining.
     */
    public PictureFillSymbol setOffsetX(float offset) {
        this._offsetX = offset;
        return this;
    }

    /**
     * Returns the y offset of the graphic from the placement point, in pixels.
     * 
     * @return The y offset, in pixels
     */
    public float getOffsetY() {
        return _offsetY;
    }

    /**
     * Sets the y offset of the symbol from the placement point, in map units.
     * 
     * @param offset The new offset, in pixels.
     * @return This PictureFillSymbol, to facilitate method chaining.
     */
    public PictureFillSymbol setOffsetY(float offset) {
        this._offsetY = offset;
        return this;
    }

    /**
     * @return the drawable
     */
    public Drawable getDrawable() {
        return _drawable;
    }

    /**
     * We are cheating a bit, if we do not know what type of drawable this is,
     * we will draw on a canvas and use what is drawn there instead. We make
     * sure this is done when saving this object
     */
    @Override
    public String toJson() {

        StringWriter writer = new StringWriter();

        JsonGenerator jsonGen = JsonUtil.getJsonGenerator(writer);

        try {
            jsonGen.writeStartObject();
            jsonGen.writeStringField("type", TYPE);

            if (_imageUrl == null || _imageUrl.length() == 0) {
                if (_drawable != null) {
                    if (_drawable instanceof BitmapDrawable) {
                        toImage(jsonGen, (BitmapDrawable) _drawable);
                    } else {
                        // Drawables that are not bitmaps are first drawn into a bitmap of this
                        // symbol's size, or the drawable's own size when no size is set.
                        toImage(jsonGen, toBitmap());
                    }
                }
            } else {
                jsonGen.writeStringField(CONTENT_TYPE_FIELD, _contentType);
                jsonGen.writeStringField(URL_FIELD, _imageUrl);
            }

            JsonUtil.setFloatValue(jsonGen, WIDTH_FIELD, _width);
            JsonUtil.setFloatValue(jsonGen, HEIGHT_FIELD, _height);
            JsonUtil.setFloatValue(jsonGen, XOFFSET_FIELD, _offsetX);
            JsonUtil.setFloatValue(jsonGen, YOFFSET_FIELD, _offsetY);

            // Base class fields go into the same JSON object, so this call must come before the
            // object is ended.
            super.toJson(jsonGen);

            jsonGen.writeEndObject();
            // Closing the generator flushes it into the writer. Without it, the returned string
            // could be incomplete.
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
        if (_drawable != null) {
            // Bitmap.createBitmap rejects a size of zero or less, so both values must be at least
            // one after truncation. For example, a width of 24.9 gives 24 pixels.
            int w = (int) getWidth();
            int h = (int) getHeight();
            if (w <= 0 || h <= 0) {
                w = _drawable.getIntrinsicWidth();
                h = _drawable.getIntrinsicHeight();
            }
            if (w > 0 && h > 0) {
                Bitmap bitmap = Bitmap.createBitmap(w, h,
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                _drawable.draw(canvas);

                output = new BitmapDrawable(bitmap);
            }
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
                    // PNG is lossless, so Android ignores the quality value 70 here.
                    b.compress(Bitmap.CompressFormat.PNG, 70, os);
                    os.flush();
                    JsonUtil.setBytesValue(output, IMAGE_DATA_FIELD, os.toByteArray());
                    JsonUtil.setStringValue(output, CONTENT_TYPE_FIELD, "image/png");
                    os.close();
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public Symbol copy() {
        return new PictureFillSymbol(this);
    }

    private void initURL(String pictureURL) throws IOException {
        if (pictureURL != null) {
            URL url = new URL(pictureURL);
            InputStream is = url.openStream();
            try {
                _drawable = Drawable.createFromStream(is, url.getFile());
            } finally {
                is.close();
            }
        }
    }

    /**
     * Rethrows the given exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
