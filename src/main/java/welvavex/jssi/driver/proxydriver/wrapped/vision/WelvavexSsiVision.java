/*
 * Declares a class with no members, fields or behavior.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class WelvavexSsiVision
{
}
