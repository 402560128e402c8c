/*
 * Tells parse which OfflineResource subclass to create from a JSON "type" value.
 */
package unnamed;

public enum OfflineResourceType {
    OfflineResourceDatabase,
    OfflineResourceTilePackage;
}
