/*
 * Lets the user browse a web-disk account's catalogs to pick a folder, fetching one level at a
 * time over the network and showing only catalog names. The constructors request the "root" level.
 * getWebSiteData first sends message 4 to show a waiting dialog, then fetchDisk reports back
 * through mHttpDataListener, which turns the state code into a Handler message. The Handler stores
 * the result in mData. At root it trims the list to the "我的文件夹" entry and disables mClickButton;
 * at other levels it enables the button. It then closes the dialog through mRefresher and redraws.
 * CatalogClickListener sets currentCatalogID to the tapped catalog and requests that level, so
 * each step of navigation repeats the same cycle.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.util.model.DiskCatalogInfo;
import com.huawei.dsm.filemanager.util.model.DiskListResult;
import com.huawei.dsm.filemanager.util.model.NameValuePair;
import com.huawei.dsm.filemanager.util.network.DataCallback;
import com.huawei.dsm.filemanager.util.webdisk.WebSiteDiskAction;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 网盘文件夹列表显示控制
 *
 */
public class WebSiteFolderAdatpter extends BaseAdapter
{

    /**
     * Used to inflate rows, show toasts and build the progress dialog, so it must stay valid while
     * requests are pending.
     */
    Context mContext;

    // 保存文件夹信息
    DiskListResult mData;

    /**
     * Matched exactly against catalogName when the root level arrives; at root this is the only
     * entry kept in the list.
     */
    private final String MY_FOLDER = "我的文件夹";

    /**
     * Starts as "root" to match the constructor's first request. The handler reads it when a
     * response arrives to decide whether to trim, so it has to be updated before the matching
     * request is sent.
     */
    private String currentCatalogID = "root";

    /**
     * Null when the two-argument constructor is used, which is why every use is null-checked.
     */
    Button mClickButton;

    // 请求数据成功
    private static final int HTTP_REQUEST_SUCCESS = 1;

    // 连接失败
    private static final int HTTP_CONNECT_FAILED = 2;

    // 解析xml数据失败
    private static final int HTTP_PARSEXML_FALIED = 3;

    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * built the adapter. Network callbacks reach the list and the dialog only through this
     * handler.
     */
    Handler mHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case HTTP_REQUEST_SUCCESS:
                    // mData is replaced even when obj is null; getCount then falls back to the
                    // single placeholder row.
                    mData = (DiskListResult) msg.obj;
                    // 当前目录为root时,只保留"我的文件夹",并设置按钮为不可点击
                    if (getCurrentCatalogID().equals("root") && mData != null)
                    {
                        // Takes the first catalog whose name matches. For example, [A, 我的文件夹, B]
                        // becomes [我的文件夹]; if no name matches, the list ends up empty.
                        Iterator<DiskCatalogInfo> it = mData.catalogList.iterator();
                        DiskCatalogInfo myFolder = null;
                        while (it.hasNext())
                        {
                            DiskCatalogInfo catalogInfo = (DiskCatalogInfo) it.next();
                            if (catalogInfo.catalogName.equals(MY_FOLDER))
                            {
                                myFolder = catalogInfo;
                                break;
                            }
                        }
                        // Clears the received result in place, so getData and CatalogClickListener
                        // see the trimmed list.
                        mData.catalogList.clear();
                        if (myFolder != null)
                        {
                            mData.catalogList.add(myFolder);
                        }
                        if (mClickButton != null)
                        {
                            mClickButton.setEnabled(false);
                        }
                    }
                    else
                    {
                        if (mClickButton != null)
                        {
                            mClickButton.setEnabled(true);
                        }
                    }

