/*
 * Adapts a total station's multi-target search interface from the wrapped proxy layer to the
 * public search API, translating values in both directions. Enum-like values (search state,
 * parameter type, target mode, search mode and view) pass through five static mapping tables:
 * mapKeyToValue goes from public to proxy, and mapValueToKey goes from proxy to public. Public
 * parameter and observation objects are built and read through classes found by lookup and reached
 * by reflection. Each reflective failure goes through rethrowCause, which unwraps it and rethrows
 * the underlying exception unchecked. Synchronous calls go straight to the inherited
 * interfaceProxy, while the begin variants construct a task object from this instance and a
 * callback and then start it.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation.search;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.interfaces.totalstation.TotalStationClassLookup;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IAngleObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IAnglePrecisionObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IObservationVector;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISearchParameterProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiMultiTargetSearchProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITSObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITiltObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.SearchModeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.SearchParameterTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.SearchParameterTypeVector;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.SearchParameterVector;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.SearchViewProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TSObservationContainerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TSObservationTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TargetModeProxy;
import welvavex.jssi.drivercommon.interfaces.totalstation.observations.ObservationClassLookup;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.InvalidParameterException;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.totalstation.observations.ISearchObservationsListener;
import welvavex.jssi.interfaces.totalstation.observations.TSObservationContainer;
import welvavex.jssi.interfaces.totalstation.search.ISearchParameter;
import welvavex.jssi.interfaces.totalstation.search.ISearchProgressListener;
import welvavex.jssi.interfaces.totalstation.search.ISearchStateChangedListener;
import welvavex.jssi.interfaces.totalstation.search.ISsiMultiTargetSearch;
import welvavex.jssi.interfaces.totalstation.search.SearchMode;
import welvavex.jssi.interfaces.totalstation.search.SearchParameterType;
import welvavex.jssi.interfaces.totalstation.search.SearchState;
import welvavex.jssi.interfaces.totalstation.search.SearchView;
import welvavex.jssi.interfaces.totalstation.search.TargetMode;
import welvavex.jssi.internal.SecureLoader;

/**
 * Search interface of Total Stations.
 *
 */
public class SsiMultiTargetSearch extends SsiInterfaceBase implements ISsiMultiTargetSearch
{

    /** Maps search states to their proxy values. */
    private static final MappingTable searchStateMapping = newMappingTable(341, 85, '\0');

    /** Maps search parameter types to their proxy values. */
    private static final MappingTable searchParameterTypeMapping = newMappingTable(511, 85, '\u5d2d');

    /** Maps target modes to their proxy values. */
    private static final MappingTable targetModeMapping = newMappingTable(256, 85, '\0');
    /** Maps search modes to their proxy values. */
    private static final MappingTable searchModeMapping = newMappingTable(171, 85, '\0');
    /** Maps search views to their proxy values. */
    private static final MappingTable searchViewMapping = newMappingTable(85, 86, '\0');

    /** Listeners for Search State Change. */
    private Object stateListeners;
    /** Listeners for Search Progress. */
    private Object progressListeners;
    /** Listeners for Search Observations. */
    private Object observationsListeners;

