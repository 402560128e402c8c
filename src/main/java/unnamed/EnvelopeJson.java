/*
 * Writes an envelope's bounds and a spatial reference's ID as number fields into a JSON object
 * that the caller has already started and must close itself.
 */
package unnamed;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;

public class EnvelopeJson {

  public static void writeEnvelope(final Envelope env, final SpatialReference sr, final JsonGenerator jsonGen) throws IOException {
    // Any null argument skips all output, leaving the caller's object unchanged.
    if (env != null && sr != null && jsonGen != null) {
      jsonGen.writeNumberField("xmin", env.getXMin());
      jsonGen.writeNumberField("xmax", env.getXMax());
      jsonGen.writeNumberField("ymin", env.getYMin());
      jsonGen.writeNumberField("ymax", env.getYMax());
      jsonGen.writeObjectFieldStart("spatialReference");
      jsonGen.writeNumberField("wkid", sr.getID());
      jsonGen.writeEndObject();
    }
  }
  
}
