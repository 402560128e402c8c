package welvavex.jssi.interfaces.vision.video;

import welvavex.jssi.interfaces.vision.image.IImageCapture;

/**
 * <p>
 * Title: VideoStreamingUpdateEvent
 * </p>
 * 
 * <p>
 * Description: This class provides the parameters used for the
 * IVideoStreamingUpdateListener callback.
 * </p>
 * 
 */
public class VideoStreamingUpdateEvent {

    private IImageCapture _image;

    /**
     * The capture is kept as passed, not copied; getImageCapture returns this same instance.
     */
    public VideoStreamingUpdateEvent(IImageCapture image) {
        this._image = image;
    }

    public IImageCapture getImageCapture() {
        return this._image;
    }

}