    /**
     * Builds a public observation container from a proxy container by converting each proxy
     * observation into a public observation of the matching kind, created reflectively from the
     * numbers it carries. Recognised observations keep their input order. An observation whose
     * type matches none of the six checked types is skipped without error, so the result can be
     * shorter than the input. A null container fails with a NullPointerException on the first
     * call.
     */
    public static TSObservationContainer toObservationContainer(TSObservationContainerProxy containerProxy)
    {
        /* Convert proxy observation container class to public observation container class. */
        IObservationVector observations = containerProxy.getObservations();
        // Raw list collecting the converted observations; it is handed to the container
        // constructor at the end.
        List observationList = new ArrayList();
        for (int i = 0; i < observations.size(); ++i)
        {
            ITSObservationProxy observation = observations.get(i);
            // The type is read once and compared by identity against each proxy constant in turn;
            // the first match decides which getter and which constructor are used.
            TSObservationTypeProxy observationType = observation.getObservationType();
            if (TSObservationTypeProxy.OT_AngleObservation == observationType)
            {
                // Narrows the generic proxy observation to its angle form through a static
                // accessor on the proxy interface, rather than with a Java cast.
                IAngleObservationProxy angleObservation = ITSObservationProxy.getAngleObservation(observation);
                double horizontalAngle = angleObservation.getAngles().getHorizontalAngle();
                double verticalAngle = angleObservation.getAngles().getVerticalAngle();
                Object created;
                try
                {
                    // Resolves the class by lookup and calls its constructor that takes two
                    // doubles, passing the horizontal angle first and the vertical angle second.
                    created = ((Class)SecureLoader.resolveClass(64, '\0', 192)).getDeclaredConstructor(new Class[]{double.class, double.class}).newInstance(Double.valueOf(horizontalAngle), Double.valueOf(verticalAngle));
                }
                catch (Throwable thrown)
                {
                    // A constructor failure arrives wrapped by reflection, so rethrowCause unwraps
                    // it and callers see the constructor's own exception.
                    throw rethrowCause(thrown);
                }
                observationList.add(created);
            }
            else
            {
                if (TSObservationTypeProxy.OT_AngleObservationPrecision == observationType)
                {
                    IAnglePrecisionObservationProxy anglePrecisionObservation = ITSObservationProxy.getAnglePrecisionObservation(observation);
                    double horizontalAnglePrecision = anglePrecisionObservation.getHorizontalAnglePrecision();
                    double verticalAnglePrecision = anglePrecisionObservation.getVerticalAnglePrecision();
                    Object created;
                    try
                    {
                        // Same two-double constructor pattern, here fed the horizontal and
                        // vertical precisions in that order.
                        created = ((Class)SecureLoader.resolveClass(64, '\u10b0', 128)).getDeclaredConstructor(new Class[]{double.class, double.class}).newInstance(Double.valueOf(horizontalAnglePrecision), Double.valueOf(verticalAnglePrecision));
                    }
                    catch (Throwable thrown)
                    {
                        throw rethrowCause(thrown);
                    }
                    observationList.add(created);
                }
                else
                {
                    if (TSObservationTypeProxy.OT_DistanceObservation == observationType)
                    {
                        double slopeDistance = ITSObservationProxy.getDistanceObservation(observation).getSlopeDistance();
                        Object created;
                        try
                        {
                            // A single-double constructor receives only the slope distance; no
                            // other distance values are read from the proxy.
                            created = ((Class)SecureLoader.resolveClass(64, '\0', 0)).getDeclaredConstructor(new Class[]{double.class}).newInstance(Double.valueOf(slopeDistance));
                        }
                        catch (Throwable thrown)
                        {
                            throw rethrowCause(thrown);
                        }
                        observationList.add(created);
                    }
                    else
                    {
                        if (TSObservationTypeProxy.OT_DistanceObservationPrecision == observationType)
                        {
                            double slopeDistancePrecision = ITSObservationProxy.getDistancePrecisionObservation(observation).getSlopeDistancePrecision();
                            Object created;
                            try
                            {
                                // A single-double constructor receives the slope distance
                                // precision.
                                created = ((Class)ObservationClassLookup.resolveClass('\0', 64, 392)).getDeclaredConstructor(new Class[]{double.class}).newInstance(Double.valueOf(slopeDistancePrecision));
                            }
                            catch (Throwable thrown)
                            {
                                throw rethrowCause(thrown);
                            }
                            observationList.add(created);
                        }
                        else
                        {
                            if (TSObservationTypeProxy.OT_TiltObservation == observationType)
                            {
                                ITiltObservationProxy tiltObservation = ITSObservationProxy.getTiltObservation(observation);
                                double trunnion = tiltObservation.getTrunnion();
                                double sighting = tiltObservation.getSighting();
                                Object created;
                                try
                                {
                                    // The constructor takes trunnion first and sighting second, in
                                    // the order they were read.
                                    created = ((Class)ObservationClassLookup.resolveClass('\0', 64, 264)).getDeclaredConstructor(new Class[]{double.class, double.class}).newInstance(Double.valueOf(trunnion), Double.valueOf(sighting));
                                }
                                catch (Throwable thrown)
                                {
                                    throw rethrowCause(thrown);
                                }
                                observationList.add(created);
                            }
                            else
                            {
                                if (TSObservationTypeProxy.OT_TimeObservation == observationType)
                                {
                                    long timeUtc = ITSObservationProxy.getTimeObservation(observation).getTimeUtc();
                                    // The proxy gives time in whole seconds, but Date takes
                                    // milliseconds, so the value is multiplied by 1000: 5 seconds
                                    // becomes 5000 milliseconds. The product is a long, so it does
                                    // not overflow for realistic times.
                                    Date date = new Date(timeUtc * 1000);
                                    Object created;
                                    try
                                    {
                                        created = ((Class)ObservationClassLookup.resolveClass('\0', 64, 200)).getDeclaredConstructor(new Class[]{Date.class}).newInstance(date);
                                    }
                                    catch (Throwable thrown)
                                    {
                                        throw rethrowCause(thrown);
                                    }
                                    observationList.add(created);
                                }
                            }
                        }
                    }
                }
            }
        }
        // When no observation was recognised, the container is built from an empty list rather
        // than null.
        return new TSObservationContainer(observationList);
    }

