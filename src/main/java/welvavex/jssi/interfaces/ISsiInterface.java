package welvavex.jssi.interfaces;

/**
 * Provides the base interface for all SSI interface classes that inherit from this interface.
 */
public interface ISsiInterface {

    /**
     * Gets the interface type associated with the SsiInterface class or an inheriting class.
     * 
     * @return the interface type associated with the SsiInterface class or an inheriting class.
     */
    SsiInterfaceType getInterfaceType();
}
