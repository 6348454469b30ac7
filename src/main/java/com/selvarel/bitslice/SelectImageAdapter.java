/*
 * Shows a list of FilterEntry items as image tiles, each row built from one layout and cached in a
 * ViewHolder. getView either reuses a row and resets its state or inflates a new row, sizes it,
 * and loads its bitmap. The bitmap is loaded directly or through loadAsync, and it can be cropped
 * to a circle. Every row it returns is recorded in itemViews by position. Later calls for
 * selection, loading and download failure look rows up there, and selectedView and selectedHolder
 * track which row is currently marked. Size and text setters take effect only for rows inflated
 * after they are called, and recycleBitmaps releases every bitmap the adapter still holds.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.maker.view.image.BorderImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectImageAdapter extends ArrayAdapter<FilterEntry>
{
	/**
	 * Stroke width passed to BorderImageView for the selected row in both getView and selectItem.
	 */
	float borderWidth = 5f;
	private float circleBorderRadius = 500;
	/**
	 * Row height in dp, converted with ScreenUtils.dpToPx only when a new row is inflated.
	 */
	private int itemHeight = 60;
	/**
	 * Set from the entry array length in the constructor, and left at 0 when the array is null.
	 */
	int itemCount = 0;
	private String label;
	private Context context;
	private LayoutInflater inflater;
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_SELECTED = 1;
    /**
     * Every holder created by getView is appended here so that recycleBitmaps can reach bitmaps of
     * rows no longer on screen; holders are never removed.
     */
    private List<ViewHolder> viewHolders = new ArrayList<ViewHolder>();
    /**
     * Overlay bitmap given to setShowImageBorder; recycleBitmaps recycles it and sets it to null.
     */
    private Bitmap borderBitmap = null;
    private int itemImageHeight = 52;
    private int itemImageWidth = 52;
    /**
     * Chooses how the selected row is marked: false uses the check icon and image border, true
     * swaps the title's text and background colors.
     */
    private boolean useTextSelection = false;
    private boolean circleBorder = false;
    private boolean filletEnabled = false;
    private boolean hasSecondaryScaleType = false;
    private boolean hasScaleType = false;
    private boolean showImageBorder = false;
    private boolean fitWidthToScreen = false;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    /**
     * Holds the last bitmap loaded synchronously for a selectable entry. Holder bitmaps equal to
     * it are skipped when recycling, so only recycleBitmaps releases it.
     */
    private Bitmap placeholderBitmap;
    private String packageName;
    /**
     * The row currently drawn as selected, updated by getView and selectItem so that the previous
     * row can be unmarked.
     */
    ViewHolder selectedHolder;
    BorderImageView selectedView;
    /**
     * A Handler built with no Looper argument is bound to the Looper of the thread that constructs
     * the adapter, so notifyDownloadFailed may post from any thread.
     */
    private Handler downloadHandler = new Handler()
    {
    	@Override
    	public void handleMessage(Message msg)
    	{
    		if (msg.what == 1)
    		{
    			// obj is the boxed Integer position passed to obtainMessage, so its toString
    			// parses back to the same number.
    			int position = Integer.parseInt(msg.obj.toString());
    			View view = itemViews.get(position);

    			if (view != null)
    			{
    				ViewHolder holder = (ViewHolder) view.getTag();
    				holder.progressBar.setVisibility(View.INVISIBLE);
    				holder.backgroundImage.setVisibility(View.VISIBLE);
    				holder.downloadImage.setVisibility(View.VISIBLE);
    				Toast.makeText(context, "Download failed!", Toast.LENGTH_SHORT).show();
    			}
    		}
    	}
    };
    private ImageView.ScaleType secondaryScaleType = ImageView.ScaleType.FIT_CENTER;
    private int borderColor = Color.rgb(0, 235, 232);
    private int selectIconWidth = -1;
    /**
     * Despite the names, selectedTextColor and selectedTextBackground are applied to rows that are
     * not selected, and textColor and textBackgroundColor mark the selected row. A value of 0 here
     * leaves the layout background untouched on inflate.
     */
    private int selectedTextBackground = 0;
    private int selectedTextColor = Color.BLACK;
    /**
     * -1 keeps the layout's own title height; only positive values are applied.
     */
    private int textHeight = -1;
    private int textBackgroundColor = Color.GRAY;
    private int textColor = Color.WHITE;
    private int textSize = 11;
    private int textWidth = 52;
    /**
     * When positive, this dp width replaces the computed row width.
     */
    private int fixedWidth = 0;
    
	/**
	 * Keyed by position and filled by getView. selectItem, setItemImage, replaceItemImage,
	 * showLoading, hideLoading and the download handler all look rows up here and do nothing for a
	 * position that has no view yet.
	 */
	HashMap<Integer, View> itemViews = new HashMap<Integer, View>();
    
    public SelectImageAdapter(Context context, FilterEntry[] entries)
    {
    	// The same layout resource is inflated again in getView, where each new row is configured.
    	super(context, R.layout.res_view_widget_selectitem, entries);
    	
    	if (entries != null)
    	{
    		itemCount = entries.length;
    	}
    	
    	inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	this.context = context;
    	// Stored but not read by any method here.
    	packageName = context.getApplicationInfo().packageName;
    }

	public float getBorderWidth()
	{
		return borderWidth;
	}

	public void setBorderWidth(float borderWidth)
	{
		this.borderWidth = borderWidth;
	}

	public void setUseTextSelection(boolean useTextSelection)
	{
		this.useTextSelection = useTextSelection;
	}
	
	public boolean isUseTextSelection()
	{
		return useTextSelection;
	}

	public boolean isCircleBorder()
	{
		return circleBorder;
	}

	public float getCircleBorderRadius()
	{
		return circleBorderRadius;
	}

	public int getTextColor()
	{
		return textColor;
	}

	public void setTextColor(int textColor)
	{
		this.textColor = textColor;
	}

	public int getTextBackgroundColor()
	{
		return textBackgroundColor;
	}

	public void setTextBackgroundColor(int textBackgroundColor)
	{
		this.textBackgroundColor = textBackgroundColor;
	}

	/**
	 * The radius is stored even when circleBorder is false, but it is only applied while the flag
	 * is true.
	 */
	public void setCircleBorder(boolean circleBorder, float radius)
	{
		this.circleBorder = circleBorder;
		circleBorderRadius = radius;
	}

	public void setFilletEnabled(boolean enabled)
	{
		filletEnabled = enabled;
	}

	public boolean isFilletEnabled()
	{
		return filletEnabled;
	}
	
	public void setFitWidthToScreen(boolean enabled)
	{
		fitWidthToScreen = enabled;
	}
	
	public boolean isFitWidthToScreen()
	{
		return fitWidthToScreen;
	}
	
	public void setItemImageSize(int width, int height)
	{
		this.itemImageWidth = width;
		this.itemImageHeight = height;
	}
	
	/**
	 * Unlike setItemImageSize, this also sets the row height. All three values are in dp and only
	 * affect rows inflated afterwards.
	 */
	public void setItemSize(int itemHeight, int itemImageWidth, int itemImageHeight)
	{
		this.itemHeight = itemHeight;
		this.itemImageWidth = itemImageWidth;
		this.itemImageHeight = itemImageHeight;
	}
	
	public void setShowImageBorder(boolean enabled, Bitmap border)
	{
		showImageBorder = enabled;
		borderBitmap = border;
	}

	/**
	 * The flag makes getView apply the scale type only after a call here, so the layout's own
	 * scale type stays otherwise.
	 */
	public void setScaleType(ImageView.ScaleType scaleType)
	{
		hasScaleType = true;
		this.scaleType = scaleType;
	}


	public void setFixedWidth(int width)
	{
		fixedWidth  = width;
	}

	public void setSelectedTextColor(int color)
	{
		selectedTextColor = color;
	}
	
	public void setSelectedTextBackground(int color)
	{
		selectedTextBackground = color;
	}

	public void setTextWidth(int width)
	{
		textWidth = width;
	}

	public void setTextHeight(int height)
	{
		textHeight = height;
	}
	
	public void setTextSize(int size)
	{
		textSize = size;
	}
	
	private int textBottomMargin = 0;
	/**
	 * Bottom margin in dp given to the image and its frame for entries whose getReady is true.
	 */
	private int bottomMargin = 6;
	
	public void setTextBottomMargin(int margin)
	{
		textBottomMargin = margin;
	}

	public void setSelectIconWidth(int width)
	{
		selectIconWidth = width;
	}

	/**
	 * Applied after scaleType during inflation, so it wins when both are set.
	 */
	public void setSecondaryScaleType(ImageView.ScaleType secondaryScaleType)
	{
		hasSecondaryScaleType = true;
		this.secondaryScaleType = secondaryScaleType;
	}

	/**
	 * Builds or refreshes the row for position: it applies selection, visibility and like state,
	 * releases the row's old bitmap, then shows either a solid color or a loaded bitmap.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
    {
		try
		{
			final FilterEntry entry = getItem(position);
	    	entry.setContext(context);
	
	    	boolean visible = true;
	    	boolean selected = false;
	    	
	    	// Only ToggleableEntry supplies visibility and like state; other entries count as
	    	// visible and not liked.
	    	if (entry instanceof ToggleableEntry)
	    	{
	    		visible = ((ToggleableEntry)entry).isVisible(getContext());
	    	}
	    	
	    	if (entry instanceof ToggleableEntry)
	    	{
	    		selected = ((ToggleableEntry)entry).isSelected();
	    	}
	    	
	    	final ViewHolder holder;
	
	    	// Reused row: its child views already exist, so only state that depends on the entry
	    	// is reset here.
	    	if (convertView != null)
	    	{
	    		holder = (ViewHolder)convertView.getTag();

    			// The entry tag is what the async callback compares against to drop results meant
    			// for an entry this row no longer shows.
    			holder.borderImage.setTag(entry);
    			
				if (selectedPosition == position)
				{
					selectedView = holder.borderImage;
					selectedHolder = holder;
					
					if (useTextSelection == false)
					{
						holder.checkImage.setVisibility(View.VISIBLE);
			    		holder.borderImage.setBorderColor(borderColor);
			    		// On this path the selected row gets the check icon and border settings
			    		// but the border stays hidden; selectItem is what turns it on.
			    		holder.borderImage.setShowBorder(false);
			    		holder.borderImage.setBorderWidth(borderWidth);
			    		holder.borderImage.setShowImageBorder(showImageBorder, borderBitmap);
			    		
			    		if (circleBorder)
			    		{
			    			holder.borderImage.setCircleBorder(circleBorder, circleBorderRadius);
			    		}
					}
					else
					{
	    				if (holder.titleText != null)
	    				{
	    					holder.titleText.setTextColor(textColor);
	    					holder.titleText.setBackgroundColor(textBackgroundColor);
	    				}
					}
				}
				else
				{
					if (useTextSelection == false)
					{
	    				holder.borderImage.setShowBorder(false);
			    		holder.checkImage.setVisibility(View.GONE);
					}
					else
					{
	    				if (holder.titleText != null)
	    				{
	    					holder.titleText.setTextColor(selectedTextColor);
	    					holder.titleText.setBackgroundColor(selectedTextBackground);
	    				}
					}
				}
				
				// The image is detached first so the view never draws a bitmap that is about to be
				// recycled.
				holder.borderImage.setImageBitmap(null);
				
	    		// The shared placeholder may be in use by other rows, so it is left alone here.
	    		if (holder.bitmap != placeholderBitmap)
	       		{
	       			if (holder.bitmap != null && holder.bitmap.isRecycled() == false)
	       			{
	       				holder.bitmap.recycle();
	       			}
	       		}
	    		
	    		holder.bitmap = null;
	    		ImageView downloadImage = holder.downloadImage;
	    		ProgressBar progressBar = holder.progressBar;
	    		
	    		// findViewById gives null when the layout lacks this child, so the overlays are
	    		// only touched when it exists.
	    		if (downloadImage != null)
	    		{
	        		if (visible)
	        		{
						downloadImage.setVisibility(View.INVISIBLE);
						holder.backgroundImage.setVisibility(View.INVISIBLE);
						progressBar.setVisibility(View.INVISIBLE);
	        		}
					else
					{
						downloadImage.setVisibility(View.VISIBLE);
						holder.backgroundImage.setVisibility(View.VISIBLE);
					}
	    		}
	    		
	    		if (selected)
	    		{
	    			holder.likeImage.setVisibility(View.VISIBLE);
	    		}
	    		else
	    		{
	    			holder.likeImage.setVisibility(View.INVISIBLE);
	    		}
	    	}
	    	else
	    	{
		      	// New row: inflate it, size it from the dp settings, and cache its children in a
		      	// fresh holder.
		      	holder = new ViewHolder();
		        convertView = inflater.inflate(R.layout.res_view_widget_selectitem, parent, false);
		      	BorderImageView holderView = (BorderImageView)convertView.findViewById(R.id.item_icon);
		    	holderView.setRadius(15);

	        	if (filletEnabled)
	        	{
	        		holderView.setFilletState(filletEnabled);
	        	}
	    
	        	if (hasScaleType)
				{
	        		holderView.setScaleType(scaleType);
				}
	
	        	ViewGroup.LayoutParams holderParams = convertView.getLayoutParams();
	
        		// Height becomes itemHeight in dp, and width is raised to at least the image width
        		// plus 8 dp. For example, a 52 dp image on a density of 2 needs 120 px.
        		if (holderParams != null)
        		{
        			holderParams.height = ScreenUtils.dpToPx(getContext(), itemHeight);
        			if (ScreenUtils.dpToPx(getContext(), itemImageWidth + 8) > holderParams.width)
        			{
        				holderParams.width = ScreenUtils.dpToPx(getContext(), itemImageWidth + 8);
        			}
        			
        			if (fixedWidth > 0)
        			{
        				holderParams.width =  ScreenUtils.dpToPx(getContext(), fixedWidth);
        			}
        			
        			// Example: on a screen 1080 px wide with width 120, 1080/120 is exactly 9,
        			// which is rejected. The loop steps through 121 to 125 (fractions .93, .85,
        			// .78, .71, .64) and stops at 126, where 1080/126 is 8.571.
        			if (fitWidthToScreen)
        			{
        				// Widen the item until the screen shows about half of the last visible item
        				float screenWidth = ScreenUtils.getScreenWidth(context);
        				int width = holderParams.width;
        				float proportionWidth = screenWidth / width;
        				float ratioWidth = proportionWidth - (int) proportionWidth;
        				
        				while (!(ratioWidth > 0.4 && ratioWidth < 0.6))
        				{
        					width++;
        					proportionWidth = screenWidth / width;
        					ratioWidth = proportionWidth - (int) proportionWidth;
        				}
        				
        				holderParams.width = width;
        			}
        		}
        		
				FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams)holderView.getLayoutParams();

				if (imageParams != null)
				{
					imageParams.width = ScreenUtils.dpToPx(getContext(), itemImageWidth);
					imageParams.height = ScreenUtils.dpToPx(getContext(), itemImageHeight);
				}

				if (hasSecondaryScaleType)
				{
					holderView.setScaleType(secondaryScaleType);
				}

	    		FrameLayout layout = (FrameLayout)convertView.findViewById(R.id.item_layout);
	    		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)layout.getLayoutParams();
	    		
	    		if (layoutParams != null)
	    		{
	    			layoutParams.width = ScreenUtils.dpToPx(getContext(), itemImageWidth);
	    			layoutParams.height = ScreenUtils.dpToPx(getContext(), itemImageHeight);
	    		}
	    
	    		// Ready entries get the bottom margin on both the image and its frame, lifting
	    		// them above the title.
	    		if (entry.getReady())
	    		{
	    			imageParams.bottomMargin = ScreenUtils.dpToPx(getContext(), bottomMargin);
	    			layoutParams.bottomMargin = ScreenUtils.dpToPx(getContext(), bottomMargin);
	    		}

		      	ProgressBar progressBar = (ProgressBar)convertView.findViewById(R.id.progressBar);
		      	ImageView downloadImage = (ImageView)convertView.findViewById(R.id.imageDownload);
		      	ImageView backgroundImage = (ImageView)convertView.findViewById(R.id.imageBackGround);
		      	ImageView selectImage = (ImageView)convertView.findViewById(R.id.imgItemSelect);
		      	ImageView likeImage = (ImageView)convertView.findViewById(R.id.imageLike);
		      	TextView titleText = (TextView)convertView.findViewById(R.id.textView1);
		      	ImageView checkImage = (ImageView)convertView.findViewById(R.id.iv_select);

		      	// New rows start with the unselected title colors; the selected colors come later
		      	// from selectItem.
		      	if (titleText != null)
		      	{
		      		titleText.setTextColor(selectedTextColor);
		      		
		      		if (selectedTextBackground != 0)
		      		{
		      			titleText.setBackgroundColor(selectedTextBackground);
		      		}

		      		titleText.setWidth(ScreenUtils.dpToPx(getContext(), textWidth));
		      		titleText.setTextSize(textSize);

		      		if (textHeight > 0)
		      		{
		      			titleText.setHeight(ScreenUtils.dpToPx(getContext(), textHeight));
		      		}

		      		// Titles of entries that are not ready stay invisible but keep their space in
		      		// the layout.
		      		if (entry.getReady() == false)
		      		{
		      			titleText.setVisibility(View.INVISIBLE);
		      		}
		      		else
		      		{
		      			titleText.setVisibility(View.VISIBLE);
		      		}

		      		if (textBottomMargin != 0)
		      		{
		      			FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams)titleText.getLayoutParams();
		      			textParams.bottomMargin = ScreenUtils.dpToPx(getContext(), textBottomMargin);
		      			titleText.setLayoutParams(textParams);
		      		}
		      	}
		      	
		      	if (selectIconWidth > 0)
		      	{
					FrameLayout.LayoutParams selectParams = (FrameLayout.LayoutParams)selectImage.getLayoutParams();
					selectParams.width = ScreenUtils.dpToPx(getContext(), selectIconWidth);
					selectImage.setLayoutParams(selectParams);
		      	}
		      					      	
		      	holderView.setTag(entry);
		      	holder.borderImage = holderView;
		    	holder.progressBar = progressBar;
		    	holder.downloadImage = downloadImage;
		    	holder.backgroundImage = backgroundImage;
		    	holder.selectImage = selectImage;
		    	holder.likeImage = likeImage;
		    	holder.titleText = titleText;
		    	holder.checkImage = checkImage;
		    	
		    	// At inflation the selected row only gets its check icon, and the border is left
		    	// to selectItem.
		    	if (selectedPosition == position)
		    	{
		    		selectedView = holder.borderImage;
		    		selectedHolder = holder;
		    		holder.checkImage.setVisibility(View.VISIBLE);
		    	}
		    	else
		    	{
		    		holder.checkImage.setVisibility(View.GONE);
		    	}
		    	
				// Entries that are not visible show the download icon at half alpha over a 20%
				// background; visible ones hide both.
				if (visible)
				{
					downloadImage.setVisibility(View.INVISIBLE);
					holder.backgroundImage.setVisibility(View.INVISIBLE);
					setViewAlpha(downloadImage, 0.0f);
					setViewAlpha(backgroundImage, 0.0f);
				}
				else
				{
					downloadImage.setVisibility(View.VISIBLE);
					holder.backgroundImage.setVisibility(View.VISIBLE);
					setViewAlpha(downloadImage, 0.5f);
					setViewAlpha(backgroundImage, 0.2f);
				}
				
	    		if (selected)
	    		{
	    			holder.likeImage.setVisibility(View.VISIBLE);
	    		}
	    		else
	    		{
	    			holder.likeImage.setVisibility(View.INVISIBLE);
	    		}

		    	// Later lookups through itemViews read the holder back with view.getTag().
		    	convertView.setTag(holder);
		    	viewHolders.add(holder);
	    	}
		    
		    // Color entries show a solid background and hold no bitmap, so there is nothing to
		    // recycle for them.
		    if (entry instanceof ColorItem)
		    {
		    	ColorItem colorItem = (ColorItem)entry;
	    		holder.borderImage.setBackgroundColor(colorItem.getColor());
	    		holder.bitmap = null;
	    		if (holder.titleText != null)
	    		{
	    			if (entry.getReady())
	    			{
	    	    		// A non-zero getOpacity value is used directly as the title's text color.
	    	    		if (entry.getOpacity() != 0)
	    	    		{
	    	    			holder.titleText.setTextColor(entry.getOpacity());
	    	    		}
	    	    		
	    				holder.titleText.setText(entry.getSubPath());
	    			}
	    			else
	    			{
	    				holder.titleText.setText("");
	    			}
	    		}
		    }
		    else
		    {
    			// The synchronous load happens before the old bitmap is released, and the old one
    			// is detached before it is recycled.
    			Bitmap previewBitmap = holder.bitmap;
    			Bitmap bitmap = entry.loadBitmap();
    			
    			if (previewBitmap != placeholderBitmap)
    			{
    				if (previewBitmap != null && previewBitmap.isRecycled() == false)
    				{
			    		holder.borderImage.setImageBitmap(null);
    					previewBitmap.recycle();
    				}
    			}
    			
    			if (holder.titleText != null)
    			{
    				if (entry.getReady())
    				{
    		    		if (entry.getOpacity() != 0)
    		    		{
    		    			holder.titleText.setTextColor(entry.getOpacity());
    		    		}
    		    		
	    				holder.titleText.setText(entry.getSubPath());
    				}
	    			else
	    			{
	    				holder.titleText.setText("");
	    			}
    			}
    			
    			// For selectable entries the synchronous bitmap is only kept as placeholderBitmap;
    			// the row shows an image once loadAsync calls back.
    			if (entry.getSelectable())
    			{
    				placeholderBitmap = bitmap;
    				final ViewHolder holder0 = holder;
    				
    				entry.loadAsync(new BitmapCallback()
    				{
    					@Override
		    			public void onBitmapReady(Bitmap bitmap)
		    			{
		    				// A null result is dropped, and so is a result for an entry whose row
		    				// has since been rebound to another entry.
		    				if (bitmap != null && holder0.borderImage.getTag() == entry)
		    				{
		    					// Filtered entries are cropped to a circle. The source is recycled
		    					// only when a new bitmap came back, so a failed crop still shows
		    					// the original.
		    					if (entry.getFiltered())
		    					{
		    						Bitmap newBitmap = createCircleBitmap(bitmap);
		    						
				    				if (newBitmap != null && newBitmap.isRecycled() == false)
				    				{
				    					if (bitmap != null && bitmap.isRecycled() == false)
			    						{
				    						bitmap.recycle();
			    						}
				    					
				    					bitmap = newBitmap;
				    				}
		    					}
		    					
	    						holder0.borderImage.setImageBitmap(bitmap);
	    						// Recording the bitmap lets the next getView or recycleBitmaps
	    						// release it.
	    						holder0.bitmap = bitmap;
		    				}
		    			}
		    		});
    			}
    			else
    			{
		    		// Non-selectable entries display the synchronous result at once, with the same
		    		// circle step for filtered entries.
		    		if (entry.getFiltered())
		    		{
		    			Bitmap newBitmap = createCircleBitmap(bitmap);
		    			
	    				if (newBitmap != null && newBitmap.isRecycled() == false)
	    				{
	    					if (bitmap != null && bitmap.isRecycled() == false)
    						{
	    						bitmap.recycle();
    						}
	    					
	    					bitmap = newBitmap;
	    				}
		    		}

	    			holder.borderImage.setImageBitmap(bitmap);
	    			holder.bitmap = bitmap;
    			}
		    }
	    
		    // Alpha is reapplied on every pass because both the reuse and the inflate paths can
		    // leave the previous row's alpha in place.
		    if (visible)
	    	{
	    		setViewAlpha(holder.downloadImage, 0.0f);
	    		setViewAlpha(holder.backgroundImage, 0.0f);
	    	}
	    	else
	    	{
	    		setViewAlpha(holder.downloadImage, 0.5f);
	    		setViewAlpha(holder.backgroundImage, 0.2f);
	    	}

	    
	        itemViews.put(position, convertView);
	    }
	    catch (Exception e)
	    {
	    	e.printStackTrace();
	    }
	
	    return(convertView);
    }
	
	/**
	 * Caches a row's child views and the bitmap this adapter loaded for it, so it can be recycled
	 * when the row is rebound.
	 */
	class ViewHolder
	{
		public BorderImageView borderImage;
		public ImageView likeImage;
		public ProgressBar progressBar;
		public ImageView overlayImage;
		public ImageView downloadImage;
		public ImageView backgroundImage;
		public TextView titleText;
		public ImageView selectImage;
		public ImageView checkImage;
		public Bitmap bitmap;

		private ViewHolder()
		{
		}
	}

	public void setBorderColor(int selectedColor)
	{
		borderColor = selectedColor;
	}

	public int getBorderColor()
	{
		return borderColor;
	}

	/**
	 * Takes ownership of its argument, which is recycled once cropping succeeds, and returns a new
	 * masked bitmap or null. The side is the shorter edge capped at 90: a 200x120 input gives a
	 * 90x90 crop, masked by a disc inset 10 px (10 to 80) and ringed in white at center 45 with
	 * radius 40.
	 */
	private Bitmap createCircleBitmap(Bitmap selectedBitmap)
	{
		if (selectedBitmap == null || selectedBitmap.isRecycled())
		{
			return null;
		}
		
		int size = selectedBitmap.getWidth() > selectedBitmap.getHeight() ? selectedBitmap.getHeight()
			: selectedBitmap.getWidth();
		
		if (size > 90)
		{
			size = 90;
		}

		// If cropping returns null the uncropped bitmap is kept, and only its top-left
		// size-by-size square is drawn below.
		Bitmap croppedBitmap = BitmapUtils.cropCenter(selectedBitmap, size, size);
		
		if (croppedBitmap != null)
		{
			if (selectedBitmap != null && selectedBitmap.isRecycled() == false)
			{
				selectedBitmap.recycle();
			}
			
			selectedBitmap = croppedBitmap;
		}

		try
		{
			// If a Canvas cannot be made on the blank bitmap, a mutable copy of the source is used
			// as the target instead.
			Bitmap output = Bitmap.createBitmap(selectedBitmap.getWidth(), selectedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas;
			
			try
			{
				canvas = new Canvas(output);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				
				if (output != null && output.isRecycled() == false)
				{
					output.recycle();
				}
				
				output = selectedBitmap.copy(Bitmap.Config.ARGB_8888,  true);
				canvas = new Canvas(output);
			}
			
			Rect rectScaled = new Rect(0, 0, size, size);
			final Paint paint = new Paint();
			paint.setAntiAlias(true);
	
			canvas.drawARGB(0, 255, 255, 255); // clear to transparent
			paint.setColor(0xff424242); // mask color for the circle
			// The 10 px inset draws the opaque disc that the next draw is clipped to.
			RectF r = new RectF(10, 10, selectedBitmap.getWidth() - 10, selectedBitmap.getHeight() - 10);
			canvas.drawArc(r, 0, 360, true, paint);
			// SRC_IN keeps source pixels only where the disc is already opaque, so the corners
			// stay transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			
	        canvas.drawBitmap(selectedBitmap, rectScaled, rectScaled, paint);
			
			Paint selectedPaint = new Paint();
	        selectedPaint.setAntiAlias(true);
			selectedPaint.setStrokeWidth(3f);
			selectedPaint.setStyle(Paint.Style.STROKE);
			selectedPaint.setColor(Color.WHITE);
			float center = selectedBitmap.getWidth() / 2f;
			// The ring has radius center minus 5, so it lies between the disc edge and the bitmap
			// edge.
			canvas.drawCircle(center, center, center - 5, selectedPaint);
	
			return output;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * -1 means no row is selected; getView compares each position against this value.
	 */
	public int selectedPosition = -1;
	
	/**
	 * Records the position and, if that row has a view, unmarks the previous selection and marks
	 * this one. Rows not yet built pick up the selection in getView.
	 */
	public void selectItem(int position)
	{
		selectedPosition = position;
		
		View view = itemViews.get(position);
		
		if (view != null)
		{
			ViewHolder holder = (ViewHolder)view.getTag();
		
			BorderImageView selectedImageView = holder.borderImage;
			
			// Unmarking happens only when the selection actually moves, so calling twice for one
			// row keeps it marked.
			if (selectedImageView != selectedView)
			{
				if (selectedView != null)
				{
					if (useTextSelection == false)
					{
						selectedView.setShowBorder(false);
			    		// The image border overlay stays as configured while the selection border
			    		// is turned off.
			    		selectedView.setShowImageBorder(showImageBorder, borderBitmap);
						selectedView.invalidate();
					}
					else
					{
	    				if (selectedHolder != null && selectedHolder.titleText != null)
	    				{
	    					selectedHolder.titleText.setTextColor(selectedTextColor);
	    					selectedHolder.titleText.setBackgroundColor(selectedTextBackground);
	    				}
					}
				}
				
				selectedView = selectedImageView;
				selectedHolder = holder;
			}
			
			// The color and width are reapplied on each call, so setter changes reach the selected
			// row even without a move.
			if (selectedView != null)
			{
				selectedView.setBorderColor(borderColor);
				selectedView.setBorderWidth(borderWidth);
				
				if (useTextSelection == false)
				{
					selectedView.setShowBorder(true);
		    		selectedView.setShowImageBorder(showImageBorder, borderBitmap);
		    		
		    		if (circleBorder)
		    		{
		    			selectedView.setCircleBorder(circleBorder, circleBorderRadius);
		    		}
		    		
			    	selectedView.invalidate();
				}
				else
				{
    				if (selectedHolder != null && selectedHolder.titleText != null)
    				{
    					selectedHolder.titleText.setTextColor(textColor);
    					selectedHolder.titleText.setBackgroundColor(textBackgroundColor);
    				}
				}
			}
		}
	}
	
	/**
	 * Also moves selectedPosition, but does nothing unless the row exists and some row is already
	 * selected. The image view's bitmap field is recycled before the new bitmap is set.
	 */
	public void setItemImage(int position, Bitmap bitmap)
	{
		selectedPosition = position;
		View view = itemViews.get(position);
		
		if (view == null || selectedView == null)
		{
			return;
		}
		
		ViewHolder holder = (ViewHolder)view.getTag();
		
		if (holder.borderImage.bitmap != null && holder.borderImage.bitmap.isRecycled() == false)
		{
			holder.borderImage.bitmap.recycle();
		}
		
		holder.borderImage.setImageBitmap(bitmap);
	}
	
	/**
	 * Shows the spinner and fades out the download icon and background; the background is made
	 * visible but at zero alpha.
	 */
	public void showLoading(int position)
	{
		View view = itemViews.get(position);

		if (view != null)
		{
			ViewHolder holder = (ViewHolder)view.getTag();
    		ProgressBar progressBar = holder.progressBar;
    		progressBar.setVisibility(View.VISIBLE);
			ImageView downloadImage = holder.downloadImage;

			if (downloadImage != null)
			{
				downloadImage.setVisibility(View.INVISIBLE);
				holder.backgroundImage.setVisibility(View.VISIBLE);
				setViewAlpha(downloadImage, 0.0f);
				setViewAlpha(holder.backgroundImage, 0.0f);
			}
		}
	}
	
	/**
	 * Only the spinner and background are hidden; the download icon keeps its current state.
	 */
	public void hideLoading(int position)
	{
		View view = itemViews.get(position);

		if (view != null)
		{
			ViewHolder holder = (ViewHolder)view.getTag();
    		ProgressBar progressBar = holder.progressBar;
    		progressBar.setVisibility(View.INVISIBLE);
    		holder.backgroundImage.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * The failure is handed to downloadHandler, so the overlay changes run on the Looper it is
	 * bound to.
	 */
	public void notifyDownloadFailed(int position)
	{
		downloadHandler.obtainMessage(1, position).sendToTarget();
	}

	/**
	 * The placeholder is recycled first. Any holder bitmap that equals it is then already
	 * recycled, so the isRecycled check skips it.
	 */
	public void recycleBitmaps()
	{
       	if (placeholderBitmap != null && placeholderBitmap.isRecycled() == false)
       	{
       		placeholderBitmap.recycle();
       	}
		
		for (int i = 0; i < viewHolders.size(); i++)
		{
			ViewHolder holder = viewHolders.get(i);
			holder.borderImage.setImageBitmap(null);
			
			if (holder.bitmap != null && holder.bitmap.isRecycled() == false)
			{
				holder.bitmap.recycle();
			}
			
			holder.bitmap = null;
		}
		
		if (borderBitmap != null)
		{
			if (borderBitmap.isRecycled() == false)
			{
				borderBitmap.recycle();
			}
			
			borderBitmap = null;
		}
	}
	
	/**
	 * Same as setItemImage without requiring a selected view, so it works before any row is
	 * selected.
	 */
	public void replaceItemImage(int position, Bitmap bitmap)
	{
		selectedPosition = position;
		View view = itemViews.get(position);

		if (view != null)
		{
			ViewHolder holder = (ViewHolder)view.getTag();
			
			if (holder.borderImage.bitmap != null && holder.borderImage.bitmap.isRecycled() == false)
			{
				holder.borderImage.bitmap.recycle();
			}
			
			holder.borderImage.setImageBitmap(bitmap);
		}
	}
	
	/**
	 * A zero-length AlphaAnimation with fillAfter holds the alpha after it ends; each call
	 * replaces the view's previous animation.
	 */
	private void setViewAlpha(View view, float alpha)
	{
		   AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
		   alphaAnimation.setDuration(0);
		   alphaAnimation.setFillAfter(true);
		   view.startAnimation(alphaAnimation);
	}

	public int getBottomMargin()
	{
		return bottomMargin;
	}

	public void setBottomMargin(int bottomMargin)
	{
		this.bottomMargin = bottomMargin;
	}

	/**
	 * Redraws every row through getView, which reapplies the selection from selectedPosition.
	 */
	public void selectAndRefresh(int position)
	{
		selectedPosition = position;
		notifyDataSetChanged();
	}
}
