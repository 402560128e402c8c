/*
 * Growable list of positioning parameters. The collection constructor copies the given entries,
 * while getParameters returns the live internal list.
 */
package welvavex.jssi.interfaces.gnss.positioning;

import java.util.ArrayList;
import java.util.Collection;

public class PositioningSettings {
	private Collection list = new ArrayList();
	
	public PositioningSettings()
	{
	}
	
	
	public PositioningSettings(Collection list)
	{
		this.list.addAll(list);
	}

	
	public Collection getParameters()
	{
		return list;
	}
	
	
	public void add(IPositioningParameter parameter)
	{
		list.add(parameter);
	}
}
