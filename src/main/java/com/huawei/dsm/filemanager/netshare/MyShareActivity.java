/*
 * Screen of shared files with two tabs that swap the adapter of one ListView. The new-shared tab
 * shows MyShareAdapter and hides the search bar; the category tab shows CategoryAdapter and shows
 * the search bar. The pop-up icon opens a grid filter dialog, built once through managed-dialog id
 * 1. onCreate puts the list on the share adapter before initViews hides the search bar, so the
 * first state matches the new-shared tab.
 */
package com.huawei.dsm.filemanager.netshare;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.ChoiceDialog;

public class MyShareActivity extends Activity implements View.OnClickListener {
    /**
     * Icons handed to ChoiceDialog together with the dialog_filter_net_share string array,
     * starting with the all-files icon.
     */
    private static final int[] menuIcons = { R.drawable.menu_all, R.drawable.menu_image,
            R.drawable.menu_video, R.drawable.menu_audio, R.drawable.menu_executable,
            R.drawable.menu_document, R.drawable.menu_rar };
    private MyShareAdapter shareAdapter;
    private CategoryAdapter categoryAdapter;
    private ListView listView;
    private RelativeLayout editLayout;
    private TextView newSharedView;
    private TextView categorySearchView;
    private EditText editBox;
    private ImageView popUpView;

    /**
     * Binds the tab labels, search box and pop-up icon to this listener; the search bar starts
     * hidden because the list starts on the share adapter.
     */
    private void initViews() {

        this.editLayout = (RelativeLayout) findViewById(R.id.myshare_edit);
        this.editLayout.setVisibility(View.GONE);

        this.newSharedView = (TextView) findViewById(R.id.new_shared);
        this.newSharedView.setOnClickListener(this);

        this.categorySearchView = (TextView) findViewById(R.id.category_search);
        this.categorySearchView.setOnClickListener(this);

        this.editBox = (EditText) findViewById(R.id.myshare_edit_box);
        this.editBox.setOnClickListener(this);

        this.popUpView = (ImageView) findViewById(R.id.myshare_pop_up);
        this.popUpView.setOnClickListener(this);
    }

    /**
     * Tab clicks swap adapters on the same ListView without recreating it; other ids fall through
     * to default and do nothing.
     */
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.new_shared:
            this.listView.setAdapter(this.shareAdapter);
            this.editLayout.setVisibility(View.GONE);
            break;

        case R.id.category_search:
            this.listView.setAdapter(this.categoryAdapter);
            this.editLayout.setVisibility(View.VISIBLE);
            break;

        case R.id.myshare_pop_up:
            // showDialog calls onCreateDialog only the first time for id 1 and reuses that dialog
            // afterwards.
            this.showDialog(1);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_share_myshare);

        this.shareAdapter = new MyShareAdapter(this);
        this.categoryAdapter = new CategoryAdapter(this);
        this.listView = (ListView) findViewById(R.id.my_news_list);

        this.listView.setAdapter(this.shareAdapter);

        this.initViews();
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog = null;

        switch (id) {
        case 1:
            dialog = new ChoiceDialog(this, R.style.Theme_FloatingDialog_Grid,
                    R.layout.floating_dialog_grid, R.layout.floating_dialog_grid_item,
                    R.string.dialog_filter_range_title, R.array.dialog_filter_net_share,
                    MyShareActivity.menuIcons, 1, new MyShareDismissListener(
                            this));
            break;

        default:
            dialog = super.onCreateDialog(id);

            break;
        }

        return dialog;
    }

}
