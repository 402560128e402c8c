/*
 * Parses one JSON object into a LocationProvider, starting from a blank provider so that fields
 * missing from the JSON keep their defaults. When deviceAddress equals the fixed address literal,
 * or a locationServicesUse field appears, the provider is replaced by a LocationServicesSettings
 * built from it. The runtime type of the result therefore depends on the content. Any exception is
 * logged, and the provider filled so far is returned, so the result is never null.
 */
package unnamed;

import android.util.Log;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class LocationProviderParser {

    public static LocationProvider parse(String json) {
        LocationProvider device = new LocationProvider();
        try {
            JsonParser parser = JsonUtils.createParser(json);
            try {
                // Advances one token so the loop starts from the opening of the object.
                if (!JsonUtils.isAtStartObject(parser)) {
                    parser.nextToken();
                }

                // Stops at the closing brace, or when tokens run out on truncated input. Each pass
                // reads a field name and then moves to its value.
                while (parser.nextToken() != JsonToken.END_OBJECT && parser.getCurrentToken() != null) {
                    String fieldName = parser.getCurrentName();
                    parser.nextToken(); // Set to the start of the value
                    if ("antenna_height".equals(fieldName)) {
                        device.setAntennaHeight(parser.getFloatValue());
                    } else if ("device_type".equals(fieldName)) {
                        // An unknown constant name throws here, which ends parsing but keeps the
                        // fields already set.
                        device.setDeviceType(LocationProviderType.valueOf(parser.getText()));
                    } else if ("deviceName".equals(fieldName)) {
                        device.setDeviceName(parser.getText());
                    } else if ("deviceAddress".equals(fieldName)) {
                        device.setDeviceAddress(parser.getText());
                        if (device.getDeviceAddress().equals("ES:RI:ES:RI:ES:RI")
                                && !(device instanceof LocationServicesSettings)) {
                            // The instanceof checks keep the provider from being wrapped twice,
                            // whatever order the two fields come in.
                            device = new LocationServicesSettings(device);
                        }
                    } else if ("locationServicesUse".equals(fieldName)) {
                        if (!(device instanceof LocationServicesSettings)) {
                            device = new LocationServicesSettings(device);
                        }
                        ((LocationServicesSettings)device).setLocationServicesUse(LocationServicesUse.values()[parser.getIntValue()]);
                    } else {
                        // Skips whole nested objects or arrays; a scalar value has already been
                        // consumed.
                        parser.skipChildren(); // skip value of this field
                    }
                }
            } catch (Exception e) {
                Log.e(LocationProviderStore.TAG, "Could not deserialize bluetooth device", e);
            }
        } catch (Exception e) {
            // The outer catch covers failures while the parser is being created.
            Log.e(LocationProviderStore.TAG, "Could not deserialize bluetooth device", e);
        }
        return device;
    }
}
