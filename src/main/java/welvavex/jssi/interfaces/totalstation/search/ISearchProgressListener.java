/*
 * Callback receiving SearchProgressEvent notifications, each carrying a progress percentage as a
 * short.
 */
package welvavex.jssi.interfaces.totalstation.search;

public interface ISearchProgressListener {
	void searchProgressChanged(SearchProgressEvent event);
}
