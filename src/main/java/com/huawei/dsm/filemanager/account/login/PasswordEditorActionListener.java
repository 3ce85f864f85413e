package com.huawei.dsm.filemanager.account.login;

import android.view.KeyEvent;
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
    if ((actionId == 6) || (actionId == 0))
    {
      LoginActivity.theClosureOfSoftkeyboard(this.loginActivity);
      this.loginActivity.login();
    }
    return false;
  }
}
