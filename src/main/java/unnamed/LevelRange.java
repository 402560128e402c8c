/*
 * An inclusive range of levels for one layer URL, passed between components as a Parcelable and
 * saved as JSON. The JSON object holds layer_url, from_level and to_level. fromJson reads the
 * object a parser is positioned at and toJson writes the same three fields, so the two round-trip.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.IOException;
import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class LevelRange implements Parcelable {

  private String layerUrl;
  private int fromLevel;
  private int toLevel;

  /**
   * Field names match case-insensitively, and unknown fields, including nested objects, are
   * skipped. If the parser is not at a start object, the result has a null URL and zero for both
   * levels; any exception yields null instead.
   */
  public static LevelRange fromJson(JsonParser jp) {
    Preconditions.checkNotNull(jp, "JsonParser cannot be null.");

    LevelRange schedule = new LevelRange();

    try {
      boolean hasData = JsonUtils.isAtStartObject(jp);
      if (hasData) {
        while (jp.nextToken() != JsonToken.END_OBJECT) {
          String field = jp.getCurrentName();
          // Moves from the field name to its value before the value is read.
          jp.nextToken();

          if ("layer_url".equalsIgnoreCase(field)) {
            schedule.layerUrl = jp.getText();
          } else if ("from_level".equalsIgnoreCase(field)) {
            schedule.fromLevel = jp.getIntValue();
          } else if ("to_level".equalsIgnoreCase(field)) {
            schedule.toLevel = jp.getIntValue();
          } else {
            jp.skipChildren();
          }
        }
      }

    } catch (Exception ex) {
      Log.w(schedule.getClass().getSimpleName(), "fromJson", ex);
      schedule = null;
    }

    return schedule;
  }

  private LevelRange() {
  }

  public LevelRange(String layerUrl, int fromLevel, int toLevel) {
    this.layerUrl = layerUrl;
    this.fromLevel = fromLevel;
    this.toLevel = toLevel;
  }

  public void setFromLevel(int fromLevel) {
    this.fromLevel = fromLevel;
  }

  public void setToLevel(int toLevel) {
    this.toLevel = toLevel;

  }

  public int getFromLevel() {
    return fromLevel;
  }

  public int getToLevel() {
    return toLevel;
  }

  public double[] getLevelValues() {
    // Includes both ends: from 3 to 5 gives length 3 and the values 3.0, 4.0 and 5.0. When toLevel
    // is fromLevel minus 1 the array is empty; any lower toLevel makes the length negative and
    // array creation throws.
    int length = (toLevel - fromLevel) + 1;
    double[] levels = new double[length];
    for (int i = 0; i < length; i++) {
      levels[i] = fromLevel + i;
    }
    return levels;
  }
  // Parcelable

  public static final Parcelable.Creator CREATOR = new LevelRangeCreator();


  /**
   * Reads in the order writeToParcel writes, the string first and then from and to; changing one
   * order requires changing the other.
   */
  public LevelRange(Parcel in) {
    this.layerUrl = in.readString();
    this.fromLevel = in.readInt();
    this.toLevel = in.readInt();
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel out, int flags) {
    out.writeString(layerUrl);
    out.writeInt(fromLevel);
    out.writeInt(toLevel);
  }

  // Serialization

  public String toJson() {
    String json = null;
    try {
      StringWriter writer = new StringWriter();
      JsonGenerator jg = JsonUtils.createGenerator(writer);

      jg.writeStartObject();

      jg.writeStringField("layer_url", layerUrl);
      jg.writeNumberField("from_level", fromLevel);
      jg.writeNumberField("to_level", toLevel);

      jg.writeEndObject();
      jg.close();

      json = writer.toString();
    } catch (IOException ex) {
      // On failure the method returns null.
      Log.w(this.getClass().getSimpleName(), "Couldn't save download parameters. Resume won't be available.");
    }
    return json;
  }
}
