/*
 * Service kinds whose toString gives the URL path segment FeatureServer or MapServer.
 */
package unnamed;

public enum ServiceType {
    FEATURE_SERVICE("FeatureServer"),
    MAP_SERVICE("MapServer");
	
	private String label;
	
	private ServiceType( final String label ) {
		this.label = label;
	}
	
	public String toString() {
		return label;
	}
}
