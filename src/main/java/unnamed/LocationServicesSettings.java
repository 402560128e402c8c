package unnamed;

import org.codehaus.jackson.JsonGenerator;

import java.io.IOException;

/**
 * The device's own location provider, with its choice of Android's location services.
 */
public class LocationServicesSettings extends LocationProvider {

    private LocationServicesUse locationServicesUse = LocationServicesUse.DONT_USE;

    public LocationServicesSettings() {
    }

    /**
     * Takes over the name, address, antenna height and type read so far.
     */
    public LocationServicesSettings(LocationProvider provider) {
        setDeviceName(provider.getDeviceName());
        setDeviceAddress(provider.getDeviceAddress());
        setAntennaHeight(provider.getAntennaHeight());
        setDeviceType(provider.getDeviceType());
    }

    public LocationServicesUse getLocationServicesUse() {
        return locationServicesUse;
    }

    public void setLocationServicesUse(LocationServicesUse locationServicesUse) {
        this.locationServicesUse = locationServicesUse;
    }

    /**
     * Written as the ordinal that LocationProviderParser reads back.
     */
    @Override
    protected void writeFields(JsonGenerator generator) throws IOException {
        super.writeFields(generator);
        generator.writeNumberField("locationServicesUse", locationServicesUse.ordinal());
    }
}
