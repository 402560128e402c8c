package welvavex.jssi.interfaces.totalstation.statuslight;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

/// <speclight summary="ISsiStatusLight">
/// Module StatusLight provides functionality to control illuminated areas or
/// signal lights of the Total Station.
/// 
/// </speclight>
public interface ISsiStatusLight extends ISsiInterface {
	/// <speclight summary="GetSupportedStatusLightTypes">
	/// The method GetSupportedStatusLightTypes returns all Status lights types
	/// available.
	/// 
	/// </speclight>
	Collection listSupportedStatusLightTypes();

	/// <speclight summary="IsSupported">
	/// The method IsSupported returns true if requested Status light type is
	/// available. Otherwise it returns false.
	/// 
	/// </speclight>
	boolean isSupported(StatusLightType statusLightType);

	/// <speclight summary="NewStatusLightConfiguration">
	/// The method NewStatusLightConfiguration creates an instance of type
	/// IStatusLightConfiguration.
	/// 
	/// </speclight>
	IStatusLightConfiguration createStatusLightConfiguration();

	/// <speclight summary="NewStatusLightConfiguration">
	/// The method NewStatusLightConfiguration creates an instance of type
	/// IStatusLightConfiguration for the given status light type.
	/// 
	/// </speclight>
	IStatusLightConfiguration createStatusLightConfiguration(
			StatusLightType type);

	/// <speclight summary="GetStatusLightConfiguration">
	/// The method GetStatusLightConfiguration returns the status light
	/// configuration for the given status light type.
	/// 
	/// </speclight>
	IStatusLightConfiguration getStatusLightConfiguration(StatusLightType type);

	/// <speclight summary="StartGetStatusLightConfiguration">
	/// Start the method GetStatusLightConfiguration aynchronously.
	/// 
	/// </speclight>
	void beginGetStatusLightConfiguration(StatusLightType type,
			AsyncCallback callback);

	/// <speclight summary="SetStatusLightConfiguration">
	/// The method SetStatusLightConfiguration configures the status light.
	/// 
	/// </speclight>
	void setStatusLightConfiguration(IStatusLightConfiguration value);

	/// <speclight summary="StartSetStatusLightConfiguration">
	/// Start the method SetStatusLightConfiguration aynchronously.
	/// 
	/// </speclight>
	void beginSetStatusLightConfiguration(IStatusLightConfiguration value,
			AsyncCallback callback);
}
