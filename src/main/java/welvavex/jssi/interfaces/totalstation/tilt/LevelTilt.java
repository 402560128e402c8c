/*
 * Immutable reading that pairs a TiltState with two tilt values, trunnion and sighting. All three
 * are set once in the constructor and are only read afterwards.
 */
package welvavex.jssi.interfaces.totalstation.tilt;

public class LevelTilt
{
	private TiltState tiltState;
	private double trunnion;
	private double sighting;
	
	public LevelTilt(TiltState tiltState, double trunnion, double sighting)
	{
		this.tiltState = tiltState;
		this.trunnion = trunnion;
		this.sighting = sighting;
	}
	public TiltState getTiltState() { return tiltState; }
	public double getTrunnion() 	{ return trunnion; }
	public double getSighting() 	{ return sighting; }
}
