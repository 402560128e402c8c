package com.esri.android.map.popup;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * PopupDefaultLayout is the default layout of a {@link Popup}.
 * <p>It provides default place holders for the title view, attributes view,
 * media view and attachments view.
 */
public class PopupDefaultLayout extends LinearLayout {

	FrameLayout mTitlePlaceHolder;
	FrameLayout mAttributesPlaceHolder;
	FrameLayout mMediaPlaceHolder;
	FrameLayout mAttachmentsPlaceHolder;

	public PopupDefaultLayout(Context context) {
		super(context);

 		// Padding is in raw pixels, not dp.
 		this.setOrientation(VERTICAL);

		this.setPadding(10, 10, 10, 10);
 
		// Children stack top to bottom in the order added: title, attributes, media, attachments.
		this.mTitlePlaceHolder = new FrameLayout(context);
		this.addView(mTitlePlaceHolder);
		this.mAttributesPlaceHolder = new FrameLayout(context);
		this.addView(this.mAttributesPlaceHolder);
		this.mMediaPlaceHolder = new FrameLayout(context);
		this.addView(this.mMediaPlaceHolder);
		this.mAttachmentsPlaceHolder = new FrameLayout(context);
		this.addView(this.mAttachmentsPlaceHolder);
	}

}
