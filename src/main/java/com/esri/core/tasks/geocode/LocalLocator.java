package com.esri.core.tasks.geocode;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.NativeLoaderFactory;
import com.esri.core.map.CallbackListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Locator implemented using ArcGIS Runtime SDK locator files.
 * <p>
 * TaskParameters and results map the remote service behavior.</p>
 */
class LocalLocator extends Locator {
    private static final String REVERSE_ERROR = "Unable to find address for the specified location.";
    private static final String BATCH_GEOCODING_NOT_SUPPORTED = "Batch geocoding not supported for offline locators.";
    private static final String SUGGESTIONS_NOT_SUPPORTED = "Suggestions are not supported for offline locators.";
    private static final String TRUE = "true";
    private static final int MAX_LOCATIONS = 10;
    private long mNativePtr = 0;
    private String mFilePath = null;

    static {
        // Loads the native library before any instance exists, since every call below goes through
        // native methods.
        NativeLoaderFactory.getLoader().initialize();
    }

    /**
     * Locator constructor. Takes a path to a locator file. Creates the locator
     * with default settings.
     * {@link LocalLocator#LocalLocator(String path, LocatorSettings settings)}
     */
    public LocalLocator(String path) {
        // Passes settingsSpecified as false, so the trailing values are sent without caller
        // settings.
        mNativePtr = createNativeLocator(path, false,
                                         false,
                                         true,
                                         false,
                                         200);
        mFilePath = path;
    }

    /**
     * Locator constructor. Takes a path to a locator file and
     * configuration settings.
     * 
     * @param path
     *            Locator path.
     * @param settings
     *            Locator settings.
     */
    public LocalLocator(String path, LocatorSettings settings) {
        // settings must not be null; it is read here before the native locator is created.
        mNativePtr = createNativeLocator(path, true,
                                         settings.getCacheRelations(),
                                         settings.getExcludeRedundantRelations(),
                                         settings.getPreloadDictionaries(),
                                         settings.getMemoryLimit());
        mFilePath = path;
    }

    /**
     * Returns the locator file path.
     */
    @Override
    public String getUrl() {
        return mFilePath;
    }

    /**
     * Service capabilities, parameters and its settings.
     * 
     * @return LocatorServiceInfo
     */
    @Override
    public LocatorServiceInfo getInfo() {
        LocatorServiceInfo info = new LocatorServiceInfo();

        // Candidate fields
        {
            // The native side returns a flat array of four entries per field: name, alias, type
            // and required flag. For example, 8 entries give 2 fields. A null array, or one whose
            // length is not a multiple of 4, gives an empty list. A field is required only when
            // its flag is exactly "true".
            String[] fields = this.getCandidateFields(mNativePtr);
            List<LocatorFieldInfo> list = new ArrayList<LocatorFieldInfo>();
            if ((fields != null) && (fields.length % 4 == 0)) {
                for (int i = 0; i < fields.length; i += 4) {
                    LocatorFieldInfo fieldInfo = new LocatorFieldInfo();
                    fieldInfo.setName(fields[i]);
                    fieldInfo.setAlias(fields[i + 1]);
                    fieldInfo.setType(fields[i + 2]);
                    fieldInfo
                            .setRequired(fields[i + 3].equals(TRUE) ? true : false);
                    list.add(fieldInfo);
                }
            }
            info.setCandidateFields(list);
        }

        // Address fields
        {
            List<LocatorFieldInfo> list = new ArrayList<LocatorFieldInfo>();
            String[] fields = this.getAddressFields(mNativePtr);
            if ((fields != null) && (fields.length % 4 == 0)) {
                for (int i = 0; i < fields.length; i += 4) {
                    LocatorFieldInfo fieldInfo = new LocatorFieldInfo();
                    fieldInfo.setName(fields[i]);
                    fieldInfo.setAlias(fields[i + 1]);
                    fieldInfo.setType(fields[i + 2]);
                    fieldInfo
                            .setRequired(fields[i + 3].equals(TRUE) ? true : false);
                    list.add(fieldInfo);

                }
            }
            info.setAddressFields(list);
        }

        // Intersection candidate fields
        {
            List<LocatorFieldInfo> list = new ArrayList<LocatorFieldInfo>();
            String[] fields = this.getIntersectionCanditateFields(mNativePtr);
            if ((fields != null) && (fields.length % 4 == 0)) {
                for (int i = 0; i < fields.length; i += 4) {
                    LocatorFieldInfo fieldInfo = new LocatorFieldInfo();
                    fieldInfo.setName(fields[i]);
                    fieldInfo.setAlias(fields[i + 1]);
                    fieldInfo.setType(fields[i + 2]);
                    fieldInfo
                            .setRequired(fields[i + 3].equals(TRUE) ? true : false);
                    list.add(fieldInfo);

                }
            }
            info.setIntersectionCandidateFields(list);
        }

        // Single line address field
        {
            // Only the first group of four is read. If the array is null, empty or its length is
            // not a multiple of 4, no single line field is set.
            String[] fields = this.getSingleLineAddressField(mNativePtr);
            if ((fields != null) && (fields.length >= 4) && (fields.length % 4 == 0)) {
                LocatorFieldInfo fieldInfo = new LocatorFieldInfo();
                fieldInfo.setName(fields[0]);
                fieldInfo.setAlias(fields[1]);
                fieldInfo.setType(fields[2]);
                fieldInfo.setRequired(fields[3].equals(TRUE) ? true : false);
                info.setSingleLineAddressField(fieldInfo);
            }
        }
        
        // Spatial reference
        {
            String text = this.getSpatialReference(mNativePtr);
            SpatialReference sr = SpatialReference.create(text);
            info.setSpatialReference(sr);
        }

        // Service description
        {
            String text = this.getServiceDescription(mNativePtr);
            info.setServiceDescription(text);
        }

        return info;
    }

