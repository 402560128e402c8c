/*
 * Wraps a native routing engine built from a geodatabase network and adapts shared route
 * parameters to it. The static block initializes native code before any native method runs, and
 * the constructor obtains the native handle that every later call passes back.
 * getNetworkDescription caches the network description and creates the attribute helper at the
 * same time. solve validates and loads the directions resource, rewrites impedance and accumulate
 * attributes through the helper, runs the native solve, then adds convenience totals to the
 * result. dispose and finalize free both native handles.
 */
package com.esri.core.tasks.na;

import com.esri.core.internal.util.NativeLoaderFactory;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Scanner;

class LocalRouteTask extends RouteTask {

  static {
    NativeLoaderFactory.getLoader().initialize();
  }

  private long mNativePtr;
  private long mAttributeHelper;

  private NetworkDescription mDescription = null;

  private String mCachedDirectionsLanguage = null;
  private String mCachedDirectionsStyle = null;

  public LocalRouteTask(String geodatabasePath, String networkName) {
    mNativePtr = this.createNativeRouteTask(geodatabasePath, networkName);
    
  }

  @Override
  public RouteParameters retrieveDefaultRouteTaskParameters() {
    long ptr = getDefaultParameters(mNativePtr);
    RouteParameters defaultParams = new LocalRouteParameters(ptr);

    defaultParams.setDirectionsLanguage("en");
    defaultParams.setDirectionsStyleName("NA Desktop");

    // Fetching the description here also creates the attribute helper that solve passes to
    // augmentAttributes.
    if (mDescription == null) {
      mDescription = this.getNetworkDescription();
    }

    return defaultParams;
  }

  @Override
  public RouteResult solve(RouteParameters routeParameters) {
    updateDirectionsRes(routeParameters);
    // augmentAttributes fills these three slots and the walkDist values as output parameters,
    // since a native call returns only one value.
    String strs[] = new String[3]; // originalImpedance, dirTimeAttr, dirDistAttr
    double walkDist[] = { 1.0, 1.0, 1.0 };
    String strs1[] = augmentAttributes(mAttributeHelper,
        routeParameters.getImpedanceAttributeName(),
        routeParameters.getAccumulateAttributeNames(), strs, walkDist);
    // The parameters are rewritten only when the native side gives both a replacement impedance
    // name and a new accumulate list; otherwise the caller's attributes go to the solver
    // unchanged.
    if (strs[0] != null && strs1 != null) {
      routeParameters.setImpedanceAttributeName(strs[0]);
      routeParameters.setAccumulateAttributeNames(strs1);
      ((LocalRouteParameters)routeParameters).setDirectionsTimeAttributeName(strs[1]);
    }

    long rtnPtr = this.solve(mNativePtr, ((LocalRouteParameters)routeParameters).getNativeHandle(), 0, routeParameters);
    RouteResult result = new RouteResult(rtnPtr, routeParameters);

    // The time and distance attribute names and the three walk values from augmentAttributes are
    // passed on so the result can compute its convenience totals.
    result.updateConvenience(strs[1], strs[2], walkDist[0], walkDist[1],
        walkDist[2]);

    return result;
  }

  @Override
  public NetworkDescription getNetworkDescription() {
    // A cached description is returned as is, so the supported-language and style lists and the
    // attribute helper are set up only once.
    NetworkDescription desc = this.mDescription;
    if (desc != null) {
      return desc;
    }
    desc = this.getNetworkDescription(mNativePtr);
    desc.mSupportedDirectionsLanguages = Arrays
        .asList(directions_languages);
    desc.mSupportedDirectionsStyles = Arrays.asList(directions_styles);
    this.mDescription = desc;

    mAttributeHelper = createAttributeHelper(mNativePtr, null, null, null,
        null, null);
    return desc;
  }

  @Override
  public void dispose() {
    dispose(mNativePtr);
    // Zeroing the handles leaves the fields holding 0 instead of pointers to freed native objects.
    mNativePtr = 0;

    releaseAttributeHelper(mAttributeHelper);
    mAttributeHelper = 0;
  }

  @Override
  protected void finalize() throws Throwable {
    dispose();
    super.finalize();
  }

  private native long createNativeRouteTask(String geodatabasePath,
      String networkName);

  private native NetworkDescription getNetworkDescription(long ptr);

  private native long getDefaultParameters(long ptr);

  private native void dispose(long ptr);

  private native long solve(long ptr, long routeParameters_ptr, long componentHandle, RouteParameters routeParams);

  private native void setDirectionsResource(long ptr, String jsonRes);

  static native String[] augmentAttributes(long attrPtr,
      String originalImpedanceName,
      String accumulateImpedanceAttributeNames[], String[] strs,
      double[] walkDist);

