package welvavex.jssi.interfaces.sensorproperties;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

/**
 * Use this interface to get the properties of a sensor (e.g. serial number).
 *
 * <p><b>Usage:</b>
 * <pre>
 * ISsiSensorProperties sensorProperties = sensor.getSsiInterface(ISsiSensorProperties.class);
 * if (sensorProperties != null)
 * {
 *     ISensorProperty property = sensorProperties.getProperty(ISensorSerialNumberProperty.class);
 *     if (property != null)
 *     {
 *         String serialNumber = (String)((IValuedSensorProperty)property).getValue();
 *         ...
 *     }
 * }
 * </pre>
 *
 *
 *
 * @see IValuedSensorProperty
 * @see ISensorSerialNumberProperty
 */
public interface ISsiSensorProperties extends ISsiInterface {
    /**
     * Gives the property of requested sensor property type.
     * The property must cast to {@link IValuedSensorProperty} and receive a {@link Object}.
     *
     * <b>Remarks</b>
     * <ul>
     *   <li>If <code>sensorPropertyClass</code> is <code>null</code> method will
     *     return <code>null</code>.</li>
     *   <li>If <code>sensorPropertyClass</code> is not supported by sensor method returns
     *     <code>null</code>.</li>
     * </ul>
     *
     * @return property of requested sensor property type; may be <code>null</code>
     * @param sensorPropertyClass class which represents the sensor property which has to delivered
     * @see ISsiSensorProperties#beginGetProperty(Class, AsyncCallback)
     */
    ISensorProperty getProperty(Class sensorPropertyClass);

    /**
     * Requests the property of requested sensor property type.
     *
     * <b>Remarks</b>
     * <ul>
     *   <li>If <code>sensorPropertyClass</code> is <code>null</code> method will throw
     *     an exception.</li>
     *   <li>If <code>sensorPropertyClass</code> is not supported by sensor method throws
     *     an exception.</li>
     * </ul>
     *
     * @param sensorPropertyClass class which represents the sensor property which has to delivered
     * @param callback callback to be invoked after operation completed
     * @see ISsiSensorProperties#getProperty(Class)
     */
    void beginGetProperty(Class sensorPropertyClass, AsyncCallback callback);
}
