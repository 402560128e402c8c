/*
 * Maps the offline download setting between its JSON text and three constants; toString gives back
 * the same text that fromString accepts, so a value can round-trip.
 */
package unnamed;

public enum DownloadType {
    NONE,
    FEATURES_ONLY,
    ALL;
    
    static {
        NONE.label = "none";
        FEATURES_ONLY.label = "featuresOnly";
        ALL.label = "featuresAndAttachments";
    }
    
    private String label;
    
    /**
     * Matching ignores case; null or unrecognized text yields null.
     */
    static DownloadType fromString(String text) {
        DownloadType dt = null;
        if ("none".equalsIgnoreCase(text)) {
            dt = DownloadType.NONE;
        } else if ("featuresOnly".equalsIgnoreCase(text)) {
            dt = DownloadType.FEATURES_ONLY;
        } else if ("featuresAndAttachments".equalsIgnoreCase(text)) {
            dt = DownloadType.ALL;
        }
        
        return dt;
    }

    public String toString() {
        return this.label;
    }
}
