/*
 * Fetches a service record selected by its Class, either directly through getInfo or
 * asynchronously through a callback passed to beginGetInfo.
 */
package welvavex.jssi.interfaces.totalstation.serviceinfo;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiServiceInfo extends ISsiInterface {

	public abstract void beginGetInfo(Class type, AsyncCallback callback);

	public abstract IServiceInfo getInfo(Class type);
}
