package welvavex.jssi.interfaces.totalstation.observations;

/**
 * The class <code>ISearchObservationsListener</code> represents an interface of the consumer, who wants to get search observation
 */
public interface ISearchObservationsListener
{
    /**
     * Handle the event send by the provider during search observation process.
     *
     * @param searchObservationsEvent the data of the search observation
     */
    public void observationSearch(final SearchObservationsEvent searchObservationsEvent);
}
