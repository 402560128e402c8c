package unnamed;

/**
 * Posted when the user cancels the account dialog.
 */
public class AccountDialogCancelEvent {
}
