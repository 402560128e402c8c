package welvavex.jssi.interfaces.gnss.nmeaoutput;

/** Values in the order of the driver's ParityProxy. */
public enum Parity {
	None, Odd, Even
}
