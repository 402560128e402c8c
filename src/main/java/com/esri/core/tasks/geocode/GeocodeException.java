/*
 * Defines an unchecked exception for locator failures. Its message comes either from a Reason,
 * mapped to a fixed English text, or from text the caller supplies. The integer constructor
 * converts through Reason.fromInteger. If that yields null, the message stays empty. getMessage
 * uses the superclass message only when the stored message is null.
 */
package com.esri.core.tasks.geocode;

/**
 * Generic application exception. Message is en_US only.
 */
@SuppressWarnings("serial")
class GeocodeException  extends RuntimeException {

    /**
     * Fixed texts that getErrorString returns, one for each handled Reason.
     */
    private static final String file_not_found = "File not found.";
    private static final String unsupported_file_format = "Unsupported file format.";
    private static final String unsupported_spatial_reference = "Unsupported spatial reference.";
    private static final String unsupported_projection_transformation = "Unsupported projection transformation.";
    private static final String geocoder_creation = "Locator creation.";
    private static final String intersections_not_supported = "Intersections not supported.";
    private static final String uninitialized_geocode_task = "Uninitialized locator.";
    private static final String invalid_locator_properties = "Invalid locator properties.";
    private static final String required_field_missing = "Required field missing.";
    private static final String cannot_read_address = "Cannot read address.";
    private static final String reverse_geocoding_not_supported = "Locator does not support reverse geocoding.";
    private static final String internal_error = "Internal error.";
    private static final long serialVersionUID = 1L;
    /**
     * Starts as the empty string, so an unresolved reason leaves an empty message rather than
     * null.
     */
    private String mMessage = "";
    /**
     * Stays null for the String constructor and when the integer code does not resolve.
     */
    private Reason mReason = null;
  
    GeocodeException(int reason) {
        mReason = Reason.fromInteger(reason);
        // A null from fromInteger skips the lookup and keeps the empty message.
        if (mReason != null) {
            mMessage = getErrorString(mReason);
        }
    }

    GeocodeException(Reason reason) {
        mReason = reason;

        if (mReason != null) {
            mMessage = getErrorString(mReason);
        }
    }

    GeocodeException(String msg) {
        // A null msg makes getMessage defer to the superclass, which was built without a message
        // and so returns null.
        mMessage = msg;
    }

    @Override
    public String getMessage() {
        if (mMessage == null) {
            return super.getMessage();
        }
        return mMessage;
    }
  
    /**
     * Maps each Reason to its constant text. The default branch also gives the internal-error
     * text, so the result is never null for a non-null reason.
     */
    private String getErrorString(Reason reason) {
        String res = null;
        switch (reason) {
            case FILE_NOT_FOUND:
                res = file_not_found;
                break;
            case UNSUPPORTED_FILE_FORMAT:
                res = unsupported_file_format;
                break;
            case UNSUPPORTED_SPATIAL_REFERENCE:
                res = unsupported_spatial_reference;
                break;
            case UNSUPPORTED_PROJECTION_TRANSFORMATION:
                res = unsupported_projection_transformation;
                break;
            case GEOCODER_CREATION:
                res = geocoder_creation;
                break;
            case INTERSECTIONS_NOT_SUPPORTED:
                res = intersections_not_supported;
                break;
            case UNINITIALIZED_GEOCODE_TASK:
                res = uninitialized_geocode_task;
                break;
            case INVALID_LOCATOR_PROPERITES:
                res = invalid_locator_properties;
                break;
            case REQUIRED_FIELD_MISSING:
                res = required_field_missing;
                break;  
            case CANNOT_READ_ADDRESS:
                res = cannot_read_address;
                break;  
            case REVERSE_GEOCODING_NOT_SUPPORTED:
                res = reverse_geocoding_not_supported;
                break;        
            case INTERNAL_ERROR:
                res = internal_error;
                break;
            default:
                res = internal_error;
                break;
        }
        return res;
    }
}
