/*
 * Event from a search source carrying a progress percentage as a short, which getSearchProgress
 * returns unchanged.
 */
package welvavex.jssi.interfaces.totalstation.search;

import java.util.EventObject;

public class SearchProgressEvent extends EventObject {
	private static final long serialVersionUID = 1;

	private short percentage;

	public SearchProgressEvent(Object source, short percentage) {
		super(source);
		this.percentage = percentage;
	}

	public short getSearchProgress() {
		return percentage;
	}
}
