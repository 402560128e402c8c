package welvavex.jssi.interfaces.vision;

import java.util.Collection;

import welvavex.jssi.interfaces.ISsiInterface;
import welvavex.jssi.interfaces.vision.camera.CameraInformation;
import welvavex.jssi.interfaces.vision.camera.ICamera;
import welvavex.jssi.interfaces.vision.decoder.FrameDecoderType;
import welvavex.jssi.interfaces.vision.decoder.IFrameDecoder;

/**
 * <p>
 * Title: ISsiVision
 * </p>
 * 
 * <p>
 * Description: This interface provides access to the methods to obtain camera
 * information, feature and capabilities.
 * </p>
 * 
 */
public interface ISsiVision extends ISsiInterface {

    /**
     * Checks if the camera is available.
     * 
     * @param cameraInfo
     *            Camera Information
     * @return true if camera is available
     */
    boolean hasCamera(CameraInformation cameraInfo);

    /**
     * Obtains the camera information for all available cameras.
     * 
     * @return list of camera information
     */
    Collection listAvailableCameras();

    /**
     * Provides access to the camera specified with the camera information.
     * 
     * @param cameraInfo
     *            Camera Information
     * @return ICamera
     */
    ICamera getCamera(CameraInformation cameraInfo);

    /**
     * Creates the frame decoder
     * 
     * @param eDecoderType
     *            type of frame decoder
     * @return IFrameDecoder
     */
    IFrameDecoder createFrameDecoder(FrameDecoderType eDecoderType);
}
