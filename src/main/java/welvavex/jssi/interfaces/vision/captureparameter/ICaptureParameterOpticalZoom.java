package welvavex.jssi.interfaces.vision.captureparameter;

/**
 * <p>
 * Title: ICaptureParameterOpticalZoom
 * </p>
 * 
 * <p>
 * Description: This interface provides the methods for obtaining the camera zoom
 * range and manipulating the optical zoom settings.
 * </p>
 * 
 */
public interface ICaptureParameterOpticalZoom extends ICaptureParameter {

    /**
     * Queries the number of discrete zoom step values that are available. Zoom
     * steps start with step 0, which has the lowest magnification.
     * 
     * @return the number of discrete zoom values
     */
    int getNumberOfSteps();

    /**
     * Queries the magnification of the specified zoom step.
     * 
     * @param step
     *            Step
     * @return the magnification value
     */
    double getMagnification(int step);

    /**
     * Gets the current zoom step value
     * 
     * @return the zoom step value
     */
    int getZoomStep();

    /**
     * Sets a new zoom step value.
     * 
     * @param zoomStep
     *            the new Zoom step value
     */
    void setZoomStep(int zoomStep);

}
