/*
 * Event carrying a new measurement state together with the source that raised it; the state is set
 * once in the constructor and read through getMeasurementState.
 */
package welvavex.jssi.interfaces.totalstation.observations;

import java.util.EventObject;

public class MeasurementStateChangedEvent extends EventObject {
    private static final long serialVersionUID = 1L;
	private MeasurementState measurementState; 
	
    public MeasurementStateChangedEvent(Object source, MeasurementState state) {
        super(source);
        this.measurementState = state;
    }

    public MeasurementState getMeasurementState() {
    	return measurementState ;
    }
}
