/*
 * Public concrete TargetType; equality and hashing come from its name alone.
 */
package welvavex.jssi.interfaces.totalstation.targets;

public class TargetTypeGeneric extends TargetType {
    public TargetTypeGeneric(String name) {
        super(name);
    }
}
