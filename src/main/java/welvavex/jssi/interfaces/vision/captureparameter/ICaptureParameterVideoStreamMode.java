package welvavex.jssi.interfaces.vision.captureparameter;

import java.util.Collection;

import welvavex.jssi.interfaces.vision.video.VideoStreamMode;

/**
 * <p>
 * Title: ICaptureParameterVideoStreamMode
 * </p>
 * 
 * <p>
 * Description: This interface enables the user to specify the VideoStreamMode
 * of the CameraFeatureVideo.
 * </p>
 * 
 */
public interface ICaptureParameterVideoStreamMode extends IVideoCaptureParameter {

    /**
     * Queries the current video stream mode.
     * 
     * @return the current video stream mode.
     */
    VideoStreamMode getVideoStreamMode();

    /**
     * Queries the supported video stream modes.
     * 
     * @return list of supported video stream modes.
     */
    Collection listSupportedVideoStreamModes();

    /**
     * Checks if the stream mode type is supported.
     * 
     * @param videoStreamModeType
     *            Video Stream Mode type
     * @return true if the specified video stream mode type is supported
     */
    boolean isSupported(VideoStreamMode videoStreamModeType);

    /**
     * Sets a new video stream mode type.
     * 
     * @param videoStreamModeType
     *            Video Stream Mode type
     */
    void setVideoStreamMode(VideoStreamMode videoStreamModeType);
}
