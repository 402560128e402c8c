package welvavex.jssi.driver.androidservice.catalyst.transform;

/**
 * What a position transformation starts from.
 */
public class TransformationParameter {

    /**
     * The kind of correction that the source solution was computed with.
     */
    public enum SourceSolutionType {
        Off, Rtk, Rtx, Sbas
    }
}