    /**
     * Geocoding locator method. See 
     * {@link Locator#geocode(LocatorGeocodeParameters)} for parameters
     * description.
     */
    @Override
    public List<LocatorGeocodeResult> geocode(Map<String, String> addressFields, List<String> outFields) {
        return geocode(addressFields, outFields, (SpatialReference) null);
    }
    
    @Override
    public List<LocatorGeocodeResult> geocode(Map<String, String> addressFields, List<String> outFields, SpatialReference outSR) {
        LocatorGeocodeParameters parameters = new LocatorGeocodeParameters();
        parameters.setAddressFields(addressFields);
        parameters.setOutFields(outFields);
        parameters.setOutSR(outSR);
        return geocode(parameters);
    }

    /**
     * Geocoding locator method. Uses a multi-field address. Retrieves a list of
     * LocatorGeocodeResult.
     * 
     * @param parameters
     *            Locator geocode parameters.
     */
    @Override
    public List<LocatorGeocodeResult> geocode(LocatorGeocodeParameters parameters) {
        // A null or empty address map is rejected before any native call.
        Map<String, String> addressFields = parameters.getAddressFields();
        if ((addressFields == null) || (addressFields.isEmpty())) {
            throw new GeocodeException(Reason.REQUIRED_FIELD_MISSING);
        }

        // Turn the address fields into a Java array
        int index = 0;
        // Flattens the map into key, value pairs. For example, {Address=1 Main, City=X} becomes 4
        // entries. An even length keeps this apart from the single-entry array built by find.
        String[] fields = new String[2 * addressFields.size()];
        Iterator<Map.Entry<String, String>> i = addressFields.entrySet()
                .iterator();
        while (i.hasNext()) {
            Map.Entry<String, String> me = i.next();
            fields[index++] = me.getKey();
            fields[index++] = me.getValue();
        }

        // The candidate count is always capped at MAX_LOCATIONS (10) here, while find uses the
        // caller's limit.
        return this.nativeGeocode(fields, parameters.getOutFields(), parameters.getSearchExtent(), parameters.getInSR(), parameters.getOutSR(), MAX_LOCATIONS);
    }

    /**
     * Geocoding locator method. Uses a single line address inside a single
     * string to be geocoded. See {@link LocatorFindParameters#setText(String)}
     * for parameters description.
     * 
     * @param parameters
     *            Locator single line address parameters.
     */
    @Override
    public List<LocatorGeocodeResult> find(LocatorFindParameters parameters) {
        // Empty or null text is rejected before any native call.
        String text = parameters.getText();
        if ((text == null) || (text.isEmpty())) {
            throw new GeocodeException(Reason.REQUIRED_FIELD_MISSING);
        }

        // A one-entry array is what nativeGeocode treats as a single-line search.
        String[] fields = new String[1];
        fields[0] = text;

        return nativeGeocode(fields, parameters.getOutFields(), parameters.getSearchExtent(), parameters.getInSR(), parameters.getOutSR(), parameters.getMaxLocations());
    }

    /**
     * Reverse geocoding without spatial reference conversion.
     */
    @Override
    public LocatorReverseGeocodeResult reverseGeocode(Point location, double distance) {
        return reverseGeocode(location, distance, null, null);
    }

    /**
     * Reverse geocoding. The location is projected from the input to the output
     * spatial reference when both are given and differ.
     */
    @Override
    public LocatorReverseGeocodeResult reverseGeocode(Point location, double distance, SpatialReference inSR, SpatialReference outSR) {
        Point searchPt = location;
        // Projects only when both references are given and their text differs. This comparison is
        // case-sensitive, unlike the one in checkAndProject.
        if (inSR != null && outSR != null && !inSR.getText().equals(outSR.getText())) {
            searchPt = (Point) GeometryEngine.project(searchPt, inSR, outSR);
        }
        
        // reverse using the projected point, with input distance, in the output spatial reference
        LocatorReverseGeocodeResult result = reverseGeocode(mNativePtr, searchPt.getX(), searchPt.getY(), distance, outSR == null ? null : outSR.getText());

        // A null native result is raised as a GeocodeException rather than returned to the caller.
        if (result == null) {
            throw new GeocodeException(REVERSE_ERROR);
        }

        return result;
    }

    @Override
    public BatchGeocodeResult batchGeocode(List<Map<String, String>> records, SpatialReference outSR) {
        // Offline locators always throw here and do no batch work.
        throw new GeocodeException(BATCH_GEOCODING_NOT_SUPPORTED);
    }

