package unnamed;

/**
 * An item source whose results can be narrowed by a portal query filter.
 */
public interface ConfigurableSource {

    void setQueryFilter(String filter);

    void setFiltered(boolean filtered);
}
