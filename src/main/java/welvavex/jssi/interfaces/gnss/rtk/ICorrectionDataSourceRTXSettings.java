/*
 * RTX source settings: reference frame, reference frame epoch and tectonic plate. Each choice
 * comes with a way to list or check the supported values.
 */
package welvavex.jssi.interfaces.gnss.rtk;

import java.util.List;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.gnss.Coordinates;
import welvavex.jssi.interfaces.gnss.TectonicPlate;

public interface ICorrectionDataSourceRTXSettings extends ICorrectionDataSource {

  public void setReferenceFrameEpoch(ReferenceFrameEpoch referenceFrameEpoch);

  public ReferenceFrameEpoch getReferenceFrameEpoch();

  public void setReferenceFrame(ReferenceFrame referenceFrame);

  public ReferenceFrame getReferenceFrame();

  /**
   * Both list methods return raw Lists; use the matching isSupported overload to check a single
   * value before setting it.
   */
  public List listSupportedReferenceFrameEpochs();

  public boolean isSupported(ReferenceFrameEpoch referenceFrameEpoch);
  
  public List listSupportedReferenceFrames();
  
  public boolean isSupported(ReferenceFrame referenceFrame);
  
  public void setTectonicPlate(TectonicPlate value);
  
  public TectonicPlate getTectonicPlate();
  
  /**
   * getTectonicPlates returns plates for a position directly, while beginGetTectonicPlates is the
   * callback form, following the begin-prefixed asynchronous pattern of ISsiRTKSurvey.
   */
  public List getTectonicPlates(Coordinates coordinates);
  
  public void beginGetTectonicPlates(Coordinates coordinates, AsyncCallback asyncCallback);
}
