/*
 * SBAS source settings as five independent on/off switches, one each for WAAS, EGNOS, MSAS, GAGAN
 * and SDCM; the interface declares no rule linking them.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public interface ICorrectionDataSourceSBASSettings extends ICorrectionDataSource {

	public boolean getWAAS();

	public void setWAAS(boolean useWAAS);

	public boolean getEGNOS();

	public void setEGNOS(boolean useEGNOS);

	public boolean getMSAS();

	public void setMSAS(boolean useMSAS);

	public boolean getGAGAN();

	public void setGAGAN(boolean useGAGAN);

	public boolean getSDCM();

	public void setSDCM(boolean useSDCM);
}
