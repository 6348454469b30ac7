/*
 * Lists fonts two per row, each label drawing the package id in one typeface, and applies a
 * clicked font to the attached TextFixedView3 while highlighting it. Typefaces come from
 * InstaTextView3.getTfList() and entries from a FontLoader; getView compares their sizes to find
 * online entries past the loaded typefaces. Such an entry that is not yet downloaded starts a
 * FontDownloadTask, which saves the file to the cache and appends its typeface. The downloading
 * flag allows one task at a time, so pending fonts load one per redraw.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garreza.maker.instatextview.edit.TextFixedView3;
import com.garreza.maker.instatextview.textview.InstaTextView3;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class FontListAdapter2 extends BaseAdapter {

    private Context context;
    private List<Typeface> typefaces;
    /**
     * Set in onPreExecute and cleared at the end of onFontDownloaded, both on the main thread;
     * getView checks it so rows drawn while a download runs do not start another.
     */
    private boolean downloading = false;
    /**
     * Receives the chosen typeface on click; it stays null until setTextView is called, so that
     * call must come before any label is clicked.
     */
    private TextFixedView3 textView;

    private String packageId;
    /**
     * Index into typefaces, not a row number, of the highlighted font; 0 highlights the first font
     * until a click changes it.
     */
    private int selectedPosition = 0;
    private FontLoader fontLoader;
    private List<FontEntry> fontItems;

    public FontListAdapter2(Context context) {
        this.context = context;
        this.typefaces = InstaTextView3.getTfList(); 
        this.packageId = PackageUtils.getPackageId(context.getPackageName());

        fontLoader = new FontLoader(context);
        fontLoader.init(context);
        fontItems = fontLoader.getEntries();


    }

    @Override
    public int getCount() {
        // Two typefaces per row, rounded up: 4 typefaces give 2 rows, 5 give 2 + 1 = 3 with one
        // font in the last row, and an empty list gives 0.
        if (typefaces.size() % 2 == 0) {
            return (typefaces.size() / 2);
        } else {
            return (typefaces.size() / 2) + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        TextView textView1;
        TextView textView2;

        // A new row stores its two labels in a ViewHolder tag; a recycled row reuses them, so each
        // label must be set again on every call, as the right label's else branch does.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            rowView = inflater.inflate(R.layout.text_font_item_view, null);
            textView1 = rowView.findViewById(R.id.font_name1);
            textView2 = rowView.findViewById(R.id.font_name2);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.firstLabel = textView1;
            viewHolder.secondLabel = textView2;
            rowView.setTag(viewHolder);
        } else {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            textView1 = viewHolder.firstLabel;
            textView2 = viewHolder.secondLabel;
        }

        // The last row of an odd list has no second typeface; its label is emptied and loses its
        // click listener, so a recycled row shows nothing there.
        if (typefaces.size() > (position * 2)) {
            // Row p shows typefaces 2p and 2p+1, e.g. row 2 shows 4 and 5; each label's tag
            // carries its typeface index for FontClickListener.
            textView1.setText(packageId);
            textView1.setTypeface(typefaces.get(position * 2));
            textView1.setTag((position * 2));
            textView1.setOnClickListener(new FontClickListener());
        }

        if (typefaces.size() > ((position * 2) + 1)) {
            textView2.setText(packageId);
            textView2.setTypeface(typefaces.get((position * 2) + 1));
            textView2.setTag(((position * 2) + 1));
            textView2.setOnClickListener(new FontClickListener());
        } else {
            textView2.setText("");
            textView2.setOnClickListener(null);
        }
        // Handles entry 2p+1 when it lies past the loaded typefaces: with 10 typefaces and 14
        // entries, row 5 reaches entry 11. A downloaded online entry is drawn from its file into
        // the left label with tag 2p; otherwise a download starts.
        if (fontItems.size() > ((position * 2) + 1) && typefaces.size() <= ((position * 2) + 1)) {
            final int tag = ((position * 2) + 1);
            if (fontItems.get(tag) != null) {
                FontEntry item = fontItems.get(tag);
                if (item.getResourceType() == FilterEntry.ResourceType.ONLINE) {
                    if (item.isDownloaded()) {
                        textView1.setText(packageId);

                        // Typeface.createFromFile throws on a missing or unreadable file; catching
                        // it keeps getView from failing and leaves the label's earlier typeface.
                        try {
                            Typeface typeface = Typeface.createFromFile(item.getPath());
                            textView1.setTypeface(typeface);
                        } catch (Throwable t) {
                        }

                        textView1.setTag((position * 2));
                        textView1.setOnClickListener(new FontClickListener());
                    } else {
                        //download
                        if (!downloading){
                            // Starts only when no task is running, with backslashes stripped from
                            // the URL; skipped entries are retried on a later getView after
                            // onFontDownloaded clears the flag.
                            new FontDownloadTask(context).execute(item.getUrl().replace("\\",""));
                        }
                    }
                }
            }
        }

        // Same as above for entry 2p+2, drawn into the right label with tag 2p+1.
        if (fontItems.size() > ((position * 2) + 2) && typefaces.size() <= ((position * 2) + 2)) {
            final int tag = (position * 2) + 2;
            if (fontItems.get(tag) != null) {
                FontEntry item = fontItems.get((position * 2) + 2);
                if (item.getResourceType() == FilterEntry.ResourceType.ONLINE) {
                    if (item.isDownloaded()) {
                        textView2.setText(packageId);

                        try {
                            Typeface typeface = Typeface.createFromFile(item.getPath());
                            textView2.setTypeface(typeface);
                        } catch (Throwable t) {
                        }

                        textView2.setTag(((position * 2) + 1));
                        textView2.setOnClickListener(new FontClickListener());
                    } else {
                        if (!downloading) {
                            new FontDownloadTask(context).execute(item.getUrl().replace("\\",""));
                        }
                    }
                }
            }
        }

        // Highlight follows the typeface index: selectedPosition 5 colors the right label of row
        // 2, and rows holding neither index get the plain color on both labels.
        if (selectedPosition == (position * 2)) {
            textView1.setTextColor(context.getResources().getColor(R.color.fontselect_color));
            textView2.setTextColor(context.getResources().getColor(R.color.font_color));
        } else if (selectedPosition == ((position * 2) + 1)) {
            textView1.setTextColor(context.getResources().getColor(R.color.font_color));
            textView2.setTextColor(context.getResources().getColor(R.color.fontselect_color));
        } else {
            textView1.setTextColor(context.getResources().getColor(R.color.font_color));
            textView2.setTextColor(context.getResources().getColor(R.color.font_color));
        }

        return rowView;
    }

    static class ViewHolder {
        public TextView firstLabel;
        public TextView secondLabel;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position; // Update the selected position
        notifyDataSetChanged(); // Notify the adapter that the data has changed
    }

    public void setTextView(TextFixedView3 textView) {
        this.textView = textView;
    }

    /**
     * Reads the typeface index from the clicked label's tag and acts on the loader entry at that
     * index; a null entry does nothing.
     */
    private class FontClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int tag = (int) v.getTag();
            if (fontLoader.getEntry(tag) != null) {
                FontEntry fontItem = fontLoader.getEntry(tag);
                // Bundled fonts use the typeface at the same index in typefaces and also record
                // that index on the text drawer; online fonts set no font index.
                if (fontItem.getResourceType() == FilterEntry.ResourceType.ASSERT) {
                    textView.setTextTypeface(typefaces.get(tag));
                    textView.getTextDrawer().setFontIndex(tag);
                    setSelectedPosition(tag);
                } else if (fontItem.getResourceType() == FilterEntry.ResourceType.ONLINE) {
                    if (fontItem.isDownloaded()) {
                        textView.setTextTypeface(Typeface.createFromFile(fontItem.getPath()));
                        setSelectedPosition(tag);
                    } else {
                        // Not marked downloaded: looks for the file FontDownloadTask writes,
                        // cacheDir/picsjoin/ plus the URL's last path segment such as name.ttf; if
                        // it is absent the click changes nothing.
                        File file = new File(context.getCacheDir() + "/picsjoin/" + fontItem.getUrl().split("/")[fontItem.getUrl().split("/").length - 1]);
                        if (file.exists()) {
                            textView.setTextTypeface(Typeface.createFromFile(file.getAbsolutePath()));
                            setSelectedPosition(tag);
                        }
                    }
                }
            }
        }
    }

    /**
     * Downloads one font URL on a background thread into the cache, then on the main thread turns
     * the saved file into a typeface for the list.
     */
    class FontDownloadTask extends AsyncTask<String, Integer, String>{

        WeakReference<Context> contextRef;
        File cacheFile;

        FontDownloadTask(Context context){
            contextRef = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread when execute is called, so the flag is set before getView
            // draws the next row.
            downloading = true;
        }

        @Override
        protected String doInBackground(String... strings) {

            BufferedInputStream inputStream = null;
            FileOutputStream outputStream = null;
            HttpURLConnection connection;

            try {
                URL url = new URL(strings[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5000);
                int fileLength = connection.getContentLength();
                inputStream = new BufferedInputStream(connection.getInputStream());
                //创建缓存目录
                cacheFile = new File(contextRef.get().getCacheDir()+"/picsjoin/", strings[0].split("/")[strings[0].split("/").length - 1]);
                if (!cacheFile.exists()) {
                    if (!cacheFile.getParentFile().exists()) {
                        cacheFile.getParentFile().mkdirs();
                    }
                    cacheFile.createNewFile();
                }
                outputStream = new FileOutputStream(cacheFile);
                byte[] buffer = new byte[1024 * 4];
                int length;
                long total = 0;
                while ((length = inputStream.read(buffer)) != -1) {
                    total += length;
                    // Percent of the reported length: with 8192 bytes expected, 4096 read gives
                    // 4096 * 100 / 8192 = 50.
                    publishProgress((int) (total * 100/fileLength));
                    outputStream.write(buffer, 0, length);
                    outputStream.flush();
                }

                //刷新数据
                outputStream.flush();
                return cacheFile.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
                if (cacheFile != null && cacheFile.exists()) {
                    cacheFile.delete();
                }
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (cacheFile != null && cacheFile.exists()){
                            cacheFile.delete();
                        }
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (cacheFile != null && cacheFile.exists()){
                            cacheFile.delete();
                        }
                    }
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            onFontDownloaded(s);
        }

        /**
         * Runs on the main thread after the task; an empty path only clears the flag.
         */
        protected void onFontDownloaded(String path){
            if (!path.isEmpty()){
                Typeface typeface = Typeface.createFromFile(path);
                if (typeface != null){
                    // Appending grows typefaces.size(), so getCount and the index checks in
                    // getView move on, and the redraw lets the next pending entry start
                    // downloading.
                    if (!typefaces.contains(typeface)){
                        typefaces.add(typeface);
                        notifyDataSetChanged();
                    }
                }
            }

            downloading = false;
        }
    }
}
