/*
 * Holds a fixed snapshot of ILogInfo entries and finds them by logging info type, matching by
 * identity (==). The constructor copies the given collection, so later changes to the caller's
 * collection do not change what lookups see.
 */
package welvavex.jssi.interfaces.gnss.datalog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Container for collections of {@link ILogInfo}s.
 */

public class LogInfoContainer {
	
	private List logInfoList;
	
	public LogInfoContainer(Collection logInfoList)
	{
		// Copying into a new ArrayList throws NullPointerException when the collection is null.
		this.logInfoList = new ArrayList(logInfoList);
	}
	
	
	public boolean hasInformation(LoggingInfoType type)
	{
		for (ILogInfo info: (List<ILogInfo>)logInfoList)
		{
			if (info.getLoggingInfoType() == type)
				return true;
		}
		return false;
	}
	
	public ILogInfo getInformation(LoggingInfoTypeGeneric type)
	{
		// Scans in list order and returns the first match, so with duplicate types only the
		// earliest entry is reachable.
		for(Iterator iter = logInfoList.iterator(); iter.hasNext();)
		{
			ILogInfo info = (ILogInfo)iter.next();
			if (info.getLoggingInfoType() == type)
				return info;
		}
		// Null when nothing matches, including an empty container; callers must check before
		// casting.
		return null;
	}

	public ILogInfo getInformation(LoggingInfoType type)
	{
		for(Iterator iter = logInfoList.iterator(); iter.hasNext();)
		{
			ILogInfo info = (ILogInfo)iter.next();
			if (info.getLoggingInfoType() == type)
				return info;
		}
		return null;
	}
}