  static native long createAttributeHelper(long ptr, String attrNames[],
      String attrParams[], String usageAttrName,
      String impedanceLimitAttrNames[], String dirName);

  static native void releaseAttributeHelper(long ptr);

  /**
   * Returns the supported spelling, not the caller's. An exact case-insensitive match wins, as
   * "PT-br" gives "pt-BR". Otherwise a supported code that the request starts with is used, so
   * "en-US" gives "en". "pt" gives null, because it neither equals nor starts with "pt-BR" or
   * "pt-PT".
   */
  private static String generateFallbackLanguage(String lang) {
    if (lang == null) {
      return null;
    }

    String validLang = null;
    String fallbackLang = null;
    for (String supportedLang : directions_languages) {
      if (supportedLang.equalsIgnoreCase(lang)) {
        validLang = supportedLang;
      } else if (lang.toLowerCase().startsWith(supportedLang.toLowerCase())) {
        fallbackLang = supportedLang;
      }
    }

    // no exact match, use a supported language the requested one starts with
    if (validLang == null && fallbackLang != null) {
      validLang = fallbackLang;
    }

    return validLang;
  }

  private static boolean containsCaseIgnore(String[] strarray, String str) {
    if (strarray == null || strarray.length == 0 || str == null) {
      return false;
    }

    for (String s : strarray) {
      if (str.equalsIgnoreCase(s)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Runs only when directions are requested. It throws NetworkAnalystException for an unsupported
   * language or style, and reloads the native directions resource only when the style or language
   * differs from the last one loaded.
   */
  private void updateDirectionsRes(RouteParameters params) {
    if (!params.isReturnDirections()) {
      return;
    }

    final SolveCondition directionsStyleNameException = new SolveCondition(
        SolveCode.INVALID_DIRECTIONS_STYLE);
    final SolveCondition directionsLanguageException = new SolveCondition(
        SolveCode.INVALID_DIRECTIONS_LANGUAGE);

    String directionsStyleName = params.getDirectionsStyleName();
    String directionsLanguage = generateFallbackLanguage(params
        .getDirectionsLanguage());
    if (directionsLanguage == null) {
      throw new NetworkAnalystException(
          new SolveCondition[] { directionsLanguageException }, params);
    }

    if (!containsCaseIgnore(directions_styles, directionsStyleName)) {
      throw new NetworkAnalystException(
          new SolveCondition[] { directionsStyleNameException }, params);
    }

    // check if need to set DIRECTIONS resource
    if (!(mCachedDirectionsStyle == null || !mCachedDirectionsStyle
        .equalsIgnoreCase(directionsStyleName))) {
      if (!(mCachedDirectionsLanguage == null || !mCachedDirectionsLanguage
          .equalsIgnoreCase(directionsLanguage))) {
        return;
      }
    }

    // Only the Campus and Navigation styles map to their own folders; NA Desktop uses "desktop".
    // For example, "NA Campus" with "de" reads res/campus/de.json.
    String styleDir = "desktop"; //$NON-NLS-1$
    if ("NA Campus".equalsIgnoreCase(directionsStyleName) == true) { //$NON-NLS-1$
      styleDir = "campus"; //$NON-NLS-1$
    } else if ("NA Navigation".equalsIgnoreCase(directionsStyleName) == true) { //$NON-NLS-1$
      styleDir = "navigation"; //$NON-NLS-1$
    }
    InputStream is = getClass().getResourceAsStream(
        "res" + "/" + styleDir + "/" + directionsLanguage + ".json");
    if (is == null) {
      throw new NetworkAnalystException("Directions file missing");
    }

    Scanner scanner = new Scanner(is, "UTF-8");
    // The \A delimiter matches only at the start of input, so next() returns the whole stream as
    // one token.
    String jsonstr = scanner.useDelimiter("\\A").next();
    scanner.close();

    setDirectionsResource(mNativePtr, jsonstr);

    // The cache is updated only after the native call, so a failure before this point leaves the
    // next solve to try the load again.
    mCachedDirectionsStyle = directionsStyleName;
    mCachedDirectionsLanguage = directionsLanguage;

  }

  /**
   * Serves both as the accepted codes in generateFallbackLanguage and as the list published in the
   * network description.
   */
  private static final String[] directions_languages = { "ar", "de", "en", "es",
      "fr", "he", "it", "ja", "ko", "lt", "nl", "pl", "pt-BR", "pt-PT", "ru",
      "sv", "zh-CN" };
  private static final String[] directions_styles = { "NA Desktop", "NA Campus",
      "NA Navigation" };
}
