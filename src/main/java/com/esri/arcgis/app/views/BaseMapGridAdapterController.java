/*
 * Builds and caches two grid adapters for basemap items: an offline one that shows each item's own
 * thumbnail, and an online one that fetches missing thumbnails in the background. Both adapters
 * share the controller's inflater, overlay click listener and thumbnail layout params.
 * setCellWidth replaces those params and refreshes both adapters, and each bind reapplies them.
 * setStatusAndTitle labels each cell as "current" or "default" by comparing it with the two items
 * given at construction. In the online adapter, a cancel token per item id keeps one fetch running
 * per thumbnail, and a finished fetch triggers a rebind that picks up the image.
 */
package com.esri.arcgis.app.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.arcgis.app.views.BaseMapDialogFragment.BasemapViewHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import unnamed.CachedPortalItem;
import unnamed.CancelToken;
import unnamed.ExecutorManager;
import unnamed.BasemapItem;
import unnamed.ThumbnailFetchTask;
import unnamed.ThumbnailListener;
import unnamed.ViewAnimations;

public class BaseMapGridAdapterController {

   /**
    * Thumbnail height as a fraction of cell width: a 300-pixel cell gives (int) 199.5 = 199 pixels
    * of height.
    */
   private static final double THUMBNAIL_HEIGHT_TO_WIDTH_RATIO = 0.665D;
   final Activity mActivity;
   final LayoutInflater mInflater;
   final View.OnClickListener mOverlayListener;
   /**
    * One instance is shared by every thumbnail frame in both adapters until setCellWidth replaces
    * it; it starts as MATCH_PARENT in both directions.
    */
   RelativeLayout.LayoutParams mImageLayoutParams;
   private BaseMapGridAdapterController.OnlineGridAdapter mOnlineGridAdapter;
   private BaseMapGridAdapterController.OfflineGridAdapter mOfflineGridAdapter;
   private final BasemapItem mDefaultBasemapItem;
   private final BasemapItem mCurrentBasemapItem;
   /**
    * Titles are read once at construction and are used to match items that are not portal items,
    * which have no id to compare.
    */
   private final String mDefaultBasemapTitle;
   private final String mCurrentBasemapTitle;

   public BaseMapGridAdapterController(Activity activity,
                                       View.OnClickListener overlayListener,
                                       BasemapItem defaultBasemapItem,
                                       BasemapItem currentBasemapItem) {
      mActivity = activity;
      mInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
      mOverlayListener = overlayListener;

      mDefaultBasemapItem = defaultBasemapItem;
      mCurrentBasemapItem = currentBasemapItem;

      mDefaultBasemapTitle = defaultBasemapItem.getTitle();
      mCurrentBasemapTitle = currentBasemapItem.getTitle();

      mImageLayoutParams = new RelativeLayout.LayoutParams(
              RelativeLayout.LayoutParams.MATCH_PARENT,
              RelativeLayout.LayoutParams.MATCH_PARENT
      );
   }

   /**
    * The adapter is created on the first call only; later calls return the cached adapter and
    * ignore the list passed in.
    */
   public BaseMapGridAdapterController.OnlineGridAdapter getOnlineGridAdapter(List existingDataSet, int mCurrentBasemapPosition) {
      if (mOnlineGridAdapter == null) {
         mOnlineGridAdapter = new BaseMapGridAdapterController.OnlineGridAdapter(this, mActivity, existingDataSet);
      }
      return mOnlineGridAdapter;
   }

   public BaseMapGridAdapterController.OfflineGridAdapter getOfflineGridAdapter() {
      if (mOfflineGridAdapter == null) {
         mOfflineGridAdapter = new BaseMapGridAdapterController.OfflineGridAdapter(this, mActivity);
      }
      return mOfflineGridAdapter;
   }

   /**
    * Replacing the params and then notifying makes each visible cell rebind, and bindView applies
    * the new size.
    */
   public void setCellWidth(int cellWidth) {
      mImageLayoutParams = new RelativeLayout.LayoutParams(
              cellWidth,
              (int) (cellWidth * THUMBNAIL_HEIGHT_TO_WIDTH_RATIO)
      );
      if (mOnlineGridAdapter != null) {
         mOnlineGridAdapter.notifyDataSetChanged();
      }
      if (mOfflineGridAdapter != null) {
         mOfflineGridAdapter.notifyDataSetChanged();
      }
   }

