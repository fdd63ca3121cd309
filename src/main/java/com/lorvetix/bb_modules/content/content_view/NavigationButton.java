package com.lorvetix.bb_modules.content.content_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.lorvetix.labormedizin_pocket.R;

/**
 * This NavigationButton extends AppCompatImageButton<br>
 * Draws some basic graphical button type views<br>
 * Next (Right arrow)<br>
 * Back (Left arrow)<br>
 * Collapse (Cross of a vertical and a horizontal line)<br>
 * Expand (Horizontal line)<br>
 * <pre>
 *  **************************************************
 *  					IMPORTANT 
 *  **************************************************
 * 		It is important to note that you set the size of this VIEW<br>
 * 		we only draw on the canvas within its measured size.<br>
 *
 *  **************************************************
 *  					SETTINGS FOR THe XML VIEW 
 *  **************************************************
 *  You can customize how the button will be displayed using the following settings
 * 
 *  DEFAULT POSITION
 *  treeview_graphicsButton:type="next"
 * 
 *  BUTTON COLOR
 *  treeview_graphicsButton:color="#FFFFFF" <- example
 * 
 *  BUTTON ON PRESS ARTWORK COLOR
 *  treeview_graphicsButton:onPressColor="#123456" <- example
 * 
 *  SHAPE
 *  treeview_graphicsButton:shape="rectangle"
 * 
 *  SELECT THE COLOR OF THE BACKGROUND SHAPE
 *  treeview_graphicsButton:shapeColor="#123456" <- example
 * 
 *  OVERRIDE SHAPE COLOR WHEN PRESSED
 *  treeview_graphicsButton:onPressShapeColor="#123456" <- example
 *
 *  SELECT THE COLOR OF THE BACKGROUND GRADIENT
 *  treeview_graphicsButton:onPressStartColor="#123456" <- example
 * 
 *  SELECT THE END COLOR OF THE GRADIENT
 *  treeview_graphicsButton:onPressEndColor="#987654" <- example
 * 
 *  DISTANCE BETWEEN THE EDGE OF THE GRAPHICS AND BACKGROUND SHAPE
 *  treeview_graphicsButton:spacing="10dp"
 * 
 *  OPTIONAL ATTRIBUTE TO CHANGE THE STROKE SIZE OF THE GRAPHICS ELEMENTS
 *  treeview_graphicsButton:strokeSize="6dp"
 *  **************************************************
 * </pre>
 */
public class NavigationButton extends AppCompatImageButton {

	/**
	 * Draws a right arrow
	 */
	public final static int NEXT = 0;

	/**
	 * Draws a left arrow
	 */
	public final static int BACK = 1;


	/**
	 * No artwork is drawn
	 */
	public final static int IMAGE_RESOURCE = -1;
	/**
	 * Shape and type constants share values: CIRCLE equals NEXT (0), ROUNDED_RECTANGLE equals
	 * COLLAPSE (2), and RACTANGLE equals BACK (1), so a value only has meaning next to the field
	 * it is used with.
	 */
	public final static int CIRCLE = 0;
	public final static int ROUNDED_RECTANGLE = 2;
	private static final int RACTANGLE = 1;

	private static final int COLLAPSE = 2;
	private static final int EXPAND = 3;
	private int type;
	private int spacing;
	/**
	 * colorTemp and onPressColorTemp are never assigned in this class.
	 */
	private int color, colorTemp;
	private int onPressColor, onPressColorTemp;
	private int shape;
	private int shapeColor;
	private int onPressShapeColor;
	private int onPressStartColor;
	private int onPressEndColor;
	private int backgroundColor;
	private int strokeSize;
	private Paint paint;

	/**
	 * This constructor runs init without attributes, so every setting takes its default value.
	 */
	public NavigationButton(Context context) {
		super(context);
		init(null, context);
	}