                    msg.what = HTTP_REQUEST_SUCCESS;
                    // The waiting dialog is closed before notifyDataSetChanged redraws the list
                    // with the new mData.
                    mRefresher.refeash(msg);
                    notifyDataSetChanged();
                    break;
                case HTTP_CONNECT_FAILED:
                    msg.what = HTTP_CONNECT_FAILED;
                    mRefresher.refeash(msg);
                    // mData keeps its previous value on failure; only the dialog is closed and a
                    // toast shown.
                    Toast.makeText(mContext, "请求失败", Toast.LENGTH_LONG).show();
                    break;
                case HTTP_PARSEXML_FALIED:
                    msg.what = HTTP_PARSEXML_FALIED;
                    mRefresher.refeash(msg);
                    Toast.makeText(mContext, "解析错误", Toast.LENGTH_LONG).show();
                    break;
                // 开始加载数据
                case 4:
                    msg.what = 4;
                    mRefresher.refeash(msg);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Owns one lazily created ProgressDialog: code 4 shows it, codes 1 to 3 dismiss it, and any
     * other code is ignored.
     */
    IListviewRefeasher mRefresher = new IListviewRefeasher()
    {
        private ProgressDialog progressDialog;

        @Override
        public void refeash(Message msg)
        {
            switch (msg.what)
            {
                case HTTP_REQUEST_SUCCESS:
                    dimissWaitingDialog();
                    break;

                case HTTP_CONNECT_FAILED:
                    dimissWaitingDialog();
                    break;

                case HTTP_PARSEXML_FALIED:
                    dimissWaitingDialog();
                    break;

                // 开始加载数据
                case 4:
                    showWaitingDialog();
                    break;

                default:
                    break;
            }
        }

        // The dialog is built on first use and reused by later requests.
        private void showWaitingDialog()
        {
            if (progressDialog == null)
            {
                initWaitingDialog();
            }
            progressDialog.show();
        }

        private void dimissWaitingDialog()
        {
            // Dismissing before anything was ever shown does nothing, because no dialog exists
            // yet.
            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }
        }

