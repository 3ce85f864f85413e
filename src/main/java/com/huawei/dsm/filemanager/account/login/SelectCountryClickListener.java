/*
 * Opens SelectCountryActivity with request code 0. The chosen code comes back in the CountryCode
 * extra, which LoginActivity.onActivityResult handles.
 */
package com.huawei.dsm.filemanager.account.login;

import android.content.Intent;
import android.view.View;

class SelectCountryClickListener
  implements View.OnClickListener
{
  final LoginActivity loginActivity;

  SelectCountryClickListener(LoginActivity activity)
  {
    this.loginActivity = activity;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent();
    intent.setClass(this.loginActivity.mContext, SelectCountryActivity.class);
    this.loginActivity.startActivityForResult(intent, 0);
  }
}
