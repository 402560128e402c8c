/*
 * Maps the offline sync setting between its JSON text and three constants, with toString returning
 * the exact text that fromString matches, so values written out parse back to the same constant.
 */
package unnamed;

public enum SyncType {
    UPLOAD_FEATURES_AND_ATTACHMENTS,
    SYNC_FEATURES_AND_ATTACHMENTS,
    SYNC_FEATURES_UPLOAD_ATTACHMENTS;

    static {
        UPLOAD_FEATURES_AND_ATTACHMENTS.label = "uploadFeaturesAndAttachments";
        SYNC_FEATURES_AND_ATTACHMENTS.label = "syncFeaturesAndAttachments";
        SYNC_FEATURES_UPLOAD_ATTACHMENTS.label = "syncFeaturesUploadAttachments";
    }

    private String label;

    /**
     * Case is ignored, so "SYNCFEATURESANDATTACHMENTS" gives SYNC_FEATURES_AND_ATTACHMENTS; null
     * or any other text gives null.
     */
    static SyncType fromString(String text) {
        SyncType st = null;
        if ("uploadFeaturesAndAttachments".equalsIgnoreCase(text)) {
            st = SyncType.UPLOAD_FEATURES_AND_ATTACHMENTS;
        } else if ("syncFeaturesAndAttachments".equalsIgnoreCase(text)) {
            st = SyncType.SYNC_FEATURES_AND_ATTACHMENTS;
        } else if ("syncFeaturesUploadAttachments".equalsIgnoreCase(text)) {
            st = SyncType.SYNC_FEATURES_UPLOAD_ATTACHMENTS;
        }

        return st;
    }

    public String toString() {
        return this.label;
    }
}
