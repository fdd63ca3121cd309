/*
 * A touch-drawing view that paints finger strokes over a fixed test template. Finished strokes are
 * committed into canvasBitmap, a white bitmap sized in onSizeChanged, while the stroke in progress
 * stays in drawPath until the finger lifts. onDraw paints the bitmap, the live stroke, the patient
 * name and date, and then for view type "1" a circle with the clock instructions or for "2" a
 * square, rectangle and triangle with the visuospatial instructions. Template geometry comes from
 * the display size, not the view size, and only stroke colour and width change after construction.
 */
package com.lorvetix.extra_modules.clockDrawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.lorvetix.labormedizin_pocket.R;

public class DrawingCanvas extends View {

    private final String patientName;
    private final String dateAndTime;
    private final String viewType;
    private final DrawImageBehaviour drawImageBehaviour;
    private Path drawPath;
    private Paint drawPaint;
    private Paint canvasPaint;
    private Canvas drawCanvas;
    private Bitmap canvasBitmap;
    private Paint customPaint;
    private Paint mypaint;
    int width;
    int height;
    int widhtOfSquare;
    private Point squareTopLeft;
    private Point squareTopRight;
    private Point squareBottomRight;
    private Point squareBottomLeft;

    int widthOfRect;
    float top;
    float right;
    float left;
    float bottom;
    private Point handTop;
    private Point handLeft;
    private Point handRight;
    private Path path;
    private Paint descriptionPaint;


    private Paint txtPaint;

