package welvavex.jssi.interfaces.vision.video;

/**
 * <p>
 * Title: IVideoStreamingUpdateListener
 * </p>
 * 
 * <p>
 * Description: This interface provides the callback for VideoStreamingUpdate
 * event.
 * </p>
 * 
 */
public interface IVideoStreamingUpdateListener {

    /**
     * The VideoStreamingUpdate event occurs when a new video image is
     * available.
     * 
     * @param videoStreamData
     *            VideoStreamingUpdateEvent
     */
    void videoStreamigUpdate(VideoStreamingUpdateEvent videoStreamData);

}
