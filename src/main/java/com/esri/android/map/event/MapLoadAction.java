package com.esri.android.map.event;

/**
 * Describes the next action to take when a WebMap fails to load. Sent in the return value of {@link
 * OnWebMapLoadListener#onWebMapLoadError(MapView, WebMap, WebMapPopupResource, Layer, Throwable,
 * UserCredentials)}.
 *
 */

public class MapLoadAction {
  /**
   * Possible actions to return from
   * {@link OnWebMapLoadListener#onWebMapLoadError(MapView, WebMap, WebMapPopupResource, Layer,
   * Throwable, UserCredentials)}
   *
   */
  public enum Action {
    /**
     * Cancel loading the WebMap.
     */
    CANCEL_OPEN,

    /**
     * Skip the current WebMap layer and continue loading any remaining layers.
     */
    CONTINUE_OPEN_AND_SKIP_CURRENT_LAYER,

    /**
     * Continue loading the WebMap using the new parameters specified in {@link MapLoadAction
     * MapLoadAction}. The current WebMapLayer will be loaded using the new parameters, such as new
     * URL or user credentials.
     */
    CONTINUE_OPEN_WITH_THE_PARAMETER
  };

  private final Action action;
  /**
   * Untyped payload whose meaning depends on the action, such as a new URL or credentials for
   * CONTINUE_OPEN_WITH_THE_PARAMETER. Neither field is checked for null, and both are fixed once
   * the action is built.
   */
  private final Object parameter;

  /**
   * @param action action specifies next action to take.
   * @param parameter parameter contains data to support the requested action.
   */
  public MapLoadAction(final Action action, final Object parameter) {
    this.action = action;
    this.parameter = parameter;
  }

  public Action getAction() {
    return action;
  }

  public Object getParameter() {
    return parameter;
  }
}
