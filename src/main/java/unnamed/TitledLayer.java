package unnamed;

/**
 * A layer whose title can be set.
 */
public interface TitledLayer   {

	/**
	 * In WebMapFeatureLayer, the value set here is what getTitle returns.
	 */
	public void setTitle2(String title);
	
}
