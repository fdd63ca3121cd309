/*
 * Binds a list of news entries to RecyclerView rows, each showing a title, an optionally
 * reformatted date, a plain-text description, an unread marker, an optional video icon and a
 * navigation arrow. Images come through the shared BitmapsHolder from a local image folder. When
 * the video icon is not on disk yet, it is downloaded by FileDownloaderService, and
 * ImageDownloadReceiver applies it once it arrives. Row taps are passed to the NewsItemClick
 * listener with the row's adapter position, so setNewsItemClickListener must be called before any
 * row can be tapped.
 */
package com.lorvetix.bb_modules.newstool;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.graphics.ResourceManager;
import com.lorvetix.supporting_modules.utils.network.FileDownloaderService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

class NewstoolRecyclerAdapter extends RecyclerView.Adapter<NewstoolRecyclerViewHolder> {

    /**
     * Set only through setNewsItemClickListener; the row click handler calls it without a null
     * check.
     */
    private NewsItemClick newsItemClick;
    private final NewsToolBehaviour newsToolBehaviour;
    private AppCompatActivity mContext;
    /**
     * Backing list used as-is; getItemCount and every bind read it directly, so changes to it need
     * a matching notify call.
     */
    private final ArrayList<NewsToolProfile> newsDataNodes;
    private final BitmapsHolder bitmapsHolder;
    /**
     * Folder that holds both the cached video icons and the navigation arrow image; each file path
     * is this folder plus "/" plus a file name.
     */
    private final String localBasePath;
    /**
     * Index into the behaviour's per-selection date lists, read in onBindViewHolder.
     */
    private final int selection;

    NewstoolRecyclerAdapter(AppCompatActivity context, ArrayList<NewsToolProfile> newsDataNodes, int selection) {
        this.mContext = context;
        this.newsDataNodes = newsDataNodes;
        this.newsToolBehaviour = NewsToolBehaviour.getInstance(this.mContext);
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(this.mContext);
        localBasePath = Constants.getNewsToolViewImagesPath(mContext);
        this.selection = selection;
    }

