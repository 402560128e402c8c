/*
 * Declares a throwable with no members of its own, extending Throwable directly rather than
 * Exception.
 */
package unnamed;

public class MapDownloadException extends Throwable {

}