   /**
    * Sets the title and shows a "current" or "default" status for the item when it applies.
    */
   final void setStatusAndTitle(BasemapItem basemapItem, TextView title, TextView status) {
      final String itemTitle = basemapItem.getTitle();
      title.setText(itemTitle);

      // With a null title, the status text and the title's line settings stay as a recycled row
      // left them.
      if (itemTitle != null) {
         String statusMessage = "";
         // Portal items are matched by id, and "current" takes precedence over "default" when the
         // current and default items share the id.
         if (basemapItem.isPortalItem()) {
            final String itemId = basemapItem.getId();
            if (mCurrentBasemapItem.isPortalItem()) {
               if (mCurrentBasemapItem.getId().equals(itemId)) {
                  statusMessage = mActivity.getString(R.string.current);
               } else if (mDefaultBasemapItem.isPortalItem() && mDefaultBasemapItem.getId().equals(itemId)) {
                  statusMessage = mActivity.getString(R.string.default_basemap);
               }
            } else if (mDefaultBasemapItem.isPortalItem() && mDefaultBasemapItem.getId().equals(itemId)) {
               statusMessage = mActivity.getString(R.string.default_basemap);
            }
         } else {
            // The custom basemap title is shown under the default basemap's title instead.
            if ("ArcGISCustomBaseMap".equals(itemTitle)) {
               title.setText(mDefaultBasemapTitle);
            }
            // When the current basemap is a portal item, a non-portal item can only be marked
            // default. Otherwise a title match with the current item, or a custom item while the
            // current and default titles agree, marks it current. For example, current and default
            // both titled "Streets" makes the custom item current.
            if (mCurrentBasemapItem.isPortalItem()) {
               if (!mDefaultBasemapItem.isPortalItem() &&
                       (itemTitle.equals(mDefaultBasemapTitle) ||
                               itemTitle.equals("ArcGISCustomBaseMap"))) {
                  statusMessage = mActivity.getString(R.string.default_basemap);
               }
            } else if (itemTitle.equals(mCurrentBasemapTitle) ||
                    ("ArcGISCustomBaseMap".equals(itemTitle) &&
                            mCurrentBasemapTitle.equals(mDefaultBasemapTitle))) {
               statusMessage = mActivity.getString(R.string.current);
            } else if (!mDefaultBasemapItem.isPortalItem() &&
                    (itemTitle.equals(mDefaultBasemapTitle) ||
                            itemTitle.equals("ArcGISCustomBaseMap"))) {
               statusMessage = mActivity.getString(R.string.default_basemap);
            }
         }

         status.setText(statusMessage);
         // An empty status hides the status line and lets the title wrap to two lines; a status
         // keeps the title to one line.
         if (statusMessage.trim().length() == 0) {
            status.setVisibility(View.GONE);
            title.setSingleLine(false);
            title.setMaxLines(2);
         } else {
            title.setSingleLine(true);
            title.setMaxLines(1);
            status.setVisibility(View.VISIBLE);
         }
      }
   }

   /**
    * Shows items whose thumbnails come with the item itself, so no fetching or tokens are
    * involved.
    */
   public class OfflineGridAdapter extends ArrayAdapter {
      final BaseMapGridAdapterController controller;
      private final LayoutInflater mOfflineInflater;

      OfflineGridAdapter(BaseMapGridAdapterController controller, Context context) {
         // Because getView is overridden, the layout resource given here is never used to render
         // rows.
         super(context, android.R.layout.simple_list_item_2);
         this.controller = controller;
         mOfflineInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
      }

      /**
       * Replaces all contents; a null list leaves the adapter empty.
       */
      public void setData(List items) {
         clear();
         if (items != null) {
            addAll(items);
         }
      }

