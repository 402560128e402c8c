/*
 * Filters a collection of items by a text constraint on Android's background filter thread and
 * hands the matches to a FilterListener. The constraint becomes one case-insensitive pattern that
 * needs every word to appear, in any order. Subclasses decide in matchesPattern how an item is
 * tested against that pattern. The last constraint is kept so that swapping in new items re-runs
 * the same filter.
 */
package com.esri.arcgis.app.views;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

abstract public class BaseFilter extends Filter {

   public static interface FilterListener {
      void onFilterComplete(Collection results);
   }

   /**
    * Each word is wrapped in a lookahead so the words may appear in any order: "road map" gives
    * (?=.*\Qroad\E)(?=.*\Qmap\E).
    */
   private static final String FILTER_REGEXP_LOOKAHEAD = "(?=.*";
   private static final String FILTER_REGEXP_CLOSE_LOOKAHEAD = ")";

   /**
    * The case-insensitive pattern that finds text holding every whitespace-separated word of the
    * constraint, each taken literally.
    */
   static Pattern wordsPattern(CharSequence constraint) {
      StringBuilder regex = new StringBuilder();
      // With limit -1, leading or trailing whitespace yields empty words, and their lookaheads
      // match anything.
      for (String word : constraint.toString().split("\\s+", -1)) {
         regex.append(FILTER_REGEXP_LOOKAHEAD).append(Pattern.quote(word)).append(FILTER_REGEXP_CLOSE_LOOKAHEAD);
      }
      return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
   }

   private Collection mItems;
   private FilterListener mListener;

   private CharSequence mCurrentFilter;

   public BaseFilter(FilterListener listener) {
      mListener = listener;
   }

   /**
    * Re-running the filter with the saved constraint keeps the visible results in step with the
    * new items; a null constraint returns all of them.
    */
   public void setItemsTofilter(Collection items) {
      this.mItems = items;

      // re-run active filter
      filter(mCurrentFilter);
   }

   @Override
   protected FilterResults performFiltering(CharSequence constraint) {
      // Stored here so that setItemsTofilter can replay it.
      mCurrentFilter = constraint;

      FilterResults results = new FilterResults();
      List filtered = new ArrayList();

      if (constraint == null || constraint.length() == 0) {
         // if no constraint, return all original unfiltered items
         filtered.addAll(mItems);

      } else {
         // use regex for matching, and add lookahead param between every word in the constraint
         Pattern r = wordsPattern(constraint);

         for (Object item : mItems) {
            if (matchesPattern(r, item)) {
               filtered.add(item);
            }
         }
      }

      results.values = filtered;
      results.count = filtered.size();

      return results;
   }

   @Override
   protected void publishResults(CharSequence constraint, FilterResults results) {
      // Runs on the UI thread with the list built in performFiltering.
      mListener.onFilterComplete((Collection) results.values);
   }

   public abstract boolean matchesPattern(Pattern pattern, Object item);
}
