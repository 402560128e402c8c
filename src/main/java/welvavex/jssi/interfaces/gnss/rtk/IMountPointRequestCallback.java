/*
 * Callback that picks a mount point from the list in a MountPointRequestedEvent and returns the
 * chosen name.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public interface IMountPointRequestCallback {

	public String selectMountPoint(MountPointRequestedEvent mountPointRequestedEvent);
}
