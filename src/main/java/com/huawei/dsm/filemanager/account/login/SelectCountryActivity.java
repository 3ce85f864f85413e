/*
 * Shows a list of countries loaded from the login_country_code raw resource and lets the user
 * filter it by name prefix and pick one. The parsed list is cached in mAllCountryLists, and each
 * search builds a filtered copy that becomes mCountryLists and is pushed to the adapter. On a tap,
 * the activity returns the entry's country code and a name chosen by the device language, then
 * finishes.
 */
package com.huawei.dsm.filemanager.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.account.country.AccountInfo;
import com.huawei.dsm.filemanager.account.http.XmlParserUtil;
import com.huawei.dsm.filemanager.account.http.XmlResponseHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SelectCountryActivity extends Activity {

    private Context mContext;

    private ListView mListView;

    /**
     * The list currently shown; onItemClick indexes into it, so it must be replaced together with
     * the adapter's list, as showSearchResult does.
     */
    List mCountryLists = new ArrayList();

    /** complete country list, kept apart from the filtered mCountryLists */
    private List mAllCountryLists;

    private CountryCodeAdapter mCodeAdapter;

    /** edit for searching countries */
    EditText mSearchEdit;

    /** image view that clears the search text */
    ImageView mClearSearchView;

    /**
     * Holds the name of the last selected entry, which is also returned as CountryName.
     */
    String mSelectCountryTextCh;

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // The position counts within the current filtered list, not the full cached one.
            AccountInfo countryCodeDataInfo = (AccountInfo) mCountryLists.get(position);
            String locale = getResources().getConfiguration().locale.getLanguage();
            Intent intent = new Intent();
            intent.putExtra("CountryCode", countryCodeDataInfo.getPassword());
            // Locale.CHINESE.toString() is "zh", and only the language part is compared, so every
            // Chinese region takes this branch. In that case no ChName extra is added.
            if (Locale.CHINESE.toString().equals(locale)) {
                mSelectCountryTextCh = countryCodeDataInfo.getUserAccount();
            } else {
                mSelectCountryTextCh = countryCodeDataInfo.getAccountType();
                intent.putExtra("ChName", countryCodeDataInfo.getAccountType());
            }
            intent.putExtra("CountryName", mSelectCountryTextCh);
            // The selection is returned with result code 0 and the intent built above.
            setResult(0, intent);
            finish();

        }
    };

    private void initContentView() {
        mListView = (ListView) findViewById(R.id.countrys_list);
        // The first call parses the raw resource and caches the result; later calls reuse that
        // cache.
        mCountryLists = getCountryCode(this);

        mCodeAdapter = new CountryCodeAdapter(mCountryLists, mContext);
        mListView.setAdapter(mCodeAdapter);
        mListView.setOnItemClickListener(itemClickListener);

        mSearchEdit = (EditText) findViewById(R.id.country_et_search);
        // The watcher keeps a reference to this activity and calls showSearchResult after each
        // edit.
        mSearchEdit.addTextChangedListener(new SearchTextWatch(this));

        mClearSearchView = (ImageView) findViewById(R.id.country_clearsearch);
        mClearSearchView.setOnClickListener(mClearListener);
    }

    private View.OnClickListener mClearListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Clearing the text fires the search watcher, which restores the full list and hides
            // this icon.
            mSearchEdit.setText("");
        }
    };

    /**
     * Trims and lowercases the query, then keeps each entry whose localized name starts with it,
     * ignoring case. For example, "  Ch " becomes "ch", which matches "China" but not "French
     * Guiana". A blank query returns the cached full list itself.
     */
    final private List searchCountry(String search) {
        List result = new ArrayList();

        String key = search.trim().toLowerCase();

        if (key.length() == 0) {
            result = this.getCountryCode(this);
            return result;
        }

        List countryLists = this.getCountryCode(this);
        // The name field compared is chosen by the same language rule that onItemClick uses.
        String locale = getResources().getConfiguration().locale.getLanguage();

        for (Iterator iterator = countryLists.iterator(); iterator.hasNext();) {
            AccountInfo countryCode = (AccountInfo) iterator.next();
            String countryName;
            if (Locale.CHINESE.toString().equals(locale)) {
                countryName = countryCode.getUserAccount();
            } else {
                countryName = countryCode.getAccountType();
            }
            if (countryName.toLowerCase().startsWith(key)) {
                result.add(countryCode);
            }
        }
        return result;
    }

    final void showSearchResult(String search) {

        mCountryLists = searchCountry(search);
        // The toast is a notice only; the adapter is still switched to the empty list.
        if (mCountryLists.size() == 0) {
            Toast.makeText(SelectCountryActivity.this, R.string.search_not_found, Toast.LENGTH_SHORT).show();
        }

        mCodeAdapter.updateCountryList(mCountryLists);

    }

    /**
     * Parses the resource when the cache is null or empty and otherwise returns the cached list.
     * The same list instance is shared with searchCountry.
     */
    public List getCountryCode(Context context) {
        if (mAllCountryLists == null || mAllCountryLists.size() < 1) {
            InputStream inputstream = context.getResources().openRawResource(R.raw.login_country_code);
            XmlResponseHandler xmlHandler = new CountryCodeHandler();
            try {
                // A parse exception is swallowed, and the cache takes whatever the handler had
                // collected up to that point.
                XmlParserUtil.parse2(inputstream, xmlHandler);
            } catch (Exception e) {

            }
            mAllCountryLists = (List) xmlHandler.getResult();
            Log.i("cc", "size: " + mAllCountryLists.size());
        }
        return mAllCountryLists;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initContentView looks up views, and mContext must be set
        // first too, because the adapter is built with it.
        setContentView(R.layout.select_country);
        mContext = this;
        initContentView();
    }

}
