/*
 * Lets the keyboard's done or unspecified action on the password field start the login, after the
 * keyboard is closed.
 */
package com.huawei.dsm.filemanager.account.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PasswordEditorActionListener
  implements TextView.OnEditorActionListener
{
  final LoginActivity loginActivity;

  PasswordEditorActionListener(LoginActivity activity)
  {
    this.loginActivity = activity;
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    // 6 is IME_ACTION_DONE, 0 is IME_ACTION_UNSPECIFIED
    if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_UNSPECIFIED))
    {
      LoginActivity.theClosureOfSoftkeyboard(this.loginActivity);
      this.loginActivity.login();
    }
    // Returning false leaves the event unconsumed, so the editor's default handling still runs.
    return false;
  }
}