    public DrawingCanvas(Context context, String pName, String dTime,
                         String vwType, DrawImageBehaviour drawImageBehaviour) {
        super(context);
        drawPath = new Path();
        customPaint = new Paint();
        mypaint = new Paint();
        txtPaint = new Paint();
        this.patientName = pName;
        this.dateAndTime = dTime;
        this.viewType = vwType;
        this.drawImageBehaviour = drawImageBehaviour;
        drawPaint = new Paint();
        drawPaint.setColor(0xFF660000);
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(4);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        canvasPaint = new Paint(Paint.DITHER_FLAG);
        width = getResources().getDisplayMetrics().widthPixels;
        height = this.getResources().getDisplayMetrics().heightPixels;
        // For a 1080 x 1920 display: square side 432 with x 324..756 and y 300..732; rectangle
        // width 216, left 54, right 270, top 868, bottom 1300, since its height reuses the square
        // side; triangle apex (756, 868) and base corners (486, 1344) and (1026, 1344).
        widhtOfSquare = (int) (width * 0.4f);

        squareTopLeft = new Point((width / 2) - (widhtOfSquare / 2), 300);
        squareTopRight = new Point((width / 2) + (widhtOfSquare / 2), 300);
        squareBottomRight = new Point((width / 2) + (widhtOfSquare / 2),
                widhtOfSquare + 300);
        squareBottomLeft = new Point((width / 2) - (widhtOfSquare / 2),
                widhtOfSquare + 300);

        widthOfRect = (int) (width * 0.2f);
        top = (height * 0.4f) + 100;
        right = width * 0.25f; // set right wall
        left = right - widthOfRect; // calculate left wall values
        bottom = top + widhtOfSquare;

        // define points

        handTop = new Point(width / 2 + (widhtOfSquare / 2), (int) top);
        handLeft = new Point(((int) (width * 0.7f)) - (int) (width * 0.25f),
                (int) (height * 0.7f));
        handRight = new Point(((int) (width * 0.7f)) + (int) (width * 0.25f),
                (int) (height * 0.7f));

        path = new Path();

        descriptionPaint = new Paint();
        descriptionPaint.setAntiAlias(true);
        descriptionPaint.setDither(true);
        descriptionPaint.setStyle(Paint.Style.STROKE);

        // Instruction text is only 35px black when a behaviour object is passed; with null it
        // keeps the Paint defaults.
        if(this.drawImageBehaviour != null)
        {
            descriptionPaint.setTextSize(35f);
            descriptionPaint.setColor(Color.BLACK);
        }
        descriptionPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        // A new white bitmap replaces the old one on each size change, so it always matches the
        // view and starts empty with an opaque background.
        canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint pp = new Paint();
        pp.setColor(Color.WHITE);
        pp.setStyle(Paint.Style.FILL);
        drawCanvas = new Canvas(canvasBitmap);
        drawCanvas.drawRect(0, 0, w, h, pp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        customPaint.setColor(Color.WHITE);
        customPaint.setStyle(Paint.Style.FILL);
        // The order is committed strokes, then the live stroke, then header and template, so the
        // template lines stay visible over any strokes.
        canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
        canvas.drawPath(drawPath, drawPaint);

        mypaint.setColor(Color.BLACK);
        mypaint.setStyle(Paint.Style.STROKE);
        mypaint.setStrokeWidth(4);

        txtPaint.setAntiAlias(true);
        txtPaint.setDither(true);
        txtPaint.setStyle(Paint.Style.STROKE);

        if(this.drawImageBehaviour != null)
        {
            txtPaint.setTextSize(24f);
            txtPaint.setColor(Color.BLACK);
        }
        txtPaint.setStrokeJoin(Paint.Join.ROUND);

        // The name is at the top-left and the date starts at mid-width, both on baseline y 50.
        canvas.drawText(patientName, 12, 50, txtPaint);
        canvas.drawText(dateAndTime, width / 2, 50,
                txtPaint);

        if (viewType.equals("1")) {
            // The circle is centred 100px above the display's vertical middle with a radius of
            // half the width minus 20, e.g. centre (540, 860) and radius 520 on 1080 x 1920.
            canvas.drawCircle(width / (float) 2, (height / (float) 2)
                            - 100, width / (float) 2 - 20,
                    mypaint);

            // Each line of the resource becomes one row at x 30, starting at y 200 and 70px apart,
            // e.g. 200, 270, 340.
            String objects[] = getResources().getString(R.string.clockTitle).split("\n");
            for (int i = 0; i < objects.length; i++) {
                canvas.drawText(objects[i], 30,
                        200 + (i * 70), descriptionPaint);
            }
        }

        if (viewType.equals("2")) {

            String objects[] = getResources().getString(R.string.visoTitle).split("\n");
            for (int i = 0; i < objects.length; i++) {
                canvas.drawText(objects[i], 30,
                        200 + (i * 70), descriptionPaint);
            }

            // Each side is its own moveTo/lineTo pair, so the path holds separate segments and not
            // one connected outline.
            path.moveTo(squareTopLeft.x, squareTopLeft.y);
            path.lineTo(squareTopRight.x, squareTopRight.y);

            path.moveTo(squareTopRight.x, squareTopRight.y);
            path.lineTo(squareBottomRight.x, squareBottomRight.y);

            path.moveTo(squareBottomRight.x, squareBottomRight.y);
            path.lineTo(squareBottomLeft.x, squareBottomLeft.y);

            path.moveTo(squareBottomLeft.x, squareBottomLeft.y);
            path.lineTo(squareTopLeft.x, squareTopLeft.y);

            path.close();
            canvas.drawPath(path, mypaint);

            canvas.drawRect(left, top, right, bottom, mypaint);

            path.moveTo(handTop.x, handTop.y);
            path.lineTo(handLeft.x, handLeft.y);

            path.moveTo(handLeft.x, handLeft.y);
            path.lineTo(handRight.x, handRight.y);

            path.moveTo(handRight.x, handRight.y);
            path.lineTo(handTop.x, handTop.y);


            path.close();
            canvas.drawPath(path, mypaint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();

        int actionType = event.getAction();

        // DOWN starts a sub-path, MOVE extends it, and UP draws it into canvasBitmap and empties
        // drawPath so it isn't painted twice. Any other action returns false without a redraw, and
        // its segments stay in drawPath until the next UP commits them.
        switch (actionType) {
            case MotionEvent.ACTION_DOWN:
                drawPath.moveTo(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                drawPath.lineTo(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                drawCanvas.drawPath(drawPath, drawPaint);
                drawPath.reset();
                break;
            default:
                return false;
        }

        invalidate();
        return true;
    }

    /**
     * Progress p becomes a width of 2p pixels, e.g. 5 gives 10. Like setColor, it changes the live
     * stroke and later ones, while strokes already in the bitmap keep their look.
     */
    public void setTextSize(int sizeOfText) {
        drawPaint.setStrokeWidth(sizeOfText * 2);
    }

    public void setColor(int color) {
        drawPaint.setColor(color);
    }

    /**
     * Returns only the committed strokes on white, without the header or template that onDraw
     * adds; ClockDrawing saves from the view's drawing cache instead.
     */
    public Bitmap getBitmap() {
        return canvasBitmap;
    }

}
