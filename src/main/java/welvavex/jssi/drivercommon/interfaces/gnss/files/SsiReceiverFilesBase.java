/*
 * Abstract base for a receiver files interface holding a single, initially empty list of files.
 */
package welvavex.jssi.drivercommon.interfaces.gnss.files;

import welvavex.jssi.interfaces.gnss.files.ISsiReceiverFiles;

public abstract class SsiReceiverFilesBase implements ISsiReceiverFiles
{

    private java.util.ArrayList files = new java.util.ArrayList();
}
