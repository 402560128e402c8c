/*
 * Search parameter holding a TargetMode value that can be read and replaced.
 */
package welvavex.jssi.interfaces.totalstation.search;

public interface ISearchParameterTargetMode extends ISearchParameter
{

    public abstract TargetMode getTargetMode();

    public abstract void setTargetMode(TargetMode targetMode);
}
