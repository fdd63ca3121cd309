/*
 * Turns banner nodes into slider rows that show a banner image or an animation. getView reuses
 * rows through a Holder tag and sizes each row to the parent's measured width. It then shows the
 * cached image, or starts FileDownloaderService with an imageDownloadReceiver that sets the image
 * once the download ends. Holder.item links a recycled row to the node it shows now, so a late
 * download does not replace another banner's image. downloadImage is a separate AsyncTask path
 * that fetches over HTTPS, re-encodes the image as PNG and reports the saved path.
 */
package com.lorvetix.supporting_modules.adbanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.utils.network.FileDownloaderService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class AddViewAdapter extends ArrayAdapter<AdBannerNode> {
    private LayoutInflater inflater;
    /**
     * The same list passed to the ArrayAdapter superclass; getCount reads it directly, so changes
     * to this list change the count.
     */
    private List<AdBannerNode> list;
    private BitmapsHolder bitmapsHolder;

    public AddViewAdapter(Activity activity, ArrayList<AdBannerNode> list) {
        super(activity, R.layout.layout_adbanner_item, list);
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
        // Bitmap holder shared per activity, used to decode and set images from file paths.
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(activity);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View v;
        Holder holder;
        // A new row is inflated only when there is no view to reuse; reused rows keep their Holder
        // in the view tag.
        if (convertView == null) {
            holder = new Holder();
            v = inflater.inflate(R.layout.layout_adbanner_item, parent, false);
            holder.imgBanner = (ImageView) v.findViewById(R.id.imgBanner);
            holder.progress = (ProgressBar)v.findViewById(R.id.progress_downloading);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (Holder) convertView.getTag();
        }
        // The image and the row take the parent's measured width so each banner fills exactly one
        // slide.
        holder.imgBanner.getLayoutParams().width = parent.getMeasuredWidth();
        v.getLayoutParams().width = parent.getMeasuredWidth();
        v.setBackgroundColor(Color.TRANSPARENT);

        final AdBannerNode item = getItem(position);
        // Records which node the row shows now; the download receiver compares against it before
        // setting an image.
        holder.item = item;
        if (item.isImageDownloaded(getContext())) {
            // Animated banners get an AnimationDrawable; others get their single image from file.
            if (item.getAnim().isApplicationForAnimation()) {
                AnimationDrawable animationObject = item.getAnim().getAnimationObject(getContext());
                holder.imgBanner.setImageDrawable(animationObject);
            } else {
                bitmapsHolder.setBitmapWithoutBound(holder.imgBanner, item.getAnim().getImagePath(getContext()));
            }
            holder.progress.setVisibility(View.GONE);

        }else{
            // Image not cached yet: download it in the background and show a progress indicator meanwhile
            Intent imgDownloaderService = new Intent(getContext(), FileDownloaderService.class);
            // Only the first image URL is downloaded, into a banner_<bannerId> folder under the
            // banner images path, with the name given by FileDownloaderService.getFileName.
            imgDownloaderService.putExtra("sourceFileUrl",item.getAnim().getImages()[0]);
            imgDownloaderService.putExtra("targetFilePath", Constants.getAdBannerImagesPath(getContext())+"/banner_"+(item).getBannerId()+"/"+ FileDownloaderService.getFileName(item.getAnim().getImages()[0]));
            // The receiver keeps the ImageView of this row and the item it was started for. If the
            // view is recycled before the download ends, the image is not set on that view.
            imageDownloadReceiver receiver = new imageDownloadReceiver(holder.imgBanner,new Handler());
            receiver.holder = holder;
            receiver.item = item;
            imgDownloaderService.putExtra("resultReceiver",receiver);
            // Each getView for a banner not yet cached starts a new service request, so a row
            // drawn again before its download finishes asks for the file again.
            getContext().startService(imgDownloaderService);
            holder.progress.setVisibility(View.VISIBLE);
        }

        // Stored with the row; slide timing itself reads durations from the fragment's list.
        holder.duration = item.getDuration();
        return v;
    }

    /**
     * Sets the downloaded image on the ImageView it holds once the download service reports result
     * code 100 with a target path, and hides the progress bar, while the view still shows the same
     * item.
     */
    class imageDownloadReceiver extends ResultReceiver{

        /**
         * img is the row's ImageView; holder and item are set after construction and may stay
         * null.
         */
        ImageView img;
        Holder holder;
        AdBannerNode item;
        public imageDownloadReceiver(ImageView img,Handler handler){
            super(handler);
            this.img = img;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);

            // Results with any other code, or without a target path, are ignored.
            if(resultCode == FileDownloaderService.RESPONSE_DOWNLOAD_RESULT){

                String targetFilePath = resultData.getString("targetFilePath");
                if(targetFilePath!=null){

                    // A null holder skips the row check; otherwise the row must still hold the
                    // same node object, compared by identity.
                    if(img!=null && (holder==null || holder.item==item)) {
                        bitmapsHolder.setBitmapWithoutBound(img, targetFilePath);
                        if(holder!=null) {
                            holder.progress.setVisibility(View.GONE);
                        }
                    }

                    // Logged even when the row has moved on to another banner and the image was
                    // not set.
                    System.out.println("Downloaded "+targetFilePath);

                }
            }
        }
    }


    /**
     * adrs and bannerId are passed as params[0] and params[1]; the file goes to <images
     * path>/<bannerId>/<last URL segment>, e.g. bannerId "b1" and a URL ending in /x.jpg give
     * <images path>/b1/x.jpg; the callback runs on the UI thread and only when a path was saved.
     */
    private void downloadImage(final String adrs, final String bannerId, final Callback<Object, String> callback) {
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {
                try {
                    HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(params[0]).openConnection();
                    httpsURLConnection.setDoInput(true);
                    httpsURLConnection.connect();
                    int responseCode = httpsURLConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = httpsURLConnection.getInputStream();
                        String path = Constants.getAdBannerImagesPath(getContext()) + "/" + params[1] + "/" + params[0].substring(params[0].lastIndexOf("/") + 1);
                        File file = new File(path);
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        Bitmap image = BitmapFactory.decodeStream(inputStream);
                        // Data that cannot be decoded as an image writes no file, though the
                        // folder may already exist.
                        if(image==null)
                            return null;
                        FileOutputStream fileOutputStream = new FileOutputStream(path);
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value 85 has no effect; the file keeps
                        // the name from the URL even though its bytes are PNG.
                        image.compress(Bitmap.CompressFormat.PNG, 85, bytes);
                        fileOutputStream.write(bytes.toByteArray());
                        fileOutputStream.close();
                        inputStream.close();
                        return path;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                if (s != null) {
                    callback.callback(s);
                }
                super.onPostExecute(s);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        }.execute(adrs, bannerId);
    }


    /**
     * Per-row references kept in the view tag so reused rows skip findViewById.
     */
    class Holder {
        ImageView imgBanner;
        ProgressBar progress;
        AdBannerNode item;
        int duration;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the same count as getCount.
     */
    public int getItemCount() {
        return list.size();
    }

}
