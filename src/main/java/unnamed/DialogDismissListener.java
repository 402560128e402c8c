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
    // Clears both entries and releases the latch. A second countDown after sign-in has no effect.
    this.owner.credentials[1] = (this.owner.credentials[0] = null);
    this.owner.latch.countDown();
  }
}
