package welvavex.jssi.interfaces.gnss.rtk;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

/**
 * This interface forms the basis of all <b>RTK survey</b> operations. The interface provides an easy way to
 * start and configure RTK surveys. The <b>RTK survey</b> interface is processed in a particular way. To use
 * the <b>StartSurvey</b> command successfully it is necessary to have performed these steps:
 * <ul>
 * <li>This <b>RTK survey</b> interface must have been initialized completely
 * <li>The <b>SurveySettings</b> property must have been filled with valid values (including a
 * <b>SurveyStyle</b> )
 * <li>The <b>AntennaSettings</b> must be set to the same values as for the interface
 * <b>ISsiInternalAntenna</b>
 * <li>Some parameters must have been configured:
 * <ul>
 * <li>The <b>CorrectionDataSource</b> must have been added
 * <li>If the <b>CorrectionDataSource</b> in the <b>SurveySettings</b> is a counter-part of the
 * <b>CorrectionDataSource</b> in the RTK Survey interface then the parameters must have been configured
 * </ul>
 * </ul>
 * While a survey is loading, a survey is running or a survey is cancelling, the interface is locked. So all
 * configuration settings of this interface are not available. If the <b>SurveyState</b> is set to
 * <b>Started</b> then all configuration settings can be programmed.
 * 
 * The successful use of this interface will produce a "survey point" stored in the survey database of the
 * instrument.
 */
public interface ISsiRTKSurvey extends ISsiInterface {

	/**
	 * Gets the current <b>SurveyState</b>. The <b>SurveyState</b> indicates if a survey is running or a
	 * survey can be started (settings can be configured).
	 * 
	 * @return Returns a <b>SurveyState</b> which specifies the survey state.
	 */
	public SurveyState getSurveyState();

	/**
	 * Gets the setting used for the survey.
	 * 
	 * The setting can not be changed in the <b>Running</b> state of the <b>SurveyState</b>.
	 * 
	 * @see getSurveyState
	 * 
	 * @return Returns a <b>SurveySettings</b> which specifies the setting used for the survey.
	 */
	public SurveySettings getSurveySettings();

	/**
	 * Begins an asynchronous request to start the survey and to save the data to database at the end of the
	 * survey. The interface locks out during this operation. Callback.
	 * 
	 * Signals when the survey has fully started and is running.
	 * 
	 * @see endSurvey
	 * @see cancelStartSurvey
	 * @see SurveySettings
	 */
	public void beginStartSurvey(SurveySettings surveySettings, AsyncCallback value);

	/**
	 * Begins an asynchronous request to stop the survey and to save the results at the end of the survey. This
	 * is functionally identical to <b>EndSurvey</b>, except that the call returns immediately. The interface
	 * locks out during this operation. Callback.
	 * 
	 * Signals when the survey has fully stopped.
	 * 
	 * @see endSurvey
	 * @see cancelStartSurvey
	 * @see SurveySettings
	 */
	public void beginEndSurvey(AsyncCallback value);

	/**
	 * Begins asynchronous abort of a starting survey without any data saving. The call returns immediately.
	 * The interface locks out during this operation.
	 * 
	 * @see startSurvey
	 * @see endSurvey
	 */
	public void beginCancelStartSurvey(AsyncCallback value);

	/**
	 * Disconnects the <b>LinkParameter</b> of the <b>CorrectionDataSource</b> to the interface. The call
	 * returns synchronously. Can only be called when a survey is <b>Running</b> and the corresponding
	 * <b>LinkParameter</b> is not the <b>LinkParameter</b> of the running survey.
	 * 
	 * @param linkParameterType The <b>LinkParameter</b>.
	 * 
	 * @see LinkParameterType
	 * 
	 * @see startSurvey
	 * @see endSurvey
	 */
	public void disconnectCorrectionSource(LinkParameterType linkParameterType);

	/**
	 * Begins an asynchronous request to disconnect the <b>LinkParameter</b> of the
	 * <b>CorrectionDataSource</b> to the interface. When executed the interface locks out during this
	 * operation. Can only be called when a survey is running and the corresponding <b>LinkParameter</b> is not
	 * the <b>LinkParameter</b> of the running survey. Callback.
	 * 
	 * Signals when the <b>LinkParameter</b> has been disconnected.
	 * 
	 * @see LinkParameterType
	 * 
	 * @param linkParameterType The <b>LinkParameter</b>.
	 * @param asyncCallback
	 * 
	 * @see disconnectCorrectionSource
	 * @see startSurvey
	 * @see endSurvey
	 */
	void begindisconnectCorrectionSource(LinkParameterType linkParameterType, AsyncCallback asyncCallback);

	/**
	 * Synchronously ends the active survey and saves the data to database. Can only be called when a survey is
	 * <b>Running</b>. The interface is locked out during this operation. This function is a blocking method and
	 * only returns when the survey has fully stopped. Call <b>BeginEndSurvey</b> for an asynchronous version
	 * of this method.
	 * 
	 * @see startSurvey
	 * @see beginEndSurvey
	 */
	public void endSurvey();

