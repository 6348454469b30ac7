/*
 * Shares images to the AppPackages target package through ShareLauncher, as a Uri or as a Bitmap.
 * For file Uris, shareUriChecked reads only the image bounds, shares square or unreadable images
 * unchanged, and otherwise decodes them for shareBitmap. shareBitmap pads a non-square bitmap onto
 * a white square, saves it to the share directory and shares the resulting Uri.
 */
package com.selvarel.bitslice;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

/**
 * 分享助手类，提供图片分享功能
 * <p>
 * 主要功能：
 * 1. 使用FileProvider分享图片文件
 * 2. 可选将非正方形图片填充为正方形
 * 3. 支持多种分享方式
 * </p>
 */
public class ShareHelper {

    /**
     * 分享Bitmap
     *
     * @param context 上下文
     * @param bitmap  要分享的Bitmap
     */
    private static void shareBitmapFile(Activity context, Bitmap bitmap) {
        // Shares the bitmap itself, tagged "shareig", with extras built from the activity.
        ShareLauncher.share(context, AppPackages.instagramPackage, "shareig", ShareExtras.create(context), bitmap);
    }

    public static void shareUri( Activity context, Uri uri) {

        ShareLauncher.share(context, AppPackages.instagramPackage,  "shareig",
                ShareExtras.create(context),  uri);
    }

    /**
     * 检查并分享文件Uri
     * <p>
     * Uri为空时提示；需要时将非正方形图片填充为正方形后分享
     * </p>
     *
     * @param context     上下文
     * @param fileUri     文件Uri
     * @param checkSquare 是否检查正方形
     */
    public static void shareUriChecked(final Activity context,
                                        final Uri fileUri, final boolean checkSquare) {

        // A null Uri produces the no-image warning toast and nothing is shared.
        if (fileUri == null) {
            Toast.makeText(context, context.getResources().getString(R.string.warning_no_image),
                    Toast.LENGTH_LONG).show();
        } else {
            if (checkSquare) {
                BitmapFactory.Options option = BitmapFileLoader.readBounds(context, fileUri);
                // Null options mean the bounds could not be read; that case and square images are
                // shared as the original Uri with no decode.
                if (option == null || option.outWidth == option.outHeight) {
                    shareUri(context, fileUri);
                } else {

                    Bitmap compressed = BitmapUtils.decode(context, fileUri, null);
                    shareBitmap(context, compressed, checkSquare);
                    // The decoded bitmap belongs to this method, so it is recycled once
                    // shareBitmap returns.
                    if (compressed != null && !compressed.isRecycled())
                        compressed.recycle();
                }
            } else {

                shareUri(context, fileUri);
            }
        }
    }


    public static void shareBitmap(final Activity context,
                                   final Bitmap bitmap, boolean checkSquare) {
        if (bitmap != null && !bitmap.isRecycled()) {
            if (checkSquare) {
                new SharePaths();
                Bitmap target = null;
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                // Square bitmaps need no padding and go straight to shareBitmapSafely.
                if (w != h) {
                    try {
                        // 以白色背景将图片填充为正方形
                        int size = w > h ? w : h;
                        target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(target);
                        canvas.drawColor(Color.WHITE);
                        if (w > h) {
                            // Wide images are drawn at left 0, top (w - h) / 2: 400x300 sits 50
                            // pixels down, centred between white bands.
                            canvas.drawBitmap(bitmap, 0, (w - h) / 2, new Paint());
                        } else {
                            // Tall images are offset horizontally by (h - w) / 2 to centre them.
                            canvas.drawBitmap(bitmap, (h - w) / 2, 0, new Paint());
                        }
                        String shareFilePath = BitmapLoader3.save(SharePaths.getShareDir(context.getPackageName()), target);
                        target.isRecycled();
                        // A null or empty path means saving failed, and nothing is shared.
                        if (shareFilePath != null && !shareFilePath.equals("")) {
                            File shareFile = new File(shareFilePath);
                            Uri uri;
                            // Below Android N a file Uri is used; from N on FileProvider builds it
                            // with authority package name plus ".fileprovider2", which must match
                            // the manifest's provider entry.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                uri = Uri.fromFile(shareFile);
                            } else {
                                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider2", shareFile);
                            }
                            if (uri != null) shareUri(context, uri);
                        }
                    } catch (Exception e) {
                        // Any failure while padding, saving or sharing is swallowed; only the
                        // padded bitmap is recycled and no warning is shown.
                        if (target != null) target.recycle();
                    }
                } else {
                    shareBitmapSafely(context, bitmap, true);
                }
            } else {
                // Without the square check the bitmap is shared as is.
                shareBitmapFile(context, bitmap);
            }
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.warning_no_image),
                    Toast.LENGTH_LONG).show();
        }

    }

    public static void shareBitmapSafely(final Activity context,
                                         final Bitmap bitmap, boolean checkSquare) {
        // Shares the bitmap unpadded if usable, otherwise shows the no-image warning.
        if (bitmap != null && !bitmap.isRecycled()){
            shareBitmapFile(context, bitmap);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.warning_no_image),
                    Toast.LENGTH_LONG).show();
        }
    }

}
