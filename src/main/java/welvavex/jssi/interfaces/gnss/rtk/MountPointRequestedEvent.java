/*
 * Event offered to IMountPointRequestCallback. It holds a copy of the available mount points, a
 * settable chosen mount point, and an exception field that getMountPointList rethrows when it is
 * set.
 */
package welvavex.jssi.interfaces.gnss.rtk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.List;

import welvavex.jssi.interfaces.SsiException;

public class MountPointRequestedEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	private String mountPoint;
  private List mountPointList = new ArrayList();
  private SsiException exception;

	public MountPointRequestedEvent(Object source, Collection mountPointList) {
		super(source);
    // addAll copies the caller's elements into this event's own ArrayList, so later changes to the
    // passed collection do not show here; a null collection throws NullPointerException.
    this.mountPointList.addAll(mountPointList);
	}

	public String getMountPoint() {
		return mountPoint;
	}

	public void setMountPoint(String value) {
		mountPoint = value;
	}

	public Collection getMountPointList() {
    if( exception != null )
    {
      throw exception;
    }
		// Returns the internal list itself, so a caller that changes it changes the event's list.
		return mountPointList;
	}

}
