/*
 * Link parameter whose only setting is an ITCPCommunicator, which can be set but not read back.
 */
package welvavex.jssi.interfaces.gnss.rtk;

import welvavex.jssi.connection.ITCPCommunicator;

public interface ILinkParameterControllerInternetSettings extends ILinkParameter {

  public void setCommunicator(ITCPCommunicator communicator);
}
