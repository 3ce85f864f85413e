/*
 * Handles the "upgrade now" button. For type 1 it first finishes the activity. Then, for every
 * type, it starts the download activity with the update url and kills the app store process.
 */
package com.huawei.dsm.filemanager.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class UpgradeNowClickListener
  implements DialogInterface.OnClickListener
{
  final LoginLogic loginLogic;
  private final int type;
  private final Context context;
  private final String updateUrl;

  UpgradeNowClickListener(LoginLogic logic, int type, Context context, String updateUrl)
  {
    this.loginLogic = logic;
    this.type = type;
    this.context = context;
    this.updateUrl = updateUrl;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // The cast needs an Activity context; with type 1 and a plain Context it throws
    // ClassCastException.
    if (1 == this.type)
      ((Activity)this.context).finish();
    // the new apk is fetched by the app's own download manager
    Intent intent = new Intent("download_use_aico");
    intent.putExtra("download_url", this.updateUrl);
    this.context.startActivity(intent);
    this.loginLogic.killAppStoreProcess(this.context);
  }
}