    @NonNull
    @Override
    public NewstoolRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_news_list_item, parent, false);
        return new NewstoolRecyclerViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final NewstoolRecyclerViewHolder holder, int position) {
        // A visited entry hides the unread marker with INVISIBLE rather than GONE, so the row
        // layout stays the same for read and unread items.
        if (newsDataNodes.get(position).isIsvisited()) {
            holder.viewUnread.setVisibility(View.INVISIBLE);
        } else {
            holder.viewUnread.setVisibility(View.VISIBLE);
        }
        final NewsToolProfile newsNode = newsDataNodes.get(position);

        // The row background is taken from the same text behaviour that styles the labels.
        ResourceManager.setDrawable(holder.itemView, newsToolBehaviour.getToclistTextViewBehaviour().getBgColor());

        // One shared TextViewBehavior is given each text in turn and applied right away, so each
        // setText must come before its apply.
        TextViewBehavior textViewBehavior = newsToolBehaviour.getToclistTextViewBehaviour();
        textViewBehavior.setText(newsDataNodes.get(position).getTitle());
        textViewBehavior.apply(this.mContext, holder.txtMainLabel);

        String date = newsDataNodes.get(position).getDate();

        // When localisation is on for this selection, the stored date is parsed with the
        // configured pattern in US locale and rewritten as day, full month name and year in the
        // device locale. On any failure, such as a parse error or a selection outside the list,
        // the exception is logged and the raw date string is shown instead.
        try {
            if (newsToolBehaviour.isDateLocalisation().get(selection)) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(newsToolBehaviour.getDoDateLocalisationFormat().get(selection), Locale.US);
                Date dateO = simpleDateFormat.parse(date);
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
                date = sdf1.format(dateO);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        holder.txtDate.setVisibility(View.VISIBLE);
        TextViewBehavior dateTextViewBehavior = newsToolBehaviour.getToclistTextViewBehaviour();
        dateTextViewBehavior.setText(date);
        dateTextViewBehavior.apply(this.mContext, holder.txtDate);

        // The description drops img tags, replaces three "##" tokens with fixed characters and
        // then turns the HTML into plain text. The img pattern is greedy and does not cross line
        // breaks, so it removes everything from the first "<img " to the last " />" on a line.
        String descFromHTML = "";

        // The flags overload of Html.fromHtml exists only from API 24; older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            descFromHTML = Html.fromHtml(newsDataNodes.get(position).getContent().replaceAll("<img (.*) />", "").replace("##1024", "-").replace("##1025", " \" ").replace("##1026", "\ufffd"), 0).toString();
        } else {
            descFromHTML = Html.fromHtml(newsDataNodes.get(position).getContent().replaceAll("<img (.*) />", "").replace("##1024", "-").replace("##1025", " \" ").replace("##1026", "\ufffd")).toString();
        }
        TextViewBehavior contentTextViewBehavior = newsToolBehaviour.getToclistTextViewBehaviour();
        contentTextViewBehavior.setText(descFromHTML);
        contentTextViewBehavior.apply(this.mContext, holder.txtDesc);
        // Reset after apply so the description is always drawn in the normal default face,
        // whatever the behaviour set.
        holder.txtDesc.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        // The tag records which link this (possibly recycled) ImageView belongs to;
        // ImageDownloadReceiver compares against it before showing a finished download.
        holder.imgVideoIcon.setTag(newsNode.getIconLink());
        // Only entries of type "1" with an icon link show the icon; a cached file is shown at
        // once, a non-empty link that is not cached starts a download, and an empty link hides the
        // icon.
        if (newsNode.getType().equals("1") && newsNode.getIconLink() != null) {
            holder.imgVideoIcon.setVisibility(View.VISIBLE);
            if (isImageFileExist(newsNode.getIconLink())) {
                bitmapsHolder.setBitmapWithoutBound(holder.imgVideoIcon, localBasePath + "/" + getImageName(newsNode.getIconLink()));
            } else {
                if (newsNode.getIconLink() != null && newsNode.getIconLink().length() > 0) {
                    downloadImage(newsNode.getIconLink(), localBasePath, holder.imgVideoIcon);
                } else {
                    holder.imgVideoIcon.setVisibility(View.GONE);
                }
            }
        } else {
            holder.imgVideoIcon.setVisibility(View.GONE);
        }

        String imagefullpath = Constants.getNewsToolViewImagesPath(this.mContext) + "/" + newsToolBehaviour.getNewsNextArrowImg();
        bitmapsHolder.setBitmap(holder.imgNavigator, imagefullpath);
        holder.imgNavigator.setVisibility(View.VISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than using the bound position, so the
                // value is still right after rows move.
                newsItemClick.onNewsClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return newsDataNodes.size();
    }

    /**
     * Links of length 0 or 1 are treated as not cached; otherwise the check looks for the link's
     * last path segment inside localBasePath.
     */
    private boolean isImageFileExist(String imageNetworkPath) {
        if (imageNetworkPath != null && imageNetworkPath.length() > 1) {
            File file = new File(localBasePath + "/" + getImageName(imageNetworkPath));
            return file.exists();
        }
        return false;
    }

    /**
     * Returns the text after the last "/", for example "a/b/c.png" gives "c.png"; a link with no
     * slash is returned whole because lastIndexOf gives -1.
     */
    private String getImageName(String imgPath) {
        return imgPath.substring(imgPath.lastIndexOf("/") + 1);
    }

    private void downloadImage(String link, final String basePath, ImageView img) {
        // The Handler is created on the binding (main) thread, so onReceiveResult runs there and
        // may touch the ImageView.
        ImageDownloadReceiver imageDownloadReceiver = new ImageDownloadReceiver(img, new Handler());
        imageDownloadReceiver.link = link;
        // A separator is inserted between basePath and the file name, matching the cached path
        // built in onBindViewHolder.
        String filePath = basePath + "/" + FileDownloaderService.getFileName(link);
        FileDownloaderService.startAction(mContext, link, filePath, imageDownloadReceiver);
    }

    /**
     * Receives the download result on the main thread via the Handler created during binding; the
     * image is only shown if the row's ImageView is still bound to the same link.
     */
    private class ImageDownloadReceiver extends ResultReceiver {
        final ImageView img;
        String link;

        private ImageDownloadReceiver(ImageView img, Handler handler) {
            super(handler);
            this.img = img;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Other result codes are ignored, as are results without a "targetFilePath" entry.
            if (resultCode == FileDownloaderService.RESPONSE_DOWNLOAD_RESULT) {
                String imageFilePath = resultData.getString("targetFilePath");
                if (imageFilePath != null) {
                    if (img != null && link != null && link.equals(img.getTag())) {
                        bitmapsHolder.setBitmapWithoutBound(img, imageFilePath);
                    }
                    System.out.println("Downloaded " + imageFilePath);
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; rows bound before this call use the new one, since the
     * listener field is read at click time.
     */
    public void setNewsItemClickListener(NewsItemClick newsItemClickListener) {
        newsItemClick = newsItemClickListener;
    }

    /**
     * Callback for row taps; receives the adapter position of the tapped row.
     */
    interface NewsItemClick {
        void onNewsClick(int position);
    }
}
