/*
 * Turns text labels into sticker layers on a StickerCanvasView that the editor hands over through
 * setStickerCanvasView; until then addText does nothing. Each label is rendered to a layer, shrunk
 * when too wide, centred, and from then on the canvas moves, draws and removes it. The layers
 * added here are listed so releaseResources can take off just those, while getResultBitmap renders
 * the whole canvas, other stickers included, into one bitmap.
 */
package com.garreza.maker.instatextview.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.garreza.maker.sticker.StickerCanvasView;
import com.selvarel.bitslice.BitmapHolder2;
import com.selvarel.bitslice.EffectLayer;
import com.selvarel.bitslice.ScaledTextBitmapLayer;
import com.selvarel.bitslice.TextLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts texts on the picture's sticker canvas: each text becomes a layer there, centred and shrunk
 * to fit when wider than the canvas, and is then moved, scaled, rotated or removed like any
 * sticker. It draws nothing itself and takes no touches.
 */
public class ShowTextStickerView extends FrameLayout {

    /**
     * The sticker canvas of the picture, set by the editor.
     */
    protected StickerCanvasView stickerView;

    /**
     * Keeps the last bitmap made by getResultBitmap.
     */
    protected BitmapHolder2 imageHolder = new BitmapHolder2();

    /**
     * Layers added through addText, in order; releaseResources works through this list.
     */
    private final List<EffectLayer> textLayers = new ArrayList<>();

    public ShowTextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStickerCanvasView(StickerCanvasView stickerCanvasView) {
        this.stickerView = stickerCanvasView;
    }

    /**
     * Adds label as a text sticker in the middle of the canvas. Nothing happens before the canvas
     * is set or for a label that measures empty.
     */
    public void addText(TextLabel label) {
        if (stickerView == null) {
            return;
        }
        ScaledTextBitmapLayer layer = new ScaledTextBitmapLayer(label, getWidth());
        // Built before the size check below, which drops a label whose layer comes out with no
        // width or height.
        layer.buildBitmap();
        if (layer.getWidth() <= 0 || layer.getHeight() <= 0) {
            return;
        }
        // A text wider than 90% of the canvas is shrunk to exactly that width: canvas 1000 px and
        // layer 1200 px give 900 / 1200 = 0.75. While the canvas has width 0 the scale stays 1.
        float scale = 1f;
        if (stickerView.getWidth() > 0 && layer.getWidth() > stickerView.getWidth() * 0.9f) {
            scale = stickerView.getWidth() * 0.9f / layer.getWidth();
        }
        Matrix scaleM = new Matrix();
        Matrix transM = new Matrix();
        Matrix rotateM = new Matrix();
        // The scale goes into the matrix passed as rotateM; addSticker applies scaleM, then
        // rotateM, then transM, so the layer is scaled about its own top left before it is moved.
        rotateM.postScale(scale, scale);
        // Centres the scaled size: on a 1000 x 800 canvas, a 1200 x 200 layer at 0.75 is 900 x 150
        // and lands at (50, 325).
        transM.postTranslate((stickerView.getWidth() - layer.getWidth() * scale) / 2f,
                (stickerView.getHeight() - layer.getHeight() * scale) / 2f);
        stickerView.addSticker(layer, scaleM, transM, rotateM);
        textLayers.add(layer);
        if (stickerView.getVisibility() != View.VISIBLE) {
            stickerView.setVisibility(View.VISIBLE);
        }
        stickerView.invalidate();
    }

    /**
     * Number of layers on the canvas.
     */
    public int getStickerCount() {
        return stickerView != null ? stickerView.getStickersCount() : 0;
    }

    /**
     * The canvas's layers drawn on a transparent bitmap of the canvas's size, or null before the
     * canvas is set and laid out. The bitmap is recycled by the next call and by releaseResources.
     */
    public Bitmap getResultBitmap() {
        // Bitmap.createBitmap does not accept a size of 0, so nothing is rendered before layout.
        if (stickerView == null || stickerView.getWidth() <= 0 || stickerView.getHeight() <= 0) {
            return null;
        }
        if (imageHolder == null) {
            imageHolder = new BitmapHolder2();
        }
        // The previous result is recycled here, so a caller must be finished with it before asking
        // again.
        Bitmap old = imageHolder.getBitmap();
        if (old != null && !old.isRecycled()) {
            old.recycle();
        }
        Bitmap result = Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(),
                Bitmap.Config.ARGB_8888);
        // The bitmap has the canvas's own size, so drawLayers scales by 1 and layers land where
        // they show on screen.
        stickerView.drawLayers(new Canvas(result));
        imageHolder.setBitmap(result);
        return result;
    }

    /**
     * Takes the texts added here off the canvas and frees them.
     */
    public void releaseResources() {
        for (EffectLayer layer : textLayers) {
            // removeLayer releases a layer it finds; release is called here only when the canvas
            // does not hold the layer or there is no canvas.
            if (stickerView == null || !stickerView.removeLayer(layer)) {
                layer.release();
            }
        }
        textLayers.clear();
    }
}
