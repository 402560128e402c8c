/*
 * Kinds of offline work reported to OfflineActionListener.
 */
package unnamed;

public enum OfflineActionType {
  DOWNLOAD,
  SYNCHRONIZE
}
