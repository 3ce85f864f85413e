/*
 * Screen that lists bookmark tags, loads them with LoadTagsTask and filters them on FilterTagsTask
 * threads whose results TagsHandler applies. Clicking a tag opens LocalSearchResults for it. Those
 * helpers reach into the package fields tagAdapter and handler directly, so tagAdapter must be set
 * before any of them runs.
 */
package com.huawei.dsm.filemanager.search.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.huawei.dsm.filemanager.LocalSearchResults;
import com.huawei.dsm.filemanager.R;

public class TagsActivity extends Activity implements AdapterView.OnItemClickListener{

    TagListAdapter tagAdapter;
    private Thread searchThread;
    Handler handler = new TagsHandler(this);



    /**
     * Interrupts the previous thread and drops its reference, then starts a new filter thread,
     * which reads allTags at the time it runs.
     */
    final void startSearch(String pattern) {
        if (this.searchThread != null) {
            this.searchThread.interrupt();
        }
        this.searchThread = new Thread(new FilterTagsTask(this, pattern));
        this.searchThread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tags_view);

        this.tagAdapter = new TagListAdapter( this , this);
        ListView listView = (ListView) findViewById(R.id.tag_list);
		listView.setAdapter(this.tagAdapter);
        listView.setOnItemClickListener(this);

		EditText editText = (EditText) findViewById(R.id.edit_search);
		editText.addTextChangedListener(new SearchTextWatcher(this));


        // Loading starts after the adapter is attached, so the list shows the loading row until
        // the result arrives.
        LoadTagsTask loadTagsTask = new LoadTagsTask(this, this.tagAdapter);
        //getAllBookmarkIds return ArrayList<String> return type.
		loadTagsTask.execute(new ContentResolver[]{getContentResolver()});

	}

    /**
     *点击标签列表触发事件，打开该标签的搜索结果
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only id 1, a real tag row, navigates. view.getTag() then holds the entry set in
        // TagListAdapter.getView, and the results screen gets it as "tag_name" with type 11.
        if(id==1) {
            Intent intent = new Intent();
            //点击列表根据视图中点击的Item的tag内容
            String tag = view.getTag().toString();
            //为intent再添加额外一个tag到目标页面
            intent.putExtra("tag_name", tag);

            Bundle bundle = new Bundle();
            bundle.putInt("type", 11);//intent 添加Bundle
            intent.putExtras(bundle);

            intent.setClass(this, LocalSearchResults.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing rebinds every row, so each tag's file count is read again from the database on
        // resume.
        this.tagAdapter.notifyDataSetChanged();
    }
}
