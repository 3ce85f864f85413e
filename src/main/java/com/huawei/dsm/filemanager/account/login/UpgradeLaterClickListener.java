/*
 * Handles the "later" button of an upgrade dialog. For type 1 it closes the dialog, finishes the
 * activity passed as context and kills the app store process through LoginLogic. Any other type
 * only closes the dialog.
 */
package com.huawei.dsm.filemanager.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class UpgradeLaterClickListener
  implements DialogInterface.OnClickListener
{
  final LoginLogic loginLogic;
  private final int type;
  private final Context context;

  UpgradeLaterClickListener(LoginLogic logic, int type, Context context)
  {
    this.loginLogic = logic;
    this.type = type;
    this.context = context;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    if (1 == this.type)
    {
      dialog.dismiss();
      ((Activity)this.context).finish();
      this.loginLogic.killAppStoreProcess(this.context);
      return;
    }
    dialog.dismiss();
  }
}
