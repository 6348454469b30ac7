/*
 * Runs a bitmap filter, either at once on the caller's thread or on a new background thread whose
 * result goes back through a Handler to a callback. Async callers use applyFilterAsync, or call
 * init before startFiltering, because the worker reads the fields that init sets.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

public class FilterTask {

	/**
	 * A Handler built with no Looper binds to the constructing thread's looper, so a task must be
	 * created on a thread that has one.
	 */
	private final Handler handler = new Handler();

	public FilterTask() {
	}

	private Context context;
	private Bitmap bitmap;
	private FilterType filter;
	private FilterCallback listener;

	public static Bitmap applyFilter(Context context, Bitmap source, FilterType filter)
	{
		// A null or recycled source, or any failure inside processing, gives back the source
		// unchanged.
		if(source == null || source.isRecycled())
			return source;
		
		try {
			return FilterProcessor.process(context, source, filter);
		} catch(Exception ex) {
			return source;
		} catch(Throwable ex) {
			return source;
		}
	}

	public static void applyFilterAsync(Context context, Bitmap bitmap,
			FilterType filter, FilterCallback listener) {
		FilterTask task = new FilterTask();
		task.init(context, bitmap, filter, listener);
		task.startFiltering();
	}

	public void init(Context context, Bitmap bitmap, FilterType filter,
			FilterCallback listener) {
		this.context = context;
		this.bitmap = bitmap;
		this.filter = filter;
		this.listener = listener;
	}

	public void startFiltering() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap filtered = applyFilter(FilterTask.this.context, bitmap, filter);
				// deliver the result on the thread that created this task
				handler.post(new Runnable() {
					@Override
					public void run() {
						// With no listener, the filtered bitmap is simply dropped.
						if (listener != null)
							listener.postFiltered(filtered);
					}
				});

			}
		}).start();
	}
}
