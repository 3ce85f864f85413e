package com.huawei.dsm.filemanager;

import android.os.Bundle;
import android.view.View;

import com.huawei.dsm.filemanager.util.VersionUtils;

/**
 * Displays the distribution version if this one is a new version
 */
public class NewVersionActivity extends EulaActivity {
    /**
     * {@inheritDoc}
     */
    @Override
    void acceptEula() {
        // Records acceptance before launchTarget() so this screen is not shown again for this version.
        EulaManager.saveVersionNumber(this);
        launchTarget();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String versionName = VersionUtils.getVersionName(this);
        
        String title = getString(R.string.oi_distribution_name_and_version, this.title, versionName);
        String message1 = getString(R.string.oi_distribution_newversion_message, this.title);
        String message2 = getString(R.string.oi_distribution_newversion_recent_changes);
        // Blank line between the new-version message and the recent-changes heading.
        String message = message1 + "\n\n" + message2;
        
        titleText.setText(title);
        messageText.setText(message);
        licenseText.setText(readRawResource(R.raw.recent_changes, true));
        acceptButton.setText(R.string.oi_distribution_newversion_continue);
        // No decline option: the user can only continue, and the spacer next to the button is
        // hidden too.
        declineButton.setVisibility(View.GONE);
        findViewById(R.id.space).setVisibility(View.GONE);
    }
}
