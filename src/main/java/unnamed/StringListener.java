/*
 * Callback that receives a single string result through onResult.
 */
package unnamed;

public abstract interface StringListener {
  public abstract void onResult(String result);
}
