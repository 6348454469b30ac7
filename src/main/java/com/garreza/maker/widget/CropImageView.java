/*
 * Shows a drawable fitted to the view's width and to a height set through setShowHeight, dims
 * everything outside a crop rectangle, and lets one finger move that rectangle or drag its
 * corners. setDrawable marks the layout dirty, and the next onDraw runs layoutImage. layoutImage
 * recomputes aspectRatio and the image rectangles, centres cropRect, and passes the resulting
 * bounds to the drawable and to the ScanFrameDrawable corner handle. Touches pick a drag mode from
 * the handle bounds, edit cropRect, and are pulled back inside the image when the finger lifts.
 * applyCanvasStyle reshapes the crop to a chosen ratio, and getCropImage renders the crop out.
 */
package com.garreza.maker.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selvarel.bitslice.ScanFrameDrawable;

public class CropImageView extends View {
    protected Drawable drawable;
    protected Context context;

    /**
     * 以下三个rect为矩形坐标，控制坐标相对边界的距离
     */
    protected Rect fitRect = new Rect();//fitRect代表图片适合裁剪框的大小
    protected Rect drawableRect = new Rect();//drawableRect代表图片的真实大小
    protected Rect cropRect = new Rect();//cropRect代表边界框的真实大小

    protected float aspectRatio;//图片的宽高比
    /**
     * 以下属性宽度测量用
     */
    private float imageWidth, imageHeight;
    /**
     * Height of the display area. layoutImage, keepCropInBounds and getCropImage all use it
     * together with getRight() as the width, so it must be set before the first draw.
     */
    private float showHeight;
    /**
     * 裁剪框用
     */
    protected ScanFrameDrawable cornerHandle;
    /**
     * Position of the previous touch event; move deltas are measured from here and not from the
     * down point.
     */
    private float touchX = 0f, touchY = 0f;
    private final int touchStateOne = 1, touchStateTwo = 2, touchStateThree = 3;
    /**
     * Multi-touch raises the state from 1 to 2 and then to 3, where it stays. Any single-pointer
     * event drops it back to 1, and moves are applied only in state 1.
     */
    private int touchState = touchStateOne;//1:单点触摸，2：双点第一次，3：双点第二次

    private final int handleTopLeft = 1;
    private final int handleTopRight = 2;
    private final int handleBottomLeft = 3;
    private final int handleBottomRight = 4;
    private final int handleMove = 5;
    private final int handleOutside = 6;
    private final int handleNone = 7;
    /**
     * Result of hitTestHandle at ACTION_DOWN; it selects how ACTION_MOVE changes cropRect.
     */
    public int dragMode = handleNone;
    /**
     * While true, the next onDraw rebuilds the image and crop rectangles from scratch; it is
     * cleared once that is done.
     */
    protected boolean layoutDirty = true;
    /**
     * Moves in handleMove mode take effect only when the gesture began inside cropRect.
     */
    private boolean touchInCrop = true;//记录作用之前是否在裁剪框内

    /**
     * Canvas style
     */
    private int canvasStyle = 0;

