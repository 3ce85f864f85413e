/*
 * Opens NewResetPasswordActivity from the login screen and then finishes the login screen.
 * Pressing back on the reset screen therefore does not return to login.
 */
package com.huawei.dsm.filemanager.account.login;

import android.content.Intent;
import android.view.View;

class ForgetPasswordClickListener
  implements View.OnClickListener
{
  final LoginActivity loginActivity;

  ForgetPasswordClickListener(LoginActivity activity)
  {
    this.loginActivity = activity;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent();
    intent.setAction("");
    intent.setClass(this.loginActivity, NewResetPasswordActivity.class);
    this.loginActivity.startActivity(intent);
    this.loginActivity.finish();
  }
}