      /** {@inheritDoc} */
      @Override
      public View getView(int position, View row, ViewGroup parent) {
         // The view holder is built only when a row is inflated; recycled rows reuse the holder
         // stored in their tag.
         View view = row;
         if (view == null) {
            view = mOfflineInflater.inflate(R.layout.basemap_grid_item, parent, false);
            final BasemapViewHolder viewHolder = new BasemapViewHolder();
            view.setTag(viewHolder);
            viewHolder.cachedPortalItem = null;

            viewHolder.title = (TextView) view.findViewById(R.id.basemap_grid_item_title_textview);
            viewHolder.status = (TextView) view.findViewById(R.id.basemap_grid_item_status_textview);
            viewHolder.thumbnailLayout = (FrameLayout) view.findViewById(R.id.basemap_grid_item_thumbnail_framelayout);

            // Layout params are applied at inflation and reapplied by bindView.
            viewHolder.thumbnailLayout.setLayoutParams(controller.mImageLayoutParams);

            viewHolder.thumbnail = (ImageView) view.findViewById(R.id.basemap_grid_item_thumbnail_imageview);
            viewHolder.basemapInfo = (ImageView) view.findViewById(R.id.basemap_grid_item_info_imageview);
            viewHolder.overlay = view.findViewById(R.id.basemap_grid_item_overlay_layout);
            // Every cell's overlay shares the controller's click listener.
            viewHolder.overlay.setOnClickListener(controller.mOverlayListener);
         }

         BasemapItem item = (BasemapItem) getItem(position);
         bindView(view, item);
         return view;
      }

      public void bindView(View view, BasemapItem item) {
         final BasemapViewHolder viewHolder = (BasemapViewHolder) view.getTag();
         // Reapplied on every bind because setCellWidth may have replaced the params after this
         // row was inflated.
         viewHolder.thumbnailLayout.setLayoutParams(controller.mImageLayoutParams);

         if (item.getTitle() != null) {
            controller.setStatusAndTitle(item, viewHolder.title, viewHolder.status);

            // The overlay is disabled, and its tag becomes the holder's cachedPortalItem, which
            // inflation set to null.
            viewHolder.overlay.setEnabled(false);
            viewHolder.overlay.setClickable(false);
            viewHolder.overlay.setTag(viewHolder.cachedPortalItem);
         }

         setThumbnail(viewHolder, item);
      }

      /**
       * Shows the item's thumbnail with a fade-in.
       *
       * @param viewHolder cached viewholder for the view to set the thumbnail for
       * @param item the mapitem to get the thumbnail for
       */
      private void setThumbnail(BasemapViewHolder viewHolder, BasemapItem item) {
         // Every bind restarts the fade from fully transparent, including rebinds of the same
         // item.
         viewHolder.thumbnail.setImageBitmap(item.getThumbnail());

         final ObjectAnimator anim = ObjectAnimator.ofFloat(viewHolder.thumbnail, "alpha", 0f, 1f);
         anim.setDuration(ViewAnimations.getDefaultDuration());
         viewHolder.thumbnail.setVisibility(View.VISIBLE);
         anim.start();
      }
   }

   /**
    * Resolves thumbnails from the item or the cached portal item, otherwise fetches them on the
    * thumbnail executor and rebinds the grid when a fetch reports back.
    */
   public class OnlineGridAdapter extends ArrayAdapter implements ThumbnailListener {
      /**
       * Maps an item id to the CancelToken of its fetch, so a fetch that is running or finished is
       * not started again.
       */
      private final HashMap mThumbnailTokenMap = new HashMap();
      /**
       * After cancelThumbnailFetchThreads shuts this pool down, setThumbnail no longer starts
       * fetches.
       */
      private ExecutorService mThumbnailPool = ExecutorManager.getThumbnailExecutor();
      final BaseMapGridAdapterController controller;

      /**
       * A null list leaves the adapter empty.
       */
      OnlineGridAdapter(BaseMapGridAdapterController controller, Context context, List items) {
         super(context, android.R.layout.simple_list_item_2);
         this.controller = controller;
         if (items != null) {
            setData(items);
         }
      }

      /** {@inheritDoc} */
      @Override
      public View getView(int position, View row, ViewGroup parent) {
         View view = row;
         if (view == null) {
            view = controller.mInflater.inflate(R.layout.basemap_grid_item, parent, false);
            final BasemapViewHolder viewHolder = new BasemapViewHolder();
            view.setTag(viewHolder);
            viewHolder.cachedPortalItem = null;

            viewHolder.title = (TextView) view.findViewById(R.id.basemap_grid_item_title_textview);
            viewHolder.status = (TextView) view.findViewById(R.id.basemap_grid_item_status_textview);
            viewHolder.thumbnailLayout = (FrameLayout) view.findViewById(R.id.basemap_grid_item_thumbnail_framelayout);

            viewHolder.thumbnailLayout.setLayoutParams(controller.mImageLayoutParams);

            viewHolder.thumbnail = (ImageView) view.findViewById(R.id.basemap_grid_item_thumbnail_imageview);
            viewHolder.basemapInfo = (ImageView) view.findViewById(R.id.basemap_grid_item_info_imageview);
            viewHolder.overlay = view.findViewById(R.id.basemap_grid_item_overlay_layout);
            viewHolder.overlay.setOnClickListener(controller.mOverlayListener);
         }

         final BasemapItem item = (BasemapItem) getItem(position);
         bindView(view, item);
         return view;
      }

