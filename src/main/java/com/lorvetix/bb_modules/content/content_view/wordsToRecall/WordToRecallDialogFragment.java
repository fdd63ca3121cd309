/*
 * Dialog that shows the word-to-recall image with its colour and button styling taken from
 * WordToRecallBehaviour. onCreateView styles the view and stores the image name, and the click
 * handlers then rely on that name. Mail copies the image to external storage and sends it through
 * an ACTION_SEND intent, print sends the bundled image to the system print service, and
 * orientation changes resize the button text.
 */
package com.lorvetix.bb_modules.content.content_view.wordsToRecall;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.print.PrintHelper;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class WordToRecallDialogFragment extends DialogFragment implements View.OnClickListener {

    private Button btnCancel;
    private Button btnPrint;
    private Button btnMail;
    /**
     * Set in onCreateView and used by the mail and print handlers to locate the same image file.
     */
    private String imageName;


    public WordToRecallDialogFragment() {
        // Required empty public constructor
    }



    /**
     * Copies the whole source file in one channel transfer and closes both channels in the finally
     * block, even if the transfer throws.
     */
    private static void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = new FileOutputStream(dst).getChannel();
        try {
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_word_to_recall_dialog, container, false);
        LinearLayout parentLayout = (LinearLayout) view.findViewById(R.id.parentLinearLayout);

        // requestFeature has to run before the dialog window shows its content, so it comes before
        // the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        WordToRecallBehaviour behaviour = WordToRecallBehaviour.getInstance(getActivity());
        parentLayout.setBackgroundColor(behaviour.getWordsToRecallBgColor());
        BitmapsHolder bitImage = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
        ImageView wordToRecall = (ImageView) view.findViewById(R.id.wordListContentImage);
        imageName=behaviour.getImageName();
        // The image lives in the pharma home view images folder; mail and print rebuild this same
        // path from imageName.
        bitImage.setBitmapWithoutBound(wordToRecall, Constants.getPharmaHomeViewImagesPath((AppCompatActivity) getActivity())
                + File.separator + imageName);


        btnMail = (Button) view.findViewById(R.id.btnMailContentView);
        behaviour.getEmailButtonBehaviour().apply(getActivity(),btnMail);
        btnMail.setAllCaps(false);
        btnMail.setOnClickListener(this);

        btnPrint = (Button) view.findViewById(R.id.btnPrintContentView);
        behaviour.getPrintButtonBehaviour().apply(getActivity(),btnPrint);
        btnPrint.setAllCaps(false);
        btnPrint.setOnClickListener(this);

        // Hides printing on API levels up to and including KITKAT.
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT){
            btnPrint.setVisibility(View.GONE);
        }

        btnCancel = (Button) view.findViewById(R.id.btnCancelContentView);
        behaviour.getCancelButtonBehaviour().apply(getActivity(),btnCancel);
        btnCancel.setAllCaps(false);
        btnCancel.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three buttons, dispatching on the view id.
        switch (v.getId()){
            case R.id.btnCancelContentView:
                getDialog().dismiss();
                break;
            case R.id.btnPrintContentView:
                dorPrint();
                break;
            case R.id.btnMailContentView:
                // The image is copied to the root of external storage under the same name. An
                // existing file there is reused as is, and a failed copy is only printed before
                // the intent is still sent.
                String path =Environment.getExternalStorageDirectory().toString();
                File file = new File(Constants.getPharmaHomeViewImagesPath((AppCompatActivity) getActivity())
                        + File.separator + imageName);
                File newfile = new File(path + File.separator + imageName); // the File to save to
                try {
                    if(!newfile.exists()){
                        copyFile(file,newfile);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                // Declares a JPEG type and attaches the file as a file Uri in EXTRA_STREAM.
                emailIntent.setType("image/jpeg");
                emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(newfile));
                startActivity(emailIntent);
                break;
        }
    }

    /**
     * Decodes the image at its bundled path and prints it scaled to fit the page; it does nothing
     * below KITKAT.
     */
    private void dorPrint(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            // print straight from the bundled image; the external copy only exists after mailing
            File newfile = new File(Constants.getPharmaHomeViewImagesPath((AppCompatActivity) getActivity())
                    + File.separator + imageName);

            PrintHelper printHelper = new PrintHelper(getActivity());
            printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
            printHelper.printBitmap("Word to recall printing.....", BitmapFactory.decodeFile(newfile.getAbsolutePath()));
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            btnCancel.setTextSize(10);
            btnMail.setTextSize(10);
            btnPrint.setTextSize(10);
        }else{
            btnCancel.setTextSize(12);
            btnMail.setTextSize(12);
            btnPrint.setTextSize(12);
        }
    }
}
