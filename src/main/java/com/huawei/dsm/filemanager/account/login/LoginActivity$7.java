package com.huawei.dsm.filemanager.account.login;

import android.view.View;

class LoginActivity$7
  implements View.OnClickListener
{
  final LoginActivity loginActivity;

  LoginActivity$7(LoginActivity activity)
  {
    this.loginActivity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.loginActivity.login();
  }
}
