/*
 * Callback for a list position whose selected state changed.
 */
package unnamed;

public interface SelectionListener {
  public void onSelectionStateChanged(int position, boolean selected);
}
