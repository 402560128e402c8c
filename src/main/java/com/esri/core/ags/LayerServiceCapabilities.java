/*
 * Turns a capability string into independent flags by case-insensitive substring search, and keeps
 * the original string for toString.
 */
package com.esri.core.ags;

/**
 * This class stores capabilities info of a layer service. It is read only.
 * 
 */
public class LayerServiceCapabilities {

    protected String originalString;
    protected boolean supportsQuery;
    protected boolean supportsDelete;
    protected boolean supportsCreate;
    protected boolean supportsUpdate;
    protected boolean supportsEditing;
    protected boolean supportsSync;

    /**
     * A null or empty string leaves every flag false. A match anywhere sets a flag: for example,
     * "Query,Editing,Sync" sets query, editing and sync but not create, delete or update, because
     * each flag is tested on its own.
     */
    public LayerServiceCapabilities(String string) {
        this.originalString = string;
        if (string != null) {
            // Lowercasing makes the search case-insensitive, so "QUERY" and "query" both set
            // supportsQuery.
            String strLowerCase = string.toLowerCase();
            if (string.length() > 0) {
                if (strLowerCase.contains("query"))
                    supportsQuery = true;
                if (strLowerCase.contains("create"))
                    supportsCreate = true;
                if (strLowerCase.contains("delete"))
                    supportsDelete = true;
                if (strLowerCase.contains("update"))
                    supportsUpdate = true;

                if (strLowerCase.contains("editing"))
                    supportsEditing = true;

                if (strLowerCase.contains("sync"))
                    supportsSync = true;
            }
        }
    }

    public boolean isQuerySupported() {
        return supportsQuery;
    }

    public boolean isCreateSupported() {
        return supportsCreate;
    }

    public boolean isDeleteSupported() {
        return supportsDelete;
    }

    public boolean isUpdateSupported() {
        return supportsUpdate;
    }

    public boolean isEditingSupported() {
        return supportsEditing;
    }

    /**
     * If the layer has data synchronization enabled, return true.
     * @return True if the layer has data synchronization enabled.
     */
    public boolean isSyncSupported() {
        return supportsSync;
    }

    @Override
    public String toString() {
        // Returns the string exactly as passed to the constructor, which is null if the
        // constructor got null.
        return originalString;
    }
}