        private void initWaitingDialog()
        {
            // Not cancelable, so the user cannot back out while waiting; only a result message
            // closes it.
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(mContext.getResources().getString(
                    R.string.webdisk_refreshing));
            progressDialog.show();
            return;
        }
    };

    private LayoutInflater mLayoutInflater;

    /**
     * Reads mData without a null check, so it needs a loaded result. getView calls it only in its
     * non-null branch.
     */
    public String getParentCatalogID()
    {
        return mData.parentCatalogID;
    }

    public String getCurrentCatalogID()
    {
        return this.currentCatalogID;
    }

    public void setCurrentCatalogID(String stringid)
    {
        this.currentCatalogID = stringid;
    }

    /**
     * Loading starts immediately; the account ID is sent as the MSISDN form field.
     */
    public WebSiteFolderAdatpter(Context context, String acountID)
    {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        getWebSiteData(acountID, "root", "-1", "", "", "0");
    }

    public WebSiteFolderAdatpter(Context context, String accountID,
            Button clickButton)
    {
        this.mContext = context;
        this.mClickButton = clickButton;
        mLayoutInflater = LayoutInflater.from(mContext);
        getWebSiteData(accountID, "root", "-1", "", "", "0");
    }

    @Override
    public int getCount()
    {
        // While nothing is loaded, one row is reported so getView can return its empty
        // placeholder.
        if (mData == null)
        {
            return 1;
        }
        // Only catalogs are counted, so contentList entries never become rows.
        return mData.catalogList.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Positions past the catalogs index into contentList. For example, with 3 catalogs,
        // position 4 gives contentList index 1.
        if (position < mData.catalogList.size())
        {
            return mData.catalogList.get(position);
        }
        return mData.contentList.get(position - mData.catalogList.size());
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    class ViewHolder
    {
        public TextView name;
        public ImageView image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (mData == null)
        {
            // The placeholder has no tag, so the check before inflating will not reuse it as a
            // holder row.
            ImageView view = new ImageView(mContext);
            return view;
        }
        else
        {
            Log.i("webdisk_dev", "para id is" + getParentCatalogID());
            Log.i("webdisk_dev", "curr id is" + getCurrentCatalogID());
            String catalogname = "";
            if (position < mData.catalogList.size())
            {
                catalogname = mData.catalogList.get(position).catalogName;
            }

            // When the listed level's parent is "root", these four named catalogs are drawn as
            // blank ImageViews but still take up their positions, so position and list index stay
            // aligned.
            if (getParentCatalogID().equals("root")
                    && (catalogname.equals("我的短信")
                            || catalogname.equals("我的通讯录")
                            || catalogname.equals("我共享的文件") || catalogname
                                .equals("我收到的共享文件")))
            {
                ImageView view = new ImageView(mContext);
                return view;
            }

            // A recycled view without a tag, such as a placeholder or hidden-entry ImageView, is
            // not a holder row, so a fresh item layout is inflated.
            if (convertView == null || convertView.getTag() == null)
            {
                convertView = mLayoutInflater.inflate(R.layout.website_folder_view_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.contentname);
                holder.image = (ImageView) convertView.findViewById(R.id.contentimage);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only catalog positions get a name; a row past the catalog count keeps whatever text
            // it had.
            if (position < mData.catalogList.size())
            {
                DiskCatalogInfo tableinfo = mData.catalogList.get(position);
                holder.name.setText(tableinfo.catalogName);
            }

            return convertView;
        }
    }

    /**
     * Returns the live result object that the click listener reads from.
     */
    public DiskListResult getData()
    {
        return mData;
    }

    /**
     * <获取网盘数据>
     *
     */
    public void getWebSiteData(String account, String catalogID, String startNumber,
            String endNumber, String contentType, String contentSortType)
    {
        // Only account, catalogID, startNumber and contentSortType come from the arguments; every
        // other form field is fixed here.
        ArrayList<NameValuePair> formNameValues = new ArrayList<NameValuePair>();
        formNameValues.add(new NameValuePair("MSISDN", account));
        formNameValues.add(new NameValuePair("catalogID", catalogID));
        formNameValues.add(new NameValuePair("entryShareCatalogID", ""));
        formNameValues.add(new NameValuePair("filterType", "1"));
        formNameValues.add(new NameValuePair("catalogSortType", "0"));
        formNameValues.add(new NameValuePair("contentType", "0"));
        formNameValues.add(new NameValuePair("contentSortType", contentSortType));
        formNameValues.add(new NameValuePair("sortDirection", "0"));
        formNameValues.add(new NameValuePair("startNumber", startNumber));
        formNameValues.add(new NameValuePair("endNumber", null));
        // A new action is built per request, and all of them report to the same listener.
        WebSiteDiskAction diskAction = new WebSiteDiskAction(mHttpDataListener);
        // Message 4 is queued before the fetch starts, so the show request reaches the handler
        // ahead of any result message.
        mHandler.sendEmptyMessage(4);
        diskAction.fetchDisk("getDisk", formNameValues);
    }

    // 数据加载完成的回调实例
    private DataCallback mHttpDataListener = new DataCallback()
    {

        // Maps state 0 to success carrying the result, 1 to connection failure and 2 to parse
        // failure; any other state posts no message.
        @Override
        public void setData(int state, Object obj)
        {
            // 数据获取成功
            if (state == 0)
            {
                // The result travels as msg.obj and is cast to DiskListResult in the handler.
                Message msg = new Message();
                msg.what = HTTP_REQUEST_SUCCESS;
                msg.obj = obj;
                mHandler.sendMessage(msg);
            }
            else if (1 == state)
            {
                mHandler.sendEmptyMessage(HTTP_CONNECT_FAILED);
            }
            else if (2 == state)
            {
                mHandler.sendEmptyMessage(HTTP_PARSEXML_FALIED);
            }
        }
    };

    // 内部类,用于处理点击选择路径事件
    class CatalogClickListener implements AdapterView.OnItemClickListener
    {
        private String catalogID;

        /**
         * Starts with the given catalog ID; each click takes the ID of the tapped catalog.
         */
        public CatalogClickListener(String catalogID)
        {
            super();
            this.catalogID = catalogID;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id)
        {
            // The position indexes catalogList directly; this works because hidden rows are still
            // counted. The ID is set before the request, so when the response arrives the
            // handler's root check compares against the new level.
            catalogID = ((DiskCatalogInfo) getData().catalogList.get(position)).catalogID;
            // 设置点击后ID为当前ID
            setCurrentCatalogID(catalogID);
            // 根据accountID和当前ID重新获取网盘数据,刷新页面
            getWebSiteData(WebSiteActivity.getAccountID(), getCurrentCatalogID(),
                    "-1", "", "", "0");
            Log.i("webdisk_dev", "set copy catalog id is " + catalogID);
        }
    }

}
