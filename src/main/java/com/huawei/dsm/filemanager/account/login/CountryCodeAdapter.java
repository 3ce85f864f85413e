/*
 * Adapter for the country picker list over a raw List of AccountInfo items. Each row shows the
 * Chinese or English name, chosen by the current locale's language, and the code after a plus
 * sign. updateCountryList swaps in a new list and redraws the rows.
 */
package com.huawei.dsm.filemanager.account.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.account.country.AccountInfo;

import java.util.List;
import java.util.Locale;

/**
 * Rows of the country list: the country name and "+code".
 */
public class CountryCodeAdapter extends BaseAdapter
{
    private List mList;

    private Context mContext;

    public CountryCodeAdapter(List list, Context context)
    {
        mList = list;
        mContext = context;
    }

    public void updateCountryList(List list)
    {
        mList = list;
        notifyDataSetChanged();
    }

    public int getCount()
    {
        // mList must not be null: a null list given to the constructor or to updateCountryList
        // fails here.
        return mList.size();
    }

    public Object getItem(int position)
    {
        return mList.get(position);
    }

    public long getItemId(int position)
    {
        // The position doubles as the id, so ids change whenever the list is replaced.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Recycled rows are reused. Both text views are set on every call, so no stale text
        // remains.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.country_code_item, parent, false);
        }
        AccountInfo info = (AccountInfo) mList.get(position);
        // Locale.CHINESE.toString() is "zh", so any Chinese locale, such as zh_TW, shows the ch
        // name. Every other language shows the en name.
        boolean chinese = Locale.CHINESE.toString().equals(
                mContext.getResources().getConfiguration().locale.getLanguage());
        ((TextView) convertView.findViewById(R.id.country_name)).setText(chinese ? info.getUserAccount() : info.getAccountType());
        ((TextView) convertView.findViewById(R.id.country_code)).setText("+" + info.getPassword());
        return convertView;
    }
}
