/*
 * Root of the link parameter settings; each variant reports its LinkParameterType, as created by
 * ISsiRTKSurvey.createLinkParameter.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public interface ILinkParameter {

  public LinkParameterType getType();
}
