/*
 * Hosts a finger-drawing screen for a clock test. onCreateView reads the patient name, date, view
 * type and page key from the arguments, puts a DrawingCanvas into the llclock layout, and styles
 * the buttons from the shared DrawImageBehaviour config. The view type string picks the mode: "0"
 * hides both mode buttons, "1" shows the clock template and "2" the visuospatial figures. Saving
 * writes a snapshot of the canvas to external storage. A type "1" save moves straight on to a
 * fresh type "2" canvas, while other saves pass the file path to ContentView's web view and pop
 * the fragment.
 */
package com.lorvetix.extra_modules.clockDrawing;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.lorvetix.bb_modules.content.content_view.ContentView;
import com.lorvetix.bb_modules.content.content_view.onRefreshContentWebView;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

public class ClockDrawing extends BaseFragment implements OnClickListener {


    /**
     * View type codes compared against viewType; DrawingCanvas checks the same literals "1" and
     * "2" to pick which template it paints.
     */
    private static final String VISUOSPATIAL_CLOCK = "2";
    private static final String CLOCK_DRAWING = "1";

    private static final String SIMPLE_CLOCK = "0";

    /**
     * Argument keys read in onCreateView; the bundle must hold them, since patienName and viewType
     * are dereferenced without a null check.
     */
    public static final String DATE_AND_TIME = "dateAndTime";
    public static final String HTML = "htmlPage";
    public static final String VIEW_TYPE = "viewtype";
    public static final String PAITIENT_NAME = "patientName";

    private String dateAndTime;
    /**
     * Starts from the arguments and becomes "1" or "2" when the user switches canvas, which also
     * sets the saved file's suffix and what a reset reloads.
     */
    private String viewType;
    private Button btnVisuospatial;
    private Button btnClockDrawing;
    private ImageButton redButton;
    private ImageButton blueButton;
    private ImageButton greenButton;
    /**
     * Replaced with a new instance on every mode switch; the seek bar listener reads this field
     * when it fires, so it always adjusts the canvas on screen.
     */
    private DrawingCanvas drawingCanvas;
    private OnLoadFragment loadFragment;
    private onRefreshContentWebView refreshContentWv;
    private String htmlPage;
    private String patienName;
    private LinearLayout drawLayout;
    private String imageName = "img";
    public static final String IMG_JPEG = "img.jpeg";

    private DrawImageBehaviour drawImageBehaviour;

    /**
     * Static, so it outlives this fragment. It is set on every save and cleared after the path is
     * handed to the web view, or when the save fails.
     */
    public static String imagePath;

