/*
 * Feeds a grid of font samples that shows two fonts per row, taken in pairs from the shared
 * typeface list. A tap looks up the matching entry in whichever FontLoader the package uses. For
 * bundled or already downloaded fonts, the tap applies the typeface to the attached TextFixedView
 * and marks it selected, so setEditView must be called before any tap. For online entries not yet
 * on disk, getView starts a background download into the cache's picsjoin folder. When it
 * finishes, the new typeface is appended to the shared list and the grid refreshes, which can add
 * a row. The downloading flag lets getView start only one download until the current one
 * completes.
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

import com.garreza.maker.instatextview.edit.TextFixedView;
import com.garreza.maker.instatextview.textview.InstaTextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class FontListAdapter extends BaseAdapter {
	private Context context;
	private List<Typeface> typefaces;
	private String sampleText;

	/**
	 * Index in the typeface list of the highlighted sample; starting at 0 highlights the first
	 * font.
	 */
	private int selectedIndex = 0;
	private TextFixedView editView;
	private FontLoader fontSource;
	private List<FontEntry> fontEntries;
	private FontLoader mirrorSource;
	private List<FontEntry> mirrorFonts;

	private boolean downloading = false;

	public FontListAdapter(Context context) {
		this.context = context;
		this.typefaces = InstaTextView.getTfList();
		sampleText = PackageUtils.getPackageId(context.getPackageName());

		// The mirror package reads fonts from a second FontLoader and leaves fontSource and
		// fontEntries null. Every other package does the reverse, so exactly one source is
		// non-null.
		if (context.getPackageName().equals("com.arthome.mirrorart")) {
			mirrorSource = new FontLoader(context);
			mirrorSource.init(context);
			mirrorFonts = mirrorSource.getEntries();
		} else {
			fontSource = new FontLoader(context);
			fontSource.init(context);
			fontEntries = fontSource.getEntries();
		}
	}

	@Override
	public int getCount() {
		// Two samples per row, rounded up: 7 typefaces give 3 + 1 = 4 rows, and the last row has
		// one sample.
		if (typefaces.size() % 2 == 0)
			return typefaces.size() / 2;
		return typefaces.size() / 2 + 1;
	}

	@Override
	public Object getItem(int position) {
		// Items are just row positions; getView reads the typeface list directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class FontClickListener implements View.OnClickListener {

		private FontClickListener() {
		}

		@Override
		public void onClick(View view) {
			// The tag is the typeface-list index that getView stored, not the row position.
			int pos = (Integer) view.getTag();
			if (fontSource != null) {
				if (fontSource.getEntry(pos) != null) {
					FontEntry typeFaceEntry = fontSource
							.getEntry(pos);
					// Bundled fonts apply by index into the typeface list and also record that
					// index on the text drawer; online fonts apply from a file and leave the
					// drawer's font index as it was.
					if (typeFaceEntry.getResourceType() == FilterEntry.ResourceType.ASSERT) {
						editView.setTextTypeface(typefaces.get(pos));
						editView.getTextDrawer().setFontIndex(pos);
						setSelectedIndex(pos);
					} else if (typeFaceEntry.getResourceType() == FilterEntry.ResourceType.ONLINE) {
						if (typeFaceEntry.isDownloaded()) {
							editView.setTextTypeface(Typeface
									.createFromFile(typeFaceEntry.getPath()));
							setSelectedIndex(pos);
						} else {
							// Rebuilds the path that downloadFont writes to: cache dir +
							// "/picsjoin/" + the part after the last slash, so ".../fonts/a.ttf"
							// maps to "<cache>/picsjoin/a.ttf".
							File typefaceFile = new File(
									context.getCacheDir()
											+ "/picsjoin/"
											+ typeFaceEntry
													.getUrl()
													.split("/")[typeFaceEntry
													.getUrl()
													.split("/").length - 1]);
							// If the file is not there yet, the tap does nothing.
							if (typefaceFile.exists()) {
								editView.setTextTypeface(Typeface
										.createFromFile(typefaceFile
												.getAbsolutePath()));
								setSelectedIndex(pos);
							}
						}
					}

				}
			} else {
				// In the mirror package only bundled entries respond to taps.
				if (mirrorSource.getEntry(pos) != null) {
					FontEntry mirrorFont = mirrorSource
							.getEntry(pos);
					if (mirrorFont.getResourceType() == FilterEntry.ResourceType.ASSERT) {
						editView.setTextTypeface(typefaces.get(pos));
						editView.getTextDrawer().setFontIndex(pos);
						setSelectedIndex(pos);
					}
				}
			}
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView gridElement;
		TextView gridElement2;
		// Inflates the row once and keeps both labels in a ViewHolder tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {

			final LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.text_font_item_view,
					null);
			gridElement = (TextView) convertView
					.findViewById(R.id.font_name1);
			gridElement2 = (TextView) convertView
					.findViewById(R.id.font_name2);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.firstLabel = gridElement;
			viewHolder.secondLabel = gridElement2;
			convertView.setTag(viewHolder);

		} else {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			gridElement = viewHolder.firstLabel;
			gridElement2 = viewHolder.secondLabel;
		}

		// Row n covers typeface indices 2n and 2n+1, so row 3 shows fonts 6 and 7.
		int firstPos = 2 * position;

		if (typefaces.size() > firstPos) {
			gridElement.setText(sampleText);
			gridElement.setTypeface(typefaces.get(firstPos));
			gridElement.setTag(firstPos);
			gridElement.setOnClickListener(new FontClickListener());
		}

		if (typefaces.size() > firstPos + 1) {
			gridElement2.setText(sampleText);
			gridElement2.setTypeface(typefaces.get(1 + firstPos));
			gridElement2.setTag(firstPos + 1);
			gridElement2.setOnClickListener(new FontClickListener());
		} else {
			gridElement2.setText("");
			gridElement2.setOnClickListener(null);
		}

		// 在线字体显示
		if (fontEntries != null) {
			// This block applies only to rows at or past the end of the loaded typeface list. With
			// 10 typefaces, row 5 (firstPos 10) reads entry 11 for the first label and entry 12
			// for the second.
			if (fontEntries.size() > firstPos + 1
					&& typefaces.size() <= firstPos + 1
					&& fontEntries.get(firstPos + 1) != null) {
				FontEntry font = fontEntries.get(firstPos + 1);
				if (font.getResourceType() == FilterEntry.ResourceType.ONLINE) {
					if (font.isDownloaded()) {
						gridElement.setText(sampleText);
						// If the file fails to load, the label keeps its previous typeface,
						// because the catch swallows any error.
						try {
							Typeface typeface = Typeface.createFromFile(font
									.getPath());
							gridElement.setTypeface(typeface);
						} catch (Throwable e) {
						}
						gridElement.setTag(firstPos);
						gridElement.setOnClickListener(new FontClickListener());
					} else if (!downloading) {
						new FontDownloadTask(context)
								.execute(new String[] { font.getUrl()
										.replace("\\", "") });
					}
				}
			}
			if (fontEntries.size() > firstPos + 2
					&& typefaces.size() <= firstPos + 2
					&& fontEntries.get(firstPos + 2) != null) {
				FontEntry faceEntry = fontEntries
						.get(firstPos + 2);
				if (faceEntry.getResourceType() == FilterEntry.ResourceType.ONLINE) {
					if (faceEntry.isDownloaded()) {
						gridElement2.setText(sampleText);
						try {
							Typeface typeface = Typeface
									.createFromFile(faceEntry.getPath());
							gridElement2.setTypeface(typeface);
						} catch (Throwable e) {

						}
						gridElement2.setTag(firstPos + 1);
						gridElement2.setOnClickListener(new FontClickListener());
					} else if (!downloading) {
						new FontDownloadTask(context)
								.execute(new String[] { faceEntry
										.getUrl()
										.replace("\\", "") });
					}
				}
			}
		}

		// Both labels are recoloured every time, because recycled views carry the colours of their
		// previous row.
		if (selectedIndex == firstPos) {
			gridElement.setTextColor(context.getResources().getColor(
					R.color.fontselect_color));
			gridElement2.setTextColor(context.getResources().getColor(
					R.color.font_color));
		} else if (selectedIndex == firstPos + 1) {
			gridElement.setTextColor(context.getResources().getColor(
					R.color.font_color));
			gridElement2.setTextColor(context.getResources().getColor(
					R.color.fontselect_color));
		} else {
			gridElement.setTextColor(context.getResources().getColor(
					R.color.font_color));
			gridElement2.setTextColor(context.getResources().getColor(
					R.color.font_color));
		}

		return convertView;
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
		// Redraws the grid so the highlight moves to the new index.
		this.notifyDataSetChanged();
	}

	static class ViewHolder {
		public TextView firstLabel;
		public TextView secondLabel;

		private ViewHolder() {
		}
	}

	public void setEditView(TextFixedView editView) {
		this.editView = editView;
	}

	/**
	 * 异步下载字体文件
	 * 
	 */
	class FontDownloadTask extends AsyncTask {
		/**
		 * Holds the Context weakly so a pending download does not keep it reachable.
		 */
		WeakReference<Context> contextRef;
		/**
		 * Set in downloadFont so the error paths can delete a partly written file.
		 */
		File outputFile;

		FontDownloadTask(Context context) {
			this.contextRef = new WeakReference<Context>(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the calling thread inside execute, so the flag is already true when getView
			// checks the second label of the same row.
			downloading = true;
		}

		/**
		 * Returns the absolute path of the saved file, or an empty string after an IOException,
		 * which applyDownloadedFont treats as failure.
		 */
		protected String downloadFont(String... params) {

			FileOutputStream fos = null;
			BufferedInputStream bis = null;

			try {
				URL url = new URL(params[0]);
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setRequestMethod("GET");
				// 设置连接超时
				connection.setConnectTimeout(5000);
				int fileLength = connection.getContentLength();
				bis = new BufferedInputStream(connection.getInputStream());
				String outputPath;
				// Uses the same naming rule as onClick, so a finished download is found there by
				// the last URL segment.
				outputPath = contextRef.get().getCacheDir()
						+ "/picsjoin/"
						+ params[0].split("/")[params[0].split("/").length - 1];

				outputFile = new File(outputPath);
				// Creates the picsjoin folder on first use; an existing file is overwritten by the
				// FileOutputStream.
				if (!outputFile.exists()) {
					if (!outputFile.getParentFile().exists()) {
						outputFile.getParentFile().mkdirs();
					}
					outputFile.createNewFile();
				}
				fos = new FileOutputStream(outputFile);
				byte[] data = new byte[4096];
				long total = 0;
				int count;
				while ((count = bis.read(data)) != -1) {
					total += count;
					// 计算进度
					int progress = (int) (total * 100 / fileLength);
					publishProgress(progress);
					fos.write(data, 0, count);
					fos.flush();
				}
				fos.flush();
				return outputFile.getAbsolutePath();
			} catch (IOException e) {
				e.printStackTrace();
				// The partial file is removed so that onClick's exists() check does not accept an
				// incomplete font.
				if (outputFile != null && outputFile.exists()) {
					outputFile.delete();
				}
			} finally {
				// Both streams are closed here on every path; a failed close also deletes the
				// output file.
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
						if (outputFile != null && outputFile.exists()) {
							outputFile.delete();
						}
					}
				}
				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
						if (outputFile != null && outputFile.exists()) {
							outputFile.delete();
						}
					}
				}
			}
			return "";
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// The cast works because execute received a String[] itself as its varargs array.
			return downloadFont((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			String fontPath = (String) result;
			applyDownloadedFont(fontPath);
		}

		/**
		 * Runs on the UI thread. It appends the typeface only when the list does not already
		 * contain an equal one, then always clears downloading so the next getView can start
		 * another download.
		 */
		protected void applyDownloadedFont(String fontPath) {
			super.onPostExecute(fontPath);
			if (!fontPath.isEmpty()) {
				Typeface tf = Typeface.createFromFile(fontPath);
				if (tf != null && !typefaces.contains(tf)) {
					typefaces.add(tf);
					FontListAdapter.this.notifyDataSetChanged();
				}
			}
			downloading = false;
		}

	}

}
