/*
 * Edits the tags of one file's bookmark, with the file path taken from the "bookmark_file_path"
 * intent extra. The tags already stored for that file become removable chips in a FlowLayout, and
 * a list below shows every known tag with a checkbox. Chips, list clicks, the Enter and Delete
 * keys and the chip close buttons all change the shared selectedTags list. The OK button writes
 * that list to the database only when it differs from the stored set. The FlowLayout keeps a fixed
 * order: a "tags" label at index 0 while any chip exists, then the chips, then the text input as
 * the last child.
 */
package com.huawei.dsm.filemanager.local.bookmark;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.util.database.BookMarkDbHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class BookmarkActivity extends Activity
    implements android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener
{

    /**
     * Holds every tag name from the database plus the tags typed in this session. The list adapter
     * and the input's suggestions share it by reference.
     */
    private ArrayList allTags;
    private String bookmarkFilePath;
    FlowLayout flowLayout;
    private LayoutInflater inflater;
    /**
     * Holds the tags stored for the file when the screen opened; saveChanges compares them with
     * selectedTags.
     */
    ArrayList savedTags;
    /**
     * Holds the tags currently shown as chips. TagAdapter shares this list, and the key and remove
     * listeners change it directly.
     */
    ArrayList selectedTags;
    AutoCompleteTextView tagInput;
    TagAdapter tagAdapter;

    public BookmarkActivity()
    {
        selectedTags = new ArrayList();
        allTags = new ArrayList();
    }

    /**
     * Inflates a chip showing the tag text, with a close image whose listener removes this chip
     * and its tag.
     */
    private View createTagView(String s)
    {
        View view = inflater.inflate(R.layout.tag_item, null);
        TextView textview = (TextView)view.findViewById(R.id.textview);
        textview.setText(s);
        android.view.View.OnClickListener onclicklistener = new TagRemoveListener(this, view, s);
        view.findViewById(R.id.cancel_image).setOnClickListener(onclicklistener);
        return view;
    }

    /**
     * Must run after setupInput, because addTag moves tagInput and needs it to exist. The adapter
     * is created only after the saved tags are added, so addTag skips its notify during this loop.
     * The saved tags are already in allTags, so saveTag writes nothing here.
     */
    private void loadTags()
    {
        ListView listview = (ListView)findViewById(R.id.tag_list);
        allTags.addAll(BookMarkDbHelper.getAllBookmarkIds(getContentResolver()));
        bookmarkFilePath = getIntent().getStringExtra("bookmark_file_path");
        savedTags = BookMarkDbHelper.getBookmarkIdsByFileId(bookmarkFilePath, getContentResolver());
        String s;
        for (Iterator iterator = savedTags.iterator(); iterator.hasNext(); addTag(s))
            s = (String)iterator.next();

        tagAdapter = new TagAdapter(this, inflater, allTags, selectedTags);
        listview.setAdapter(tagAdapter);
        listview.setOnItemClickListener(this);
    }

    /**
     * Detects a change first by size, then by membership. With saved [a, b] and selected [a, c], c
     * is missing from savedTags, so the flag is set. On a change, the file's bookmarks are deleted
     * and rewritten from selectedTags, and the "need_reload_in_bookmarks" preference is set to
     * true. Returns whether anything was written.
     */
    private boolean saveChanges()
    {
        boolean flag;
        if (savedTags.size() != selectedTags.size())
        {
            flag = true;
        } else
        {
            flag = false;
            Iterator iterator = selectedTags.iterator();
            while (iterator.hasNext()) 
            {
                String s = (String)iterator.next();
                if (!savedTags.contains(s))
                    flag = true;
            }
        }
        if (flag)
        {
            BookMarkDbHelper.deleteBookmarksByFileId(getContentResolver(), bookmarkFilePath);
            BookMarkDbHelper.addBookmarks(getContentResolver(), bookmarkFilePath, selectedTags);
            getSharedPreferences("setting", 0).edit().putBoolean("need_reload_in_bookmarks", true).commit();
        }
        return flag;
    }

    /**
     * A tag not yet in allTags is added to the suggestions and stored with an empty file path; it
     * is not linked to bookmarkFilePath until saveChanges runs.
     */
    private void saveTag(String s)
    {
        if (!allTags.contains(s))
        {
            allTags.add(s);
            ArrayList arraylist = new ArrayList();
            arraylist.add(s);
            BookMarkDbHelper.addBookmarks(getContentResolver(), "", arraylist);
        }
    }

    /**
     * Builds the input only once and then reuses it. Every call appends the input to the end of
     * flowLayout, so a caller that already has it attached must remove it first, as addTag does.
     * The suggestion adapter is rebuilt on each call so that new entries in allTags appear.
     */
    private void setupInput()
    {
        if (tagInput == null)
        {
            tagInput = new AutoCompleteTextView(this);
            tagInput.setSingleLine();
            tagInput.setFocusable(true);
            tagInput.setBackgroundDrawable(null);
            tagInput.setCursorVisible(true);
            android.view.View.OnKeyListener onkeylistener = new TagKeyListener(this);
            tagInput.setOnKeyListener(onkeylistener);
            android.view.View.OnClickListener onclicklistener = new InputToggleListener(this);
            tagInput.setOnClickListener(onclicklistener);
        }
        flowLayout.addView(tagInput);
        tagInput.setDropDownAnchor(R.id.flow_layout);
        ArrayAdapter arrayadapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, allTags);
        tagInput.setAdapter(arrayadapter);
        tagInput.requestFocus();
        updateHint();
    }

    /**
     * Duplicates are refused with a toast. The input is removed and re-added around the new chip
     * so that it stays the last child. A child count of 2 right afterwards means this is the first
     * chip (chip plus input), so the label is inserted at index 0.
     */
    final void addTag(String s)
    {
        if (selectedTags.contains(s))
        {
            Toast.makeText(this, R.string.tag_already_exists, Toast.LENGTH_SHORT).show();
            return;
        }
        selectedTags.add(s);
        View view = createTagView(s);
        view.setTag(s);
        flowLayout.removeView(tagInput);
        flowLayout.addView(view);
        setupInput();
        if (flowLayout.getChildCount() == 2)
        {
            TextView textview = new TextView(this);
            textview.setGravity(Gravity.CENTER_VERTICAL);
            textview.setText(R.string.tags);
            textview.setTextColor(0xff000000);
            flowLayout.addView(textview, 0);
        }
        saveTag(s);
        if (tagAdapter != null)
            tagAdapter.notifyDataSetChanged();
    }

    /**
     * Typed text leaves the hint unchanged. A single child means only the input is present, with
     * no chips, so the prompt hint is shown; otherwise a blank hint is set.
     */
    protected void updateHint()
    {
        if (!TextUtils.isEmpty(tagInput.getText()))
            return;
        if (flowLayout.getChildCount() == 1 && TextUtils.isEmpty(tagInput.getText()))
        {
            AutoCompleteTextView autocompletetextview = tagInput;
            String s = (new StringBuilder(String.valueOf(getString(R.string.tag_dialog)))).append("...").toString();
            autocompletetextview.setHint(s);
            return;
        } else
        {
            tagInput.setHint(" ");
            return;
        }
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.button_ok: 
            boolean flag = saveChanges();
            if (flag)
                Toast.makeText(this, R.string.add_tag_successfully, Toast.LENGTH_SHORT).show();
            // falls through: close the screen after saving

        case R.id.button_cancel: 
            finish();
            return;

        default:
            return;
        }
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        inflater = LayoutInflater.from(this);
        setContentView(R.layout.tag_layout);
        flowLayout = (FlowLayout)findViewById(R.id.flow_layout);
        findViewById(R.id.button_ok).setOnClickListener(this);
        findViewById(R.id.button_cancel).setOnClickListener(this);
        setupInput();
        loadTags();
        BookmarkTouchListener bookmarktouchlistener = new BookmarkTouchListener(this);
        flowLayout.setOnTouchListener(bookmarktouchlistener);
    }

    /**
     * The checkbox still shows the old state at this point. If it is checked, the tag was
     * selected, so its chip is found by the view tag set in addTag and removed, and the label also
     * goes when only the label and input remain. If it is unchecked, the tag is added. Either way
     * the checkbox is then flipped by hand.
     */
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        CheckBox checkbox = (CheckBox)view.findViewById(R.id.is_checked);
        TextView textview = (TextView)view.findViewById(R.id.tag_name);
        if (checkbox.isChecked())
        {
            View tagView = flowLayout.findViewWithTag(textview.getText().toString());
            flowLayout.removeView(tagView);
            selectedTags.remove(textview.getText().toString());
            if (flowLayout.getChildCount() == 2)
                flowLayout.removeViewAt(0);
            updateHint();
        } else
        {
            String s = textview.getText().toString();
            addTag(s);
        }
        if (!checkbox.isChecked())
            checkbox.setChecked(true);
        else
        if (checkbox.isChecked())
            checkbox.setChecked(false);
    }

}
