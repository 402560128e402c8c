package welvavex.jssi.interfaces.totalstation.observations;

/**
 * Interface for tachymeter station observations.
 */
public interface ITSObservation
{
    TSObservationType getType();
}
