package com.huawei.dsm.filemanager.account.login;

import android.content.Intent;
import android.view.View;

class LoginActivity$8
  implements View.OnClickListener
{
  final LoginActivity loginActivity;

  LoginActivity$8(LoginActivity activity)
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
