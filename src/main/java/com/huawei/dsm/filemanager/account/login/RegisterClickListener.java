/*
 * Opens NewRegisterActivity for a result, and a RESULT_OK from it ends the login screen as well.
 * If a register screen already exists, the login screen just finishes instead of opening a second
 * one.
 */
package com.huawei.dsm.filemanager.account.login;

import android.content.Intent;
import android.view.View;

class RegisterClickListener
  implements View.OnClickListener
{
  final LoginActivity loginActivity;

  RegisterClickListener(LoginActivity activity)
  {
    this.loginActivity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if (NewRegisterActivity.mInstance == null)
    {
      Intent intent = new Intent();
      intent.setAction("com.huawei.android.dsm.notepad.account.login.NewLoginActivity.REGISTER");
      intent.setClass(this.loginActivity, NewRegisterActivity.class);
      this.loginActivity.startActivityForResult(intent, 0);
    }
    else
    {
      this.loginActivity.finish();
    }
  }
}
