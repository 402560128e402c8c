/*
 * Runnable that starts the CollectionTool again as the workspace activity's action mode and wires
 * the result container's close button to the tool.
 */
package com.esri.arcgis.app.maptools;

import com.esri.arcgis.app.views.BaseResultContainer;

import unnamed.CollectionWorkspace;

class CollectionTool$8$1
  implements Runnable
{
  final CollectionTool$8 this$1;

  CollectionTool$8$1(CollectionTool$8 param8)
  {
    this.this$1 = param8;
  }

  public void run()
  {
    // The casts that follow require the workspace to be a CollectionWorkspace whose result
    // container is a BaseResultContainer; otherwise a ClassCastException is thrown.
    this.this$1.collectionTool.mWorkspace.getActivity().startActionMode(this.this$1.collectionTool);

    ((BaseResultContainer)((CollectionWorkspace)this.this$1.collectionTool.mWorkspace).getResultContainer()).initializeCloseButton(this.this$1.collectionTool);
  }
}