	/**
	 * Synchronously starts the survey and saves the data to database at the end of the survey. The interface
	 * is locked out during this operation. This function is a blocking method and only returns when the survey
	 * has fully started and is running. Call <b>BeginStartSurvey</b> for an asynchronous version of this
	 * method. Can only be called when the interface's <b>SurveyState</b> is <b>NotStarted</b>.
	 * 
	 * @see endSurvey
	 * @see beginStartSurvey
	 * @see SurveySettings
	 */
	void startSurvey(SurveySettings value);

	/**
	 * Synchronously aborts a starting survey, without saving any data and returns to being configurable. If
	 * this call is executed after the survey has terminated, then an exception is thrown. Can only be called
	 * when the interface's <b>SurveyState</b> is <b>Starting</b>.
	 * 
	 * @see startSurvey
	 * @see endSurvey
	 */
	public void cancelStartSurvey();

	/**
	 * Adds the <b>CorrectionDataReceivedEvent</b> handler.
	 * 
	 * @param event The <b>CorrectionDataReceivedEvent</b> handler.
	 * 
	 * @see removeCorrectionDataReceivedListener
	 */
	public void addCorrectionDataReceivedListener(ICorrectionDataReceivedListener event);

	/**
	 * Removes the <b>CorrectionDataReceivedEvent</b> handler.
	 * 
	 * @param event The <b>CorrectionDataReceivedEvent</b> handler.
	 * 
	 * @see addCorrectionDataReceivedListener
	 */
	public void removeCorrectionDataReceivedListener(ICorrectionDataReceivedListener event);

	/**
	 * Adds the <b>SurveyStateChangedEvent</b> handler.
	 * 
	 * @param event The <b>SurveyStateChangedEvent</b> handler.
	 * 
	 * @see removeSurveyStateListener
	 * @see SurveyStateChangedEvent
	 */
	public void addSurveyStateListener(ISurveyStateListener event);

	/**
	 * Removes the <b>SurveyStateChangedEvent</b> handler.
	 * 
	 * @param event The <b>SurveyStateChangedEvent</b> handler.
	 * 
	 * @see addSurveyStateListener
	 * @see SurveyStateChangedEvent
	 */
	public void removeSurveyStateListener(ISurveyStateListener event);

	/**
	 * Adds the new <b>IReferenceStationUpdateListener</b> which will be executed every time the update is
	 * received.
	 * 
	 * @param event The <b>IReferenceStationUpdateListener</b>.
	 * 
	 * @see IReferenceStationUpdateListener
	 */
	public void addReferenceStationUpdateListener(IReferenceStationUpdateListener event);

	/**
	 * Removes the <b>IReferenceStationUpdateListener</b>.
	 * 
	 * @param event The <b>IReferenceStationUpdateListener</b>.
	 * 
	 * @see IReferenceStationUpdateListener
	 */
	public void removeReferenceStationUpdateListener(IReferenceStationUpdateListener event);

	/**
	 * Adds the <b>IRTCMOnlineTransformationListener</b> which will be executed every time the update is
	 * received.
	 * 
	 * @see IRTCMOnlineTransformationListener
	 * 
	 * @param event The <b>IRTCMOnlineTransformationListener</b>.
	 * 
	 * @see removeRTCMOnlineTransformationListener
	 */
	public void addRTCMOnlineTransformationListener(IRTCMOnlineTransformationListener event);

	/**
	 * Removes the <b>IRTCMOnlineTransformationListener</b>.
	 * 
	 * @param event The <b>IRTCMOnlineTransformationListener</b>.
	 * 
	 * @see IRTCMOnlineTransformationListener
	 */
	public void removeRTCMOnlineTransformationListener(IRTCMOnlineTransformationListener event);

	/**
	 * Adds the <b>IXFillStateListener</b> that will be informed when the <b>XFillState</b> has changed.
	 * 
	 * @param event The <b>IXFillStateListener</b> which will be informed when the <b>XFillState</b> has
	 *          changed.
	 * 
	 * @see removeXFillStateListener
	 */
	public void addXFillStateListener(IXFillStateListener event);

	/**
	 * Removes the <b>IXFillStateListener</b> that will be informed when the <b>XFillState</b> has
	 * changed.
	 * 
	 * @param event The <b>IXFillStateListener</b> which will not be informed when the <b>XFillState</b> has
	 *          changed.
	 * 
	 * @see addXFillStateListener
	 */
	public void removeXFillStateListener(IXFillStateListener event);

	/**
	 * Adds the <b>IXFillRTXStateListener</b> that will be informed when the <b>XFillRTXState</b> has changed.
	 * 
	 * @param event The <b>IXFillRTXStateListener</b> which will be informed when the <b>XFillRTXState</b> has
	 *          changed.
	 * 
	 * @see removeXFillRTXStateListener
	 * @see XFillRTXState
	 */
	public void addXFillRTXStateListener(IXFillRTXStateListener event);