    public CropImageView(Context context) {
        super(context);
        initView(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @SuppressLint("NewApi")
    private void initView(Context context) {
        this.context = context;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Forces software rendering for this view. An exception from the call is printed
                // and ignored, so construction continues.
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cornerHandle = new ScanFrameDrawable(context);
    }

    /**
     * 外部调用初始化位图，设置各个属性
     *
     * @param drawable
     * @param imageWidth
     * @param imageHeight
     */
    public void setDrawable(Drawable drawable, float imageWidth, float imageHeight) {
        this.drawable = drawable;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        // The stored width and height act as the requested crop size; the crop is rebuilt around
        // them on the next draw.
        layoutDirty = true;
        invalidate();
    }

    public void setCanvasStyle(int canvasStyle) {
        this.canvasStyle = canvasStyle;
        // keepSize is false here, so the new ratio starts from the full image size, not from the
        // current crop.
        applyCanvasStyle(false);
        invalidate();
    }

    /**
     * 单指触摸调整裁剪范围
     *
     * @param ev
     * @return
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getPointerCount() > 1) {
            if (touchState == touchStateOne) {
                touchState = touchStateTwo;
            } else if (touchState == touchStateTwo) {
                touchState = touchStateThree;
            }
        } else {
            if (touchState == touchStateTwo || touchState == touchStateThree) {
                // Coming back from multi-touch, the reference point is reset so the first
                // single-finger move does not jump.
                touchX = ev.getX();
                touchY = ev.getY();
            }
            touchState = touchStateOne;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = ev.getX();
                touchY = ev.getY();
                // The handle bounds are cropRect as of the last layoutImage, so the hit test
                // matches what is on screen.
                dragMode = hitTestHandle((int) touchX, (int) touchY);
                touchInCrop = cropRect.contains((int) ev.getX(), (int) ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // A second multi-touch event blocks moves; state 2 falls through both branches
                // too, so only single-pointer moves act.
                if (touchState == touchStateThree) break;
                if (touchState == touchStateOne) {
                    int cX = (int) (ev.getX() - touchX);
                    int cY = (int) (ev.getY() - touchY);
                    touchX = ev.getX();
                    touchY = ev.getY();
                    if (cX != 0 || cY != 0) {
                        switch (dragMode) {
                            case handleTopLeft:
                                // Each corner changes only the two edges it touches.
                                // applyCanvasStyle then reshapes the new size to the ratio and
                                // marks the layout dirty, so the next draw centres the crop again
                                // at that size.
                                cropRect.set(cropRect.left + cX, cropRect.top + cY, cropRect.right, cropRect.bottom);
                                applyCanvasStyle(true);
                                break;
                            case handleTopRight:
                                cropRect.set(cropRect.left, cropRect.top + cY, cropRect.right + cX, cropRect.bottom);
                                applyCanvasStyle(true);
                                break;
                            case handleBottomLeft:
                                cropRect.set(cropRect.left + cX, cropRect.top, cropRect.right, cropRect.bottom + cY);
                                applyCanvasStyle(true);
                                break;
                            case handleBottomRight:
                                cropRect.set(cropRect.left, cropRect.top, cropRect.right + cX, cropRect.bottom + cY);
                                applyCanvasStyle(true);
                                break;
                            case handleMove:
                                if (touchInCrop) {
                                    //只有在起始是在裁剪框内才拖动
                                    cropRect.offset(cX, cY);
                                }
                                break;
                            case handleOutside:
                                break;
                            case handleNone:
                                break;
                            default:
                                break;
                        }
                        // sort swaps edges if a dragged corner crossed the opposite one, so that
                        // left <= right and top <= bottom.
                        cropRect.sort();
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The crop is clamped back inside the image only when the finger lifts, so a drag
                // may leave the image for a while.
                keepCropInBounds();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                dragMode = handleNone;
                break;
            default:
                break;
        }
        // Every event is consumed so that this view receives the rest of the gesture.
        return true;
    }

    /**
     * 边角处理
     *
     * @param x
     * @param y
     * @return
     */
    public int hitTestHandle(int x, int y) {
        // Corner zones reach getInset() across and getStrokeInset() down from each corner of the
        // handle bounds, with the low edge inclusive and the high edge exclusive. Corners are
        // checked before the move test, so a point in a corner zone counts as a corner even though
        // it is inside the bounds. With bounds (100,100,300,300) and both insets 40, (120,110) is
        // top-left, (200,200) is move and (50,50) is outside.
        if ((cornerHandle.getBounds().left <= x) && (x < cornerHandle.getBounds().left + cornerHandle.getInset()) && (cornerHandle.getBounds().top <= y)
                && (y < cornerHandle.getBounds().top + cornerHandle.getStrokeInset())) {
            return handleTopLeft;
        }
        if ((cornerHandle.getBounds().right - cornerHandle.getInset() <= x) && (x < cornerHandle.getBounds().right)
                && (cornerHandle.getBounds().top <= y) && (y < cornerHandle.getBounds().top + cornerHandle.getStrokeInset())) {
            return handleTopRight;
        }
        if ((cornerHandle.getBounds().left <= x) && (x < cornerHandle.getBounds().left + cornerHandle.getInset())
                && (cornerHandle.getBounds().bottom - cornerHandle.getStrokeInset() <= y) && (y < cornerHandle.getBounds().bottom)) {
            return handleBottomLeft;
        }
        if ((cornerHandle.getBounds().right - cornerHandle.getInset() <= x) && (x < cornerHandle.getBounds().right)
                && (cornerHandle.getBounds().bottom - cornerHandle.getStrokeInset() <= y) && (y < cornerHandle.getBounds().bottom)) {
            return handleBottomRight;
        }
        if (cornerHandle.getBounds().contains(x, y)) {
            return handleMove;
        }
        return handleOutside;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null || drawable.getIntrinsicWidth() == 0
                || drawable.getIntrinsicHeight() == 0) {
            // A missing drawable or a zero intrinsic size would break the aspect-ratio division in
            // layoutImage.
            return; // nothing to draw
        }

        layoutImage();//重新布局

        drawable.draw(canvas);

        //画遮罩
        canvas.save();
        // DIFFERENCE leaves only the area outside cropRect drawable, so the translucent black tint
        // dims the image around the crop.
        canvas.clipRect(cropRect, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.parseColor("#a0000000"));
        // Restoring before drawing the corners keeps the handle from being clipped away inside the
        // crop.
        canvas.restore();
        //画边角
        cornerHandle.draw(canvas);
    }

    public void setShowHeight(float showHeight) {
        // This does not invalidate; the value takes effect at the next layout.
        this.showHeight = showHeight;
    }

    /**
     * 设置画幅比例
     *
     * @param keepSize 保存原来裁剪框大小
     */
    @SuppressWarnings("SuspiciousNameCombination")
    private void applyCanvasStyle(boolean keepSize) {
        float show_width;
        float show_height;
        // Landscape images use the full width with the height scaled by the ratio, and portrait
        // images use the full showHeight. For example, getRight 1080 with aspect 1.5 gives
        // 1080x720, and showHeight 1200 with aspect 0.75 gives 900x1200.
        if (aspectRatio > 1) {
            show_width = getRight();
            show_height = (int) (getRight() / aspectRatio);
        } else {
            show_width = showHeight * aspectRatio;
            show_height = showHeight;
        }
        float new_width = show_width, new_height = show_height;
        // With keepSize, the current crop width is capped at the image width and floored at 30
        // pixels; the height below gets the same treatment. Without keepSize, the full image size
        // is used.
        new_width = keepSize ? (aspectRatio > 1 ? (cropRect.width() > show_width ? show_width : (cropRect.width() > 30 ? cropRect.width() : 30)) : (cropRect.width() > showHeight * aspectRatio ? showHeight * aspectRatio : (cropRect.width() > 30 ? cropRect.width() : 30))) : new_width;
        new_height = keepSize ? (aspectRatio > 1 ? (cropRect.height() > show_width / aspectRatio ? show_width / aspectRatio : (cropRect.height() > 30 ? cropRect.height() : 30)) : (cropRect.height() > showHeight ? showHeight : (cropRect.height() > 30 ? cropRect.height() : 30))) : new_height;
        new_width = new_width > show_width ? show_width : new_width;
        new_height = new_height > show_height ? show_height : new_height;
        // Each numbered style reshapes the box from the capped size, and any other value keeps it
        // free-form. For case 10 with 1080x720 and keepSize false, 720/16*9 = 405 > 1080 fails and
        // 1080/9*16 = 1920 > 720 holds, so the box becomes 405 wide by 720 tall.
        switch (canvasStyle) {
            case 1://1:1
                // Style 1 uses the shorter side of the image for a square, for example 720 for a
                // 1080x720 landscape image.
                show_width = show_height = aspectRatio > 1 ? new_height : new_width;
                break;
            case 2://2:1
                if (new_height / 2 > show_width) {
                    show_height = show_width * 2;
                } else if (new_width * 2 > show_height) {
                    show_width = show_height / 2;
                } else {
                    show_width = new_height / 2;
                    show_height = new_height;
                }
                break;
            case 3://1:2
                if (new_width / 2 > show_height) {
                    show_width = show_height * 2;
                } else {
                    show_width = new_width;
                    show_height = new_width / 2;
                }
                break;
            case 4://3:2
                if (new_height / 3 * 2 > show_width) {
                    show_height = show_width / 2 * 3;
                } else if (new_width / 2 * 3 > show_height) {
                    show_width = show_height / 3 * 2;
                } else {
                    show_width = new_height / 3 * 2;
                    show_height = new_height;
                }
                break;
            case 5://2:3
                if (new_width / 3 * 2 > show_height) {
                    show_width = show_height / 2 * 3;
                } else {
                    show_width = new_width;
                    show_height = new_width / 3 * 2;
                }
                break;
            case 6://4:3
                if (new_height / 4 * 3 > show_width) {
                    show_height = show_width / 3 * 4;
                } else if (new_width / 3 * 4 > show_height) {
                    show_width = show_height / 4 * 3;
                } else {
                    show_width = new_height / 4 * 3;
                    show_height = new_height;
                }
                break;
            case 7://3:4
                if (new_width / 4 * 3 > show_height) {
                    show_width = show_height / 3 * 4;
                } else {
                    show_width = new_width;
                    show_height = new_width / 4 * 3;
                }
                break;
            case 8://5:4
                if (new_height / 5 * 4 > show_width) {
                    show_height = show_width / 4 * 5;
                } else if (new_width / 4 * 5 > show_height) {
                    show_width = show_height / 5 * 4;
                } else {
                    show_width = new_height / 5 * 4;
                    show_height = new_height;
                }
                break;
            case 9://4:5
                if (new_width / 5 * 4 > show_height) {
                    show_width = show_height / 4 * 5;
                } else {
                    show_width = new_width;
                    show_height = new_width / 5 * 4;
                }
                break;
            case 10://16:9
                if (new_height / 16 * 9 > show_width) {
                    show_height = show_width / 9 * 16;
                } else if (new_width / 9 * 16 > show_height) {
                    show_width = show_height / 16 * 9;
                } else {
                    show_width = new_height / 16 * 9;
                    show_height = new_height;
                }
                break;
            case 11://9:16
                if (new_width / 16 * 9 > show_height) {
                    show_width = show_height / 9 * 16;
                } else {
                    show_width = new_width;
                    show_height = new_width / 16 * 9;
                }
                break;
            default:
                show_width = new_width;
                show_height = new_height;
                break;
        }
        // Feeding the size back through setDrawable makes the next layoutImage centre a crop of
        // this size, clamped to the display area.
        setDrawable(drawable, show_width, show_height);
    }

    protected void layoutImage() {
        if (layoutDirty) {
            // getRight() serves as the available width throughout this method.
            aspectRatio = (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();

            // fit drawable to view
            float drawRight;
            float drawLeft;
            float drawTop;
            float drawBottom;

            //图片可以按照画幅大小先填充
            if (aspectRatio > 1) {
                drawLeft = 0;
                drawRight = drawLeft + getRight();

                drawTop = (showHeight - getRight() / aspectRatio) / 2;
                drawBottom = drawTop + getRight() / aspectRatio;
            } else {//竖季
                drawLeft = (getRight() - showHeight * aspectRatio) / 2;
                drawRight = drawLeft + showHeight * aspectRatio;

                drawTop = 0;
                drawBottom = drawTop + showHeight;
            }
            fitRect.set((int) drawLeft, (int) drawTop, (int) drawRight, (int) drawBottom);
            // Both rectangles start out equal, and getCropImage derives its scale from their width
            // ratio.
            drawableRect.set(fitRect);

            // default crop
            float croppedImageWidth = imageWidth;
            float croppedImageHeight = imageHeight;
            if (croppedImageWidth > getRight()) {
                croppedImageWidth = getRight();
                croppedImageHeight = (croppedImageWidth * imageHeight) / imageWidth;
            }
            if (croppedImageHeight > showHeight) {
                croppedImageHeight = showHeight;
                croppedImageWidth = (croppedImageHeight * imageWidth) / imageHeight;
            }
            float cropLeft = (getRight() - croppedImageWidth) / 2;
            float cropTop = (showHeight - croppedImageHeight) / 2;
            float cropRight = cropLeft + croppedImageWidth;
            float cropBottom = cropTop + croppedImageHeight;
            cropRect.set((int) cropLeft, (int) cropTop, (int) cropRight, (int) cropBottom);
            // Clearing the flag keeps touch edits to cropRect until the next setDrawable.
            layoutDirty = false;
        }
        // Bounds are applied on every draw so that the handle follows cropRect changes made by
        // touch.
        drawable.setBounds(drawableRect);
        cornerHandle.setBounds(cropRect);
    }

    /**
     * 保持拖动到的原点在区域内
     */
    protected void keepCropInBounds() {
        boolean modified = false;
        float cropLeft = cropRect.left;
        float cropTop = cropRect.top;
        float drawLeft;
        float drawTop;
        // The image edges are recomputed the same way layoutImage places them.
        if (aspectRatio > 1) {
            drawLeft = 0;
            drawTop = (showHeight - getRight() / aspectRatio) / 2;
        } else {
            drawLeft = (getRight() - showHeight * aspectRatio) / 2;
            drawTop = 0;
        }
        if (cropRect.left < (drawLeft + 0)) {
            modified = true;
            cropLeft = drawLeft + 0;
        }
        if (cropRect.top < (drawTop + 0)) {
            modified = true;
            cropTop = drawTop + 0;
        }
        // Right and bottom are checked after left and top, so if a crop overflows on both sides,
        // the far edge wins. For example, with drawLeft 90 and getRight 1080 the allowed x range
        // is 90 to 990, and a crop 300 wide whose right edge is 1050 moves to left 690.
        if (cropRect.right > (getRight() - drawLeft - 0)) {
            modified = true;
            cropLeft = (getRight()) - cropRect.width() - drawLeft - 0;
        }
        if (cropRect.bottom > (showHeight - drawTop - 0)) {
            modified = true;
            cropTop = (showHeight) - cropRect.height() - drawTop - 0;
        }
        // offsetTo moves the crop without resizing it; a redraw is requested only if something was
        // clamped.
        cropRect.offsetTo((int) cropLeft, (int) cropTop);
        if (modified) {
            invalidate();
        }
    }

    public Bitmap getCropImage() {
        // Renders the drawable into a view-sized RGB_565 bitmap, which has no alpha channel, and
        // then cuts the crop out of it.
        Bitmap croppedImage = Bitmap.createBitmap(getRight(), (int) showHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(croppedImage);
        drawable.draw(canvas);
        Matrix m = new Matrix();
        // In this class layoutImage always sets both rectangles together, so the scale works out
        // to 1.
        float sc = (float) fitRect.width() / (float) drawableRect.width();
        m.postScale(sc, sc);
        try {
            if (cropRect.width() > 0 && cropRect.height() > 0) {
                // The cropped copy is a new bitmap, so the full-size intermediate is recycled.
                Bitmap cropped = Bitmap.createBitmap(croppedImage, cropRect.left, cropRect.top, cropRect.width(), cropRect.height(), m, true);
                croppedImage.recycle();
                return cropped;
            }
            // An empty crop, or a crop region that makes createBitmap throw, returns the whole
            // rendered bitmap.
            return croppedImage;
        } catch (IllegalArgumentException e) {
            // fall back to the uncropped bitmap
            return croppedImage;
        }
    }
}
