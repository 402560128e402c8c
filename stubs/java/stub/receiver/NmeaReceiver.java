package stub.receiver;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Stands in for a GNSS receiver that sends NMEA 0183 sentences (a Bluetooth receiver on its serial
 * port): it writes the sentences of the fixes and satellites it is given into the stream the app
 * reads, each with its checksum. It computes nothing of its own.
 */
public class NmeaReceiver {

    private final OutputStream out;

    public NmeaReceiver(OutputStream out) {
        this.out = out;
    }

    /**
     * One fix at the UTC time of day (seconds): GGA (position, quality, satellites in use, HDOP,
     * height above the geoid with the separation, correction age and station), GSA (satellites in
     * use and DOPs) and GST (latitude, longitude and height errors, in meters).
     */
    public void sendFix(double timeOfDay, double latitude, double longitude, double mslHeight, double geoidSeparation,
                        int quality, int[] satellitesInUse, double pdop, double hdop, double vdop,
                        double correctionAge, int stationId, double latitudeError, double longitudeError,
                        double heightError) throws IOException {
        String time = time(timeOfDay);
        send(String.format(Locale.US, "GPGGA,%s,%s,%d,%02d,%.1f,%.3f,M,%.3f,M,%s,%s", time, position(latitude, longitude),
                quality, satellitesInUse.length, hdop, mslHeight, geoidSeparation,
                correctionAge < 0 ? "" : String.format(Locale.US, "%.1f", correctionAge), stationId < 0 ? "" : String.format(Locale.US, "%04d", stationId)));
        StringBuilder prns = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            prns.append(i < satellitesInUse.length ? String.format(Locale.US, "%02d", satellitesInUse[i]) : "").append(',');
        }
        send(String.format(Locale.US, "GPGSA,A,3,%s%.1f,%.1f,%.1f", prns, pdop, hdop, vdop));
        send(String.format(Locale.US, "GPGST,%s,,,,,%.3f,%.3f,%.3f", time, latitudeError, longitudeError, heightError));
        out.flush();
    }

    /**
     * The satellites in view, four to a GSV sentence: each row holds the PRN, elevation, azimuth
     * and signal-to-noise ratio.
     */
    public void sendSatellites(int[][] satellites) throws IOException {
        int sentences = (satellites.length + 3) / 4;
        for (int s = 0; s < sentences; s++) {
            StringBuilder sentence = new StringBuilder(String.format(Locale.US, "GPGSV,%d,%d,%02d", sentences, s + 1, satellites.length));
            for (int i = s * 4; i < Math.min(satellites.length, s * 4 + 4); i++) {
                sentence.append(String.format(Locale.US, ",%02d,%02d,%03d,%02d", satellites[i][0], satellites[i][1], satellites[i][2], satellites[i][3]));
            }
            send(sentence.toString());
        }
        out.flush();
    }

    private void send(String body) throws IOException {
        int checksum = 0;
        for (char c : body.toCharArray()) {
            checksum ^= c;
        }
        out.write(String.format(Locale.US, "$%s*%02X\r\n", body, checksum).getBytes("US-ASCII"));
    }

    private static String time(double timeOfDay) {
        int seconds = (int) timeOfDay;
        return String.format(Locale.US, "%02d%02d%05.2f", seconds / 3600, seconds / 60 % 60, timeOfDay % 60);
    }

    private static String position(double latitude, double longitude) {
        return String.format(Locale.US, "%s,%s,%s,%s", degreesMinutes(Math.abs(latitude), 2), latitude < 0 ? "S" : "N",
                degreesMinutes(Math.abs(longitude), 3), longitude < 0 ? "W" : "E");
    }

    private static String degreesMinutes(double degrees, int width) {
        int whole = (int) degrees;
        return String.format(Locale.US, "%0" + width + "d%07.4f", whole, (degrees - whole) * 60);
    }
}