    /** Creates the mapping table whose class is looked up by the given indices. */
    private static MappingTable newMappingTable(int first, int second, char third)
    {
        try
        {
            return (MappingTable)((Class)SearchClassLookup.resolveClass(first, second, third)).getDeclaredConstructor().newInstance();
        }
        catch (Throwable thrown)
        {
            throw rethrowCause(thrown);
        }
    }

    /**
     * Passes the listener to a one-argument method of a looked-up class, invoked on the
     * observation listener holder. Any failure in the call is unwrapped by rethrowCause.
     */
    @Override
    public void addSearchObservationsListener(ISearchObservationsListener listener) 
    {        
        try
        {
            ((Class)ByteStringDecoder.resolveClass('\u0c69', 14438, 44)).getMethod("", Object.class).invoke(observationsListeners, listener);
        }
        catch (Throwable thrown)
        {
            throw rethrowCause(thrown);
        }
    }

    /**
     * Goes through the same reflective path as addSearchObservationsListener, using the
     * observation listener holder as target and the listener as the only argument.
     */
    @Override
    public void removeSearchObservationsListener(ISearchObservationsListener listener) 
    {        
        try
        {
            ((Class)ByteStringDecoder.resolveClass('\u0c69', 14438, 44)).getMethod("", Object.class).invoke(observationsListeners, listener);
        }
        catch (Throwable thrown)
        {
            throw rethrowCause(thrown);
        }
    }


    /**
     * Delegates reflectively to the state listener holder; the call shape is the same as for
     * observation listeners.
     */
    @Override
    public void addSearchStateChangedListener(ISearchStateChangedListener listener) 
    {        
        try
        {
            ((Class)ByteStringDecoder.resolveClass('\u0c69', 14438, 44)).getMethod("", Object.class).invoke(stateListeners, listener);
        }
        catch (Throwable thrown)
        {
            throw rethrowCause(thrown);
        }
    }

    /**
     * Reflective delegation on the state listener holder, with the listener as the single
     * argument.
     */
    @Override
    public void removeSearchStateChangedListener(ISearchStateChangedListener listener) 
    {        
        try
        {
            ((Class)ByteStringDecoder.resolveClass('\u0c69', 14438, 44)).getMethod("", Object.class).invoke(stateListeners, listener);
        }
        catch (Throwable thrown)
        {
            throw rethrowCause(thrown);
        }
    }
    
    /**
     * Add a listener for the search progress.
     */
    @Override
    public void addSearchProgressListener(ISearchProgressListener listener) 
    {
        // The progress listener holder is the invocation target; failures in the call are
        // unwrapped before being rethrown.
        try
        {
            ((Class)ByteStringDecoder.resolveClass('\u0c69', 14438, 44)).getMethod("", Object.class).invoke(progressListeners, listener);
        }
        catch (Throwable thrown)
        {
            throw rethrowCause(thrown);
        }
    }

    /**
     * Remove a listener for the search progress.
     *
     * @see #addSearchProgressListener
     */
    @Override
    public void removeSearchProgressListener(ISearchProgressListener listener) 
    {
        // Same reflective call on the progress listener holder, passing the listener to be
        // removed.
        try
        {
            ((Class)ByteStringDecoder.resolveClass('\u0c69', 14438, 44)).getMethod("", Object.class).invoke(progressListeners, listener);
        }
        catch (Throwable thrown)
        {
            throw rethrowCause(thrown);
        }
    }
    
    /**
     * Reads the raw state from the proxy and maps it back to the public SearchState through the
     * state table. The result is whatever mapValueToKey returns for a value the table may not
     * hold.
     */
    @Override
    public SearchState getSearchState() 
    {  
        return (SearchState)searchStateMapping.mapValueToKey(((ISsiMultiTargetSearchProxy)this.interfaceProxy).getSearchState());
    }

