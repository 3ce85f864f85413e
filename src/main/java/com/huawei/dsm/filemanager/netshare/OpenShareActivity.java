/*
 * Public-sharing screen whose hot-topic and hot-people tabs swap HotTopicAdapter and
 * HotPeopleAdapter on one ListView, showing the search bar only for topics. The list starts on the
 * topic adapter, and initViews leaves the search bar at its inflated visibility, so the first
 * state follows the layout until a tab is clicked. The pop-up icon opens the grid filter dialog
 * through managed-dialog id 1, which is created once and reused.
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

public class OpenShareActivity extends Activity implements View.OnClickListener {
    /**
     * The same icons as the my-share screen but in a different order, starting with images; passed
     * to ChoiceDialog with the same string array.
     */
    private static final int[] menuIcons = { R.drawable.menu_image, R.drawable.menu_document,
            R.drawable.menu_executable, R.drawable.menu_rar, R.drawable.menu_video,
            R.drawable.menu_audio, R.drawable.menu_all };
    private HotTopicAdapter topicAdapter;
    private HotPeopleAdapter peopleAdapter;
    private ListView listView;
    private RelativeLayout editLayout;
    private TextView hotTopicView;
    private TextView hotPeopleView;
    private EditText editBox;
    private ImageView popUpView;

    /**
     * Binds the tabs, search box and pop-up icon to this listener; unlike the my-share screen, the
     * edit layout's visibility is left as inflated.
     */
    private void initViews() {

        this.editLayout = (RelativeLayout) findViewById(R.id.edit);

        this.hotTopicView = (TextView) findViewById(R.id.hot_topic);
        this.hotTopicView.setOnClickListener(this);

        this.hotPeopleView = (TextView) findViewById(R.id.hot_people);
        this.hotPeopleView.setOnClickListener(this);

        this.editBox = (EditText) findViewById(R.id.edit_box);
        this.editBox.setOnClickListener(this);

        this.popUpView = (ImageView) findViewById(R.id.pop_up);
        this.popUpView.setOnClickListener(this);
    }

    /**
     * Only the topic tab shows the search bar; other ids fall through to default and do nothing.
     */
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.hot_topic:
            this.listView.setAdapter(this.topicAdapter);
            this.editLayout.setVisibility(View.VISIBLE);
            break;

        case R.id.hot_people:
            this.listView.setAdapter(this.peopleAdapter);
            this.editLayout.setVisibility(View.GONE);
            break;

        case R.id.pop_up:
            this.showDialog(1);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_share);

        this.topicAdapter = new HotTopicAdapter(this);
        this.peopleAdapter = new HotPeopleAdapter(this);
        this.listView = (ListView) findViewById(R.id.hot_topic_list);

        this.listView.setAdapter(this.topicAdapter);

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
                    OpenShareActivity.menuIcons, 1,
                    new OpenShareDismissListener(this));
            break;

        default:
            dialog = super.onCreateDialog(id);
            break;
        }

        return dialog;
    }

}
