/*
 * Callback given the id of a map item once its thumbnail task finishes.
 */
package unnamed;

public interface ThumbnailListener {
    public abstract void onThumbnailFetched(String s);
}
