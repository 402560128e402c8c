package welvavex.jssi.interfaces.vision.property;

import com.welvavex.jcontracts.interfaces.ISpatialImageProperty;

/**
 * <p>
 * Title: IContractProperty
 * </p>
 * 
 * <p>
 * Description: This interface provides access to common\geometry contract
 * property
 * </p>
 * 
 */
public interface IContractProperty {

    /**
     * The Common\Geometry contract property
     * 
     * @return ISpatialImageProperty
     */
    ISpatialImageProperty getContractProperty();

}
