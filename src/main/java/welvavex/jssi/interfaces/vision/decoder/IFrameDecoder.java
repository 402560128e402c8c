package welvavex.jssi.interfaces.vision.decoder;

/**
 * <p>
 * Title: IFrameDecoder
 * </p>
 * 
 * <p>
 * Description: This interface provides access to frame decoder.
 * </p>
 * 
 */
public interface IFrameDecoder {

    /**
     * Gets the frame decoder type
     * 
     * @return FrameDecoderType.
     */
    FrameDecoderType getType();

    /**
     * Initializes the frame decoder for providing new decoding request.
     * 
     * @param iWidth
     *            Width
     * @param iHeight
     *            Height
     */
    void initDecoder(int iWidth, int iHeight);

    /**
     * Closes the frame decoder and prevents further decoding requests to be
     * processed.
     */
    void closeDecoder();

    /**
     * Decodes a frame and writes the data into the raw image buffer.
     * 
     * @param inputFrameBuffer
     *            Encoded Frame Buffer
     * @param iInputFrameSize
     *            Encoded Frame Size
     * @param decodedFrameBuffer
     *            raw Image Buffer
     * @param iDecodedFrameSize
     *            raw image size
     * @return the size of the frame
     */
    long decodeFrame(byte[] inputFrameBuffer, int iInputFrameSize, byte[] decodedFrameBuffer, int iDecodedFrameSize);
}
