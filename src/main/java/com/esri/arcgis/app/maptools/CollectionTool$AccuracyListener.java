package com.esri.arcgis.app.maptools;

import android.app.FragmentTransaction;

import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.core.geometry.Geometry;
import com.esri.core.nmea.NMEALocation;

import unnamed.ConfidenceUtils;

class CollectionTool$AccuracyListener
  implements GPSAccuracyHandler$GPSAccuracyListener
{
  final CollectionTool collectionTool;

  CollectionTool$AccuracyListener(CollectionTool paramCollectionTool)
  {
    this.collectionTool = paramCollectionTool;
  }

  public void onAccurateSignalReceived(NMEALocation paramNMEALocation)
  {
    this.collectionTool.onAccurateLocationReceived(paramNMEALocation);
    this.collectionTool.mGPSAccuracyCheckingFailed = false;
  }

  public void onWarmingPeriodStart()
  {
    this.collectionTool.updateGeometryInfo(this.collectionTool.mActivity.getString(2131296452));
  }

  public void onWarmingPeriodExpired(NMEALocation paramNMEALocation)
  {
    this.collectionTool.mGPSAccuracyCheckingFailed = true;

    if ((this.collectionTool.mDataCollectionAgent.getGeometryType() == Geometry.Type.POINT) && ((this.collectionTool.mMode == CollectionTool$CollectionMode.CREATE_NEW) || (this.collectionTool.mMode == CollectionTool$CollectionMode.CREATE_SAME_ATTR)) && (this.collectionTool.getMapViewController().getLocationDisplayManager() != null) && (!this.collectionTool.mGpsAveraging))
    {
      this.collectionTool.stopGPSWithAccuracyChecking(true);
    }

    if (paramNMEALocation == null)
    {
      this.collectionTool.updateGeometryInfo(this.collectionTool.mActivity.getString(2131296455));
    }
    else if ((this.collectionTool.mSketchLayer == null) || (this.collectionTool.mSketchLayer.getValidGeometry() == null)) {
      this.collectionTool.updateGeometryInfo(this.collectionTool.mActivity.getString(2131296455));
    } else {
      this.collectionTool.updateGeometryInfo(this.collectionTool.mSketchLayer.getValidGeometry());
    }

    if (!CollectorApp.getInstance().getGpsSettings().isAccuracyCheckEnabled()) {
      return;
    }

    if (this.collectionTool.mCancelDialogOn) {
      return;
    }

    if ((!this.collectionTool.mIsInitialGPSExpirationHandled) || ((this.collectionTool.mSketchLayer != null) && (this.collectionTool.mSketchLayer.getPathCount() >= 1)))
    {
      double d;
      if (paramNMEALocation == null)
        d = Double.NaN;
      else {
        d = ConfidenceUtils.getScaledHorizontalAccuracy(paramNMEALocation);
      }

      if (((this.collectionTool.mSketchLayer == null) || (this.collectionTool.mSketchLayer.getPathCount() < 1)) && (!this.collectionTool.isWithinRequiredAccuracy(d)))
      {
        GPSAccuracyDialogFragment localGPSAccuracyDialogFragment = GPSAccuracyDialogFragment.createInstance(d, this.collectionTool.getRequiredAccuracy());

        FragmentTransaction localFragmentTransaction = this.collectionTool.mActivity.getFragmentManager().beginTransaction();
        localFragmentTransaction.add(localGPSAccuracyDialogFragment, GPSAccuracyDialogFragment.class.getSimpleName());
        localFragmentTransaction.commitAllowingStateLoss();

        this.collectionTool.mIsInitialGPSExpirationHandled = true;
      }
    }
    else {
      this.collectionTool.mActivity.runOnUiThread(new CollectionTool$AccuracyListener$1(this));
    }
  }
}
