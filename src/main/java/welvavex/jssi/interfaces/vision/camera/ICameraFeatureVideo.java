package welvavex.jssi.interfaces.vision.camera;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.IStreamingStateChangedListener;
import welvavex.jssi.interfaces.StreamingState;
import welvavex.jssi.interfaces.vision.property.ImagePropertyContainer;
import welvavex.jssi.interfaces.vision.video.IVideoStreamingUpdateListener;

/**
 * <p>
 * Title: ICameraFeatureVideo
 * </p>
 * 
 * <p>
 * Description: This interface provides the methods for managing video streaming
 * services.
 * </p>
 * 
 */
public interface ICameraFeatureVideo extends ICameraFeature {

    /**
     * Provides the current video streaming state.
     * 
     * @return StreamingState
     */
    StreamingState getVideoStreamingState();

    /**
     * Adds the StreamingStateChanged Event listener that is invoked when
     * videoStreamingState has changed.
     * 
     * @param streamingStateChangedListener
     *            IStreamingStateChangedListener
     */
    void addStreamingStateChangedListener(IStreamingStateChangedListener streamingStateChangedListener);

    /**
     * Removes the StreamingStateChanged Event listener from the event.
     * 
     * @param streamingStateChangedListener
     *            IStreamingStateChangedListener
     */
    void removeStreamingStateChangedListener(IStreamingStateChangedListener streamingStateChangedListener);

    /**
     * Adds the VideoStreamingUpdate Event listener that is invoked when a new
     * video image is available.
     * 
     * @param videoStreamingUpdateListener
     *            IVideoStreamingUpdateListener
     */
    void addVideoStreamingUpdateListener(IVideoStreamingUpdateListener videoStreamingUpdateListener);

    /**
     * Removes the VideoStreamingUpdate Event listener from the event.
     * 
     * @param videoStreamingUpdateListener
     *            IVideoStreamingUpdateListener
     */
    void removeVideoStreamingUpdateListener(IVideoStreamingUpdateListener videoStreamingUpdateListener);

    /**
     * Queries the image calibration properties for the specified values.
     * 
     * @param firstValue
     *            first value
     * @param secondValue
     *            second value
     * @return image calibration properties
     */
    ImagePropertyContainer getImageCalibration(double firstValue, double secondValue);

    /**
     * Convenience method for changing the current video capture parameters
     * specified by the captureParameterList in the video streaming state.
     * 
     * @param captureParameterList
     *            Collection of ICaptureParameter
     */
    void changeVideo(Collection captureParameterList);

    /**
     * Convenience method for changing the current video capture parameters
     * specified by the captureParameterList in the video streaming state.
     * 
     * @param captureParameterList
     *            Collection of ICaptureParameter
     * @param cb
     *            Callback
     */
    void beginChangeVideo(Collection captureParameterList, AsyncCallback cb);

    /**
     * Starts the streaming of the video and returns immediately. Only when the
     * CameraFeatureVideoService provides the video streaming service, this
     * method can be called.
     * 
     * @param captureParameterList
     *            Collection of ICaptureParameter
     */
    void startVideo(Collection captureParameterList);

    /**
     * Starts the streaming of the video and returns immediately. Only when the
     * CameraFeatureVideoService provides the video streaming service, this
     * method can be called.
     * 
     * @param captureParameterList
     *            Collection of ICaptureParameter
     * @param cb
     *            Callback
     */
    void beginStartVideo(Collection captureParameterList, AsyncCallback cb);

    /**
     * Stops the streaming of the video if the camera streams the video.
     */
    void stopVideo();

    /**
     * Stops the streaming of the video if the camera streams the video.
     * 
     * @param cb
     *            Callback
     */
    void beginStopVideo(AsyncCallback cb);

}
