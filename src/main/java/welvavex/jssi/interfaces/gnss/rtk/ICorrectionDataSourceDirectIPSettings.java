/*
 * Direct IP source that combines format selection with server address, port and connection
 * listeners, and adds nothing of its own.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public interface ICorrectionDataSourceDirectIPSettings extends ICorrectionDataSourceAdvanced, ICorrectionDataSourceTCPSettings {
}
