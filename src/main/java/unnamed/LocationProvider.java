package unnamed;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.io.IOException;
import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;

/**
 * A location provider we'd like to connect to. This class can serialize itself to a JSON string.
 *
 */
public class LocationProvider {
    /**
     * The name of the provider. This value can be null!
     */
    private String deviceName;

    /**
     * The address of the device.
     */
    private String deviceAddress;

    /**
     * The antenna height of the device.
     */
    private float antennaHeight; // assumed 0 by default

    /**
     * The kind of device.
     */
    private LocationProviderType deviceType = LocationProviderType.INTEGRATED;

    /**
     * Defaults: INTEGRATED type, null name and address, height 0. The parser starts from this and
     * overwrites fields as it reads them.
     */
    public LocationProvider() {
    }

    /**
     * The name is copied as it is at construction and may be null.
     */
    public LocationProvider(BluetoothDevice bluetoothDevice) {
        deviceName = bluetoothDevice.getName();
        deviceAddress = bluetoothDevice.getAddress();
        deviceType = LocationProviderType.BLUETOOTH;
    }

    /**
     * The device name. This value can be null.
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * The device address.
     */
    public String getDeviceAddress() {
        return deviceAddress;
    }

    /**
     * The antenna height.
     */
    public float getAntennaHeight() {
        return antennaHeight;
    }

    /**
     * The device type.
     */
    public LocationProviderType getDeviceType() {
        return deviceType;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setAntennaHeight(float antennaHeight) {
        this.antennaHeight = antennaHeight;
    }

    public void setDeviceType(LocationProviderType deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * On IOException the error is logged and whatever was written so far is returned, possibly a
     * partial or empty string.
     */
    String serialize() {
        StringWriter stringWriter = new StringWriter();
        try {
            JsonGenerator generator = JsonUtils.createGenerator(stringWriter);
            generator.writeStartObject();
            writeFields(generator);
            generator.writeEndObject();
            generator.close();
        } catch (IOException e) {
            Log.e(LocationProviderStore.TAG, "Could not serialize bluetooth device", e);
        }
        return stringWriter.toString();
    }

    /**
     * Keys must match those in LocationProviderParser; the mixed camelCase and snake_case names
     * are the stored format. Subclasses may write extra fields.
     */
    protected void writeFields(JsonGenerator generator) throws IOException {
        generator.writeStringField("deviceName", deviceName);
        generator.writeStringField("deviceAddress", deviceAddress);
        generator.writeNumberField("antenna_height", antennaHeight);
        // A null type is written as BLUETOOTH, so it reads back as BLUETOOTH.
        generator.writeStringField("device_type", deviceType == null ? LocationProviderType.BLUETOOTH.name() : deviceType.name());
    }
}
