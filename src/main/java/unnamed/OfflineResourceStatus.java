package unnamed;

/**
 * Constants are stored by name() in JSON and parcels and read back with valueOf, so renaming one
 * breaks stored data.
 */
public enum OfflineResourceStatus {
    /**
     * The resource should never be saved on the device.
     */
    OnDeviceNever,
    /**
     * This resource is available but hasn't been downloaded yet, user can
     * download.
     */
    OnDeviceAllowed,
    /**
     * Waiting to start download.
     */
    OnDeviceDownloadPending,
    /**
     * Downloading from server to device.
     */
    OnDeviceDownloading,
    /**
     * Everything is in-sync, downloaded and ready to use.
     */
    OnDeviceClean,
    /**
     * This resource has been modified since it was downloaded last.
     */
    OnDeviceDirty,
    /**
     * Synchronizing the edits and downloading new data from server.
     */
    OnDeviceSynchronizing;
}
