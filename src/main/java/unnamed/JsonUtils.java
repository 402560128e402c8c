package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Utility functions for working with JSON data using Jackson.
 * 
 */
public class JsonUtils {
  private static final String CLASS_NAME = JsonUtils.class.getSimpleName();
  /**
   * Shared by every parser and generator created here.
   */
  static final JsonFactory factory = new JsonFactory();
  /**
   * getMapper hands out this same instance, so any configuration change affects all of its users.
   */
  static final ObjectMapper mapper = new ObjectMapper();

  /**
   * Creates and returns JsonGenerators.
   * 
   * @param writer the StringWriter object in which to write.
   * @return an JsonGenerator.
   * @throws IOException
   */
  public static final JsonGenerator createGenerator(StringWriter writer) throws IOException {
    return factory.createJsonGenerator(writer);
  }

  /**
   * Creates and returns JsonParsers.
   * 
   * @param jsonString The String to parse.
   * @return an JsonParser.
   * @throws IOException
   */
  public static final JsonParser createParser(String jsonString) throws IOException {
    return factory.createJsonParser(jsonString);
  }

  /**
   * Creates and returns JsonParsers.
   * 
   * @param jsonStream The InputStream to parse.
   * @return an JsonParser.
   * @throws IOException
   */
  public static final JsonParser createParser(InputStream jsonStream) throws IOException {
    // Closing the parser also closes the stream, so callers close only the parser.
    return factory.createJsonParser(jsonStream).enable(
        JsonParser.Feature.AUTO_CLOSE_SOURCE);
  }

  /**
   * Creates and returns JsonParsers.
   * 
   * @param file The file to parse.
   * @return an JsonParser.
   * @throws IOException
   */
  public static final JsonParser createParser(File file) throws IOException {
    return factory.createJsonParser(file);
  }

  /**
   * Returns the ObjectMapper used for deserialization/serialization.
   * @return the ObjectMapper used for deserialization/serialization.
   */
  public static final ObjectMapper getMapper() {
    return mapper;
  }

  /**
   * Indicates whether the parser points with its cursor to a START_OBJECT token.
   * 
   * @param parser The JSON parser
   * @return True if the cursor points to the start of an object.
   * @throws IOException
   */
  public static final boolean isAtStartObject(JsonParser parser) throws IOException {
    // A fresh parser has no current token yet. In that case this advances it one token, which
    // moves its position.
    JsonToken token = parser.getCurrentToken() == null ? parser.nextToken() : parser
        .getCurrentToken();
    return token == JsonToken.START_OBJECT;
  }

  /**
   * Returns the string value for a given key in the JsonNode.
   * 
   * @param node The JsonNode object with metadata.
   * @param key The key with which the desired value is stored.
   * @return a string value, or null if there is no value for the given key.
   */
  public static final String getString(JsonNode node, String key) {
    JsonNode child = node.get(key);
    // A key present with a JSON null value yields a node rather than Java null, so null is
    // returned only for a missing key.
    return child == null ? null : child.asText();
  }

  /**
   * Returns the integer value for a given key in the JsonNode.
   * 
   * @param node The JsonNode object with metadata.
   * @param key The key with which the desired value is stored.
   * @return an int value, or -1 if there is no value for the given key.
   */
  public static final int getInt(JsonNode node, String key) {
    JsonNode child = node.get(key);
    // A stored -1 cannot be told apart from a missing key. Non-numeric values go through asInt
    // rather than failing.
    return child == null ? -1 : child.asInt();
  }

  /**
   * Reads an Object's properties and puts them in a Map.
   * 
   * @param parser The parser positioned at the START_OBJECT token of the Object to read.
   * @param map A Map which is modified to hold the properties of the Object.
   * @throws JsonParseException if data cannot be parsed.
   * @throws IOException
   */
  public static final void readMap(JsonParser parser, Map map) throws JsonParseException,
      IOException {
    // If the parser is not at an object start, the map is left unchanged and no exception is
    // thrown.
    if (isAtStartObject(parser)) {
      // Each pass reads a field name, then advances to its value.
      while (parser.nextToken() != JsonToken.END_OBJECT) {
        String name = parser.getCurrentName();
        parser.nextToken();
        try {
          if (parser.getCurrentToken() == JsonToken.VALUE_NUMBER_INT) {
            // getIntValue throws when the number does not fit an int, for example 3000000000. The
            // catch below then retries it as a long.
            map.put(name, parser.getIntValue());
          } else if (parser.getCurrentToken() == JsonToken.VALUE_NUMBER_FLOAT) {
            map.put(name, parser.getDoubleValue());
          } else if (parser.getCurrentToken() == JsonToken.VALUE_FALSE
              || parser.getCurrentToken() == JsonToken.VALUE_TRUE) {
            map.put(name, parser.getBooleanValue());
          } else if (parser.getCurrentToken() == JsonToken.VALUE_NULL) {
            // The key is kept with a null value, unlike a field that is absent.
            map.put(name, null);
          } else if (parser.getCurrentToken() == JsonToken.START_OBJECT
              || parser.getCurrentToken() == JsonToken.START_ARRAY) {
            // A nested object or array is read whole and stored as its JSON text.
            map.put(name, mapper.readTree(parser).toString());
          } else {
            map.put(name, parser.getText());
          }
        } catch (JsonParseException e) {
          // A number beyond long range makes getLongValue throw again, and that exception reaches
          // the caller.
          if (parser.getCurrentToken() == JsonToken.VALUE_NUMBER_INT) {
            // Not an integer. Must be a long.
            map.put(name, parser.getLongValue());
          } else {
            // Otherwise store the raw text.
            map.put(name, parser.getText());
          }
        }
      }
    }
  }

  /**
   * Serializes a map into a JSON object string.
   * 
   * @param map The map
   * @return a String representation of the map, or null if the map is null or empty.
   * @throws IOException
   */
  public static final String toJson(Map map) throws IOException {
    String jsonString = null;
    // A null or empty map yields null, not "{}".
    if (map != null && !map.isEmpty()) {
      StringWriter writer = new StringWriter();
      JsonGenerator generator = createGenerator(writer);
      generator.writeStartObject();

      // Keys must be Strings. Any other key type fails with a ClassCastException when it is passed
      // as a field name.
      Set<Map.Entry<String, Object>> entries = map.entrySet();

      for (Map.Entry<String, Object> entry : entries) {
        // Entries with a null key are skipped.
        if (entry.getKey() != null) {
          if (entry.getValue() != null) {
            if (entry.getValue() instanceof Integer) {
              generator.writeNumberField(entry.getKey(),
                  ((Integer) entry.getValue()).intValue());
            } else if (entry.getValue() instanceof Float) {
              generator.writeNumberField(entry.getKey(),
                  ((Float) entry.getValue()).floatValue());
            } else if (entry.getValue() instanceof Double) {
              generator.writeNumberField(entry.getKey(),
                  ((Double) entry.getValue()).doubleValue());
            } else if (entry.getValue() instanceof Boolean) {
              generator.writeBooleanField(entry.getKey(), (Boolean) entry.getValue());
            } else {
              // Every other type is written as a string, including Long, so a Long 5 becomes "5".
              generator.writeStringField(entry.getKey(), entry.getValue().toString());
            }
          } else {
            generator.writeNullField(entry.getKey());
          }
        }
      }

      generator.writeEndObject();
      // Closing flushes buffered output into the writer before it is read.
      generator.close();
      jsonString = writer.toString();
    }
    return jsonString;
  }
}
