package com.esri.arcgis.app.views;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.esri.arcgis.app.framework.ArcGISApp;

/**
 * Base fragment that gives easy access to the ArcGISApp; used both for dialogs and for embedded fragments.
 */
public abstract class BaseFragment extends DialogFragment {

   protected ActionMode mActionMode;

   /**
    * Returns the application singleton, not anything tied to this fragment's activity.
    */
   public ArcGISApp getArcGISApp() {
      return ArcGISApp.getInstance();
   }

   /**
    * Subclasses return true when they handle the back press themselves.
    */
   public boolean onBackPressed() {
      return false;
   }

   /**
    * Clean up this fragment's resources; finishes the action mode if one is active.
    */
   public void clean() {
      if (mActionMode != null) {
         mActionMode.finish();
      }
   }

   @Nullable
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Fragments without their own layout still get an empty container view.
      return new AnimatableLinearLayout(getActivity());
   }

}
