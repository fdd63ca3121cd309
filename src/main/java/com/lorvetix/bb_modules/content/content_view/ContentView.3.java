package com.lorvetix.bb_modules.content.content_view;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import com.lorvetix.bb_modules.toc.main_toc.EmailContentDataNode;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dataholders.ToolsHandler;
import com.lorvetix.supporting_modules.dialog.ProgressDialog;
import com.lorvetix.supporting_modules.email_handler.MailManager;
import com.lorvetix.supporting_modules.utils.io.SdCardManager;
import com.lorvetix.supporting_modules.utils.io.pdf.DROID_TEXT.GeneralisedPDFDataHolder;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentView extends BaseFragment implements NavigationBarEventListener<ContentNode>
{
    ProgressDialog emailProgressDialog;
    private EmailContentDataNode emailContentNode;
    private AppCompatActivity activity;
    private int whichToc;

    private String guidelineId;


    private String newPdfExportData;

    private ContentNode currentNode;




    private String htmlPage;

    private String interacitvePageName;





    private String editHtmlPage(String userText) {
        try {
            JSONObject jsonObject = new JSONObject(newPdfExportData);

            GeneralisedPDFDataHolder pdfHolder = parseDataHolder(jsonObject);
            InputStream input = getActivity().getAssets().open("pdfCreation/base_html.html");
            int size = input.available();
            byte[] buffer = new byte[size];
            input.read(buffer);
            input.close();
            String textHtmlPage = new String(buffer, "UTF-8");

            StringBuilder steps = new StringBuilder();
            for (int j = 0; j < pdfHolder.getPdf_content().size(); j++) {
                steps.append(pdfHolder.getPdf_content().get(j) + "<br>");
            }
            StringBuilder recommendaion = new StringBuilder();

            for (int k = 0; k < pdfHolder.getRecommendation().size(); k++) {
                recommendaion.append(pdfHolder.getRecommendation().get(k) + "<br>");
            }

            // Each "#...#" token is substituted into the asset template base_html.html; a token
            // missing from the template is simply left unreplaced, and a token the template has
            // but this method never sets stays in the output.
            textHtmlPage = textHtmlPage.replace("#Steps#", steps.toString());
            textHtmlPage = textHtmlPage.replace("#Result#", recommendaion.toString());
            textHtmlPage = textHtmlPage.replace("#USERTEXT#", userText);
            GregorianCalendar cal = new GregorianCalendar();
            Date date = new Date();
            // date written as year-month-day


            String edit_textHtmlPage=textHtmlPage.replace("#DATE#",cal.get(GregorianCalendar.YEAR) + "-" +
                    pad((cal.get(GregorianCalendar.MONTH) + 1)) + "-" + pad(cal.get(GregorianCalendar.DAY_OF_MONTH)));
            edit_textHtmlPage=edit_textHtmlPage.replace("#INTERACTIVENAME#",ToolsHandler.getInstance(getActivity()).getToolFromHtmlPage(htmlPage).getNameTree());
            // Runs after every "#...#" token has been filled, so replacement.json can also rewrite
            // text that came from user input or the pdf data.
            edit_textHtmlPage=replaceCustomTags(edit_textHtmlPage);
            String img_path=null;
            if(edit_textHtmlPage.contains("PATH")){
                // Takes the text from the first "PATH_" up to the first ".png" and keeps what
                // follows "PATH_", e.g. "PATH_chart.png" gives "chart.png". The guard tests for
                // "PATH" rather than "PATH_", so a page with "PATH" but no "PATH_" or no ".png"
                // gives a bad index and throws, and the method falls through to return "".
                img_path= edit_textHtmlPage.substring(edit_textHtmlPage.indexOf("PATH_"),edit_textHtmlPage.indexOf(".png")+4).split("PATH_")[1];
            }
            if(img_path!=null&&!img_path.isEmpty())
            {
                // Closes the current table cell and row, puts the image in a full-width row of its
                // own, then reopens a cell so the markup that followed "PATH_" still sits inside a
                // table cell.
                edit_textHtmlPage=edit_textHtmlPage.
                        replace("PATH_"+img_path,
                                "</td></tr><tr><td colspan=\"2\" style=\"font-size: 14px;\"> <img src=\"" +
                                        Constants.getInteractivesPath(activity) +File.separator+img_path+"\" width=400px></td></tr><tr><td colspan=\"2\" style=\"font-size: 14px;\">");

            }
            return edit_textHtmlPage;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private String replaceCustomTags(String html){

        try {

            InputStream input = getActivity().getAssets().open("pdfCreation/replacement.json");
            // available() is used as the full asset size, and a single read() fills the buffer;
            // the whole file is assumed to arrive in one read.
            int size = input.available();
            byte[] buffer = new byte[size];
            input.read(buffer);
            input.close();
            String text = new String(buffer, "UTF-8");
            JSONArray array=new JSONArray(text);
            for(int i=0;i<array.length();i++){
                JSONObject jsonObject=array.getJSONObject(i);
                // Only the first key of each object in the array is used; any further keys in the
                // same object are ignored. Pairs are applied in array order, so a later pair can
                // rewrite the output of an earlier one.
                String replace_item_key=jsonObject.keys().next();
                String replace_item_value=jsonObject.getString(replace_item_key);
                html=html.replace(replace_item_key,replace_item_value);


            }
            return html;
        }catch (Exception e){
            e.printStackTrace();
            // On any failure the html comes back unchanged, so tags from replacement.json may
            // still appear in the output.
            return html;
        }

    }

    private Bitmap getBitmapOfWebView(WebView webView) {
        Picture picture = webView.capturePicture();
        // The bitmap is sized to the whole captured picture, not just the visible part of the
        // view, so a long page gives a tall bitmap. RGB_565 has no alpha channel, which is why the
        // white fill below is needed.
        Bitmap b = Bitmap.createBitmap(picture.getWidth(),
                picture.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        // Set white background before drawing web content, to avoid transparency
        c.drawColor(Color.WHITE);
        // And now we are ready to render content in bitmap
        picture.draw(c);
        return b;
    }


    /**
     * The pdf is built first and then streamed to the print framework from the backup "pdfs"
     * folder, so createAndSendPdf has to write to that same path before onWrite runs.
     */
    private void printPdf(String userText) {
        if (newPdfExportData != null) {
            createAndSendPdf(emailContentNode.getFilePath(), userText);
            // Printing needs the print framework, which exists from KitKat on; on older devices
            // the pdf is only created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Get a PrintManager instance

                PrintManager printManager = (PrintManager) activity
                        .getSystemService(Context.PRINT_SERVICE);

                // Build the print job name and the adapter that streams the pdf file
                String jobName = getString(com.downloader.R.string.app_name) + " Document";
                File f = new File(Constants.getBackupPath() + "/pdfs/" + emailContentNode.getFilePath());
                PrintDocumentAdapter printAdapter = new PrintDocumentAdapter() {
                    @Override
                    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
                        InputStream input = null;
                        OutputStream output = null;

                        try {

                            input = new FileInputStream(f);
                            output = new FileOutputStream(destination.getFileDescriptor());

                            byte[] buf = new byte[1024];
                            int bytesRead;

                            // Copies in 1 KB chunks until read() returns -1 at end of file.
                            while ((bytesRead = input.read(buf)) > 0) {
                                output.write(buf, 0, bytesRead);
                            }

                            // Reports every page as written, because the whole pdf file is handed
                            // over as-is.
                            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});

                        } catch (FileNotFoundException ee) {
                            // ignored, the streams are closed below
                        } catch (Exception e) {
                            // ignored, the streams are closed below
                        } finally {
                            try {
                                if (input != null) {
                                    input.close();
                                }
                                if (output != null) {
                                    output.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
                        if (cancellationSignal.isCanceled()) {
                            callback.onLayoutCancelled();
                            return;
                        }

                        PrintDocumentInfo pdi = new PrintDocumentInfo.Builder("Name of file").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();

                        // true marks the layout as changed so that onWrite is called again for the
                        // new attributes.
                        callback.onLayoutFinished(pdi, true);
                    }
                };

                if (printManager != null) {
                    printManager.print(jobName, printAdapter, null);
                }
            }
        }

        // Runs whether or not a pdf was made, so the dialog is closed even when newPdfExportData
        // is null.
        if (emailProgressDialog.isShowing()) {
            emailProgressDialog.dismiss();
        }


    }

    private void sendTextByMail(String userText) {
        String mail_fill_text = getTextFromHtml(userText);
        new MailManager(getActivity()).sendMail(emailContentNode.gettoEmailId(), emailContentNode.getccEmailId(),
                emailContentNode.getSubjectText(), mail_fill_text, null);
    }

    /**
     * Builds an HTML mail body: the tool name, the user's text, the steps, then the
     * recommendations. It returns a single space, not an empty string, when there is no export
     * data or parsing fails.
     */
    private String getTextFromHtml(String userText) {
        try {
            if (newPdfExportData != null && !newPdfExportData.isEmpty()) {
                JSONObject jsonObject = new JSONObject(newPdfExportData);

                GeneralisedPDFDataHolder pdfHolder = parseDataHolder(jsonObject);

                StringBuilder body = new StringBuilder();
                // Looks up the tool name by interacitvePageName, while editHtmlPage uses htmlPage
                // for the same thing; the two fields must agree for mail and pdf to show the same
                // name.
                body.append(ToolsHandler.getInstance(activity).getToolFromHtmlPage(interacitvePageName).getNameTree() + "<br><br>");
                body.append(userText + "<br><br>");
                body.append("<b>"+"Steps in process"+"</b><br><br>");
                for (int j = 0; j < pdfHolder.pdf_content.size(); j++) {
                    body.append(pdfHolder.pdf_content.get(j) + "<br>");
                }
                body.append("<b><br>"+"Recommendation"+"</b><br><br>");

                for (int k = 0; k < pdfHolder.recommendation.size(); k++) {
                    body.append(pdfHolder.recommendation.get(k) + "<br>");
                }

                return body.toString();

            } else
                return " ";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return " ";
    }

    /**
     * pdf_title, pdf_header_url and interactive_name are optional and default to "". "input" and
     * "output" are required: a missing array throws JSONException and the caller returns its
     * fallback.
     */
    private GeneralisedPDFDataHolder parseDataHolder(JSONObject obj) throws Exception {
        GeneralisedPDFDataHolder pdfdataholder = new GeneralisedPDFDataHolder();

        pdfdataholder.pdf_title_name = obj.optString("pdf_title");
        pdfdataholder.pdf_header_url = obj.optString("pdf_header_url");
        pdfdataholder.interactive_name = obj.optString("interactive_name");
        JSONArray jsonarray_input = obj.getJSONArray("input");
        JSONArray jsonarray_output = obj.getJSONArray("output");

        for (int i = 0; i < jsonarray_input.length(); i++)
            pdfdataholder.pdf_content.add(jsonarray_input.getString(i));
        for (int i = 0; i < jsonarray_output.length(); i++)
            pdfdataholder.recommendation.add(jsonarray_output.getString(i));

        return pdfdataholder;
    }

    private String readFileData() {
        String text = "";
        try {
            FileInputStream fstream = new FileInputStream(new File(Constants.getResoursePath(activity) + "/Html/GL" +
                    guidelineId + "/" + currentNode.getHtmlPage() + ".html"));
// Get the object of DataInputStream
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            int count = 0;
            while ((strLine = br.readLine()) != null) {
                // The numbering counts only lines that start with "<li>". A second "<li>" on the
                // same line gets the same number, and an indented "<li>" is still rewritten,
                // carrying the number of the previous item.
                if (strLine.startsWith("<li>")) {
                    count++;
                }
                strLine = strLine.replace("<li>", "<br/><li><b>" + count + ". </b>");
                strLine = strLine.replace("</li>", "</li><br/><b>"+"Ans."+"</b> ");
                // Uses string concatenation in a loop, which is quadratic in the number of lines;
                // fine for short guideline pages.
                text = text + strLine;
            }
//Close the input stream
            in.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return text;
    }

    private void sendPdfByMail(final String userText) {
        Thread pdfThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String attachmentPath;
                    // whichToc 2 means the pdf sits in the shared "Tools" folder; any other value
                    // looks in the guideline's own "GL<id>" folder.
                    if (whichToc == 2) {
                        attachmentPath = "Tools";
                    } else {
                        attachmentPath = "GL" + guidelineId;
                    }
                    SdCardManager sdCardManager = new SdCardManager(activity);

                    if (emailContentNode != null) {
                        // The bundled pdf is copied into the backup folder only once; after that
                        // the existing copy is reused, so a changed bundled file will not be
                        // picked up.
                        if (new File(Constants.getPDFFilePath(activity) + File.separator +
                                attachmentPath + "/" + emailContentNode.getFilePath()).exists() &&
                                !new File(Constants.getBackupPath() + "/pdfs/" + emailContentNode.getFilePath()).exists()) {
                            sdCardManager.writeOnSdCard(Constants.getPDFFilePath(activity) + File.separator +
                                    attachmentPath + "/" + emailContentNode.getFilePath(), Constants.getBackupPath() + "/pdfs/" + emailContentNode.getFilePath());
                        } else if (emailContentNode.isDynamicPDF() && newPdfExportData != null) {
                            createAndSendPdf(emailContentNode.getFilePath(), userText);
                        }
                    } else {
                        // With no email node, one is made from the current node's email content
                        // plus ".pdf". Recipients and subject are empty, and the node is stored in
                        // the field, so later calls reuse it.
                        emailContentNode = new EmailContentDataNode(currentNode.getEmailContent() + ".pdf", "", "", null, null, false, false, false);
                        if (new File(Constants.getPDFFilePath(activity) + File.separator +
                                attachmentPath + "/" + emailContentNode.getFilePath()).exists() &&
                                !new File(Constants.getBackupPath() + "/pdfs/" + emailContentNode.getFilePath()).exists()) {
                            sdCardManager.writeOnSdCard(Constants.getPDFFilePath(activity) + File.separator +
                                    attachmentPath + "/" + emailContentNode.getFilePath(), Constants.getBackupPath() + "/pdfs/" + emailContentNode.getFilePath());
                        }
                    }
                    final EmailContentDataNode emailNode = emailContentNode;
                    // Reads the body on this worker thread because readFileData does file I/O;
                    // only the mail intent and the dialog are handled on the UI thread.
                    final String bodyText = emailNode.isGetEmailTextFromBody() ? readFileData() : emailNode.getBodyText();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty file path means a text-only mail with no attachment.
                            if (!emailNode.getFilePath().equals("")) {

                                if (new File(Constants.getBackupPath() + "/pdfs/" + emailNode.getFilePath()).exists()) {
                                    new MailManager(getActivity()).sendMail(emailNode.gettoEmailId(), emailNode.getccEmailId(),
                                            emailNode.getSubjectText(), bodyText,
                                            "file:///" + Constants.getBackupPath() + "/pdfs/" + emailNode.getFilePath());
                                } else {
                                    Constants.showOkButtonText(activity, CommonStringBehavior.getInstance().getFileNotFoundMessage());
                                }
                            } else
                                new MailManager(getActivity()).sendMail(emailNode.gettoEmailId(), emailNode.getccEmailId(),
                                        emailNode.getSubjectText(), bodyText, null);
                            if (emailProgressDialog.isShowing()) {
                                emailProgressDialog.dismiss();
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        pdfThread.start();
    }





}
