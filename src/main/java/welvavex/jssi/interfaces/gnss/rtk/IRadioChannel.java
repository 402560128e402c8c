/*
 * One radio channel with a fixed id and frequency, and an in-use flag that callers can change.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public interface IRadioChannel {

	public int getId();

	public double getFrequency();

	public boolean getInUse();

	public void setInUse(boolean inUse);
}
