/*
 * Loads bitmaps for media items on a four-thread pool, keeps results in a memory-bounded LRU
 * cache, and hands each loaded result to a callback through a Handler. loadBitmap returns a live
 * cache hit at once. On a miss it appends a LoadTask to taskQueue, and dispatch gives queued tasks
 * to free threads. Each worker loads the bitmap, caches it by item path and posts it to its
 * LoadHandler. That handler's removeTask call drops the task and dispatches again, so the queue
 * drains as results are delivered. release shuts this down and clears the static instance, so
 * getInstance then builds a fresh loader.
 */
package com.selvarel.bitslice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.garreza.maker.service.ImageMediaItem;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class AsyncBitmapLoader
      implements LifecycleListener {
  /**
   * Static and read when each worker runs, not when its task is queued, so a change affects every
   * later load of every loader.
   */
  public static Bitmap.Config preferredConfig = Bitmap.Config.ARGB_4444;
  private static AsyncBitmapLoader instance = new AsyncBitmapLoader();
  private LruCache<String, Bitmap> memoryCache;
  private static int MAX_QUEUE_COUNT = 50;

  private boolean loadNewest = true;
  private boolean released = false;
  /**
   * Tasks waiting or in flight, oldest first. A task leaves only when removeTask runs after its
   * delivery. The list is also the lock for queue changes.
   */
  private ArrayList<LoadTask> taskQueue = new ArrayList<LoadTask>();
  private int queueLimit = 0;
  private HashSet<String> cachedKeys;

  /**
   * Tasks submitted but not yet delivered; dispatch skips these so they are not submitted twice.
   */
  private ArrayList<LoadTask> runningTasks = new ArrayList<LoadTask>();
  /**
   * Four core threads with an unbounded work queue, so tasks submitted beyond the free threads
   * wait inside the pool.
   */
  private ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);
  /**
   * Set by each loadBitmap call and read by workers when they run, so tasks already queued load at
   * the latest width.
   */
  private int requestWidth = 0;
  /**
   * enqueue starts dispatch only while this is false; removeTask clears it once the queue is
   * empty.
   */
  private boolean dispatching = false;

  public void setLoadNewest(boolean newest) {
    loadNewest = newest;
  }

  /**
   * Drops the queue, the running set and the cache, but leaves the executor alone. Tasks already
   * on pool threads still deliver, and their removeTask finds nothing to remove. Resetting
   * dispatching lets the next enqueue start dispatching again.
   */
  public void clear() {
    if (taskQueue != null)
      taskQueue.clear();
    if (runningTasks != null)
      runningTasks.clear();

      if (memoryCache != null) {
        memoryCache.evictAll();
      }

    dispatching = false;
  }

  /**
   * Runs once, guarded by released. shutdownNow interrupts running loads. A worker that still
   * finishes posts its message, removeTask returns at its taskQueue null check, and the callback
   * still fires.
   */
  public void release() {
    if (!released) {
      released = true;
      if (executor != null) {
        try {
          executor.shutdownNow();
        } catch (Exception ex) {
          ex.printStackTrace();
        } finally {
          executor = null;
        }
      }
        if (memoryCache != null) {
          memoryCache.evictAll();
          memoryCache = null;
        }
      if (taskQueue != null) {
        taskQueue.clear();
        taskQueue = null;
      }

      if (runningTasks != null) {
        runningTasks.clear();
      }

      instance = null;
    }
  }

  private void recycleBitmap(Bitmap bmp) {
    if (bmp != null && !bmp.isRecycled())
      bmp.recycle();
  }

  public boolean isReleased() {
    return released;
  }

  /**
   * One handler per task. Built with the default constructor, it binds to the Looper of the thread
   * that calls startTask, and callbacks run on that thread. The loader is held weakly, so messages
   * still waiting do not keep it reachable.
   */
  static class LoadHandler extends Handler {
    private final WeakReference<AsyncBitmapLoader> ownerRef;
    private LoadTask task;

    public LoadHandler(AsyncBitmapLoader owner, LoadTask task) {
      ownerRef = new WeakReference<AsyncBitmapLoader>(owner);
      this.task = task;
    }

    public void handleMessage(Message msg) {
      if (task != null) {
        AsyncBitmapLoader loader = ownerRef.get();
        if (loader != null) {
          loader.removeTask(task);
        }
        // Runs even if the loader is gone. The bitmap is null when the item's load returned null
        // or failed.
        task.getCallback().onLoadComplete((Bitmap) msg.obj, task.getId());
      }
    }
  }

  public AsyncBitmapLoader() {
    try {
      // Capacity is counted in KB as a quarter of the heap limit: a 256 MB limit gives 268435456 /
      // 1024 / 4 = 65536 KB.
      memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime()
          .maxMemory() / 1024) / 4) {
        protected int sizeOf(String key, Bitmap value) {
          return entrySize(key, value);
        }

        // Integer division to KB: a 200 x 300 ARGB_4444 bitmap has 400 row bytes, so 400 * 300 /
        // 1024 = 117. A bitmap under 1 KB counts as 0.
        protected int entrySize(String key, Bitmap value) {
          return (value.getRowBytes() * value.getHeight()) / 1024;
        }
      };
      cachedKeys = new HashSet<String>();

    } catch (Exception ex) {
      // A failure leaves memoryCache null, which getFromCache and putInCache treat as having no
      // cache.
      ex.printStackTrace();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public static AsyncBitmapLoader getInstance() {
    if (instance == null) {
      instance = new AsyncBitmapLoader();
    }
    return instance;
  }

  /**
   * The key is the item path, or the task's cache key when the path is null; with neither, null is
   * returned and nothing is queued. reqWidth and queueLimit overwrite shared fields that apply to
   * every queued task. A live cached bitmap is returned without queuing. Otherwise the task is
   * queued and its bitmap arrives later through callback.
   */
  @SuppressLint("HandlerLeak")
  public Bitmap loadBitmap(Context context, ImageMediaItem item, int reqWidth,
                           int queueLimit, LoadCallback callback) {
    LoadTask task = new LoadTask(context, item, callback);
    String path = item.getPath();
    if (path == null) {
      path = task.getCacheKey();
      if (path == null) {
        return null;
      }
    }
    this.requestWidth = reqWidth;
    this.queueLimit = queueLimit;
    Bitmap bmp = null;
    if (path != null) {
      bmp = getFromCache(path);
    }
    if (bmp != null && !bmp.isRecycled()) {
      return bmp;
    }

    enqueue(task);

    return bmp;
  }

  private void enqueue(LoadTask task) {
    String path = task.getItem().getPath();
    if (path == null) {
      path = task.getCacheKey();
      if (path == null) {
        return;
      }
    }

    if (task == null || TextUtils.isEmpty(path)) {
      return;
    }
    synchronized (taskQueue) {
      // A caller passing 0 or less gets MAX_QUEUE_COUNT, and the shared field keeps that value.
      if (queueLimit <= 0) {
        queueLimit = AsyncBitmapLoader.MAX_QUEUE_COUNT;
      }
      // Removing first moves a task equal to this one, under LoadTask's equals, to the tail, the
      // newest position, instead of adding a second copy.
      if (taskQueue.size() > queueLimit) {
        taskQueue.remove(task);
        taskQueue.add(task);
      } else {
        taskQueue.remove(task);
        taskQueue.add(task);
      }
    }
    if (!dispatching) {
      dispatch();
    }
  }

  private void removeTask(LoadTask thumbTask) {
    String itemPath = thumbTask.getItem().getPath();
    if (itemPath == null) {
      itemPath = thumbTask.getCacheKey();
      if (itemPath == null) {
        return;
      }
    }

    if (thumbTask == null || TextUtils.isEmpty(itemPath) || taskQueue == null) {
      return;
    }
    synchronized (taskQueue) {
      if (thumbTask != null) {
        taskQueue.remove(thumbTask);
        // It stops counting as running only once its result is delivered, so dispatch cannot
        // submit it again in between.
        synchronized (runningTasks) {
          runningTasks.remove(thumbTask);
        }
      }

      // Each delivery frees a thread, so dispatch runs again for the waiting tasks. With an empty
      // queue, dispatching goes false and the next enqueue restarts dispatch.
      if (taskQueue.size() > 0) {
        dispatch();
      } else {
        dispatching = false;
      }
    }
  }

  // Starts queued tasks on the pool threads that are still free.
  private void dispatch() {
    // release nulls the executor, so this check must come before any executor use.
    if (released) {
      return;
    }
    dispatching = true;
    // Free slots = core size (4) minus active threads.
    if (executor.getActiveCount() < executor.getCorePoolSize()) {
      int restCount = executor.getCorePoolSize() - executor.getActiveCount();
      synchronized (taskQueue) {
        // Fewer waiting tasks than free threads: every task that is not already running is
        // started.
        if (taskQueue.size() < restCount) {
          synchronized (runningTasks) {
            for (LoadTask task : taskQueue) {
              if (task == null) {
                continue;
              }
              if (runningTasks.contains(task)) {
                continue;
              }
              startTask(task);
            }
          }
        } else {
          // Tasks from index start to the end are started. With 60 queued, queueLimit 50 and 4
          // free threads, start = 60 - 50 = 10. With 52 queued, 52 - 50 = 2 is below 4, so start =
          // 52 - 4 - 2 = 46. A queue no longer than queueLimit starts from 0. Each task in range
          // that is not running is submitted, and those beyond the free threads wait in the pool's
          // queue.
          if (loadNewest) {
            int start = 0;
            if (taskQueue.size() > queueLimit) {
              start = taskQueue.size() - queueLimit;
              if (start < restCount) {
                start = taskQueue.size() - restCount - 2;
                if (start < 0)
                  start = 0;
              }
            }
              synchronized (runningTasks) {
                for (int pos = start; pos < taskQueue.size(); pos++) {
                  LoadTask task = taskQueue.get(pos);
                  if (task == null) {
                    continue;
                  }

                  if (runningTasks.contains(task)) {
                    continue;
                  }
                  startTask(taskQueue.get(pos));
                }
              }

          } else {
            // Only the last restCount positions are tried, newest first: with 10 queued and 3 free
            // threads, indices 9, 8 and 7. Running tasks among them are skipped, so fewer may
            // start.
            synchronized (runningTasks) {
              for (int i = taskQueue.size() - 1; i >= taskQueue.size()
                  - restCount; i--) {
                LoadTask task = taskQueue.get(i);
                if (task == null) {
                  continue;
                }
                if (runningTasks.contains(task)) {
                  continue;
                }
                startTask(taskQueue.get(i));
              }
            }
          }
        }
      }
    }
  }

  public Uri toImageUri(String id) {
    return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        id);
  }

  /**
   * The handler is built before the task is marked running. On a thread without a Looper, the
   * Handler constructor throws and the outer catch logs it. The task then stays queued but not
   * running, so a later dispatch can try it again.
   */
  private void startTask(final LoadTask task) {
    try {
      final LoadHandler handler = new LoadHandler(this, task);
      // A task counts as running from submission until its result is delivered (removeTask), so
      // one still waiting in the pool, or done but not yet delivered, is not submitted again.
      if (runningTasks != null) {
        synchronized (runningTasks) {
          runningTasks.add(task);
        }
      }
      executor.execute(new Runnable() {
        public void run() {
          try {


            Bitmap bitmap = task.getItem().loadBitmap(task.getPath(),
                requestWidth, preferredConfig);
            if (bitmap != null && bitmap.isRecycled()) {
            }

            // The key here is always the item path. A task keyed only by getCacheKey has a null
            // path, so putInCache stores nothing for it.
            putInCache(task.getItem().getPath(), bitmap);

            Message msg = handler.obtainMessage();
            msg.obj = bitmap;
            handler.sendMessage(msg);

          } catch (Exception e) {
            e.printStackTrace();

            // On failure a message with a null bitmap is sent, so the task is removed and the
            // callback still fires.
            Message failMsg = handler.obtainMessage();
            handler.sendMessage(failMsg);

          }

        }

      });
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Keeps the first live bitmap for a key. A new one is stored only when nothing is cached or the
   * cached one was recycled, and a null bitmap is never stored.
   */
  private void putInCache(String key, Bitmap bmp) {
    Bitmap cached = getFromCache(key);
    if (key == null) {
      return;
    }
    if (cached == null || cached.isRecycled()) {
      if (bmp != null) {
          if (memoryCache != null) {
            synchronized (memoryCache) {
              memoryCache.put(key, bmp);
              cachedKeys.add(key);
            }
          }
        }

      }
    }

  private Bitmap getFromCache(String key) {
    if (key != null && !key.equalsIgnoreCase("")) {
      if (memoryCache == null) {
        return null;
      }
        synchronized (memoryCache) {
          Bitmap bmp = memoryCache.get(key);
          if (bmp != null) {
            // re-insert so the entry counts as most recently used
            memoryCache.remove(key);
            memoryCache.put(key, bmp);
              return bmp;
            }
          return null;
        }
    }
    return null;
  }

  private Bitmap decodeSampled(String path, int dstWidth, int dstHeight,
                               boolean decodePart) {
    File file = new File(path);
    if (file.exists()) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, options);
      options.inSampleSize = calculateSampleSize(options, dstWidth,
          dstHeight);
      // Without decodePart the sample size s becomes s + s/2 + 2, so 2 becomes 5. The decoder
      // rounds a sample size down to a power of two, so the image decodes at 1/4.
      if (!decodePart) {
        options.inSampleSize = options.inSampleSize
            + (options.inSampleSize / 2) + 2;
      }
      options.inPreferredConfig = Bitmap.Config.RGB_565;
      options.inJustDecodeBounds = false;
      options.inPurgeable = true;
      options.inInputShareable = true;
      try {
        return BitmapFactory.decodeStream(
            new FileInputStream(file), null, options);

      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return null;
  }

  /**
   * Starts from the smaller rounded ratio of source to target size, then raises it until the
   * sampled pixel count is at most twice the target area. For 1000 x 100 into 100 x 100, the
   * ratios are 1 and 10, giving 1. At 1, 100000 pixels exceed 20000; at 2, 25000 still does; at 3,
   * about 11111 stops it. An image within both bounds keeps 1.
   */
  private int calculateSampleSize(BitmapFactory.Options options,
                                  int dstWidth, int dstHeight) {
    final int height = options.outHeight;
    final int width = options.outWidth;
    int sampleSize = 1;

    if (height > dstHeight || width > dstWidth) {
      final int heightRatio = Math.round((float) height
          / (float) dstHeight);
      final int widthRatio = Math.round((float) width / (float) dstWidth);

      sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

      while ((float) (width * height) / (float) (sampleSize * sampleSize) > dstWidth
          * dstHeight * 2) {
        sampleSize++;
      }
    }

    return sampleSize;
  }


  /**
   * Every LifecycleListener callback here is a no-op.
   */
  @Override
  public void onLoadStart() {

  }

  @Override
  public void onLoadProgress() {

  }

  @Override
  public void onQueueEmpty() {

  }

  @Override
  public void onLoadEnd() {

  }

  @Override
  public void onLoadCancel() {

  }

  @Override
  public void onLoadError() {

  }

  @Override
  public void onCacheMiss() {

  }

}
