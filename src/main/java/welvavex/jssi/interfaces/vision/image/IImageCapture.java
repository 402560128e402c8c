package welvavex.jssi.interfaces.vision.image;

import welvavex.jssi.interfaces.vision.property.IImageProperty;
import welvavex.jssi.interfaces.vision.property.ImagePropertyType;

/**
 * <p>
 * Title: IImageCapture
 * </p>
 * 
 * <p>
 * Description: This interface provides access to the information needed to
 * decode image data.
 * </p>
 * 
 */
public interface IImageCapture extends ICapture {

    /**
     * The width of the captured image needed for decoding
     * 
     * @return Image width
     */
    int getWidth();

    /**
     * The height of the captured image needed for decoding
     * 
     * @return Image height
     */
    int getHeight();

    /**
     * Provides the format type of the captured image.
     * 
     * @return ImageFormatType
     */
    ImageFormatType getFormat();

    /**
     * The time stamp of the image.
     * 
     * @return Image time stamp
     */
    long getTimeStamp();

    /**
     * Obtains a buffered stream of the captured image
     * 
     * @param buffer
     *            output buffer
     * @return number of bytes written to output
     */
    int getStream(byte[] buffer);

    /**
     * Checks if the property is available.
     * 
     * @param imagePropertyType
     *            property type
     * @return true if the property is available; otherwise false
     */
    boolean hasProperty(ImagePropertyType imagePropertyType);

    /**
     * Obtains the image property type.
     * 
     * @param imagePropertyType
     *            property type
     * @return property
     */
    IImageProperty getProperty(ImagePropertyType imagePropertyType);
}
