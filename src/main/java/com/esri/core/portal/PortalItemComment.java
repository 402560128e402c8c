/*
 * Represents one comment on a portal item, built from a JSON object by fromJson. fromJson walks
 * the object's keys, copying "owner", "id", "comment" and "created" into private fields and
 * skipping any other key. The fields have getters only and no setters, so after parsing the values
 * cannot be changed. equals and hashCode both cover all four fields.
 */
package com.esri.core.portal;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Represents comments attached to a portal item. 
 * 
 * <pre>Examples,
 * 
 * {
 *    "owner": "example_user",
 *    "id": "391cda85fca8",
 *    "comment": "ok",
 *    "created": 1223060552000
 *  }
 *  
 *   {
 *    "id": "b30ff8be3c80",
 *    "comment": "this comment has been removed"
 *   }
 * </pre>
 */
public class PortalItemComment {
    /**
     * Null when the JSON lacks "owner", as in the second sample of a removed comment.
     */
    private String owner;
    private String commentId;
    private String comment;
    /**
     * 0 when the JSON lacks "created".
     */
    private long created;
    
    /**
     * Package-private; within the shown code only fromJson creates comments.
     */
    PortalItemComment() {
    }
   
    /**
     * Creates a portal item comment from a valid JSON object.
     * 
     * @param json A valid JSON comment object.
     * @return portal item comment or null if json is invalid.
     * @throws JsonParseException 
     */
    public static PortalItemComment fromJson(JsonParser json) 
            throws JsonParseException { try {
        // Returned as null when the parser is not at an object start.
        PortalItemComment comment = null;

        if (!JsonUtil.isObjectStart(json)) {
            comment = null;
        } else {
            comment = new PortalItemComment();
            /*
             * Allow the parsing of control characters
             */            
            json.enable(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS);
            
            // Same key and value walk as PortalItem.fromJson: read the name, advance to the value,
            // then dispatch on the name.
            while (json.nextToken() != JsonToken.END_OBJECT) {
                String txt = json.getCurrentName();
                json.nextToken();
                // The second sample has only "id" and "comment", which gives owner null and
                // created 0.
                if (txt.equals("owner")) {
                    comment.owner = json.getText();
                }
                else if (txt.equals("id")) {
                    comment.commentId = json.getText();
                }
                else if (txt.equals("comment")) {
                    comment.comment = json.getText();
                }
                else if (txt.equals("created")) {
                    comment.created = json.getLongValue();
                } else {
                    // Skips nested objects or arrays under unknown keys so the next iteration
                    // lands on a key name.
                    json.skipChildren();
                }
            }
        }
       
        return comment;
    } catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
    }
   
    public String getOwner() {
        return owner;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getComment() {
        return comment;
    }

    public long getCreated() {
        return created;
    }   
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((comment == null) ? 0 : comment.hashCode());
        result = prime * result
                + ((commentId == null) ? 0 : commentId.hashCode());
        // Folds the 64-bit value into 32 bits by XOR-ing its high and low halves.
        result = prime * result + (int) (created ^ (created >>> 32));
        result = prime * result + ((owner == null) ? 0 : owner.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
    
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof PortalItemComment))
            return false;
        PortalItemComment other = (PortalItemComment) obj;
        // Null-safe comparison: two null comments are equal, and a null does not equal a non-null
        // value.
        if (comment == null) {
            if (other.comment != null)
                return false;
        } else if (!comment.equals(other.comment))
            return false;
        if (commentId == null) {
            if (other.commentId != null)
                return false;
        } else if (!commentId.equals(other.commentId))
            return false;
        if (created != other.created)
            return false;
        if (owner == null) {
            if (other.owner != null)
                return false;
        } else if (!owner.equals(other.owner))
            return false;
        return true;
    }
    
    @Override
    public String toString() {
        return "PortalItemComment [owner=" + owner + ", commentId=" + commentId
                + ", comment=" + comment + ", created=" + created + "]";
    }
}
