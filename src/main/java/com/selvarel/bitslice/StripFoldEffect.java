/*
 * Folds a bitmap horizontally like an accordion. The source is cut into eight equal vertical
 * strips, and each strip is mapped by its own perspective matrix onto a narrower, tilted quad,
 * with alternate strips leaning opposite ways and shaded. renderBitmap stores the source and its
 * size, applies the progress (which rebuilds the matrices), and draws the strips into a new bitmap
 * that is progress times as wide.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

public class StripFoldEffect
{
    /**
     * This is the fraction of the original width the folded result keeps; 1 means flat.
     */
    protected float progress = 1.0f;

    private Bitmap sourceBitmap;
    private int stripCount;
    private Matrix[] stripMatrices;
    private int width;
    private int height;
    private float stripWidth;
    private float foldWidth;
    private float scaledWidth;
    private Paint shadowPaint;
    private Paint gradientPaint;
    private LinearGradient gradient;
    private Matrix gradientMatrix;
    private float curl;
    private Context context;
    
    public StripFoldEffect(Context context)
    {
    	this.context = context;
    	
        stripCount = DEFAULT_STRIP_COUNT;
        stripMatrices = new Matrix[stripCount];
        curl = 0;

        for (int i = 0; i < stripCount; i++)
            stripMatrices[i] = new Matrix();

        shadowPaint = new Paint();

        gradientPaint = new Paint();
        gradientPaint.setStyle(Paint.Style.FILL);

        // The gradient runs from black at x 0 to transparent at x 0.5, and updateStrips scales it
        // by the strip width so it fades out halfway across a strip.
        gradient = new LinearGradient(0, 0, .5f, 0,
                                      Color.BLACK,
                                      Color.TRANSPARENT,
                                      Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);
        gradientMatrix = new Matrix();
    }

    private void updateStrips()
    {
        int w = width;
        int h = height;

        // stripWidth below uses float division. A 100 px source gives 12.5 px strips, which cover
        // 100 px.
        scaledWidth = progress * (float)w;

        // Width of each image strip when flattened.
        stripWidth = (float)w / (float)stripCount;

        // Width of each image strip when folded.
        foldWidth = scaledWidth / (float)stripCount;

        // Overlays darken as the fold tightens: progress 0.5 gives shadowAlpha 127 and a
        // flat-shadow alpha of 101, while progress 1 gives 0.
        int shadowAlpha = (int)((1.f - progress) * 255.f);
        shadowPaint.setColor(Color.argb((int)((float)shadowAlpha * .8f), 0, 0, 0));

        gradientMatrix.setScale(stripWidth, 1.f);
        gradient.setLocalMatrix(gradientMatrix);
        gradientPaint.setAlpha(shadowAlpha);

        // The vertical drop is the root of stripWidth² − foldWidth², halved; 12.5 px strips folded
        // to 6.25 px give about 5.4 px, and a flat strip gives 0.
        float foldHeight = (float)Math.sqrt(stripWidth*stripWidth - foldWidth*foldWidth) / 2.f;

        float curlX = curl * (float)w;
        float curlStrip = curlX / stripWidth;
        float[] flatCorners = new float[8];
        float[] foldedCorners = new float[8];

        for (int i = 0; i < stripCount; i++)
        {
            stripMatrices[i].reset();

            flatCorners[0] = stripWidth * (float)i;
            flatCorners[1] = 0;
            flatCorners[2] = flatCorners[0] + stripWidth;
            flatCorners[3] = 0;
            flatCorners[4] = flatCorners[2];
            flatCorners[5] = h;
            flatCorners[6] = flatCorners[0];
            flatCorners[7] = h;

            // Even strips pull their right edge in by foldHeight at top and bottom, and odd strips
            // their left edge, so neighbours lean opposite ways.
            boolean forward = (i % 2) == 0;

            foldedCorners[0] = foldWidth * (float)i;
            foldedCorners[1] = forward ? 0 : foldHeight;
            foldedCorners[2] = foldedCorners[0] + foldWidth;

            // The left edge works out to curlX + (i − curlStrip) × foldWidth, so strips sit at
            // foldWidth spacing measured from curlX; with curl 0 this is i × foldWidth.
            foldedCorners[0] = curlX > stripWidth * (float)i ? curlX + ((float)i - curlStrip) * foldWidth :
                curlX - ((curlStrip - (float)i)*foldWidth);
            foldedCorners[2] = curlX > stripWidth * (float)(i + 1) ? curlX + ((float)(i + 1) - curlStrip) * foldWidth :
                curlX - (curlStrip - (float)i - 1.f)*foldWidth;
            foldedCorners[3] = forward ? foldHeight : 0;
            foldedCorners[4] = foldedCorners[2];
            foldedCorners[5] = forward ? (float)h - foldHeight : h;
            foldedCorners[6] = foldedCorners[0];
            foldedCorners[7] = forward ? h : (float)h - foldHeight;

            // Rounding to whole pixels makes the shared edge of neighbouring strips, each computed
            // separately, land on the same pixel.
            for (int j = 0; j < 8; j++) {
            	foldedCorners[j] = Math.round(foldedCorners[j]);
            }
            
            stripMatrices[i].setPolyToPoly(flatCorners, 0, foldedCorners, 0, flatCorners.length >> 1);
        }
    }
    
    public Bitmap renderBitmap(Bitmap bitmap, float progress) {    	
        // The output width is truncated: 100 px at progress 0.5 gives 50 px.
        Bitmap bitmapScaled = Bitmap.createBitmap((int) (bitmap.getWidth() * progress), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        
        sourceBitmap = bitmap;
        // The size must be set before applyProgress, because updateStrips reads width and height.
        width = sourceBitmap.getWidth();
        height = sourceBitmap.getHeight();
        applyProgress(progress);
        
        Canvas c = new Canvas(bitmapScaled);
        drawStrips(c);
        
        return bitmapScaled;
    }

    public void drawStrips(Canvas canvas)
    {
        // Nothing is drawn when the bitmap is fully folded.
        if (progress == 0.f)
        {
            return;
        }

        for (int i = 0; i < stripCount; i++)
        {
            canvas.save();
            canvas.concat(stripMatrices[i]);
            Rect rect = new Rect((int)(i * stripWidth), 0, 
            		(int)(i * stripWidth + stripWidth), height);
            // The source and destination rects are equal, so only the strip matrix moves the
            // pixels.
            canvas.drawBitmap(sourceBitmap, rect, 
            		new Rect((int)(i * stripWidth), 0, 
            				(int)(i * stripWidth + stripWidth), height), null);

            // The clip and translate make the overlay cover exactly this strip in its own flat
            // coordinates, while the strip matrix still applies.
            canvas.clipRect(i * stripWidth, 0, i * stripWidth + stripWidth, height);
            canvas.translate(i * stripWidth, 0);

            if ((i % 2) == 0)
                canvas.drawRect(0, 0, stripWidth, height, shadowPaint);
            else
                canvas.drawRect(0, 0, stripWidth, height, gradientPaint);

            canvas.restore();
        }
    }

    private void applyProgress(float progress)
    {
        this.progress = progress;
        updateStrips();
    }

    public float getProgress()
    {
        return progress;
    }
    
    private static final int DEFAULT_STRIP_COUNT = 8;

	/**
	 * curl is a fraction of the width. It is kept for later renderBitmap calls and is applied now
	 * using the current size and progress.
	 */
	public void setCurl(float curl) {
		this.curl = curl;
		updateStrips();
	}
}
