/*
 * Forwards a click on the login button to LoginActivity.login(), which validates the fields and
 * starts the two-step login.
 */
package com.huawei.dsm.filemanager.account.login;

import android.view.View;

class LoginClickListener
  implements View.OnClickListener
{
  final LoginActivity loginActivity;

  LoginClickListener(LoginActivity activity)
  {
    this.loginActivity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.loginActivity.login();
  }
}
