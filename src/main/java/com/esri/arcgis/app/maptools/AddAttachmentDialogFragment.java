/*
 * Shows a dialog with a camera button and a file button. A click starts an activity for a result
 * from this fragment, and onActivityResult turns that result into a Uri, hands it to the
 * workspace's CollectionTool through addPhoto, then dismisses. For the camera, the target file is
 * chosen before the capture and kept in mPhotoFile. That file is saved and restored across
 * recreation because the result Uri is built from it, not from the returned intent.
 */
package com.esri.arcgis.app.maptools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.esri.arcgis.app.R;

import java.io.File;

import unnamed.AttachmentUtil;
import unnamed.WorkspaceProvider;

/**
 * Asks where a new attachment of the feature being collected comes from: a photo taken with the
 * camera or a file picked from the device. The file chosen goes to the collection tool's popup.
 */
public class AddAttachmentDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * The request codes tell onActivityResult which source answered.
     */
    static final int REQUEST_CAMERA = 1;
    static final int REQUEST_GALLERY = 2;

    private static final String STATE_PHOTO_FILE = "photoFile";

    private File mPhotoFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera's target file, so a result that arrives after the fragment was
        // recreated still has a file.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_PHOTO_FILE);
            if (path != null)
                mPhotoFile = new File(path);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPhotoFile != null)
            outState.putString(STATE_PHOTO_FILE, mPhotoFile.getAbsolutePath());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.attachment_dialog, null);
        view.findViewById(R.id.attachment_dialog_camera_button).setOnClickListener(this);
        view.findViewById(R.id.attachment_dialog_gallery_button).setOnClickListener(this);
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.add_attachment_from)
                .setView(view).setNegativeButton(R.string.cancel, null).create();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.attachment_dialog_camera_button) {
            // The file is picked before the capture and passed as EXTRA_OUTPUT, so the camera
            // writes the photo there.
            mPhotoFile = AttachmentUtil.getTempAttachmentFile();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // Any MIME type is accepted, but only content that can be opened as a stream.
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, REQUEST_GALLERY);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick adds nothing, but the dialog is still dismissed below.
        if (resultCode == Activity.RESULT_OK) {
            // For the file picker the Uri comes from the returned intent and may be null, which
            // the check below skips.
            Uri uri = requestCode == REQUEST_CAMERA ? Uri.fromFile(mPhotoFile) : data.getData();
            // The hosting activity must implement WorkspaceProvider, or the cast throws.
            CollectionTool tool = CollectionTool.getCollectionTool(((WorkspaceProvider) getActivity()).getWorkspace());
            if (tool != null && uri != null)
                tool.addPhoto(uri);
        }
        dismiss();
    }
}
