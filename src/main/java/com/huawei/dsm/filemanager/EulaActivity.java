/*
 * Shows a license agreement screen and, once it is accepted, starts the activity it was asked to
 * guard. onCreate reads the target from the intent extras, either as a full Intent or as a package
 * and class name. It then fills in the title, message and license text and wires the accept and
 * decline buttons to listener objects. Accepting records acceptance through EulaManager before
 * launchTarget resolves and starts the target. Declining, or a target that cannot be resolved,
 * only closes this screen.
 */
package com.huawei.dsm.filemanager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.filemanager.util.VersionUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class EulaActivity extends Activity {

    String launchPackage;
    String launchClass;
    Intent launchIntent;
    
    Button acceptButton;
    Button declineButton;
    
    TextView titleText;
    TextView messageText;
    TextView licenseText;
    ImageView iconView;
    
    String title;
    
	/**
	 * Joins the raw resource's lines into one string. A blank line becomes a paragraph break
	 * "\n\n"; any other line is followed by "\n" when appendEndOfLine is true, or by a space
	 * otherwise. For the lines "A", "B", "", "C" with false, the result is "A B \n\nC ". If
	 * reading throws, the empty initial value is returned.
	 */
	String readRawResource(int rawResId, boolean appendEndOfLine) {
		String result = "";

    	Resources resources = getResources();
    	InputStream rawInput = resources.openRawResource(rawResId);
    	BufferedReader reader = new BufferedReader(
    			new InputStreamReader(rawInput));

    	StringBuilder allLines = new StringBuilder();
    	String line;
    	try {
    		while ((line = reader.readLine()) != null) {
    			if (TextUtils.isEmpty(line)) {
    				allLines.append("\n\n");
    			} else {
    				allLines.append(line);
    				if (appendEndOfLine) {
    					allLines.append("\n");
    				} else {
    					allLines.append(" ");
    				}
    			}
    		}
    		result = allLines.toString();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    	
    	return result;
	}
	
	/**
	 * Acceptance is saved first; launchTarget then finishes this activity whether or not the
	 * target starts.
	 */
	void acceptEula() {
		EulaManager.setEulaAccepted(this);
    	launchTarget();
	}
	
	void launchTarget() {
		Intent intent;
		// A passed Intent is reused after its launcher category is dropped; otherwise an explicit
		// Intent is built from the package and class extras.
		if (launchIntent != null) {
			intent = launchIntent;
    		intent.removeCategory(Intent.CATEGORY_LAUNCHER);
    	} else {
    		intent = new Intent();
    		intent.setClassName(launchPackage, launchClass);
    	}
		ComponentName target = intent.resolveActivity(getPackageManager());
		// Only a target inside this application's own package is started. When nothing resolves,
		// or the target belongs to another package, the screen just closes.
		if (target == null || !getPackageName().equals(target.getPackageName())) {
			finish();
			return;
		}
		intent.setComponent(target);
    	// FORWARD_RESULT hands the target's result back to whoever started this activity, since
    	// this one finishes right after.
    	intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
    	startActivity(intent);
    	finish();
	}

	void declineEula() {
        // Cancel was clicked.
        finish();
    }
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oi_distribution_eula);
        
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        launchPackage = extras.getString("org.openintents.extra.launch_activity_package");
        launchClass = extras.getString("org.openintents.extra.launch_activity_class");
        launchIntent = (Intent) extras.getParcelable("org.openintents.extra.launch_activity_intent");

        acceptButton = (Button) findViewById(R.id.button1);
        acceptButton.setOnClickListener(new EulaAcceptListener(this));
        
        declineButton = (Button) findViewById(R.id.button2);
        declineButton.setOnClickListener(new EulaDeclineListener(this));
        
        titleText = (TextView) findViewById(R.id.text1);
        messageText = (TextView) findViewById(R.id.text2);
        licenseText = (TextView) findViewById(R.id.text);
        iconView = (ImageView) findViewById(R.id.imageview);
        
        // Set our own title and icon:
        
        title = VersionUtils.getAppName(this);
		int resid = VersionUtils.getIconResId(this);
		setTitle(title);
        iconView.setImageResource(resid);
		String newTitle = getString(R.string.oi_distribution_eula_title, title);
		String message = getString(R.string.oi_distribution_eula_message, title);
        titleText.setText(newTitle);
        messageText.setText(message);
        
        // Passing false joins the license lines with spaces, so only blank lines keep their
        // breaks.
        licenseText.setText(readRawResource(R.raw.license_short, false));
    }
}
