package com.esri.arcgis.app.views.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;

import com.esri.android.map.popup.ArcGISAttachmentsAdapter;
import com.esri.android.map.popup.Popup;
import com.esri.arcgis.app.R;
import com.esri.arcgis.app.views.ClearableEditText;
import com.esri.core.map.AttachmentInfo;

import java.io.File;

import unnamed.StringUtils;

/**
 * Attachments adapter that shows a dialog to rename an attachment.
 */
public class CollectorAttachmentsAdapter extends ArcGISAttachmentsAdapter {
    static final String TAG =
            CollectorAttachmentsAdapter.class.getSimpleName();

    public CollectorAttachmentsAdapter(Context context, Popup popup, File independentAttachDir) {
        super(context, popup, independentAttachDir);
    }

    /**
     * The cast holds only when the adapter was built with an Activity context; any other context
     * throws ClassCastException.
     */
    Activity getActivity(){
        return (Activity) mContext;
    }

    @Override
    public void renameAttachment(final AttachmentInfo info) {
        super.renameAttachment(info);

        showAttachmentRenamingDialog(info);
    }

    /**
     * Dialog creation is posted to the UI thread, so this may be called from any thread.
     */
    private void showAttachmentRenamingDialog(final AttachmentInfo info) {
        // show the attachment renaming dialog in the UI thread
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // create clearable EditText and fill it with the attachment name (minus the extension)
                final ClearableEditText text = new ClearableEditText(getActivity());
                text.append(getAttachmentNameNoExtension(info));
                // setFilters replaces any existing filters, so only the forbidden-character filter
                // applies and there is no length limit.
                text.setFilters(new InputFilter[]{createCharacterLimiterInputFilter()});

                // create an alert dialog with the cleareable edittext
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                // Set the Alert Dialog title and buttons
                builder.setTitle(R.string.title_rename_attachment);
                builder.setView(text);
                builder.setCancelable(true);
                // No listener is given here. The real one is attached after show(), so an empty
                // name leaves the dialog open instead of closing it automatically.
                builder.setPositiveButton(R.string.ok, null);
                builder.setNegativeButton(R.string.agspopup_btn_cancel, null);

                // getButton only returns the button once the dialog is shown, so the listener must
                // be attached after this call.
                final AlertDialog dialog = builder.show();
                // Override button onclick
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

                    public void onClick(View arg0) {
                        File oldFile = new File(info.getFilePath());
                        String newName = text.getText().toString();
                        if (StringUtils.isEmpty(newName)) {
                            text.setError(mContext.getString(R.string.rename_attachment_error));
                        } else {
                            // The suffix from getFileExtension of the old file is added back,
                            // because the dialog only edits the name part.
                            newName = newName + getFileExtension(oldFile);
                            // An unchanged name skips the update, but the dialog still closes.
                            if (!newName.equals(info.getName())) {
                                updateAttachment(info, newName);
                            }
                            dialog.dismiss();
                        }
                    }
                });

                // allow the edit text to take focus and show the soft keyboard
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
    }

    @NonNull
    public InputFilter createCharacterLimiterInputFilter() {
        // Every character of the inserted text is checked. Forbidden ones are dropped, so pasting
        // "a/b?" gives "ab". Returning null accepts the text unchanged, and
        // empty text such as a deletion is always accepted.
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // the following forbidden characters are filtered: ? : " * | / \ < >

                // filter each character just added to the input (source from start to end) that is not valid.
                String accepted = source.subSequence(start, end).toString().replaceAll("[?:\"*|/\\\\<>]", "");
                if (accepted.length() == end - start) {
                    // accept
                    return null;
                } else {
                    // accept without the forbidden characters
                    return accepted;
                }
            }
        };
    }

    public String getAttachmentNameNoExtension(AttachmentInfo info) {
        String attachmentName = info.getName();
        // The split is at the last dot, so "site.photo.jpg" gives "site.photo". A name with no dot
        // is returned whole, and ".jpg" gives "".
        int extIndex = attachmentName.lastIndexOf(".");
        return extIndex != -1 ?
                attachmentName.substring(0, extIndex) :
                attachmentName;
    }
}
