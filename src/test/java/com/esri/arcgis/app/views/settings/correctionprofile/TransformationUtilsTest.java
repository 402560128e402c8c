/*
 * Checks TransformationUtils, using a plain Robolectric activity only as the Context it takes.
 * Between geographic systems 4269 and 4326 it finds two candidates in each direction, marked
 * forward one way and backward the other in their JSON, and none when both systems are the same.
 * The descriptions loaded through the same context then give the first backward candidate its name
 * and area.
 */
package com.esri.arcgis.app.views.settings.correctionprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.esri.arcgis.app.views.settings.correctionprofile.model.Transformation;
import com.esri.core.geometry.CompositeGeographicTransformation;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A correction profile's datum transformation: found between two geographic systems either way,
 * and named with its area from the shipped descriptions.
 */
@RunWith(RobolectricTestRunner.class)
public class TransformationUtilsTest {

    @Test
    public void transformationsAreFoundEitherWayAndNamedWithTheirArea() throws Exception {
        // A bare activity serves as the Context passed to findTransformations and
        // loadTransformationDescriptions.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        List<CompositeGeographicTransformation> forward = TransformationUtils.findTransformations(activity, 4269, 4326);
        List<CompositeGeographicTransformation> backward = TransformationUtils.findTransformations(activity, 4326, 4269);
        assertEquals(2, forward.size());
        assertEquals(2, backward.size());
        // Direction is checked through the transformForward flag in each result's serialized JSON.
        assertTrue(forward.get(0).toJsonArray().contains("\"transformForward\":true"));
        assertTrue(backward.get(0).toJsonArray().contains("\"transformForward\":false"));
        // Identical source and target systems need no transformation, so the list is empty.
        assertTrue(TransformationUtils.findTransformations(activity, 4326, 4326).isEmpty());

        // Transformation pairs a found transformation with the loaded descriptions, which supply
        // its name and area.
        Transformation transformation = new Transformation(TransformationUtils.loadTransformationDescriptions(activity), backward.get(0));
        assertEquals("NAD_1983_To_WGS_1984_1", transformation.getName());
        assertEquals("North America", transformation.getArea());
    }
}
