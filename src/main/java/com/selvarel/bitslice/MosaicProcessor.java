package com.selvarel.bitslice;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;

/**
 * Replaces each square block of pixels with its average colour on a worker thread and reports
 * through a Handler.
 */
public class MosaicProcessor {
    /**
     * Asynchronously processes the given bitmap to apply a mosaic effect.
     *
     * @param bitmap The source bitmap to be processed.
     * @param blockSize The size of each mosaic block.
     * @param callback The callback to receive the result or error messages.
     * @param autoRecycle Whether to automatically recycle the source bitmap.
     */
    public static void process(Bitmap bitmap, int blockSize, MosaicCallback callback, boolean autoRecycle) {
        MosaicProcessor mosaicProcessor = new MosaicProcessor();
        mosaicProcessor.setup(bitmap, blockSize, callback, autoRecycle);
        mosaicProcessor.runAsync();
    }

    private Bitmap source;
    private boolean recycleSource;
    private MosaicCallback callback;
    private int blockSize;
    private int minBlockSize = 2;
    private Bitmap result = null;
    /**
     * A no-argument Handler binds to the looper of the constructing thread, so process() must be
     * called on a looper thread, and callbacks run there.
     */
    private final Handler handler = new Handler();

    /**
     * Setup the processor with required parameters.
     *
     * @param bitmap The source bitmap to be processed.
     * @param blockSize The size of each mosaic block.
     * @param callback The callback to receive the result or error messages.
     * @param autoRecycle Whether to automatically recycle the source bitmap.
     */
    public void setup(Bitmap bitmap, int blockSize, MosaicCallback callback, boolean autoRecycle) {
        this.source = bitmap;
        this.blockSize = blockSize;
        this.callback = callback;
        this.recycleSource = autoRecycle;
    }

    /**
     * Run the mosaic processing asynchronously.
     */
    public void runAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The posted task re-reads source when it runs, so the message is chosen at
                    // that point, not here.
                    if (source == null || source.isRecycled()) {
                        handler.post(new Runnable() { // Post an error callback if source is invalid
                            @Override
                            public void run() {
                                if (callback != null) {
                                    if (source == null) callback.onError("Src Bitmap is null"); // Null source bitmap
                                    else if (source.isRecycled()) callback.onError("Src Bitmap has recycled"); // Source bitmap recycled
                                }
                            }
                        });
                        return; // Exit on error
                    }
                    result = addMosaic(source, blockSize); // Apply the mosaic effect
                    // Recycling is safe to do here because addMosaic has already copied the pixels
                    // into a new bitmap.
                    if (recycleSource) recycleBitmap(source); // Recycle source bitmap if necessary
                    handler.post(new Runnable() { // Post success callback
                        @Override
                        public void run() {
                            if (callback != null) callback.onSuccess(result); // Return processed bitmap
                        }
                    });
                } catch (Exception e) {
                    Log.e("SquareMaker", "AsyncMosaicProcess Exception"); // Log error
                    e.printStackTrace();
                    // This error is reported directly on the worker thread, not through the
                    // handler.
                    if (callback != null) callback.onError(e.toString()); // Return error
                }
            }
        }).start(); // Start the thread
    }

    /**
     * Recycle the bitmap if it is not recycled.
     *
     * @param bitmap The bitmap to recycle.
     */
    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle(); // Recycle bitmap
    }

    /**
     * Apply a mosaic effect to the given bitmap.
     *
     * @param src The source bitmap to process.
     * @param blockSize The size of each mosaic block.
     * @return The processed bitmap.
     * @throws OutOfMemoryError If there is not enough memory to process the image.
     */
    public Bitmap addMosaic(Bitmap src, int blockSize) throws OutOfMemoryError {
        // Rejecting zero width or height also keeps every block's pixel count above zero.
        if (src == null || src.isRecycled() || src.getWidth() == 0 || src.getHeight() == 0)
            throw new RuntimeException("bad bitmap to add mosaic"); // Bad bitmap check
        // Sizes below 2, including zero and negatives that would never advance the loops, are
        // raised to 2.
        if (blockSize < minBlockSize) blockSize = minBlockSize; // Minimum block size check
        int width = src.getWidth(); // Get width of the bitmap
        int height = src.getHeight(); // Get height of the bitmap
        // One int per pixel: 1000x800 needs 800,000 ints (3.2 MB) on top of the output bitmap.
        int[] pixels = new int[width * height]; // Array to store pixel data
        src.getPixels(pixels, 0, width, 0, 0, width, height); // Get pixels from the bitmap
        // Each block reads and writes only its own pixels, so writing blocks in place does not
        // affect later averages.
        for (int y = 0; y < height; y += blockSize) // Iterate over rows
            for (int x = 0; x < width; x += blockSize) // Iterate over columns
                mosaicBlock(pixels, y, x, blockSize, width, height); // Apply mosaic to each block
        // Output is always ARGB_8888; Color.rgb gives full alpha, so the result is opaque whatever
        // the source alpha.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888); // Create new bitmap from processed pixels
    }

    /**
     * Apply a mosaic effect to a specific block in the pixel array.
     *
     * @param data The pixel array to process.
     * @param startY The starting y-coordinate of the block.
     * @param startX The starting x-coordinate of the block.
     * @param blockSize The size of the block.
     * @param width The width of the bitmap.
     * @param height The height of the bitmap.
     */
    private void mosaicBlock(int[] data, int startY, int startX, int blockSize, int width, int height) {
        int endY = startY + blockSize; // Ending y-coordinate for the block
        int endX = startX + blockSize; // Ending x-coordinate for the block
        // Clamping trims edge blocks: width 10, block size 4 gives a last block covering columns 8
        // to 9 only.
        int maxY = Math.min(endY - 1, height - 1); // Clamp endY
        int maxX = Math.min(endX - 1, width - 1); // Clamp endX
        int size = width * height; // Total size of the bitmap
        int sumRed = 0, sumGreen = 0, sumBlue = 0; // Sums for pixel color components
        for (int y = startY; y <= maxY; y++) { // Iterate over block rows
            int offset = y * width; // Offset for the current row
            for (int x = startX; x <= maxX; x++) { // Iterate over block columns
                int idx = offset + x; // Index of the current pixel
                if (idx < size) { // Check if index is within bounds
                    int pixel = data[idx]; // Get pixel color
                    sumRed += Color.red(pixel); // Accumulate red component
                    sumGreen += Color.green(pixel); // Accumulate green component
                    sumBlue += Color.blue(pixel); // Accumulate blue component
                }
            }
        }
        // Uses the clamped extents so edge blocks divide by their real pixel count, e.g. 2 columns
        // by 3 rows gives 6.
        int count = (maxX - startX + 1) * (maxY - startY + 1); // Count of pixels in the block
        // Integer division truncates each channel average.
        int newPixel = Color.rgb(sumRed / count, sumGreen / count, sumBlue / count); // New pixel color
        for (int y = startY; y <= maxY; y++) { // Set new color for the block
            int offset = y * width; // Offset for the current row
            for (int x = startX; x <= maxX; x++) { // Iterate over block columns
                int idx = offset + x; // Index of the current pixel
                if (idx < size) data[idx] = newPixel; // Set new pixel color
            }
        }
    }

    /**
     * Callback interface for handling the result or errors of mosaic processing.
     */
    public interface MosaicCallback {
        void onSuccess(Bitmap bitmap); // Called when processing is successful
        void onError(String error); // Called when an error occurs
    }

}
