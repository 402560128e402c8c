/*
 * Tests app resources under Robolectric. One test inflates a layout by its raw numeric ID and
 * checks the views it must contain. The other drives the error dialog view's details toggle with
 * two clicks.
 */
package com.esri.arcgis.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.arcgis.app.views.DialogWithHideableDetailSectionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	/** The layout that CollectorTitleView inflates keeps its first number: its views are found where the class looks. */
	@Test
	public void inflatesTheTitleLayoutAtItsFirstNumber() {
		Context context = RuntimeEnvironment.getApplication();
		// The raw number must still name the popup_title_view layout. If resource IDs shift, this
		// assertion fails before inflation is tried.
		assertEquals("popup_title_view", context.getResources().getResourceEntryName(2130968694));
		LinearLayout title = (LinearLayout) LayoutInflater.from(context).inflate(2130968694, null);
		assertTrue(title.findViewById(R.id.featureLayerSymbol) instanceof ImageView);
		// TitleView, EditInfoView and GeometryView are looked up inside textLayout, so they must
		// be its descendants and not only the root's.
		View textLayout = title.findViewById(R.id.textLayout);
		assertTrue(textLayout.findViewById(R.id.TitleView) instanceof TextView);
		assertTrue(textLayout.findViewById(R.id.EditInfoView) instanceof TextView);
		assertTrue(textLayout.findViewById(R.id.GeometryView) instanceof TextView);
	}

	/** The error dialog's view inflates its layout and shows or hides the details on a tap. */
	@Test
	public void detailLabelShowsAndHidesTheDetails() {
		DialogWithHideableDetailSectionView view =
				new DialogWithHideableDetailSectionView(RuntimeEnvironment.getApplication());
		// The message comes from a string resource and the details from plain text. The details
		// section must start hidden.
		view.setMessage(R.string.unknown_error);
		view.setDetails("HTTP 500");
		TextView label = view.findViewById(R.id.detailLabelTextView);
		View section = view.findViewById(R.id.detailSectionViewGroup);
		assertEquals("Unknown error", ((TextView) view.findViewById(R.id.dialogMessageTextView)).getText().toString());
		assertEquals(View.GONE, section.getVisibility());

		// Each click flips the section between VISIBLE and GONE and swaps the label between "Hide
		// details" and "More details".
		label.performClick();
		assertEquals(View.VISIBLE, section.getVisibility());
		assertEquals("Hide details", label.getText().toString());
		assertEquals("HTTP 500", ((TextView) section.findViewById(R.id.errorDetailsTextView)).getText().toString());

		label.performClick();
		assertEquals(View.GONE, section.getVisibility());
		assertEquals("More details", label.getText().toString());
	}
}