	public NavigationButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, context);
	}

	public NavigationButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, context);
	}

	// Attribute values are read by their index in R.styleable.NavigationButton
	private void init(AttributeSet attrs, Context context) {
		paint = new Paint();
		// The indexes below must match the attribute order of R.styleable.NavigationButton; if an
		// attribute is added or reordered, the wrong value is read.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NavigationButton, 0, 0);

		// -1 (IMAGE_RESOURCE) means no artwork; onDraw then draws only what the parent class
		// draws.
		setType(a.getInt(14, -1));

		// Color.parseColor throws IllegalArgumentException on a malformed string, so a bad color
		// in XML makes inflation fail.
		setColor((a.getString(2) != null) ? Color.parseColor(a.getString(2)) : Color.WHITE);

		setOnPressColor((a.getString(3) != null) ? Color.parseColor(a.getString(3)) : Color.GRAY);

		setShape(a.getInt(7, RACTANGLE));

		setShapeColor((a.getString(8) != null) ? Color.parseColor(a.getString(8)) : 0xFF888856);

		setOnPressShapeColor((a.getString(5) != null) ? Color.parseColor(a.getString(5)) : Color.TRANSPARENT);

		setOnPressStartColor(a.getString(6) != null ? Color.parseColor(a.getString(6)) : Color.GRAY);

		setOnPressEndColor((a.getString(4) != null) ? Color.parseColor(a.getString(4)) : Color.DKGRAY);

		setBackgroundColor((a.getString(0) != null) ? Color.parseColor(a.getString(0)) : Color.TRANSPARENT);

		// A stroke size of 0 means draw with the 10px default stroke width.
		setStrokeSize((int) a.getDimension(13, 0));

		setSpacing((int) a.getDimension(10, -1));

	}

	@Override
	protected void onDraw(Canvas canvasOriginal) {
		super.onDraw(canvasOriginal);

		// The artwork is drawn after super.onDraw, so it sits on top of any image or background.
		if (getType() != -1) {
			drawStyle(getType(), canvasOriginal, paint);
		}

	}

	private void drawStyle(int _button, Canvas _canvas, Paint _paint) {
		int width = getWidth();

		//set center of view
		int centerX = width / 2;
		int centerY = getHeight() / 2;
		int side;
		int top;
		float[] points = new float[8];
		// draw on the canvas


		switch (_button) {

			case BACK:
				if (getStrokeSize() == 0) {
					// The stroke width is in pixels. The same 10px default is used in every
					// branch.
					_paint.setStrokeWidth(10);
				} else {
					_paint.setStrokeWidth(getStrokeSize());
				}
				_paint = setRoundedStroke(_paint);

				// BACK has a fixed 2px inset on each side and ignores the aspect ratio, unlike
				// NEXT.
				side = 2;
				top = 2;
				// Half the stroke is taken off the top so the rounded cap stays inside the view.
				// For example, a 6px stroke with 2px of space gives a top of 5 before padding.
				top += getStrokeSize() / 2;	// adjust size down for stroke size
				top += getPaddingTop(); 			// adjust for any padding

				// Two segments meet at the middle of the left edge: first from the top right to
				// the mid left, then from the mid left to the bottom right, mirrored top to
				// bottom.
				points[0] = width - side;
				points[1] = top;

				points[2] = side;
				points[3] = getHeight() / 2;

				points[4] = points[2];
				points[5] = points[3];

				points[6] = points[0];
				points[7] = getHeight() - points[1];

				_paint = setRoundedStroke(_paint);
				_paint.setColor(getColor());
				_canvas.drawLines(points, _paint);
				break;

			case NEXT:
				// draw an arrow
				// works out how much length to add to make the best space
				if (getStrokeSize() == 0) {
					_paint.setStrokeWidth(10);
				} else {
					_paint.setStrokeWidth(getStrokeSize());
				}

				int difference;
				// Insets grow with the shorter side. For example, a 60x120 view gives side=10 and
				// top=2, while a 140x70 view gives top=10 and side=2.
				if (getHeight() > getWidth()) {	// things are taller than wider
					difference = getWidth() / 6; // so diff based off width
					side = difference;
					top = 2;
				} else {
					difference = getHeight() / 7;
					top = difference;
					side = 2;
				}


				top += getStrokeSize() / 2;	// adjust size down for stroke size
				top += getPaddingTop(); 			// adjust for any padding

				points[0] = side;
				points[1] = top;

				points[2] = getWidth() - side;
				points[3] = getHeight() / 2;

				points[4] = points[2];
				points[5] = points[3];

				points[6] = points[0];
				points[7] = getHeight() - points[1];

				_paint = setRoundedStroke(_paint);
				_paint.setColor(getColor());
				_canvas.drawLines(points, _paint);
				break;

			case COLLAPSE:

				if (getStrokeSize() == 0) {
					_paint.setStrokeWidth(10);
				} else {
					_paint.setStrokeWidth(getStrokeSize());
				}
				_paint = setRoundedStroke(_paint);

				int adjust;


				if (getHeight() > getWidth()) {    // things are taller than wider
					// adjust shrinks the vertical bar when the view is taller than wide; a result
					// of 0 or less falls back to 2px.
					adjust = getPaddingTop() - (getHeight() - getWidth()); // so diff based off width
					if (adjust <= 0) {
						adjust = 2;
					}
					top = 2;
					side = top;
				} else {
					// side shrinks the horizontal bar; a positive result is kept as the inset, and
					// otherwise both insets become 2px.
					side = getPaddingLeft() - (getWidth() - getHeight());
					if (side > 0) {
						adjust = 2;
					} else {
						side = 2;
						adjust = side;
					}
				}


				int size;
				// The cross fits a square of the shorter side, centered, so it stays evenly sized
				// in views that are not square.
				if (getHeight() <= getWidth()) {
					size = getHeight();
				} else {
					size = getWidth();
				}

				points[0] = centerX;
				points[1] = centerY - (size / 2) + adjust;
				points[2] = points[0];
				points[3] = centerY + (size / 2) - adjust;

				points[4] = centerX - (size / 2) + side;
				points[5] = centerY;
				points[6] = centerX + (size / 2) - side;
				points[7] = points[5];

				_paint = setRoundedStroke(_paint);
				_paint.setColor(getColor());
				_canvas.drawLines(points, _paint);
				break;



			case EXPAND:
				if (getStrokeSize() == 0) {
					_paint.setStrokeWidth(10);
				} else {
					_paint.setStrokeWidth(getStrokeSize());
				}
				_paint = setRoundedStroke(_paint);

				// bigSide is computed but never read; the line spans the full width less 2px on
				// each end.
				int bigSide = 0;
				if (getHeight() <= getWidth()) {
					bigSide = getHeight();
				} else {
					bigSide = getWidth();
				}
				float[] somePoints = new float[4];
				somePoints[0] = 2;
				somePoints[1] = centerY;
				somePoints[2] = getWidth() - somePoints[0];
				somePoints[3] = somePoints[1];

				_paint = setRoundedStroke(_paint);
				_paint.setColor(getColor());
				_canvas.drawLines(somePoints, _paint);

				break;


			default:
				break;
		}
	}

	/**
	 * This changes the shared Paint in place and returns the same object, so the settings carry
	 * over to later draws.
	 */
	private Paint setRoundedStroke(Paint _paint) {
		_paint.setStrokeJoin(Paint.Join.ROUND);
		_paint.setStrokeCap(Paint.Cap.ROUND);
		// The 10px corner radius only rounds corners within a path; drawLines draws separate
		// segments, so the round join and cap set the look.
		_paint.setPathEffect(new CornerPathEffect(10));
		_paint.setAntiAlias(true);
		_paint.setDither(true);
		return _paint;
	}

	private int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
		// invalidate makes a type change redraw right away; the other setters do not redraw.
		invalidate();
	}

	private int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getShape() {
		return shape;
	}

	private void setShape(int shape) {
		this.shape = shape;
	}

	public int getShapeColor() {
		return shapeColor;
	}

	private void setShapeColor(int shapeColor) {
		this.shapeColor = shapeColor;
	}

	public int getOnPressShapeColor() {
		return onPressShapeColor;
	}

	private void setOnPressShapeColor(int onPressShapeColor) {
		this.onPressShapeColor = onPressShapeColor;
	}

	public int getOnPressStartColor() {
		return onPressStartColor;
	}

	private void setOnPressStartColor(int onPressStartColor) {
		this.onPressStartColor = onPressStartColor;
	}

	public int getOnPressEndColor() {
		return onPressEndColor;
	}

	private void setOnPressEndColor(int onPressEndColor) {
		this.onPressEndColor = onPressEndColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	@Override
	public void setBackgroundColor(int backgroundColor) {
		super.setBackgroundColor(backgroundColor);
		this.backgroundColor = backgroundColor;

	}

	private int getStrokeSize() {
		return strokeSize;
	}

	private void setStrokeSize(int strokeSize) {
		this.strokeSize = strokeSize;
	}

	private int makePositive(int x) {
		if (x < 0) {
			x = -x;
		}

		return x;
	}

	public int getSpacing() {
		return spacing;
	}

	private void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public int getOnPressColor() {
		return onPressColor;
	}

	public void setOnPressColor(int onPressColor) {
		this.onPressColor = onPressColor;
	}

}
