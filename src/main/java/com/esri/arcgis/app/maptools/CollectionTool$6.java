/*
 * Runnable that delivers one feature-action outcome to the CollectionTool's stored listener. The
 * event fixed at construction selects the branch: CANCEL and ERROR call the matching listener
 * method if a listener is set. SUCCESS first posts a bus event chosen by the tool's mode, then
 * calls onSuccess. Every branch ends by resetting mMode to null.
 */
package com.esri.arcgis.app.maptools;

import unnamed.BusProvider;
import unnamed.ResultsClearedEvent;

class CollectionTool$6
  implements Runnable
{
  final CollectionTool collectionTool;
  final CollectionTool$FeatureActionListenerEventType event;

  CollectionTool$6(CollectionTool paramCollectionTool, CollectionTool$FeatureActionListenerEventType paramFeatureActionListenerEventType)
  {
    this.collectionTool = paramCollectionTool;
    this.event = paramFeatureActionListenerEventType;
  }

  public void run()
  {
    switch (this.event) {
    case CANCEL:
      if (this.collectionTool.mFeatureActionListener != null) {
        this.collectionTool.mFeatureActionListener.onCancel();
      }

      break;
    case ERROR:
      if (this.collectionTool.mFeatureActionListener != null) {
        this.collectionTool.mFeatureActionListener.onError();
      }

      break;
    case SUCCESS:
      // With no mode set, success still reaches the listener, but no created, updated or deleted
      // event is posted.
      if (this.collectionTool.mMode != null)
        switch (this.collectionTool.mMode)
        {
        // All five create modes post the same created event, built from the agent's current
        // feature item.
        case CREATE_NEW:
        case CREATE_SAME_ALL:
        case CREATE_SAME_ATTR:
        case CREATE_SAME_LOC:
        case CREATE_SAME_INIT_POSITION:
          BusProvider.getInstance().post(new CollectionTool$FeatureCreatedEvent(this.collectionTool.mDataCollectionAgent.getFeatureItem()));

          break;
        case EDIT:
          // Carries both the item saved before editing and the agent's current item, so
          // subscribers can compare the old and new versions.
          BusProvider.getInstance().post(new CollectionTool$FeatureUpdatedEvent(this.collectionTool.mOriginalFeatureItem, this.collectionTool.mDataCollectionAgent.getFeatureItem()));

          break;
        case DELETE:
          BusProvider.getInstance().post(new CollectionTool$FeatureDeletedEvent(this.collectionTool.mOriginalFeatureItem));
          // A delete also posts ResultsClearedEvent, after the deleted event.
          BusProvider.getInstance().post(new ResultsClearedEvent());
          break;
        default:
          break;
        }
      if (this.collectionTool.mFeatureActionListener != null) {
        this.collectionTool.mFeatureActionListener.onSuccess();
      }
      break;
    default:
      break;
    }

    this.collectionTool.mMode = null;
  }
}
