package com.esri.arcgis.app.maptools;

import android.widget.Toast;

class CollectionTool$AccuracyListener$1
  implements Runnable
{
  final CollectionTool$AccuracyListener this$1;

  CollectionTool$AccuracyListener$1(CollectionTool$AccuracyListener paramAccuracyListener)
  {
    this.this$1 = paramAccuracyListener;
  }

  public void run()
  {
    Toast.makeText(this.this$1.collectionTool.mActivity, 2131296460, 1).show();
  }
}
