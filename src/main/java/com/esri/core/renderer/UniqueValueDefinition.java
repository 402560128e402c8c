/*
 * Classification definition of type "uniqueValueDef" that names the fields whose values form
 * unique values, with a delimiter between them. It is built from a field list or from a JSON node,
 * and toJson writes the base fields, then at most three field names and the delimiter.
 */
package com.esri.core.renderer;

import com.esri.core.internal.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

public class UniqueValueDefinition extends ClassificationDefinition {

    private static final String FIELD_DELIMITER_FIELD = "fieldDelimiter";
    private static final String UNIQUE_VALUE_FIELDS_FIELD = "uniqueValueFields";

    /**
     * Raw list of field names; its elements must be Strings, because toJson casts each one.
     */
    private ArrayList _uniqueValueFields = new ArrayList();
    /**
     * Default delimiter for the list constructor; the JSON constructor overwrites it.
     */
    private String _fieldDelimiter = ",";

    public UniqueValueDefinition(List uniqueValueFields) {
        super();

        // Set after super() returns, so this type string is the one in effect.
        _type = "uniqueValueDef";
        // The given elements are copied, so later changes to the caller's list have no effect
        // here; a null list throws NullPointerException.
        _uniqueValueFields.addAll(uniqueValueFields);
    }

    public UniqueValueDefinition(JsonNode jsonNode) {
        super(jsonNode);

        // Jackson's findValue also searches nested nodes, so the first "uniqueValueFields" found
        // anywhere in the tree is used.
        JsonNode uniqueValueFields = jsonNode.findValue(UNIQUE_VALUE_FIELDS_FIELD);
        if (uniqueValueFields != null && uniqueValueFields.isArray()) {
            for (JsonNode node : uniqueValueFields)
                _uniqueValueFields.add(node.getValueAsText());
        }

        // Replaces the "," default with the node's "fieldDelimiter" value.
        _fieldDelimiter = JsonUtil.getStringValue(jsonNode, FIELD_DELIMITER_FIELD);
    }

    /**
     * Returns the live list, so changes made through it show up in toJson.
     */
    public ArrayList getUniqueValueFields() {
        return _uniqueValueFields;
    }

    public void setFieldDelimiter(char value) {
        // setFieldDelimiter('|') stores "|".
        _fieldDelimiter = String.valueOf(value);
    }

    public char getFieldDelimiter() {
        // Only the first character is returned, so "," gives ','. An empty delimiter string makes
        // charAt(0) throw.
        return _fieldDelimiter.charAt(0);
    }

    @Override
    protected void toJson(JsonGenerator jsonGenerator) {
        try {
        super.toJson(jsonGenerator);

        // At most three unique value fields are written.
        jsonGenerator.writeArrayFieldStart(UNIQUE_VALUE_FIELDS_FIELD);
        // With four fields only the first three are written; with two, both are written.
        for (int i = 0; i < 3 && i < _uniqueValueFields.size(); i++)
            jsonGenerator.writeString((String) _uniqueValueFields.get(i));
        jsonGenerator.writeEndArray();

        jsonGenerator.writeStringField(FIELD_DELIMITER_FIELD, _fieldDelimiter);
        } catch (Throwable ex) {
            throw JsonUtil.sneakyThrow(ex);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("UniqueValueDefinition [uniqueValueFields=");
        // Shows at most the first five fields.
        builder.append(_uniqueValueFields != null ? _uniqueValueFields.subList(0, Math.min(_uniqueValueFields.size(), 5)) : null);
        builder.append(", fieldDelimiter=");
        builder.append(_fieldDelimiter);
        builder.append("]");
        return builder.toString();
    }
}
