/*
 * After each edit, enables the view only when every non-null field has at least one character. A
 * null field counts as filled.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/** Enables a view only while the given text fields are non-empty. */
public class EnableButtonWatcher implements TextWatcher {
  private View button;
  private EditText firstInput;
  private EditText secondInput;

  /**
   * The constructor does not touch the view, so its enabled state holds until the first edit.
   */
  public EnableButtonWatcher(EditText first, EditText second, View button) {
    this.firstInput = first;
    this.secondInput = second;
    this.button = button;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    boolean hasData = true;
    // Example: first "a" and second empty gives false. First null and second "b" gives true.
    hasData &= firstInput == null || firstInput.getText().length() > 0;
    hasData &= secondInput == null || secondInput.getText().length() > 0;
    button.setEnabled(hasData);
  }
}
