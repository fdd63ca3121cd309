/*
 * Renders a list of downloadable videos, where each row's icons, colours and tap behaviour depend
 * on whether the row's video file exists on local storage. In edit mode, taps can toggle the
 * expanded description, download a missing video or delete a stored one. Otherwise, taps open the
 * video details view or show a message. Download state is shared through static members of
 * VideoManager: a list of the node ids being downloaded, and a SparseArray mapping each id to its
 * CircularProgressBar. downloadVideo fills both, and getView reads them to reattach the bars to
 * whichever recycled row now shows that id. A ResultReceiver passed to VideoDownloaderService
 * updates the bar, clears the id when the download ends and refreshes the list.
 */
package com.lorvetix.extra_modules.video_list;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.MessageDialog;
import com.lorvetix.extra_modules.video_detail.VideoDetailsViewBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.utils.network.NetworkManager;
import com.lorvetix.supporting_modules.utils.network.VideoDownloaderService;
import com.lorvetix.supporting_modules.views.CircularProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoManagerListAdapter extends ArrayAdapter<VideoManagerListAdapter.VideoManagerListNode>
{
    /**
     * Created once from the activity and used in getView only when the ListView offers no view to
     * recycle.
     */
    private final LayoutInflater                              inflater;
    /**
     * A holder looked up or created for this activity; every icon in a row is loaded through it
     * from a path under the video manager images folder.
     */
    private final BitmapsHolder                               bitmapsHolder;
    /**
     * Row styling source for icons, text colours, progress colour and the background, title and
     * description behaviours.
     */
    private final VideoManagerBehavior.VideoManagerListItem   listItemConfig;
    private final AppCompatActivity                           activity;
    /**
     * Fixed for the adapter's life, so recycled rows are always reused under the same mode and its
     * listeners stay consistent.
     */
    private final boolean                                     editMode;
    /**
     * Receives navigation requests, either to the details view with a position and guideline id,
     * or to the video manager view.
     */
    private final OnLoadFragment                              loadFragment;
    private final String                                      guidelineId;
    /**
     * Static and public, so it is shared by every adapter instance and readable outside this
     * class. downloadVideo sets it to true when a download starts, and to false on a finishing
     * download state or when there is no connection.
     */
    public  static boolean                                    videoIsDownloading;
    /**
     * Position of the single row whose description shows all of its lines in edit mode; -1 means
     * no row is expanded.
     */
    private       int                                         expandedItem = -1;

    public VideoManagerListAdapter(AppCompatActivity activity, List<VideoManagerListNode> data, VideoManagerBehavior.VideoManagerListItem listItemConfig,
                                   boolean editMode, OnLoadFragment loadFragment, String guidelineId)
    {
        // ArrayAdapter keeps the data list, so getItem(position) in getView returns these nodes.
        super(activity, R.layout.layout_video_manager_list_item, data);
        inflater                 = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        bitmapsHolder            = BitmapsHolder.findOrCreateBitmapHolder(activity);
        this.listItemConfig      = listItemConfig;
        this.activity            = activity;
        this.editMode            = editMode;
        this.loadFragment        = loadFragment;
        this.guidelineId         = guidelineId;
        // The list is created lazily here so that the contains and add calls in getView, the click
        // listeners and downloadVideo never see null. Because it is static, entries survive from
        // one adapter instance to the next.
        if (VideoManager.videoDownloadingStatus == null)
        {
            VideoManager.videoDownloadingStatus = new ArrayList<>();
        }
    }

    @Override
    public View getView(int position, View cView, ViewGroup parent)
    {
        // A recycled row already carries its VideoListItemHolder as a tag, so findViewById runs
        // only once for each inflated view.
        View                 v    = cView;
        VideoListItemHolder  holder;
        if (v == null)
        {
            v      = inflater.inflate(R.layout.layout_video_manager_list_item, parent, false);
            holder = new VideoListItemHolder(v);
            v.setTag(holder);
        }
        else
        {
            holder = (VideoListItemHolder) v.getTag();
        }
        // Styling is reapplied on every bind, because a recycled view may still carry the look of
        // whichever row it showed before.
        holder.apply(activity,listItemConfig,bitmapsHolder, editMode);
        VideoManagerListNode node = getItem(position);
        // From API 24 the flags overload of Html.fromHtml is used, and older releases fall back to
        // the one-argument form. Both titles and descriptions may contain HTML markup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            holder.title.setText(Html.fromHtml(node.getTitle(),Html.FROM_HTML_MODE_LEGACY));
            holder.description.setText(Html.fromHtml(node.getDesc(),Html.FROM_HTML_MODE_LEGACY));
        }
        else
        {
            holder.title.setText(Html.fromHtml(node.getTitle()));
            holder.description.setText(Html.fromHtml(node.getDesc()));
        }

        if (editMode)
        {
            // Only the expanded row shows its full description; every other row is cut to two
            // lines. For example, tapping row 3 sets expandedItem to 3, and tapping it again
            // resets it to -1.
            if(expandedItem == position)
            {
                holder.description.setMaxLines(Integer.MAX_VALUE);
            }
            else
            {
                holder.description.setMaxLines(2);
            }
            // The local file is the video directory plus the last path segment of the link, so its
            // presence alone decides which icons the row shows: delete plus available, or download
            // plus not available.
            if(new File(Constants.getVideoManagerViewVideoPath(activity)+"/"+node.getVideoFileName()).exists())
            {
                bitmapsHolder.setBitmap(holder.operationImage, Constants.getVideoManagerImagesPath(activity) + "/" + listItemConfig.getDeleteIcon());
                bitmapsHolder.setBitmap(holder.videoImage, Constants.getVideoManagerImagesPath(activity) + "/" + listItemConfig.getVideoAvailIcon());
            }
            else
            {
                bitmapsHolder.setBitmap(holder.operationImage, Constants.getVideoManagerImagesPath(activity) + "/" + listItemConfig.getDownloadicon());
                bitmapsHolder.setBitmap(holder.videoImage, Constants.getVideoManagerImagesPath(activity) + "/" + listItemConfig.getVideoNotAvailIcon());
            }
            // Inside this branch editMode is always true, so each tap first toggles the expansion
            // and redraws the list. The tap is then ignored while this id is downloading.
            // Otherwise it opens the details view if the file exists, or offers a download dialog
            // if it does not.
            holder.videoImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    if(editMode)
                    {
                        if(position == getExpandedItem())
                        {
                            setExpandedItem(-1);
                        }
                        else
                        {
                            setExpandedItem(position);
                        }
                        notifyDataSetChanged();
                    }
                    // Ids are parsed as integers for the shared list, so a node whose id is not
                    // numeric throws NumberFormatException on this check.
                    if(VideoManager.videoDownloadingStatus.contains(Integer.parseInt(node.getId())))
                    {
                        return;
                    }
                    if(new File(Constants.getVideoManagerViewVideoPath(activity)+"/"+node.getVideoFileName()).exists())
                    {
                        // The details view receives the row position together with the adapter's
                        // guideline id.
                        loadFragment.onLoadFragment(Constants.VIEWID_VIDEO_DETAILS_VIEW, position ,guidelineId);
                    }
                    else
                    {
                        final MessageDialog alert = VideoDetailsViewBehavior.getInstance(activity).getVideoNotAvailableDialog();
                        // The first callback starts the download and refreshes the list, so the
                        // row can switch to its downloading look; the second callback does
                        // nothing.
                        MessageAlertDialog dialog = new MessageAlertDialog(alert.getMessage(), new Callback<Boolean, Object>()
                        {
                            @Override
                            public Boolean callback(Object... data)
                            {
                                downloadVideo(node, v);
                                notifyDataSetChanged();
                                return null;
                            }
                        }, new Callback<Boolean, Object>()
                        {
                            @Override
                            public Boolean callback(Object... data)
                            {
                                return null;
                            }
                        });
                        dialog.setTitle(alert.getTitle().getText());
                        dialog.setButtonsBehavior(alert.getButtons());
                        // The dialog is shown through the activity's framework fragment manager
                        // under a fixed tag.
                        dialog.show(activity.getFragmentManager(), "videoNotAvailAlert");

                    }
                }
            });
            // The operation icon acts on the file directly: it offers a download when the file is
            // missing and a delete confirmation when it is present. Taps are ignored while the id
            // is downloading.
            holder.operationImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(editMode)
                    {
                        if(position == getExpandedItem())
                        {
                            setExpandedItem(-1);
                        }
                        else
                        {
                            setExpandedItem(position);
                        }
                        notifyDataSetChanged();
                    }
                    if(VideoManager.videoDownloadingStatus.contains(Integer.parseInt(node.getId())))
                    {
                        return;
                    }

                    // The path is computed once here and captured by the delete callback below, so
                    // the file deleted is the same one that was checked.
                    final String fileName = Constants.getVideoManagerViewVideoPath(activity) + "/" + node.getVideoFileName();
                    if(!new File(fileName).exists())
                    {
                        final MessageDialog alert = VideoDetailsViewBehavior.getInstance(activity).getVideoNotAvailableDialog();
                        MessageAlertDialog dialog = new MessageAlertDialog(alert.getMessage(), new Callback<Boolean, Object>()
                        {
                            @Override
                            public Boolean callback(Object... data) {
                                downloadVideo(node, v);
                                notifyDataSetChanged();
                                return null;
                            }
                        }, new Callback<Boolean, Object>()
                        {
                            @Override
                            public Boolean callback(Object... data)
                            {
                                return null;
                            }
                        });
                        dialog.setTitle(alert.getTitle().getText());
                        dialog.setButtonsBehavior(alert.getButtons());
                        dialog.show(activity.getFragmentManager(), "videoNotAvailAlert");
                    }
                    else
                    {
                        final MessageDialog getDeleteAlert = VideoManagerBehavior.getInstance(activity).getDeleteVideoDialog();
                        MessageAlertDialog dialog = new MessageAlertDialog(getDeleteAlert.getTitle(), new Callback<Boolean, Object>()
                        {
                            @Override
                            public Boolean callback(Object... data)
                            {
                                // The refresh makes getView check the file again, so the row's
                                // icons and colours follow whatever is on disk after the delete.
                                new File(fileName).delete();
                                notifyDataSetChanged();
                                return null;
                            }
                        }, new Callback<Boolean, Object>()
                        {
                            @Override
                            public Boolean callback(Object... data)
                            {
                                return null;
                            }
                        });
                        dialog.setMessage(getDeleteAlert.getMessage());
                        dialog.setButtonsBehavior(getDeleteAlert.getButtons());
                        dialog.show(activity.getFragmentManager(), "deleteVideoAlert");
                    }
                }
            });

            // Description taps follow the same order as video icon taps: toggle the expansion,
            // skip if downloading, then open the details view or offer the download dialog.
            holder.description.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(editMode)
                    {
                        if(position == getExpandedItem())
                        {
                            setExpandedItem(-1);
                        }
                        else
                        {
                            setExpandedItem(position);
                        }
                        notifyDataSetChanged();
                    }
                    if(VideoManager.videoDownloadingStatus.contains(Integer.parseInt(node.getId())))
                    {
                        return;
                    }
                    final String fileName = Constants.getVideoManagerViewVideoPath(activity) + "/" + node.getVideoFileName();
                    if(!new File(fileName).exists())
                    {
                        final MessageDialog alert = VideoDetailsViewBehavior.getInstance(activity).getVideoNotAvailableDialog();
                        MessageAlertDialog dialog = new MessageAlertDialog(alert.getMessage(), new Callback<Boolean, Object>()
                        {
                            @Override
                            public Boolean callback(Object... data)
                            {
                                downloadVideo(node, v);
                                notifyDataSetChanged();
                                return null;
                            }
                        }, new Callback<Boolean, Object>()
                        {
                            @Override
                            public Boolean callback(Object... data)
                            {
                                return null;
                            }
                        });
                        dialog.setTitle(alert.getTitle().getText());
                        dialog.setButtonsBehavior(alert.getButtons());
                        dialog.show(activity.getFragmentManager(), "videoNotAvailAlert");
                    }
                    else
                    {
                        loadFragment.onLoadFragment(Constants.VIEWID_VIDEO_DETAILS_VIEW, position, guidelineId);
                    }
                }
            });


            // Title taps use the same logic as description taps, so either text area of the row
            // behaves the same way.
            holder.title.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(editMode)
                    {
                        if(position == getExpandedItem())
                        {
                            setExpandedItem(-1);
                        }
                        else
                        {
                            setExpandedItem(position);
                        }
                        notifyDataSetChanged();
                    }
                    if(VideoManager.videoDownloadingStatus.contains(Integer.parseInt(node.getId())))
                    {
                        return;
                    }
                    final String fileName = Constants.getVideoManagerViewVideoPath(activity) + "/" + node.getVideoFileName();
                    if(!new File(fileName).exists())
                    {
                        final MessageDialog alert = VideoDetailsViewBehavior.getInstance(activity).getVideoNotAvailableDialog();
                        MessageAlertDialog dialog = new MessageAlertDialog(alert.getMessage(), new Callback<Boolean, Object>()
                        {
                            @Override
                            public Boolean callback(Object... data)
                            {
                                downloadVideo(node, v);
                                notifyDataSetChanged();
                                return null;
                            }
                        }, new Callback<Boolean, Object>()
                        {
                            @Override
                            public Boolean callback(Object... data)
                            {
                                return null;
                            }
                        });
                        dialog.setTitle(alert.getTitle().getText());
                        dialog.setButtonsBehavior(alert.getButtons());
                        dialog.show(activity.getFragmentManager(), "videoNotAvailAlert");
                    }
                    else
                    {
                        loadFragment.onLoadFragment(Constants.VIEWID_VIDEO_DETAILS_VIEW, position, guidelineId);
                    }
                }
            });

            // Progress bars live in the static map rather than in rows, so they outlive recycled
            // views. A View may have only one parent, so the bar is detached from its previous row
            // first; addView would otherwise throw IllegalStateException. The container is cleared
            // so that a recycled row does not keep another id's bar. While the bar is shown, the
            // operation icon is hidden.
            if(VideoManager.videoDownloadingStatus.contains(Integer.parseInt(node.getId())))
            {
                if(VideoManager.videoDownloadStatusHashMap != null && VideoManager.videoDownloadStatusHashMap.get(Integer.parseInt(node.getId())) != null)
                {
                    CircularProgressBar circularProgressBar = VideoManager.videoDownloadStatusHashMap.get(Integer.parseInt(node.getId()));
                    if (circularProgressBar != null && circularProgressBar.getParent() != null)
                    {
                        ((ViewGroup) circularProgressBar.getParent()).removeView(circularProgressBar);
                    }
                    holder.circularProgressBarContainer.removeAllViews();
                    holder.circularProgressBarContainer.addView(circularProgressBar);
                    holder.circularProgressBarContainer.setVisibility(View.VISIBLE);
                    holder.operationImage.setVisibility(View.GONE);
                }
                // The downloading icon and colours are applied even when the map holds no bar for
                // this id.
                bitmapsHolder.setBitmap(holder.videoImage, Constants.getVideoManagerImagesPath(activity) + "/" + listItemConfig.getVideoDownloadingIcon());
                holder.title.setTextColor(listItemConfig.getTitleColorDuringDownloading());
                holder.description.setTextColor(listItemConfig.getDescriptionColorDuringDownloading());
            }
            else
            {
                // When the id is not downloading, the progress container is hidden and the
                // operation icon comes back. Not-downloaded colours are set only when the file is
                // missing; no colour is set in this branch when it exists.
                holder.circularProgressBarContainer.setVisibility(View.GONE);
                holder.operationImage.setVisibility(View.VISIBLE);
                if(!new File(Constants.getVideoManagerViewVideoPath(activity)+"/"+node.getVideoFileName()).exists())
                {
                    holder.title.setTextColor(listItemConfig.getTitleColorForNotDownloaded());
                    holder.description.setTextColor(listItemConfig.getDescriptionColorForNotDownloaded());
                }
            }
        }
        else
        {
            // Outside edit mode, rows are compact navigation entries: the description is hidden, a
            // next icon is shown, and the row and icon sizes are forced to 55 dp and 25 dp.
            holder.description.setVisibility(View.GONE);
            bitmapsHolder.setBitmap(holder.operationImage, Constants.getVideoManagerImagesPath(activity) + "/" + listItemConfig.getNextIcon());
            // The existing layout params are changed in place. Constants.dpToPx converts the dp
            // sizes for the activity's display density.
            holder.v.getLayoutParams().height = Constants.dpToPx(activity,55);
            holder.operationImage.getLayoutParams().height= Constants.dpToPx(activity,25);
            holder.operationImage.getLayoutParams().width= Constants.dpToPx(activity,25);
            // Tapping anywhere on the row opens the details view when the file exists, or shows
            // the not-downloaded message otherwise. No download is started from this mode.
            holder.videoListParentLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String fileName = Constants.getVideoManagerViewVideoPath(activity) + "/" + node.getVideoFileName();
                    if(!new File(fileName).exists())
                    {
                       showVideoNotDownloadedMsg();
                    }
                    else
                    {
                        loadFragment.onLoadFragment(Constants.VIEWID_VIDEO_DETAILS_VIEW, position, guidelineId);
                    }
                }
            });

            // The title gets the same handler as the row, so a tap on the title behaves like a tap
            // on the row.
            holder.title.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String fileName = Constants.getVideoManagerViewVideoPath(activity) + "/" + node.getVideoFileName();
                    if(!new File(fileName).exists())
                    {
                        showVideoNotDownloadedMsg();
                    }
                    else
                    {
                        loadFragment.onLoadFragment(Constants.VIEWID_VIDEO_DETAILS_VIEW, position, guidelineId);
                    }
                }
            });

            // The availability icon comes from the same file check used in edit mode.
            if(new File(Constants.getVideoManagerViewVideoPath(activity)+"/"+node.getVideoFileName()).exists())
            {
                bitmapsHolder.setBitmap(holder.videoImage, Constants.getVideoManagerImagesPath(activity) + "/" + listItemConfig.getVideoAvailIcon());
            }
            else
            {
                bitmapsHolder.setBitmap(holder.videoImage, Constants.getVideoManagerImagesPath(activity) + "/" + listItemConfig.getVideoNotAvailIcon());
            }

            // This is the same progress-bar reattachment and colouring as in edit mode, so a
            // download started elsewhere is still shown in compact rows.
            if(VideoManager.videoDownloadingStatus.contains(Integer.parseInt(node.getId())))
            {
                if(VideoManager.videoDownloadStatusHashMap != null && VideoManager.videoDownloadStatusHashMap.get(Integer.parseInt(node.getId())) != null)
                {
                    CircularProgressBar circularProgressBar = VideoManager.videoDownloadStatusHashMap.get(Integer.parseInt(node.getId()));
                    if (circularProgressBar != null && circularProgressBar.getParent() != null)
                    {
                        ((ViewGroup) circularProgressBar.getParent()).removeView(circularProgressBar);
                    }
                    holder.circularProgressBarContainer.removeAllViews();
                    holder.circularProgressBarContainer.addView(circularProgressBar);
                    holder.circularProgressBarContainer.setVisibility(View.VISIBLE);
                    holder.operationImage.setVisibility(View.GONE);
                }
                bitmapsHolder.setBitmap(holder.videoImage, Constants.getVideoManagerImagesPath(activity) + "/" + listItemConfig.getVideoDownloadingIcon());
                holder.title.setTextColor(listItemConfig.getTitleColorDuringDownloading());
                holder.description.setTextColor(listItemConfig.getDescriptionColorDuringDownloading());
            }
            else
            {
                holder.circularProgressBarContainer.setVisibility(View.GONE);
                holder.operationImage.setVisibility(View.VISIBLE);
                if(!new File(Constants.getVideoManagerViewVideoPath(activity)+"/"+node.getVideoFileName()).exists())
                {
                    holder.title.setTextColor(listItemConfig.getTitleColorForNotDownloaded());
                    holder.description.setTextColor(listItemConfig.getDescriptionColorForNotDownloaded());
                }
            }
        }
        return v;
    }

    /**
     * When the file is missing and a connection is available, the id is recorded as downloading, a
     * progress bar is created and stored for getView to attach, and VideoDownloaderService is
     * started with a receiver. With no connection, an error message is shown instead. When the
     * file already exists, the delete confirmation is shown.
     */
    private void downloadVideo(final VideoManagerListNode node, final View v)
    {
        final String fileName = Constants.getVideoManagerViewVideoPath(activity) + "/" + node.getVideoFileName();
        if(!new File(fileName).exists())
        {
            final NetworkManager networkManager = new NetworkManager(getContext());
            if(networkManager.isConnectedToInternet())
            {
                videoIsDownloading = true;
                // The bar is built here rather than in a row because rows are recycled; getView
                // attaches it to whichever row currently shows this id.
                final CircularProgressBar circularProgressBar = new CircularProgressBar(getContext());
                circularProgressBar.setFinishedProgressColor(listItemConfig.getDownloadingProgressColor());
                circularProgressBar.setUnFinishedProgressColor(Color.TRANSPARENT);
                circularProgressBar.setClickable(true);
                // The id is added before the caller's notifyDataSetChanged, so the next bind draws
                // the row in its downloading state.
                VideoManager.videoDownloadingStatus.add(Integer.parseInt(node.getId()));
                circularProgressBar.setVisibility(View.VISIBLE);
                circularProgressBar.setProgress(0);
                // Max is 100 because the progress reported below is a percentage truncated to an
                // int.
                circularProgressBar.setMax(100);
                if(VideoManager.videoDownloadStatusHashMap == null)
                {
                    VideoManager.videoDownloadStatusHashMap = new SparseArray<>();
                }
                VideoManager.videoDownloadStatusHashMap.put(Integer.parseInt(node.getId()), circularProgressBar);

                // new Handler() binds to the calling thread's looper, here the UI thread that ran
                // the dialog callback. Results therefore arrive on that thread, where views and
                // the adapter can be touched.
                VideoDownloaderService.startAction(activity, node.getVideoLink(), fileName, new ResultReceiver(new Handler())
                {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData)
                    {
                        // Results without a bundle are dropped, because both cases read their
                        // values from it.
                        if(resultData != null)
                        {
                            switch (resultCode)
                            {
                                // download state change
                                case VideoDownloaderService.RESPONSE_DOWNLOAD_RESULT:
                                    // Only download states 500, 90 and 0 end the downloading look:
                                    // the clicked view is made visible, the flag is cleared and
                                    // the id is removed. Any other state just refreshes the list.
                                    int downloadState = resultData.getInt("downloadTaskState");
                                    if(downloadState == 500 || downloadState == 90 || downloadState == 0)
                                    {
                                        v.setVisibility(View.VISIBLE);
                                        videoIsDownloading = false;
                                        // The list holds Integer objects, and remove with a plain
                                        // int would treat the id as an index, so the element's
                                        // index is looked up first. For example, with the list [7,
                                        // 12] and id 12, indexOf returns 1 and remove(1) leaves
                                        // [7].
                                        if(VideoManager.videoDownloadingStatus.indexOf(Integer.parseInt(node.getId())) != -1)
                                        {
                                            VideoManager.videoDownloadingStatus.remove(VideoManager.videoDownloadingStatus.indexOf(Integer.parseInt(node.getId())));
                                        }
                                    }
                                    // Another adapter held by VideoManager is refreshed as well,
                                    // so any list it backs also shows the new state.
                                    if(VideoManager.adapterTemp != null)
                                    {
                                        VideoManager.adapterTemp.notifyDataSetChanged();
                                    }

                                    notifyDataSetChanged();
                                    break;
                                // download progress update
                                case VideoDownloaderService.RESPONSE_DOWNLOAD_PROGRESS:
                                    // The float progress is truncated, so a reported 99.7 becomes
                                    // 99, and the completion branch runs only once 100 or more is
                                    // reported.
                                    int downloadProgress = (int)resultData.getFloat("targetFileDownloadProgress");
                                    circularProgressBar.setProgress(downloadProgress);
                                    // When progress reaches 100, the id is removed from the
                                    // downloading list and the list is redrawn, so the row leaves
                                    // its progress state.
                                    if(downloadProgress >= 100)
                                    {
                                        notifyDataSetChanged();
                                        v.setVisibility(View.VISIBLE);
                                        if(VideoManager.videoDownloadingStatus.indexOf(Integer.parseInt(node.getId())) != -1)
                                        {
                                            VideoManager.videoDownloadingStatus.remove(VideoManager.videoDownloadingStatus.indexOf(Integer.parseInt(node.getId())));
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                });
            }
            else
            {
                videoIsDownloading = false;
                Constants.showOkButtonText(activity, CommonStringBehavior.getInstance().getInternetConnErrorMsg());
            }
        }
        else
        {
            // The delete confirmation also runs from this path, so calling downloadVideo on a
            // stored video asks whether to delete it.
            final MessageDialog getDeleteAlert = VideoManagerBehavior.getInstance(activity).getDeleteVideoDialog();
            MessageAlertDialog dialog = new MessageAlertDialog(getDeleteAlert.getTitle(), new Callback<Boolean, Object>()
            {
                @Override
                public Boolean callback(Object... data) {
                    new File(fileName).delete();
                    notifyDataSetChanged();
                    return null;
                }
            }, new Callback<Boolean, Object>()
            {
                @Override
                public Boolean callback(Object... data)
                {
                    return null;
                }
            });
            dialog.setMessage(getDeleteAlert.getMessage());
            dialog.setButtonsBehavior(getDeleteAlert.getButtons());
            dialog.show(activity.getFragmentManager(), "deleteVideoAlert");
        }
    }

    /**
     * Read by every click listener in edit mode to decide whether a tap collapses the row or
     * expands it.
     */
    public int getExpandedItem()
    {
        return expandedItem;
    }

    /**
     * This only stores the position; callers must call notifyDataSetChanged for the new line
     * limits to be drawn.
     */
    public void setExpandedItem(int expandedItem)
    {
        this.expandedItem = expandedItem;
    }

    /**
     * The first callback of this dialog navigates to the video manager view, passing true; the
     * second callback does nothing.
     */
    private void showVideoNotDownloadedMsg()
    {
        final MessageDialog alert = VideoDetailsViewBehavior.getInstance(activity).getVideoNotAvailableDialog();
        MessageAlertDialog dialog = new MessageAlertDialog(alert.getMessage(), new Callback<Boolean, Object>()
        {
            @Override
            public Boolean callback(Object... data)
            {
                loadFragment.onLoadFragment(Constants.VIEWID_VIDEO_MANAGER, true);
                return null;
            }
        }, new Callback<Boolean, Object>()
        {
            @Override
            public Boolean callback(Object... data)
            {
                return null;
            }
        });
        dialog.setTitle(alert.getTitle().getText());
        dialog.setButtonsBehavior(alert.getButtons());
        dialog.show(activity.getFragmentManager(), "videoNotAvailAlert");
    }

    /**
     * Holds one video entry, either built directly or parsed from JSON by init; the video link
     * also determines the local file name.
     */
    public static class VideoManagerListNode
    {
        private static final String ID                 = "id";
        private static final String TITLE              = "title";
        private static final String TEXT               = "text";
        private static final String DATE               = "date";
        private static final String IMAGE_THUMB_BASE64 = "imageThumbBase64";
        private static final String VIDEO_LINK         = "video_file_link";
        private static final String GENERAL_VIDEO      = "general_video";
        private static final String GUIDELINE_ID       = "guideline_unique_id";

        private final String title;
        private final String desc;
        private final String videoLink;
        private       String imagePath;
        private       String imageThumbBase64;
        private       String guidelineId;
        private       String id;

        public VideoManagerListNode(String id, String title, String desc, String videoLink, String imageThumbBase64, String guidelineId) {
            this.id                 = id;
            this.title              = title;
            this.desc               = desc;
            this.videoLink          = videoLink;
            // The image path is derived from the title; for example, the title Intro gives
            // /files/Image/VideoManager/Intro.png.
            imagePath               = "/files/Image/VideoManager/"+title+".png";
            this.imageThumbBase64   = imageThumbBase64;
            this.guidelineId        = guidelineId;
        }

        public static VideoManagerListNode init(JSONObject json)throws JSONException
        {
            // Missing id, title, text, video link or guideline keys make getString throw
            // JSONException. The thumbnail is optional, because optString returns a default
            // instead of throwing.
            return new VideoManagerListNode(json.getString(ID), json.getString(TITLE), json.getString(TEXT), json.getString(VIDEO_LINK), json.optString(IMAGE_THUMB_BASE64),json.getString(GUIDELINE_ID));
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getVideoLink() {
            return videoLink;
        }

        /**
         * Takes everything after the last slash, so videos/intro.mp4 gives intro.mp4. A link with
         * no slash gives lastIndexOf -1, so the substring starts at 0 and the whole link is
         * returned.
         */
        public String getVideoFileName()
        {
            return videoLink.substring(videoLink.lastIndexOf("/")+1);
        }

        public String getImageThumbBase64() {
            return imageThumbBase64;
        }

        public String getGuidelineId() {
            return guidelineId;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Caches the row's child views once per inflated row; getView stores it as the view's tag.
     */
    public static class VideoListItemHolder
    {
        final        View                 v;
        final TextView             title;
        final TextView             description;
        final ImageView            videoImage;
        final ImageView            operationImage;
        final ViewGroup            circularProgressBarContainer;
        final RelativeLayout       videoListParentLayout;

        public VideoListItemHolder(View v) {
            this.v                            = v;
            title                             = v.findViewById(R.id.textTitle);
            description                       = v.findViewById(R.id.textDesc);
            videoImage                        = v.findViewById(R.id.imageVideoIcon);
            operationImage                    = v.findViewById(R.id.imageOpeIcon);
            circularProgressBarContainer      = v.findViewById(R.id.circularProgressVideoContainer);
            videoListParentLayout             = v.findViewById(R.id.videoListParentLayout);
        }

        /**
         * The background and title are styled on every bind; the description is styled only in
         * edit mode, where it is visible.
         */
        public void apply(Activity activity, VideoManagerBehavior.VideoManagerListItem config, BitmapsHolder bitmapsHolder ,boolean editMode)
        {
            config.backgroundBehavior.apply(activity, v);
            config.titleBehavior.apply(activity, title);
            if (editMode)
            {
                config.descriptionBehavior.apply(activity, description);
            }
        }
    }
}
