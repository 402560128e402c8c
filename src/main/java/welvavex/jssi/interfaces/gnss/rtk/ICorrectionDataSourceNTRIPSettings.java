/*
 * NTRIP caster settings: mount point, user and password, on top of TCP server settings and format
 * selection.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public interface ICorrectionDataSourceNTRIPSettings extends ICorrectionDataSourceAdvanced, ICorrectionDataSourceTCPSettings {

  public String getMountPoint();

  public void setMountPoint(String mountPoint);

  public void setUser(String user);

  public String getUser();

  public void setPassword(String password);

  public String getPassword();

  /**
   * The callback is given a MountPointRequestedEvent and returns the chosen mount point name as a
   * String.
   */
  public void setMountPointRequestCallback(IMountPointRequestCallback mountPointRequestCallback);
  
  public void removeMountPointRequestCallback();
}
