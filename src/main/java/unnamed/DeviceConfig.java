package unnamed;

/**
 * A location provider configured for a tethered device, such as the Catalyst USB receiver.
 */
public class DeviceConfig extends LocationProvider {
}
