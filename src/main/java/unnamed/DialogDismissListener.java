package unnamed;

import android.content.DialogInterface;

class DialogDismissListener
  implements DialogInterface.OnDismissListener
{
  final CredentialsDialogTask owner;
  
  DialogDismissListener(CredentialsDialogTask owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onDismiss(DialogInterface dialogInterface)
  {
    // A dismissal without an answer clears both entries and releases the latch; after sign-in,
    // which released it already, the entries stay for the waiting thread to read.
    if (this.owner.latch.getCount() > 0) {
      this.owner.credentials[1] = (this.owner.credentials[0] = null);
    }
    this.owner.latch.countDown();
  }
}
