/*
 * Builds a launcher install-shortcut request and broadcasts it. The constructor fixes the context
 * and the target intent, and the chained setters add the name and icon. installShortcut must be
 * called last, because it reads these fields only at send time.
 */
package com.huawei.dsm.filemanager.search.pinyin;

import android.content.Context;
import android.content.Intent;

public final class ShortcutBuilder {
    private Context context;
    private Intent intent;
    private Intent.ShortcutIconResource iconResource;
    private String shortcutName;
    
    public ShortcutBuilder(Context paramContext, Intent paramIntent) {
        this.context = paramContext;
        this.intent = paramIntent;
    }

    public ShortcutBuilder setIconResource(Intent.ShortcutIconResource paramShortcutIconResource) {
        this.iconResource = paramShortcutIconResource;
        return this;
    }

    public ShortcutBuilder setShortcutName(String paramString) {
        this.shortcutName = paramString;
        return this;
    }

    public void installShortcut(boolean paramBoolean) {
        Intent localIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        localIntent.putExtra("android.intent.extra.shortcut.NAME", this.shortcutName);
        // The caller's boolean goes straight into the duplicate extra. Name and icon go out as
        // null if their setters were never called.
        localIntent.putExtra("duplicate", paramBoolean);
        localIntent.putExtra("android.intent.extra.shortcut.INTENT", this.intent);
        localIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", this.iconResource);
        this.context.sendBroadcast(localIntent);
    }
}
