/*
 * Contract Popup casts its attachments view to, for adding attachments and reading pending
 * changes.
 */
package com.esri.android.map.popup;

import android.net.Uri;

import java.util.List;
import java.util.Map;

public interface AttachmentView {

  public void addAttachment(Uri uri);

  public List getAddedAttachments();

  public List getDeletedAttachmentIDs();
  
  public Map getRenamedAttachments();
}
