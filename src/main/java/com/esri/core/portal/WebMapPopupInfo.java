/*
 * Pairs a parsed popup definition with the URL of the layer it describes. fromJson fills only the
 * popup; WebMap sets the layer URL later through setLayerUrl when it resolves sublayers.
 */
package com.esri.core.portal;

import com.esri.core.map.popup.PopupInfo;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class WebMapPopupInfo {
	PopupInfo mPopupInfo;
	String    mLayerUrl;

	WebMapPopupInfo() {
	}

	WebMapPopupInfo(String url, PopupInfo popupInfo) {
		mLayerUrl = url;
		mPopupInfo = popupInfo;
	}

	public PopupInfo getPopupInfo() {
		return mPopupInfo;
	}

	public void setPopupInfo(PopupInfo info) {
		mPopupInfo = info;
	}

	public String getLayerUrl() {
		return mLayerUrl;
	}

	public void setLayerUrl(String layerURL) {
		mLayerUrl = layerURL;
	}

	protected static WebMapPopupInfo fromJson(JsonParser jsonParser)
			throws PortalException {
		WebMapPopupInfo webMapPopupInfo;

		try {
			// Any token other than an object start, such as a JSON null, yields null instead of an
			// error; any parse failure is rethrown as PortalException.
			if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
				webMapPopupInfo = null;
			} else {
				webMapPopupInfo = new WebMapPopupInfo();
				webMapPopupInfo.mPopupInfo = PopupInfo.fromJson(jsonParser);
			}
		} catch (Exception exception) {
			throw new PortalException("Unable to construct a WebMapPopupInfo.",
					exception);
		}

		return webMapPopupInfo;
	}


}
