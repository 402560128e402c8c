package welvavex.jssi.interfaces.vision.property;

/**
 * <p>
 * Title: IImageProperty
 * </p>
 * 
 * <p>
 * Description: This interface provides access to the image properties.
 * </p>
 * 
 */
public interface IImageProperty {

    /**
     * The type of the image property.
     * 
     * @return ImagePropertyType
     */
    ImagePropertyType getImagePropertyType();
}
