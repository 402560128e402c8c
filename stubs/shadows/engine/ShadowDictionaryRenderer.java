package engine;

import com.esri.core.renderer.DictionaryRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's dictionary renderer, which draws a message layer's graphics
 * with the symbols of a symbol dictionary (ShadowMessageProcessorInternal): it keeps the symbol
 * scale it was made with and its label settings. Drawing is not rebuilt.
 */
@Implements(DictionaryRenderer.class)
public class ShadowDictionaryRenderer {

	static final class Labels {
		double scaleFactor, minScale, maxScale;
		boolean visible = true;
	}

	private static Labels labels(long handle) {
		return Handles.get(handle);
	}

	@Implementation
	protected double nativeGetSymbolScaleFactor(long handle) {
		return labels(handle).scaleFactor;
	}

	@Implementation
	protected boolean nativeGetLabelsVisible(long handle) {
		return labels(handle).visible;
	}

	@Implementation
	protected void nativeSetLabelsVisible(long handle, boolean visible) {
		labels(handle).visible = visible;
	}

	@Implementation
	protected double nativeGetLabelMinScale(long handle) {
		return labels(handle).minScale;
	}

	@Implementation
	protected void nativeSetLabelMinScale(long handle, double scale) {
		labels(handle).minScale = scale;
	}

	@Implementation
	protected double nativeGetLabelMaxScale(long handle) {
		return labels(handle).maxScale;
	}

	@Implementation
	protected void nativeSetLabelMaxScale(long handle, double scale) {
		labels(handle).maxScale = scale;
	}
}
