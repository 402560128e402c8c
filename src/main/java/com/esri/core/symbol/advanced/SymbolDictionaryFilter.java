package com.esri.core.symbol.advanced;

/**
 * <p>
 * Class for storing a key value pair for a filter. This can be useful for
 * creating a search based filter with a specific value for the filter.
 * </p>
 * 
 * @deprecated
 * 
 */
@Deprecated
public class SymbolDictionaryFilter {

	private String name;
	private String value;

	/**
	 * Gets the name of the filter.
	 * 
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name of the filter.
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets the value for the filter.
	 * 
	 * @return value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets the value for the filter.
	 * 
	 * @param value
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Uses the same two fields as equals, and a null field hashes as 0. Both fields are mutable,
	 * so changing one after adding to a hash set hides the entry.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so subclass instances never compare equal.
		if (getClass() != obj.getClass())
			return false;
		SymbolDictionaryFilter other = (SymbolDictionaryFilter) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		return true;
	}
}
