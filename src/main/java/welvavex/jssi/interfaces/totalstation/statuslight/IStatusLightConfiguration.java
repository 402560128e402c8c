package welvavex.jssi.interfaces.totalstation.statuslight;

import java.util.Collection;

/// <speclight summary="StatusLightConfiguration">
/// Interface that allows to create data container that encapsulates data which
/// are needed to configure status lights.
/// The interface IStatusLightConfiguration encapsulates the configuration
/// parameters for a specific
/// status light type.
/// </speclight>
public interface IStatusLightConfiguration {
	/// <speclight summary="GetStatusLightType">
	/// The method GetStatusLightType returns the type of status light the
	/// configuration instance refers to.
	/// </speclight>
	StatusLightType getLightType();

	/// <speclight summary="GetStatusLightState">
	/// The method GetStatusLightState returns the status light state.
	/// </speclight>
	StatusLightState getLightState();

	/// <speclight summary="SetStatusLightState">
	/// The method SetStatusLightState sets the status light state.
	/// </speclight>
	void setLightState(StatusLightState lightState);

	/// <speclight summary="GetBrightness">
	/// The method GetBrightness returns the brightness.
	/// </speclight>
	int getBrightness();

	/// <speclight summary="SetBrightness">
	/// The method SetBrightness sets the brightness of the status light.
	/// </speclight>
	void setBrightness(int brightness);

	/// <speclight summary="GetSupportedStatusLightStates">
	/// The method GetSupportedStatusLightStates returns all status light states
	/// available for this configuration.
	/// </speclight>
	Collection listSupportedStatusLightStates();

	/// <speclight summary="IsSupported">
	/// The method IsSupported returns true if requested status light state is
	/// available. Otherwise it returns false.
	/// </speclight>
	boolean isSupported(StatusLightState state);
}