	/**
	 * Removes the <b>IXFillRTXStateListener</b> that will be informed when the <b>XFillRTXState</b> has
	 * changed.
	 * 
	 * @param event The <b>IXFillRTXStateListener</b> which will not be informed when the <b>XFillRTXState</b>
	 *          has changed.
	 * 
	 * @see addXFillRTXStateListener
	 * @see XFillRTXState
	 */
	public void removeXFillRTXStateListener(IXFillRTXStateListener event);

	/**
	 * Gets the current status of <b>XFill</b>.
	 * 
	 * @see XFillState
	 */
	public XFillState getXFillState();

	/**
	 * Gets the current status of <b>XFillRTX</b>.
	 * 
	 * @see XFillRTXState
	 */
	public XFillRTXState getXFillRTXState();

	/**
	 * Gets list of supported <b>CorrectionDataSourceTypes</b>.
	 * 
	 * @return Returns a list supported <b>CorrectionDataSourceTypes</b>.
	 */
	public Collection listSupportedCorrectionDataSourceTypes(LinkParameterType linkParameterType);

	/**
	 * Query if the SSI interface supports the requested <b>LinkParameterType</b>.
	 * 
	 * @see LinkParameterType
	 * 
	 * @param linkParameterType The link parameter type.
	 * 
	 * @return <b>True</b> if the interface supports the requested <b>LinkParameterType</b>.
	 * 
	 * @see isSupported
	 * @see listSupportedCorrectionDataSourceTypes
	 */
	public boolean isSupported(LinkParameterType linkParameterType);

	/**
	 * Creates a new <b>ICorrectionDataSource</b> object from the <b>CorrectionDataSource</b>.
	 * 
	 * @see CorrectionDataSourceType
	 * 
	 * @param correctionDataSourceType The correction data source type.
	 * 
	 * @return Returns a new <b>ICorrectionDataSource</b> object from the <b>CorrectionDataSource</b>.
	 */
	public ICorrectionDataSource createCorrectionDataSource(CorrectionDataSourceType correctionDataSourceType);

	/**
	 * Retrieves list of supported <b>LinkParameterTypes</b>.
	 */
	public Collection listSupportedLinkParameterTypes();

	/**
	 * Query if the SSI is supported and has the requested <b>CorrectionDataSourceType</b> for the indicated
	 * <b>LinkParameterType</b>.
	 * 
	 * @see CorrectionDataSourceType
	 * @see LinkParameterType
	 * 
	 * @param linkParameterType The <b>ILinkParameter</b> type.
	 * @param correctionDataSourceType The <b>CorrectionData</b> source type.
	 * 
	 * @return <b>True</b> if the interface is supported and has the requested <b>CorrectionDataSourceType</b>
	 *         for the indicated <b>LinkParameterType</b>.
	 * 
	 * @see isSupported
	 * @see listSupportedLinkParameterTypes
	 */
	public boolean isSupported(LinkParameterType linkParameterType,
			CorrectionDataSourceType correctionDataSourceType);

	/**
	 * Creates a new <b>ILinkParameter</b> according to a <b>LinkParameterType</b>.
	 * 
	 * @see LinkParameterType
	 * @see ILinkParameter
	 * 
	 * @return Returns a new <b>ILinkParameter</b> according to a <b>LinkParameterType</b>.
	 */
	public ILinkParameter createLinkParameter(LinkParameterType linkParameterType);

	/**
	 * Creates a new <b>IRTKFeature</b> according to the <b>RTKFeature</b> type.
	 * 
	 * @see RTKFeatureType
	 * @see IRTKFeature
	 * 
	 * @param rtkFeatureType The RTK feature type.
	 * 
	 * @return Returns a new <b>IRTKFeature</b> according to the <b>RTKFeature</b> type.
	 */
	public IRTKFeature createRTKFeature(RTKFeatureType rtkFeatureType);

	/**
	 * Queries if the SSI interface supports the <b>RTKFeature</b> for a given <b>CorrectionDataSource</b>.
	 * 
	 * @see RTKFeatureType
	 * @see CorrectionDataSourceType
	 * 
	 * @param correctionDataSourceType The <b>CorrectionDataSource</b> type.
	 * @param rtkFeatureType The <b>RTKFeature</b> type.
	 * 
	 * @return <b>True</b> if the SSI interface supports the <b>RTKFeature</b> for a given
	 *         <b>CorrectionDataSourceType</b>.
	 * 
	 * @see isSupported
	 * @see listSupportedRtkFeatureTypes
	 */
	public boolean isSupported(CorrectionDataSourceType correctionDataSourceType,
			RTKFeatureType rtkFeatureType);

	/**
	 * Gets list of supported <b>RTKFeatureTypes</b> for a specific <b>CorrectionDataSourceType</b>.
	 * 
	 * @see CorrectionDataSourceType
	 * @see RTKFeatureType
	 * 
	 * @param correctionDataSourceType A <b>CorrectionDataSource</b>.
	 * 
	 * @return Returns a list of <b>RTKFeatureTypes </b> supported for a given <b>CorrectionDataSourceType</b>.
	 * 
	 * @see isSupported
	 * 
	 */
	public Collection listSupportedRtkFeatureTypes(CorrectionDataSourceType correctionDataSourceType);
}