      public void bindView(View view, final BasemapItem item) {
         final BasemapViewHolder viewHolder = (BasemapViewHolder) view.getTag();
         viewHolder.thumbnailLayout.setLayoutParams(controller.mImageLayoutParams);

         if (item.getTitle() != null) {
            controller.setStatusAndTitle(item, viewHolder.title, viewHolder.status);

            viewHolder.overlay.setEnabled(false);
            viewHolder.overlay.setClickable(false);
            viewHolder.overlay.setTag(viewHolder.cachedPortalItem);
         }

         setThumbnail(viewHolder, item);
      }

      /**
       * Sets the item's thumbnail, falling back to the app's cached portal item, and starts a fetch when none is
       * available yet.
       */
      private void setThumbnail(BasemapViewHolder viewHolder, BasemapItem item) {
         final String itemId = item.getId();
         Bitmap tb;

         // Falls back to the cached portal item with the same id when the item carries no
         // thumbnail.
         if (item.getThumbnail() == null) {
            tb = CachedPortalItem.findByItemId(item.getId()).getThumbnail();
         } else {
            tb = item.getThumbnail();
         }

         if (tb != null) {
            viewHolder.thumbnail.setImageBitmap(tb);
            // animate is set only when a cell was bound without a thumbnail, so only a thumbnail
            // that shows up later fades in, and only once.
            if (viewHolder.animate && viewHolder.thumbnail.getVisibility() != View.VISIBLE) {
               viewHolder.animate = false;
               final ObjectAnimator anim = ObjectAnimator.ofFloat(viewHolder.thumbnail, "alpha", 0f, 1f);
               anim.setDuration(ViewAnimations.getDefaultDuration());
               anim.start();
            }
            viewHolder.thumbnail.setVisibility(View.VISIBLE);
         } else {
            // INVISIBLE keeps the thumbnail's space so the cell's layout does not jump when the
            // image arrives.
            viewHolder.thumbnail.setVisibility(View.INVISIBLE);
            viewHolder.animate = true;
            CancelToken token = (CancelToken) mThumbnailTokenMap.get(itemId);

            // There is no cached thumbnail, initiate a fetch if it's already not being fetched.
            if (!mThumbnailPool.isShutdown() && (token == null || token.isCancelled())) {
               // The token is registered before the task runs, so a rebind during the fetch sees
               // it and does not start a second fetch.
               final ThumbnailFetchTask task = new ThumbnailFetchTask(this, itemId);
               mThumbnailTokenMap.put(itemId, task.getTracker());
               task.executeOnExecutor(mThumbnailPool);
            }
         }
      }

      @Override
      public void onThumbnailFetched(String itemId) {
         // Notifying rebinds the visible cells, and setThumbnail looks for the image again; this
         // is skipped once the activity is finishing.
         if (controller.mActivity != null && !controller.mActivity.isFinishing()) {
            notifyDataSetChanged();
         }
      }

      /**
       * Stop the thumbnail fetching threads immediately.
       */
      void cancelThumbnailFetchThreads() {
         // shutdownNow interrupts running tasks and drops queued ones; each token is then
         // cancelled and the map cleared.
         mThumbnailPool.shutdownNow();
         final Iterator i = mThumbnailTokenMap.entrySet().iterator();
         while (i.hasNext()) {
            final Map.Entry mapEntry = (Map.Entry) i.next();
            final CancelToken token = (CancelToken) mapEntry.getValue();
            token.cancel();
         }
         mThumbnailTokenMap.clear();
      }

      /**
       * Replaces all contents; a null list leaves the adapter empty.
       */
      public void setData(List items) {
         clear();
         if (items != null) {
            addAll(items);
         }
      }
   }
}
