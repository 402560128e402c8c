package welvavex.jssi.interfaces.gnss.antenna;

/**
 * IAntennaInternal interface.
 * Interface class for internal antenna.
 */

public interface IAntennaInternal extends IAntenna{
	
}
