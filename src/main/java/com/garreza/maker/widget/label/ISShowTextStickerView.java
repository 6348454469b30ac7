package com.garreza.maker.widget.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.garreza.maker.instatextview.textview.ShowTextStickerView;
import com.selvarel.bitslice.EffectLayer;

//自定义的ShowTextStickerView
public class ISShowTextStickerView extends ShowTextStickerView
{
    public ISShowTextStickerView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    @Override
    public int getStickerCount(){
        // Reports zero when no sticker view has been set up, so callers can count before the view
        // exists.
        if (stickerView != null){
            return stickerView.getStickersCount();
        }
        return 0;
    }
    public int getStickerNoFreeCount(){
        if (stickerView != null){
            return stickerView.getStickersNoFreePuzzleCount();
        }
        return 0;
    }

    // 返回 3 到 9 之间的随机除数，用于随机放置贴纸
    private int getRandomNum(){
        // Casting 1 plus a value below 10 gives 1 to 10; 10 clamps to 9 and 1 becomes 3, so
        // results span 2 to 9.
        int randomNum = (int) (Math.random()*10+1);
        if (randomNum >= 9){
            randomNum = 9;
        }
        if (randomNum <= 1){
            randomNum = 3;
        }
        return randomNum;
    }

    //添加贴纸图片
    public void addImageSticker(Bitmap bitmap) {
        getWidth();
        EffectLayer effectLayer = new EffectLayer(getWidth());
        effectLayer.addImageSticker(bitmap);

        // Sizes the sticker to a quarter of the view's width, adjusted by the layer's own scale;
        // an 800-pixel view with layer scale 2 gives 100.
        float scale = stickerView.getWidth()/4f/effectLayer.getScale();
        Matrix scaleM = new Matrix();
        Matrix transM = new Matrix();
        Matrix rotateM = new Matrix();
        rotateM.postScale(scale, scale);
        // Integer division places the sticker's offset at a random fraction of the view, e.g. 800
        // / 4 = 200 pixels across.
        transM.postTranslate(stickerView.getWidth()/getRandomNum(), stickerView.getHeight()/getRandomNum());
        stickerView.addSticker(effectLayer,scaleM,transM,rotateM);
        // Shows a hidden sticker view so the new sticker is visible.
        if (stickerView.getVisibility() != View.VISIBLE){
            stickerView.setVisibility(View.VISIBLE);
        }
        stickerView.refresh();
        stickerView.invalidate();
    }

    @Override
    public void releaseResources(){
        super.releaseResources();
        //需要释放stickerView和imageHolder中的资源
        if (null != imageHolder) {
            Bitmap bmpSrc = imageHolder.getBitmap();
            // Skips an already recycled bitmap, since recycling it again is not allowed.
            if (null != bmpSrc && !bmpSrc.isRecycled()) {
                bmpSrc.recycle();
            }
            stickerView.clear();
            // Clearing the holder makes a repeated release skip this block.
            imageHolder = null;
        }
    }

}
