/*
 * Shows a non-cancelable two-button dialog that first asks whether the user likes the app and then
 * asks for a rating, recording each answer through RateManager. onCreate inflates the layout, caps
 * its width on wide screens, finds the views and sets the listeners. updateText then fills the
 * text, button visibility and title image for the current mode. A positive answer in Like mode
 * with showFirstTip set switches the same dialog to Rate mode in place; every other answer stores
 * a flag and closes a dialog. The dialog owns the title bitmap and recycles it before each
 * replacement.
 */
package com.selvarel.bitslice;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class RateDialog extends AlertDialog {

	private ImageView rightButtonImage; 
	private ImageView iconImage;
	private TextView tipsText;
	private TextView leftButtonText;
	private TextView rightButtonText;
	
	private Bitmap titleBitmap;
	private ImageView leftButtonImage;
	private Context hostContext;
    /**
     * Set by the constructor and changed afterward only by the right button, from Like to Rate.
     */
    private RateDialogMode mode=RateDialogMode.Like;

	/**
	 * Chooses which Rate-mode prompt is shown and whether a Like answer moves on to Rate mode. It
	 * must be set before onCreate to change the first text shown.
	 */
	private boolean showFirstTip = true;
	
	public void setShowFirstTip(boolean val) {
		showFirstTip = val;
	}

    public RateDialog(Context context) {
        this(context,RateDialogMode.Like);
    }

	public RateDialog(Context context,RateDialogMode mode) {
		super(context, R.style.Dialog);
        this.hostContext=context;
        this.mode=mode;

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_rate);
        // Above 500 dp of screen width, the content and icon are fixed at 400 dp wide instead of
        // the layout width, with the icon 88 dp tall. For example, a 600 dp screen gets this cap.
        int widthDp = ScreenUtils.getScreenWidthDp(hostContext);
        if(widthDp>500){
            findViewById(R.id.rateContent).getLayoutParams().width=ScreenUtils.dpToPx(hostContext,400);
        }
        this.tipsText=(TextView)findViewById(R.id.tips);
		this.leftButtonText=findViewById(R.id.leftbuttonText);
		this.rightButtonText=findViewById(R.id.rightbuttonText);
		this.leftButtonImage=findViewById(R.id.leftbuttonImage);
		this.rightButtonImage=findViewById(R.id.rightbuttonImage);
		this.iconImage=(ImageView)findViewById(R.id.imageIcon);
        if(widthDp>500){
            this.iconImage.getLayoutParams().width=ScreenUtils.dpToPx(hostContext,400);
            this.iconImage.getLayoutParams().height=ScreenUtils.dpToPx(hostContext,88);
        }
        findViewById(R.id.leftbutton).setOnClickListener(new LeftButtonListener());
		findViewById(R.id.rightbutton).setOnClickListener(new RightButtonListener());
		
		updateText();
		
		setCancelable(false);
	}
	
	/**
	 * Like mode shows the image buttons and hides the text ones, and Rate mode does the reverse.
	 * The old title bitmap is detached from the view before it is recycled, so the view never
	 * draws a recycled bitmap.
	 */
	private void updateText(){

		if(mode==RateDialogMode.Like){
			this.tipsText.setText(R.string.rate_like);
			this.leftButtonImage.setVisibility(View.VISIBLE);
			this.leftButtonText.setVisibility(View.INVISIBLE);
			this.rightButtonImage.setVisibility(View.VISIBLE);
			this.rightButtonText.setVisibility(View.INVISIBLE);
			this.iconImage.setImageBitmap(null);
	    	    if(titleBitmap!=null&&!titleBitmap.isRecycled()){
	        	    	titleBitmap.recycle();
	    	    }
	    	    titleBitmap=null;
        		titleBitmap=BitmapFileLoader.decodeResource(hostContext.getResources(),R.drawable.v_title_like);
        		this.iconImage.setImageBitmap(titleBitmap);
		}
		if(mode==RateDialogMode.Rate){
			if(showFirstTip)
				this.tipsText.setText(R.string.rate_5stars);
			else 
				this.tipsText.setText(R.string.rate_5stars_2);
			
			this.leftButtonImage.setVisibility(View.INVISIBLE);
			this.rightButtonImage.setVisibility(View.INVISIBLE);
			this.leftButtonText.setText(R.string.rate_5stars_left);
			this.rightButtonText.setText(R.string.rate_5stars_right);
			this.leftButtonText.setVisibility(View.VISIBLE);
			this.rightButtonText.setVisibility(View.VISIBLE);
			this.iconImage.setImageBitmap(null);
	    	    if(titleBitmap!=null&&!titleBitmap.isRecycled()){
	        	    	titleBitmap.recycle();
	    	    }
	    	    titleBitmap=null;
	    	    titleBitmap=BitmapFileLoader.decodeResource(hostContext.getResources(),R.drawable.v_title_go);
	    	    this.iconImage.setImageBitmap(titleBitmap);
		}

	}
	
	/**
	 * Every left click first resets the stored use count to 0, so the prompt has to pass the
	 * threshold again.
	 */
	class LeftButtonListener implements View.OnClickListener {
		@Override public void onClick(View v) {

            RateManager.resetKeyUseCount(hostContext);

			// In Like mode, RateManager.dismissDialog cancels whichever dialog the manager holds,
			// and dismiss then closes this instance as well.
			if(mode==RateDialogMode.Like){
				RateManager.setNotLiked(hostContext);
                RateManager.dismissDialog();
				RateDialog.this.dismiss();
			}else if(mode==RateDialogMode.Rate){
				RateManager.setLatered(hostContext);
				RateDialog.this.dismiss();
			}

		}
	}
	
	class RightButtonListener implements View.OnClickListener {
		@Override public void onClick(View v) {

			if(mode==RateDialogMode.Like){

				// With showFirstTip, the dialog stays open and is redrawn in Rate mode before
				// liked is stored. Without it, liked is stored and only the manager's held dialog
				// is cancelled.
				if(showFirstTip){
					mode=RateDialogMode.Rate;
					updateText();
                    RateManager.setLiked(hostContext);
				}else{
                    RateManager.setLiked(hostContext);
                    RateManager.dismissDialog();
				}
			}else if(mode==RateDialogMode.Rate){
				// setRated opens the store page for this package and cancels the manager's dialog;
				// dismiss then closes this instance.
				RateManager.setRated(hostContext);
				RateDialog.this.dismiss();
			}

		}
	}

	public enum RateDialogMode{
		Like,
		Rate
	}
}
