/*
 * Draws a square trash icon at the left edge, sized to the view's measured height. highlight()
 * switches to the opened icon tinted red, and smother() switches back to the closed icon in normal
 * colors. Both methods only flip the straight flag and invalidate. onDraw then picks the icon and
 * paint from that flag, decoding and scaling the drawable resource again on every draw.
 */
package com.cyrolor.grid_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import com.lorvetix.labormedizin_pocket.R;

/**
 * Drop zone showing a trash icon that turns red while something hovers over it.
 */
public class DeleteDropZoneView extends View {
	/**
	 * True for the normal look, false while highlighted.
	 */
	private boolean straight = true;
    /**
     * Replaced on each onDraw by initTrashIcon, so it matches the current state and height.
     */
    private Bitmap trash;
    
    private final Rect bounds = new Rect();
    
    private final Paint textPaintStraight;
    private final Paint textPaintRed;
    private final Paint bitmapPaint;
    private final Paint bitmapPaintRed;
    
    public DeleteDropZoneView(Context context) {
        super(context);
        
        this.textPaintStraight = createTextPaint();
        textPaintStraight.setColor(Color.WHITE);

        this.textPaintRed = createTextPaint();
        textPaintRed.setColor(Color.RED);
        
        this.bitmapPaint = createBaseBitmapPaint();
        
        this.bitmapPaintRed = createBaseBitmapPaint();
        // Multiplying by red keeps only each pixel's red channel, so the icon appears in shades of
        // red.
        bitmapPaintRed.setColorFilter(new LightingColorFilter(Color.RED, 1));
        
        this.setBackgroundColor(Color.TRANSPARENT);
        // setBackgroundColor has just installed a drawable, so getBackground returns it here.
        this.getBackground().setAlpha(200);
    }

	private Paint createTextPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        return paint;
    }
	
	private Paint createBaseBitmapPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        return paint;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        int measuredHeight = getMeasuredHeight();
        
        String text = getResources().getString(R.string.removeItem);

        textPaintStraight.getTextBounds(text, 0, 6, bounds);

        // Three quarters of the height, with the multiplication first so integer division keeps
        // precision: a height of 80 gives 60.
        int paddingY = measuredHeight *3/4;

        if (straight) {
            textPaintStraight.setTextSize(paddingY);
            initTrashIcon(0);
            // Left offset 15, top 0; the bitmap's side equals the measured height, so it spans the
            // view vertically.
            canvas.drawBitmap(trash,15, 0,bitmapPaint);

        } else {
            textPaintRed.setTextSize(paddingY);
            initTrashIcon(1);
            canvas.drawBitmap(trash,15, 0,bitmapPaintRed);
        }
    }

    /**
     * State 0 selects the closed icon and any other value the opened one; both are scaled to a
     * square whose side is the measured height.
     */
    private void initTrashIcon(int state) {
        if(state == 0){
            trash = getImage(R.drawable.trash_closed, getMeasuredHeight(), getMeasuredHeight());        }
        else{
            trash = getImage(R.drawable.trash_opened, getMeasuredHeight(), getMeasuredHeight());
        }
    }
    
    /**
     * Highlights this item to indicate something is hovering over it.
     * <p>
     * Note that this is not thread safe and should be called from UI thread.
     */
    public void highlight() {
    	straight = false;
        invalidate();
    }
    
    /**
     * Returns to normal state.
     * <p>
     * Note that this is not thread safe and should be called from UI thread.
     */
    public void smother() {
    	straight = true;
        invalidate();
    }
    
    private Bitmap getImage(int pictureResource, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), pictureResource);
        Bitmap bitmapRet = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // The full-size decode is released once the scaled bitmap exists.
        bitmap.recycle();
        invalidate();
        return bitmapRet;
    }
}
