package welvavex.jssi.interfaces.vision.camera;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.vision.image.ICapture;

/**
 * <p>
 * Title: ICameraFeatureImage
 * </p>
 * 
 * <p>
 * Description: This interface provides the methods for the \link
 * welvavex.jssi::ICamera ICamera\endlink capture an image.
 * </p>
 * 
 */
public interface ICameraFeatureImage extends ICameraFeature {

    /**
     * Synchronous method to start the capture of the image.
     * 
     * @param captureParameterList
     *            Collection of \link
     *            welvavex.jssi::ICaptureParameter ICaptureParameter\endlink
     *            Refer to camera.supportedCaptureParameterTypes for captures
     *            parameter that are supported.
     * @return ICapture
     */
    ICapture captureImage(Collection captureParameterList);

    /**
     * Synchronous method to start the capture of the image.
     */
    ICapture captureImage();

    /**
     * Asynchronous method to start the capture of the image.
     * 
     * @param captureParameterList
     *            Collection of \link
     *            welvavex.jssi::ICaptureParameter ICaptureParameter\endlink
     *            Refer to camera.supportedCaptureParameterTypes for captures
     *            parameter that are supported.
     * @param cb
     *            Callback
     */
    void beginCaptureImage(Collection captureParameterList, AsyncCallback cb);

    /**
     * Asynchronous method to start the capture of the image.
     * 
     * @param cb
     *            Callback
     */
    void beginCaptureImage(AsyncCallback cb);

}
