/*
 * Action mode callback that keeps the CollectionTool's action mode present. Creation is accepted
 * with an unchanged menu, item clicks are left unhandled, and destroying the mode posts
 * CollectionTool$8$1 to start it again.
 */
package com.esri.arcgis.app.maptools;

import android.os.Handler;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

class CollectionTool$8
  implements ActionMode.Callback
{
  final CollectionTool collectionTool;

  CollectionTool$8(CollectionTool paramCollectionTool)
  {
    this.collectionTool = paramCollectionTool;
  }

  public boolean onPrepareActionMode(ActionMode paramActionMode, Menu paramMenu)
  {
    return false;
  }

  public void onDestroyActionMode(ActionMode paramActionMode)
  {
    // Posting to a Handler defers the restart until after this destroy callback has returned,
    // rather than starting a new action mode from inside it.
    new Handler().post(new CollectionTool$8$1(this));
  }

  public boolean onCreateActionMode(ActionMode paramActionMode, Menu paramMenu) {
    return true;
  }

  public boolean onActionItemClicked(ActionMode paramActionMode, MenuItem paramMenuItem) {
    return false;
  }
}
