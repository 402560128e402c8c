/*
 * Alert dialog fragment whose title, message and button labels come either straight from the
 * caller or from string resources named by a prefix. The newInstance factories fill the fields;
 * onCreateDialog resolves prefixed resources when a prefix is set, builds the AlertDialog.Builder
 * once and reuses it; onCancel routes a cancel to the negative listener, so cancelling and
 * pressing the negative button reach the same code.
 */
package com.esri.arcgis.app.maptools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.text.TextUtils;

import com.esri.arcgis.app.views.BaseDialogFragment;

/**
 * Base class representing the common elements of a dialog fragment.
 */
public class BaseCollectionDialogFragment extends BaseDialogFragment
{

	private OnClickListener mNegativeButtonClickListener;
	private OnClickListener mPositiveButtonClickListener;

	private AlertDialog.Builder mBuilder;

	private String mTitle;
	private String mMessage;
	private String mNegativeButtonLabel;
	private String mPositiveButtonLabel;
	/**
	 * When non-empty, onCreateDialog overwrites the title, message and labels with resources named
	 * from this prefix.
	 */
	private String mLocalizationPrefix;
	private DialogInterface.OnKeyListener mKeyListener;

	public BaseCollectionDialogFragment()
	{
	}

	public static BaseCollectionDialogFragment newInstance(String aLocalizationPrefix, 
			OnClickListener aPositiveButtonClickListener,
			OnClickListener aNegativeButtonClickListener)
	{
		BaseCollectionDialogFragment frag = new BaseCollectionDialogFragment();
		frag.mLocalizationPrefix = aLocalizationPrefix;
		// The prefix must not be null, since endsWith is called on it; a prefix of sync becomes
		// sync_, while sync_ is kept as is.
		if (!aLocalizationPrefix.endsWith("_"))
		{
			frag.mLocalizationPrefix += "_";
		}
		frag.mPositiveButtonClickListener = aPositiveButtonClickListener;
		frag.mNegativeButtonClickListener = aNegativeButtonClickListener;

		return frag;
	}
	
	/**
	 * As above, with no negative listener and a key listener on the dialog.
	 */
	public static BaseCollectionDialogFragment newInstance(String aLocalizationPrefix,
			OnClickListener aPositiveButtonClickListener,
			DialogInterface.OnKeyListener aKeyListener)
	{
		// The cast picks the listener overload of newInstance instead of this key-listener one.
		BaseCollectionDialogFragment frag = newInstance(aLocalizationPrefix, aPositiveButtonClickListener, (OnClickListener) null);
		frag.mKeyListener = aKeyListener;
		return frag;
	}

	public static BaseCollectionDialogFragment newInstance(String aTitle, String aMessage,
			String aPositiveButtonLabel, String aNegativeButtonLabel,
			OnClickListener aPositiveButtonClickListener,
			OnClickListener aNegativeButtonClickListener)
	{
		BaseCollectionDialogFragment frag = new BaseCollectionDialogFragment();
		frag.mTitle = aTitle;
		frag.mMessage = aMessage;
		frag.mNegativeButtonLabel = aNegativeButtonLabel;
		frag.mPositiveButtonLabel = aPositiveButtonLabel;
		frag.mPositiveButtonClickListener = aPositiveButtonClickListener;
		frag.mNegativeButtonClickListener = aNegativeButtonClickListener;

		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle aSavedInstanceState)
	{
		// Building once means later calls create a new dialog from the same texts and listeners,
		// without another resource lookup.
		if (mBuilder == null)
		{
			boolean canAcquireResources = !TextUtils.isEmpty(mLocalizationPrefix);
			if (canAcquireResources)
			{
				int id = 0;				

				// With prefix sync_ the names looked up are sync_title, sync_message,
				// sync_negative_button and sync_positive_button; getIdentifier returns 0 for a
				// missing name and getString(0) throws, so all four strings must exist.
				id = getResources().getIdentifier(mLocalizationPrefix + "title", "string",
								getActivity().getPackageName());
				mTitle = getString(id);

				id = getResources().getIdentifier(mLocalizationPrefix + "message", "string",
								getActivity().getPackageName());
				mMessage = getString(id);

				id = getResources().getIdentifier(mLocalizationPrefix + "negative_button",
						"string", getActivity().getPackageName());
				mNegativeButtonLabel = getString(id);

				id = getResources().getIdentifier(mLocalizationPrefix + "positive_button",
						"string", getActivity().getPackageName());
				mPositiveButtonLabel = getString(id);

			}

			mBuilder = new AlertDialog.Builder(getActivity());

			mBuilder.setTitle(mTitle);
			mBuilder.setMessage(mMessage);
			// A button is added only when its label is non-empty, so an empty label string hides
			// that button.
			if (!TextUtils.isEmpty(mPositiveButtonLabel))
			{
				mBuilder.setPositiveButton(mPositiveButtonLabel, mPositiveButtonClickListener);
			}
			if (!TextUtils.isEmpty(mNegativeButtonLabel))
			{
				mBuilder.setNegativeButton(mNegativeButtonLabel, mNegativeButtonClickListener);
			}
			mBuilder.setOnKeyListener(mKeyListener);
		}

		return mBuilder.create();
	}

	@Override
	public void onCancel(DialogInterface aDialog)
	{
		super.onCancel(aDialog);
		// Back press or a touch outside the dialog is reported to the negative listener as
		// BUTTON_NEGATIVE.
		if (mNegativeButtonClickListener != null)
		{
			mNegativeButtonClickListener.onClick(aDialog, DialogInterface.BUTTON_NEGATIVE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle aDestination)
	{
		super.onSaveInstanceState(aDestination);
	}
}
