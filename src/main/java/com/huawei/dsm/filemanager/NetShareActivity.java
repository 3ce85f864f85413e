/*
 * A screen that lists share entries through a ShareListAdapter and offers three icons that open
 * share screens. onCreate sets the layout, hides the share tools bar, attaches the adapter and
 * then makes this activity the click listener for the icons. onClick starts OpenShareActivity for
 * the open and friend icons, and MyShareActivity for the my-share icon.
 */
package com.huawei.dsm.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.dsm.filemanager.netshare.MyShareActivity;
import com.huawei.dsm.filemanager.netshare.OpenShareActivity;
import com.huawei.dsm.filemanager.netshare.ShareListAdapter;

public class NetShareActivity extends Activity implements View.OnClickListener {

    private ListView trendList;
    private ShareListAdapter adapter;
    
    private ImageView openShareIcon;
    private ImageView myShareIcon;
    private ImageView friendShareIcon;
    
    private LinearLayout shareToolsBar;
    
    /**
     * Must run after setContentView, since it looks the icons up in the inflated layout.
     */
    private void initShareViews(){
        openShareIcon = (ImageView) findViewById(R.id.open_share_iv);
        openShareIcon.setOnClickListener(this);
        myShareIcon = (ImageView) findViewById(R.id.my_share_iv);
        myShareIcon.setOnClickListener(this);
        friendShareIcon = (ImageView) findViewById(R.id.friend_share_iv);
        friendShareIcon.setOnClickListener(this);
    }

    public void onClick(View v) {
        // Only the three icon ids are handled; a click from any other view does nothing.
        switch (v.getId()) {
        case R.id.open_share_iv:
            Intent intent = new Intent(this, OpenShareActivity.class);
            startActivity(intent);
            break;
        case R.id.my_share_iv:
            Intent intent2 = new Intent(this, MyShareActivity.class);
            startActivity(intent2);
            break;
        case R.id.friend_share_iv:
            Intent intent3 = new Intent(this, OpenShareActivity.class);
            startActivity(intent3);
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_share);
        
        shareToolsBar = (LinearLayout) findViewById(R.id.list_sharetoolsbar);
        // GONE removes the tools bar from the layout as well as hiding it.
        shareToolsBar.setVisibility(View.GONE);
        
        adapter = new ShareListAdapter(this);
        trendList = (ListView) findViewById(R.id.trend_list);
        trendList.setAdapter(adapter);
        
        // init views
        initShareViews();
    }

}
