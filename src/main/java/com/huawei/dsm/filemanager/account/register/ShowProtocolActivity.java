/*
 * Screen that shows the protocol layout and closes itself when its return button is tapped, using
 * a ReturnClickListener bound to this activity.
 */
package com.huawei.dsm.filemanager.account.register;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.huawei.dsm.filemanager.R;

public class ShowProtocolActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.protocol_main);
        // Runs after setContentView because the return button is looked up in the inflated layout.
        setupReturnButton();
    }
    
    private void setupReturnButton()
    {
    	Button returnBtn = (Button) findViewById(R.id.protocol_main_return);
        View.OnClickListener clk = new ReturnClickListener(this);
        returnBtn.setOnClickListener(clk);
    }
}