    @Override
    public List<LocatorGeocodeResult> find(LocatorSuggestionResult suggestionResult, int maxLocations, List<String> outFields, SpatialReference outSR) {
        throw new GeocodeException(SUGGESTIONS_NOT_SUPPORTED);
    }

    @Override
    public List<LocatorSuggestionResult> suggest(LocatorSuggestionParameters suggestParams) {
        throw new GeocodeException(SUGGESTIONS_NOT_SUPPORTED);
    }

    @Override
    public Future<List<LocatorSuggestionResult>> suggest(LocatorSuggestionParameters suggestParams, CallbackListener<List<LocatorSuggestionResult>> callback) {
        throw new GeocodeException(SUGGESTIONS_NOT_SUPPORTED);
    }

    @Override
    public Future<List<LocatorGeocodeResult>> find(LocatorSuggestionResult suggestionResult, int maxLocations, List<String> outFields, SpatialReference outSR, CallbackListener<List<LocatorGeocodeResult>> callback) {
        throw new GeocodeException(SUGGESTIONS_NOT_SUPPORTED);
    }

    @Override
    public void dispose() {
        // The pointer is zeroed after release. A later dispose or the finalizer then passes 0 to
        // the native dispose rather than the freed pointer.
        dispose(mNativePtr);
        mNativePtr = 0;
    }

    private native long createNativeLocator(String locatorPath, boolean settingsSpecified, boolean cacheRelations, boolean excludeRedundantRelations, boolean preloadDictionaries, long memoryLimit);

    // Get native locator candidate fields.
    private native String[] getCandidateFields(long nativePtr);

    // Get native locator address fields.
    private native String[] getAddressFields(long nativePtr);

    // Get native locator intersection candidate fields.
    private native String[] getIntersectionCanditateFields(long nativePtr);

    // Get native locator single line address field.
    private native String[] getSingleLineAddressField(long nativePtr);

    // Get native locator spatial reference.
    private native String getSpatialReference(long nativePtr);

    // Get native locator free text description.
    private native String getServiceDescription(long nativePtr);

    // Request native locator for geocoding.
    private native LocatorGeocodeResult[] geocode(long nativePtr, boolean singlePlace, String[] addressFiedNameValuePairs, boolean searchWithLocation, boolean fuzzy, String[] outFields, byte[] mapExtent, String outSR, int limitMax);

    // Request native locator for reverse geocoding.
    private native LocatorReverseGeocodeResult reverseGeocode(long nativePtr, double x, double y, double distance, String outSR);

    // Destroy native locator.
    private native void dispose(long nativePtr);

    // Adopt SDK return parameters for geocode.
    private List<LocatorGeocodeResult> nativeGeocode(String[] addressFiedNameValuePairs, List<String> outFields, Geometry mapExtent, SpatialReference inSR, SpatialReference outSR, int limitMax) {

        // A null outFields becomes an empty array, so the native call always receives an array.
        String[] fields = outFields == null ? new String[0] : new String[outFields.size()];
        if (outFields != null) {
            for (int i = 0; i < fields.length; i++) {
                fields[i] = outFields.get(i);
            }
        }

        // The search extent is projected from inSR to outSR before being encoded as an Esri shape.
        // A null extent is sent as null.
        Geometry projected = checkAndProject(mapExtent, inSR, outSR);
        byte[] ext = projected == null ? null : GeometryEngine.geometryToEsriShape(projected);
        String outs = outSR == null ? null : outSR.getText();
        // Length 1 means a single-line text search. Multi-field addresses always have an even
        // length of at least 2.
        boolean singlePlace = (addressFiedNameValuePairs.length == 1) ? true : false;
        LocatorGeocodeResult[] results = this.geocode(mNativePtr,
                                                      singlePlace,
                                                      addressFiedNameValuePairs,
                                                      true, // searchWithLocation
                                                      false, // fuzzy
                                                      fields,
                                                      ext,
                                                      outs,
                                                      limitMax);
        List<LocatorGeocodeResult> list;

        // A null native result becomes an empty list. Otherwise the array is copied into an
        // ArrayList, so callers can modify the returned list.
        if (results == null) {
            list = new ArrayList<LocatorGeocodeResult>();
        } else {
            list = new ArrayList<LocatorGeocodeResult>(Arrays.asList(results));
        }

        return list;
    }
    
    @Override
    protected void finalize() throws Throwable {
        // Releases the native locator if the caller never called dispose.
        this.dispose();
        super.finalize();
    }

    // Projects the geometry only when both spatial references are given and differ.
    private static Geometry checkAndProject(Geometry original, SpatialReference sourceSR, SpatialReference targetSR) {

        if (original == null) {
            return original;
        }

        if ((sourceSR == null) || (targetSR == null)) {
            return original;
        }

        // Spatial references whose text matches, ignoring case, count as the same, so no
        // projection is done.
        if (sourceSR.getText().equalsIgnoreCase(targetSR.getText())) {
            return original;
        }

        return GeometryEngine.project(original, sourceSR, targetSR);
    }

}