    @Override
    public void saveInHistory() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ll_draw_clock_image, container,
                false);
        // Portrait is held while drawing; onResume re-applies it and onStop releases it.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        drawImageBehaviour = DrawImageBehaviour.getInstance(getActivity());

        Bundle bundle = getArguments();
        btnVisuospatial = (Button) v.findViewById(R.id.btnVisuospatial);
        btnVisuospatial.setOnClickListener(this);

        btnClockDrawing = (Button) v.findViewById(R.id.btnClockDrawing);
        btnClockDrawing.setOnClickListener(this);

        htmlPage = bundle.getString(HTML);
        viewType = bundle.getString(VIEW_TYPE);
        patienName = bundle.getString(PAITIENT_NAME);
        dateAndTime = bundle.getString(DATE_AND_TIME);

        // URL-encoded names carry %20 for spaces, e.g. A%20B becomes A B before it is drawn and
        // used in the file name.
        if (patienName.contains("%20")) {
            patienName = patienName.replace("%20", " ");
        }

        final LinearLayout linearConfiguraor = (LinearLayout) v.findViewById(R.id.colorConfigurator);
        Button resetButton = (Button) v.findViewById(R.id.btnReset);
        resetButton.setOnClickListener(this);

        Button saveButton = (Button) v.findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);

        Button closeButton = (Button) v.findViewById(R.id.btnClose);
        closeButton.setOnClickListener(this);

        redButton = (ImageButton) v.findViewById(R.id.redButton);
        redButton.setOnClickListener(this);
        blueButton = (ImageButton) v.findViewById(R.id.blueButton);
        blueButton.setOnClickListener(this);
        greenButton = (ImageButton) v.findViewById(R.id.greenButton);
        greenButton.setOnClickListener(this);
        SeekBar seekBar2 = (SeekBar) v.findViewById(R.id.seekBar2);

        // Progress is forwarded as stroke width. drawingCanvas is still null at this point, but it
        // is assigned below before the user can move the bar.
        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                drawingCanvas.setTextSize(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Both config flags only toggle visibility; with a control hidden the canvas keeps its
        // initial stroke width of 4 or its initial colour.
        if(!drawImageBehaviour.isEnableStrokeWidthAdjuster())
        {
            seekBar2.setVisibility(View.GONE);
        }
        else
        {
            seekBar2.setVisibility(View.VISIBLE);
        }

        if(!drawImageBehaviour.isEnableColorChanger())
        {
            linearConfiguraor.setVisibility(View.GONE);
        } else
        {
            linearConfiguraor.setVisibility(View.VISIBLE);
        }

        // The canvas fixes its template from the display size in its constructor, so a new one is
        // built for each mode with the current viewType.
        drawingCanvas = new DrawingCanvas(getActivity(), patienName,
                dateAndTime, viewType,drawImageBehaviour);
        drawLayout = (LinearLayout) v.findViewById(R.id.llclock);
        drawLayout.addView(drawingCanvas);

        drawImageBehaviour.getVisuospatialButtonBehaviour().apply(getActivity(), btnVisuospatial);
        drawImageBehaviour.getClockDrawingButtonBehaviour().apply(getActivity(), btnClockDrawing);
        drawImageBehaviour.getResetButtonBehaviour().apply(getActivity(), resetButton);
        drawImageBehaviour.getCloseButtonBehaviour().apply(getActivity(), closeButton);
        drawImageBehaviour.getSaveButtonBehaviour().apply(getActivity(), saveButton);

        if (viewType.equals(SIMPLE_CLOCK)) {
            btnVisuospatial.setVisibility(View.GONE);
            btnClockDrawing.setVisibility(View.GONE);
        } else {
            btnVisuospatial.setVisibility(View.VISIBLE);
            btnClockDrawing.setVisibility(View.VISIBLE);
        }

        // For type "2" the clock button stays visible but disabled and dimmed, so the user can't
        // go back to the clock task.
        if (VISUOSPATIAL_CLOCK.equals(viewType)) {
            btnClockDrawing.setEnabled(false);
            btnClockDrawing.setAlpha(0.3f);
        }
        return v;

    }

    private void saveImage() {

        try {
            drawingCanvas.setDrawingCacheEnabled(true);
            drawingCanvas.buildDrawingCache(true);
            drawingCanvas.invalidate();
            drawingCanvas.setDrawingCacheEnabled(true);
            // The cache holds the rendered view, so the header and template painted in onDraw end
            // up in the file, not only the finger strokes kept in the canvas bitmap.
            Bitmap b = drawingCanvas.getDrawingCache();
            Date date = new Date();
            // E.g. patienName Test saved at millisecond 1234 gives Test1234, and the suffix then
            // follows viewType: "0" gives Test1234.png, "2" gives Test1234_visuospatial.png,
            // anything else gives Test1234_clock.png, all in the external storage root.
            imageName = patienName + date.getTime();

            if (SIMPLE_CLOCK.equals(viewType)) {
                imagePath = Environment.getExternalStorageDirectory()
                        + File.separator + imageName + ".png";
            } else if (VISUOSPATIAL_CLOCK.equals(viewType)) {
                imagePath = Environment.getExternalStorageDirectory()
                        + File.separator + imageName + "_visuospatial.png";
            } else {
                imagePath = Environment.getExternalStorageDirectory()
                        + File.separator + imageName + "_clock.png";
            }

            File file = new File(imagePath);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fout = new FileOutputStream(imagePath);
            b.compress(Bitmap.CompressFormat.JPEG, 100, fout);

            // The saved message appears before flush and close; if either throws, the catch still
            // clears imagePath and shows the storage message.
            Constants.showOkButtonText(getActivity(), drawImageBehaviour.getImageSavedMessage());

            fout.flush();
            fout.close();

            // A finished clock drawing leads into the visuospatial task. A type "2" canvas
            // replaces the old one and the clock button is locked, while imagePath keeps the clock
            // file's path for the onClick caller.
            if (CLOCK_DRAWING.equals(viewType)) {
                drawingCanvas = new DrawingCanvas(getActivity(), patienName,
                        dateAndTime, VISUOSPATIAL_CLOCK,drawImageBehaviour);
                viewType = VISUOSPATIAL_CLOCK;
                drawLayout.removeAllViews();
                drawLayout.addView(drawingCanvas);
                btnClockDrawing.setEnabled(false);
                btnClockDrawing.setAlpha(0.3f);
            } else {

                // Types "0" and "2" end here. The page only gets the path when the file exists and
                // ContentView.SIMPLE_CLOCK_DRAWING is set, and the map keyed by htmlPage means a
                // later save for the same page replaces the earlier path. The fragment is popped
                // either way.
                if (null != imagePath) {
                    String str = imagePath;
                    File fpth = new File(str);
                    if (fpth.exists() && ContentView.SIMPLE_CLOCK_DRAWING) {
                        // escape the path so it stays a single JavaScript string literal
                        String jsPath = str.replace("\\", "\\\\").replace("'", "\\'");
                        ContentView.tempWebView.loadUrl("javascript:showImage('"
                                + jsPath + "')");
                        if (null == ContentView.clockDrawingImageMap) {
                            ContentView.clockDrawingImageMap = new HashMap<String, String>();
                        }
                        ContentView.clockDrawingImageMap.put(htmlPage, str);
                        imagePath = null;
                        System.out.println("str=" + str);
                    }

                }

                close();

            }
        } catch (IOException e) {
            e.printStackTrace();
            // nothing was saved, so there is no image to hand on or to move on from
            imagePath = null;
            Constants.showOkButtonText(getActivity(), CommonStringBehavior.getInstance().getSdCardNotAvailableMsg());
        }
    }

    private void close() {
        getFragmentManager().popBackStackImmediate();
    }

    /**
     * Clears the drawing by detaching this fragment and asking the host to load a fresh one with
     * the same name and date joined into one argument, the page key and the current viewType.
     * After a clock save that is "2", so a reset reopens the visuospatial task.
     */
    private void resetDrawable() {
        getFragmentManager().beginTransaction().detach(this).commit();
        loadFragment.onLoadFragment(Constants.VIEWID_DRAW_IMAGE, patienName
                + "$$$@@@" + dateAndTime, viewType, htmlPage);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                close();
                break;
            case R.id.btnReset:
                resetDrawable();
                break;
            // The selected colour button shows at alpha 1 and the other two at 0.2.
            case R.id.redButton:
                drawingCanvas.setColor(Color.RED);
                redButton.setAlpha(1f);
                blueButton.setAlpha(0.2f);
                greenButton.setAlpha(0.2f);
                break;
            case R.id.blueButton:
                drawingCanvas.setColor(Color.BLUE);
                redButton.setAlpha(0.2f);
                blueButton.setAlpha(1f);
                greenButton.setAlpha(0.2f);
                break;
            case R.id.greenButton:
                drawingCanvas.setColor(Color.GREEN);
                redButton.setAlpha(0.2f);
                blueButton.setAlpha(0.2f);
                greenButton.setAlpha(1f);
                break;
            case R.id.btnSave:
                saveImage();
                break;
            // Saves first. imagePath is null after a failed save or after a type "0"/"2" save
            // handed the path on, and getActivity() can be null once close() has popped the
            // fragment; in those cases the switch is skipped.
            case R.id.btnVisuospatial:
                saveImage();
                if (getActivity() == null || imagePath == null) {
                    break;
                }
                drawingCanvas = new DrawingCanvas(getActivity(), patienName,
                        dateAndTime, VISUOSPATIAL_CLOCK,drawImageBehaviour);
                viewType = VISUOSPATIAL_CLOCK;
                drawLayout.removeAllViews();
                drawLayout.addView(drawingCanvas);
                btnClockDrawing.setEnabled(false);
                btnClockDrawing.setAlpha(0.3f);
                break;
            // Switching to the clock task drops the current strokes without saving them and locks
            // the visuospatial button.
            case R.id.btnClockDrawing:
                drawingCanvas = new DrawingCanvas(getActivity(), patienName,
                        dateAndTime, CLOCK_DRAWING,drawImageBehaviour);
                viewType = CLOCK_DRAWING;
                drawLayout.removeAllViews();
                drawLayout.addView(drawingCanvas);
                btnVisuospatial.setEnabled(false);
                btnVisuospatial.setAlpha(0.3f);
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        loadFragment = (OnLoadFragment) activity;

        refreshContentWv = (onRefreshContentWebView) activity;

    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // getInstance returns the cached config unless DrawImageBehaviour.reset() was called, in
        // which case the JSON is parsed again.
        drawImageBehaviour = DrawImageBehaviour.getInstance(getActivity());
    }
}