    @Override
    public Collection listSupportedSearchParameterTypes() 
    {
        // Asks the proxy for its supported types, then maps each one back to a public type in the
        // same order. An empty proxy vector gives an empty list.
        SearchParameterTypeVector supportedTypes = ((ISsiMultiTargetSearchProxy)(this.interfaceProxy)).listSupportedSearchParameterTypes();
        List typeList = new ArrayList();
        for(int index = 0; index < supportedTypes.size(); ++index)
        {
            SearchParameterTypeProxy proxyType = supportedTypes.get(index);
            typeList.add(searchParameterTypeMapping.mapValueToKey(proxyType));
        }

        return typeList;
    }

    /**
     * Converts the public type to its proxy value before asking the proxy, so the answer depends
     * on the type being present in the parameter-type table.
     */
    @Override
    public boolean isSearchParameterSupported(SearchParameterType type) 
    {
        return ((ISsiMultiTargetSearchProxy)(this.interfaceProxy)).isSearchParameterSupported((SearchParameterTypeProxy)searchParameterTypeMapping.mapKeyToValue(type));
    }

    /**
     * Fetches the device's current parameter of the requested type and rebuilds it as a public
     * ISearchParameter. The branch is chosen from the type the returned proxy parameter reports,
     * not from the requested type. Each branch reads the typed view of the proxy parameter and
     * passes its values into a reflectively constructed public parameter.
     */
    @Override
    public ISearchParameter getParameter(SearchParameterType type) 
    {
        try
        {
            SearchParameterTypeProxy proxyType = (SearchParameterTypeProxy)searchParameterTypeMapping.mapKeyToValue(type);      
            ISearchParameterProxy proxyParameter = ((ISsiMultiTargetSearchProxy)(this.interfaceProxy)).getParameter(proxyType);
            
            // Null only until one of the branches assigns it; the final else throws, so a null is
            // never returned from a recognised type.
            ISearchParameter parameter = null;
            
            SearchParameterTypeProxy parameterType = proxyParameter.getSearchParameterType();
            if(SearchParameterTypeProxy.SPT_RelativeAngles == parameterType)
            {
                // Each getter call re-narrows the proxy parameter to its relative-angles view
                // before reading one value.
                double horizontalAngle = ISearchParameterProxy.getSearchParameterRelativeAngles(proxyParameter).getHorizontalAngle();
                double verticalAngle = ISearchParameterProxy.getSearchParameterRelativeAngles(proxyParameter).getVerticalAngle();
                double verticalAngleMinimum = ISearchParameterProxy.getSearchParameterRelativeAngles(proxyParameter).getVerticalAngleMinimum();
                double verticalAngleMaximum = ISearchParameterProxy.getSearchParameterRelativeAngles(proxyParameter).getVerticalAngleMaximum();
                double horizontalAngleMinimum = ISearchParameterProxy.getSearchParameterRelativeAngles(proxyParameter).getHorizontalAngleMinimum();
                double horizontalAngleMaximum = ISearchParameterProxy.getSearchParameterRelativeAngles(proxyParameter).getHorizontalAngleMaximum();
                try
                {
                    // The six-double constructor receives, in order: horizontal angle, vertical
                    // angle, vertical minimum, vertical maximum, horizontal minimum and horizontal
                    // maximum.
                    parameter = (ISearchParameter)((Class)SearchClassLookup.resolveClass(724, 64, '\0')).getDeclaredConstructor(new Class[]{double.class, double.class, double.class, double.class, double.class, double.class}).newInstance(Double.valueOf(horizontalAngle), Double.valueOf(verticalAngle), Double.valueOf(verticalAngleMinimum), Double.valueOf(verticalAngleMaximum), Double.valueOf(horizontalAngleMinimum), Double.valueOf(horizontalAngleMaximum));
                }
                catch (Throwable thrown)
                {
                    throw rethrowCause(thrown);
                }
            }
            else if(SearchParameterTypeProxy.SPT_AbsoluteAngles == parameterType)
            {
                double verticalAngle = ISearchParameterProxy.getSearchParameterAbsoluteAngles(proxyParameter).getVerticalAngle();
                double horizontalStartAngle = ISearchParameterProxy.getSearchParameterAbsoluteAngles(proxyParameter).getHorizontalStartAngle();
                double horizontalStopAngle = ISearchParameterProxy.getSearchParameterAbsoluteAngles(proxyParameter).getHorizontalStopAngle();
                try
                {
                    // The constructor takes horizontal start, horizontal stop, then vertical
                    // angle. This is not the order in which the values were read above, so
                    // reordering these arguments changes their meaning.
                    parameter = (ISearchParameter)((Class)TotalStationClassLookup.resolveClass(128, '\0', 64)).getDeclaredConstructor(new Class[]{double.class, double.class, double.class}).newInstance(Double.valueOf(horizontalStartAngle), Double.valueOf(horizontalStopAngle), Double.valueOf(verticalAngle));
                }
                catch (Throwable thrown)
                {
                    throw rethrowCause(thrown);
                }
            }
            else if(SearchParameterTypeProxy.SPT_SearchMode == parameterType)
            {
                SearchModeProxy searchModeProxy = ISearchParameterProxy.getSearchParameterMode(proxyParameter).getSearchMode();
                // The proxy mode is mapped back to a public SearchMode before construction,
                // because the public constructor takes the public type.
                SearchMode searchMode = (SearchMode)searchModeMapping.mapValueToKey(searchModeProxy);            
                try
                {
                    parameter = (ISearchParameter)((Class)TotalStationClassLookup.resolveClass(0, '\0', 64)).getDeclaredConstructor(new Class[] {SearchMode.class}).newInstance(searchMode);
                }
                catch (Throwable thrown)
                {
                    throw rethrowCause(thrown);
                }
            }
            else if(SearchParameterTypeProxy.SPT_SearchView == parameterType)
            {
                SearchViewProxy searchViewProxy = ISearchParameterProxy.getSearchParameterView(proxyParameter).getSearchView();
                // The proxy view is mapped back to a public SearchView for the one-argument
                // constructor.
                SearchView searchView = (SearchView)searchViewMapping.mapValueToKey(searchViewProxy);
                try
                {
                    parameter = (ISearchParameter)((Class)SearchClassLookup.resolveClass(596, 64, '\0')).getDeclaredConstructor(new Class[] {SearchView.class}).newInstance(searchView);
                }
                catch (Throwable thrown)
                {
                    throw rethrowCause(thrown);
                }
            }
            else if(SearchParameterTypeProxy.SPT_TargetMode == parameterType)
            {
                TargetModeProxy targetModeProxy = ISearchParameterProxy.getSearchParameterTargetMode(proxyParameter).getTargetMode();
                // The proxy target mode is mapped back to a public TargetMode before construction.
                TargetMode targetMode = (TargetMode)targetModeMapping.mapValueToKey(targetModeProxy);
                try
                {
                    parameter = (ISearchParameter)((Class)SearchClassLookup.resolveClass(660, 64, '\uefcb')).getDeclaredConstructor(new Class[] {TargetMode.class}).newInstance(targetMode);
                }
                catch (Throwable thrown)
                {
                    throw rethrowCause(thrown);
                }
            }
            else
            {
                // Any proxy parameter type outside the five handled ones ends here. The exception
                // is thrown inside the try, so the outer catch passes it on unchanged.
                throw new InvalidParameterException(decodeString(new int[]{}, true, "").intern(), -1);
            }

            return parameter;
        }
        catch (Throwable thrown)
        {
            // The outer handler uses rethrow rather than rethrowCause. Exceptions already
            // unwrapped by the inner handlers, and those raised directly by proxy calls, propagate
            // as they are with no further unwrapping.
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a task from a looked-up class whose constructor takes this search, the callback and
     * the parameters, in that order, and then invokes its start method. The class is resolved
     * again for the start call with the same indices, so both steps use the same class.
     */
    @Override
    public void beginSearch(Collection parameters, AsyncCallback callback) 
    {        
        Object task;
        try
        {
            task = ((Class)SearchClassLookup.resolveClass(0, 85, '\u96a8')).getDeclaredConstructor(new Class[] {SsiMultiTargetSearch.class, AsyncCallback.class, Collection.class}).newInstance(this, callback, parameters);
        }
        catch (Throwable thrown)
        {
            throw rethrowCause(thrown);
        }
        try
        {
            ((Class)SearchClassLookup.resolveClass(0, 85, '\u96a8')).getMethod("start").invoke(task);
        }
        catch (Throwable thrown)
        {
            throw rethrowCause(thrown);
        }
        return;

    }

    /**
     * Translates each public parameter into a proxy parameter and sends them all to the device in
     * one proxy search call after the loop. No proxy parameter is built from scratch. Each one is
     * first fetched from the proxy by type, its fields are overwritten from the public parameter,
     * and it is then queued. A null collection fails at iterator() and propagates through rethrow.
     */
    @Override
    public void search(Collection parameters) 
    {
        try
        {
            // Receives exactly one proxy parameter per public parameter, so it keeps the input
            // order and size. An empty collection still results in a search call with an empty
            // vector.
            SearchParameterVector proxyParameters = new SearchParameterVector();
            
            for(Iterator iterator = parameters.iterator(); iterator.hasNext();)
            {          
                ISearchParameter searchParameter = (ISearchParameter)iterator.next();
                ISearchParameterProxy proxyParameter = null;
                // The branch is chosen from the type the public parameter reports. The reflective
                // getters below then need the parameter to be an instance of the matching
                // looked-up class, or the reflective call fails.
                SearchParameterType parameterType = searchParameter.getSearchParameterType();
                
                if(SearchParameterType.RelativeAngles == parameterType)
                {
                    // Initialised only to satisfy definite assignment; each value is overwritten
                    // by the reflective read below or the method exits by exception.
                    double horizontalAngle = 0;
                    double verticalAngle = 0;
                    try
                    {
                        // The getter returns a boxed Double, which is unboxed here; a null return
                        // would fail with a NullPointerException.
                        horizontalAngle = ((Double)((Class)SearchClassLookup.resolveClass(724, 64, '\0')).getMethod("getHorizontalAngle").invoke(searchParameter)).doubleValue();
                    }
                    catch (Throwable thrown)
                    {
                        throw rethrowCause(thrown);
                    }
                    try
                    {
                        verticalAngle = ((Double)((Class)SearchClassLookup.resolveClass(724, 64, '\0')).getMethod("getVerticalAngle").invoke(searchParameter)).doubleValue();
                    }
                    catch (Throwable thrown)
                    {
                        throw rethrowCause(thrown);
                    }
                    // Fetches the device's current relative-angles parameter and overwrites only
                    // its horizontal and vertical angles. The minimum and maximum limits keep
                    // whatever values the proxy returned.
                    proxyParameter = ((ISsiMultiTargetSearchProxy)(this.interfaceProxy)).getParameter(SearchParameterTypeProxy.SPT_RelativeAngles);
                    ISearchParameterProxy.getSearchParameterRelativeAngles(proxyParameter).setHorizontalAngle(horizontalAngle);
                    ISearchParameterProxy.getSearchParameterRelativeAngles(proxyParameter).setVerticalAngle(verticalAngle);
                }
                else if(SearchParameterType.AbsoluteAngles == parameterType)
                {
                    double horizontalStartAngle = 0;
                    double horizontalStopAngle = 0;
                    double verticalAngle = 0;                
                    try
                    {
                        // Reads the start, stop and vertical angles through three separate
                        // reflective calls, each with its own unwrapping handler.
                        horizontalStartAngle = ((Double)((Class)TotalStationClassLookup.resolveClass(128, '\0', 64)).getMethod("getHorizontalStartAngle").invoke(searchParameter)).doubleValue();
                    }
                    catch (Throwable thrown)
                    {
                        throw rethrowCause(thrown);
                    }
                    try
                    {
                        horizontalStopAngle = ((Double)((Class)TotalStationClassLookup.resolveClass(128, '\0', 64)).getMethod("getHorizontalStopAngle").invoke(searchParameter)).doubleValue();
                    }
                    catch (Throwable thrown)
                    {
                        throw rethrowCause(thrown);
                    }
                    try
                    {
                        verticalAngle = ((Double)((Class)TotalStationClassLookup.resolveClass(128, '\0', 64)).getMethod("getVerticalAngle").invoke(searchParameter)).doubleValue();
                    }
                    catch (Throwable thrown)
                    {
                        throw rethrowCause(thrown);
                    }
                    // All three absolute-angle fields are overwritten, so nothing from the fetched
                    // proxy value survives in this branch.
                    proxyParameter = ((ISsiMultiTargetSearchProxy)(this.interfaceProxy)).getParameter(SearchParameterTypeProxy.SPT_AbsoluteAngles);
                    ISearchParameterProxy.getSearchParameterAbsoluteAngles(proxyParameter).setHorizontalStartAngle(horizontalStartAngle);
                    ISearchParameterProxy.getSearchParameterAbsoluteAngles(proxyParameter).setHorizontalStopAngle(horizontalStopAngle);
                    ISearchParameterProxy.getSearchParameterAbsoluteAngles(proxyParameter).setVerticalAngle(verticalAngle);
                }
                else if(SearchParameterType.SearchMode == parameterType)
                {               
                    Object searchMode = null;
                    try
                    {
                        // The mode is kept as Object because it comes from reflection;
                        // mapKeyToValue below converts it to the proxy mode.
                        searchMode = ((Class)TotalStationClassLookup.resolveClass(0, '\0', 64)).getMethod("getSearchMode").invoke(searchParameter);
                    }
                    catch (Throwable thrown)
                    {
                        throw rethrowCause(thrown);
                    }
                    proxyParameter = ((ISsiMultiTargetSearchProxy)(this.interfaceProxy)).getParameter(SearchParameterTypeProxy.SPT_SearchMode);
                    // The public mode is mapped to its proxy value and stored in the fetched mode
                    // parameter.
                    ISearchParameterProxy.getSearchParameterMode(proxyParameter).setSearchMode((SearchModeProxy)searchModeMapping.mapKeyToValue(searchMode));
                }
                else if(SearchParameterType.SearchView == parameterType)
                {              
                    Object searchView = null;
                    try
                    {
                        // The public view is read reflectively and then mapped to its proxy value
                        // below.
                        searchView = ((Class)SearchClassLookup.resolveClass(596, 64, '\0')).getMethod("getSearchView").invoke(searchParameter);
                    }
                    catch (Throwable thrown)
                    {
                        throw rethrowCause(thrown);
                    }
                    proxyParameter = ((ISsiMultiTargetSearchProxy)(this.interfaceProxy)).getParameter(SearchParameterTypeProxy.SPT_SearchView);               
                    ISearchParameterProxy.getSearchParameterView(proxyParameter).setSearchView((SearchViewProxy)searchViewMapping.mapKeyToValue(searchView));
                }
                else
                {
                    // TargetMode is the last accepted type; any other type, including one handled
                    // by getParameter but not here, stops the whole search before the proxy is
                    // called.
                    if(SearchParameterType.TargetMode != parameterType)
                    {
                        throw new InvalidParameterException(decodeString(new int[]{}, true, "").intern(), -1);
                    }

                    Object targetMode = null;
                    try
                    {
                        targetMode = ((Class)SearchClassLookup.resolveClass(660, 64, '\uefcb')).getMethod("getTargetMode").invoke(searchParameter);
                    }
                    catch (Throwable thrown)
                    {
                        throw rethrowCause(thrown);
                    }
                    proxyParameter = ((ISsiMultiTargetSearchProxy)(this.interfaceProxy)).getParameter(SearchParameterTypeProxy.SPT_TargetMode);                
                    // The public target mode is translated through the target-mode table before
                    // being set.
                    ISearchParameterProxy.getSearchParameterTargetMode(proxyParameter).setTargetMode((TargetModeProxy)targetModeMapping.mapKeyToValue(targetMode));
                }

                // Queued after the branch; no validation is done here, and the device sees the
                // values only when the loop ends and the vector is sent.
                proxyParameters.add(proxyParameter);
            }

            ((ISsiMultiTargetSearchProxy)(this.interfaceProxy)).search(proxyParameters);
        }
        catch (Throwable thrown)
        {
            // Any failure, whether from the proxy, a mapping or an unknown type, aborts before or
            // during the proxy search call and propagates unchanged.
            throw rethrow(thrown);
        }
    }

    /**
     * Forwards directly to the proxy with no translation and no exception handling, so anything
     * the proxy throws reaches the caller unchanged.
     */
    @Override
    public void cancelSearch() 
    {
        ((ISsiMultiTargetSearchProxy)(this.interfaceProxy)).cancelSearch();
        return;

    }

    /**
     * Follows the same task pattern as beginSearch, but with a different looked-up class. Its
     * third constructor parameter is typed Void and always receives null, since cancelling needs
     * no input.
     */
    @Override
    public void beginCancelSearch(AsyncCallback callback) 
    {
        Object task;
        try
        {
            task = ((Class)SearchClassLookup.resolveClass(426, 85, '\0')).getDeclaredConstructor(new Class[] {SsiMultiTargetSearch.class, AsyncCallback.class, Void.class}).newInstance(this, callback, null);
        }
        catch (Throwable thrown)
        {
            throw rethrowCause(thrown);
        }
        try
        {
            ((Class)SearchClassLookup.resolveClass(426, 85, '\0')).getMethod("start").invoke(task);
        }
        catch (Throwable thrown)
        {
            throw rethrowCause(thrown);
        }
        return;

    }

	/**
	 * Counters that decodeString updates on each call; the static block starts them at 0 and 1.
	 */
	private static int decodeIndexA;
	private static int decodeIndexB;

	/**
	 * Source characters that decodeString slices from; initDecodeTable assigns it during class
	 * initialisation.
	 */
	private static char[] decodeTable;

	/** Decodes a string from a slice of the decode table. */
	private static String decodeString(final int[] decodeParams, final boolean flag, final String ciphertext) throws UnsupportedEncodingException {
		decodeIndexB = (decodeIndexA + 101) % 128;
		// Each byte of the ciphertext, read as ISO-8859-1, acts as a per-character flag in the
		// loop below. It must be at least length bytes long, or the loop indexes past its end.
		byte[] bytes = ciphertext.getBytes("ISO-8859-1");
		// decodeParams must hold at least four entries: the slice offset, the slice length, a
		// delta subtracted from every character, and a left-rotation count.
		final int offset = decodeParams[0];
		final int length = decodeParams[1];
		final int delta = decodeParams[2];
		final int rotation = decodeParams[3];
		final char[] source = new char[length];
		final char[] table = SsiMultiTargetSearch.decodeTable;
		// Copies table positions offset through offset plus length minus one; a slice that runs
		// past the table makes arraycopy throw.
		System.arraycopy(table, offset, source, 0, length);
		char[] chars = source;
		if (bytes != null) {
			final char[] decoded = new char[length];
			char previous = 0;
			int index = 0;
			while (index < length) {
				decodeIndexA = (decodeIndexB + 95) % 128;
				if (bytes[index] == 1) {
					decodeIndexB = (decodeIndexA + 111) % 128;
					// Each output character is twice the source character, plus one when the flag
					// byte is 1, minus the previous output character. For example, source 10 with
					// flag 1 and previous 3 gives 2*10+1-3 = 18.
					decoded[index] = (char) (((((int) source[index]) << 1) + 1) - previous);
				} else {
					decoded[index] = (char) ((((int) source[index]) << 1) - previous);
				}
				// Because each result feeds into the next, an error at one position carries into
				// every later character.
				previous = decoded[index];
				index++;
			}
			chars = decoded;
		}
		// Rotate the characters left by the given amount
		if (rotation > 0) {
			// Rotates left by the given count: with length 5 and rotation 2, abcde becomes cdeab.
			// A rotation larger than length gives a negative copy length and throws.
			final char[] copy = new char[length];
			System.arraycopy(chars, 0, copy, 0, length);
			System.arraycopy(copy, 0, chars, length - rotation, rotation);
			System.arraycopy(copy, rotation, chars, 0, length - rotation);
		}
		final char[] result = new char[length];
		for (int position = 0; position < length; position++) {
			// Reverses the rotated characters, so cdeab becomes baedc.
			result[position] = chars[(length - position) - 1];
		}
		// The delta is subtracted after the reversal, from the final characters; a zero or
		// negative delta leaves them as they are.
		if (delta > 0) {
			for (int position = 0; position < length; position++) {
				result[position] -= decodeParams[2];
			}
		}
		return new String(result);
	}

    static
    {
        // Runs during class initialisation, so the table is assigned before any method of this
        // class can call decodeString.
        initDecodeTable();
        decodeIndexA = 0;
        decodeIndexB = 1;
    }   
    
    /**
     * Called only from the static block; it replaces the table reference rather than filling an
     * existing array.
     */
    private static void initDecodeTable() {
		SsiMultiTargetSearch.decodeTable = new char[]{};
	}

    /** Rethrows the cause of a failed reflective call, or the failure itself if it has none. */
    private static RuntimeException rethrowCause(Throwable thrown)
    {
        Throwable cause = thrown.getCause();
        if (cause != null)
        {
            throw rethrow(cause);
        }
        throw rethrow(thrown);
    }

    /** Throws the given throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked because of generic erasure, so a checked exception passes
        // through without being declared. The RuntimeException return type lets callers write
        // throw rethrow(...) as a statement that ends the control flow.
        throw (T) thrown;
    }
}
