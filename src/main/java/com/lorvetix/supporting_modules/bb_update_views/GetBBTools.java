/*
 * Downloads the apps list XML for the current language, keeps a copy on external storage, and
 * splits it into the group, child, link and icon arrays that the adapter reads. getBBToolsData
 * must run before the getters or public arrays are used, because they stay null until then. A
 * download is written to a .tmp file that replaces the stored list only after it has been fully
 * written. When no download happens, the stored file from an earlier run is parsed instead. The
 * first list item is the news group, which is dropped unless showBBNews is true.
 */
package com.lorvetix.supporting_modules.bb_update_views;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.lorvetix.supporting_modules.utils.network.NetworkManager;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.utils.io.FileManager;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

class GetBBTools {

    private final FileManager fileManager;
    private final NetworkManager networkManager;

    private String[][] bbtoolChildLinks;
    public String[][] bbtoolIcons;

    public String[][] bbtoolChilds;
    public String[] bbitoolParents;

    public GetBBTools(Activity activity) {

        networkManager = new NetworkManager(activity);
        fileManager = new FileManager(activity);

    }

    /**
     * Sends a GET request with 10-second connect and read timeouts and returns the body stream.
     * Any failure, including an error response that makes getInputStream throw, is logged and
     * gives null. The caller must close the returned stream.
     */
    private InputStream getFileStream(String urlString) {

        InputStream stream;
        try {
            HttpURLConnection urlConnection;
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.connect();
            stream = urlConnection.getInputStream();

        } catch (Exception e) {
            Log.e("BBAPPS","getfileStream:->error->"+e.getMessage());
            stream = null;
        }

        return stream;
    }

    public void getBBToolsData(boolean showBBNews) {
        // Import the apps list (groups with their child names, links and icons) from an xml file

        String filename = "https://downloads.example/de/android/bbi_lists/android_app_" + Constants.LANGUAGE_NAME.toLowerCase() + "_list.xml";
        String storage = Environment.getExternalStorageDirectory() + File.separator + "android_app_" + Constants.LANGUAGE_NAME.toLowerCase() + "_list.xml";
        FileOutputStream output = null;
        File appListFile;
        // Set to true here only by a successful rename; later it also becomes true whenever the
        // stored file exists.
        Boolean isFileDownloaded = false;
        InputStream stream = null;

        try {
            if (networkManager.isConnected()) {
                stream = getFileStream(filename);
                if (stream != null) {
                    // save the list to external storage
                    output = new FileOutputStream(new File(storage + ".tmp"));

                    // Copies the body in 1024-byte chunks until read returns -1.
                    byte[] buffer = new byte[1024];

                    int nRead = 0;
                    while ((nRead = stream.read(buffer)) != -1) {
                        output.write(buffer, 0, nRead);
                    }
                    // The output is closed before the rename so the file is complete on disk; the
                    // second close in the finally block has no further effect.
                    output.close();
                    // renameTo returns false if the move fails, and in that case any earlier
                    // stored list stays in place.
                    isFileDownloaded = new File(storage + ".tmp").renameTo(new File(storage));
                }

            }

        } catch (Exception e) {
            LogCatManager.printLog(e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    LogCatManager.printLog(e);
                }
            }

            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    LogCatManager.printLog(e);
                }
            }
        }

        // If a new update file was not downloaded from server, then reload old file from SDcard
        appListFile = new File(storage);
        // The mode passed to importAppsListXmlFile is 1 when a stored file exists or the download
        // succeeded, and 0 otherwise.
        isFileDownloaded = appListFile.exists() || isFileDownloaded;

        ArrayList<String[]> appList = fileManager.importAppsListXmlFile(storage, isFileDownloaded ? 1 : 0);

        // Removing item 0 leaves only items that use the five-entries-per-child layout.
        if (!showBBNews) {
            appList.remove(0);
        }
        bbitoolParents = new String[appList.size()];
        bbtoolChilds = new String[appList.size()][];
        bbtoolChildLinks = new String[appList.size()][];
        bbtoolIcons = new String[appList.size()][];

        // counter advances together with idx, because every item yields exactly one parent title.
        int counter = 0;
        for (int idx = 0; idx < appList.size(); ++idx) {

            String[] appListItem = appList.get(idx);

            // The news group holds names only, one entry per child starting at entry 2, so
            // bbtoolChildLinks[0] and bbtoolIcons[0] stay null.
            if (idx == 0 && showBBNews) {

                bbitoolParents[counter++] = appListItem[0];
                String[] childItems = new String[childCount(appListItem, 1)];

                int nameIndex = 2;
                for (int index = 0; index < childItems.length; ++index) {
                    childItems[index] = (appListItem[nameIndex++]);
                }
                bbtoolChilds[idx] = childItems;


            } else {
                // Example: an item of 12 entries with count "2" has (12-2)/5 = 2 children
                // available, with names at 2 and 7, icons at 5 and 10, and links at 6 and 11.
                int count = childCount(appListItem, 5);
                String[] childItems = new String[count];
                String[] childLinks = new String[count];
                String[] childIcons = new String[count];

                bbitoolParents[counter++] = appListItem[0];


                // each child occupies 5 consecutive entries: name at 2, icon at 5, link at 6
                int nameIndex = 2;
                int linkIndex = 6;
                int iconIndex = 5;

                for (int index = 0; index < childItems.length; ++index) {
                    childItems[index] = (appListItem[nameIndex++]);
                    childLinks[index] = (appListItem[linkIndex++]);
                    childIcons[index] = (appListItem[iconIndex++]);
                    nameIndex += 4;
                    linkIndex += 4;
                    iconIndex += 4;
                }
                bbtoolChilds[idx] = childItems;
                bbtoolChildLinks[idx] = childLinks;
                bbtoolIcons[idx] = childIcons;
            }
        }

    }

    // number of children announced at entry 1, limited to the entries the item actually holds
    private static int childCount(String[] item, int entriesPerChild) {
        // Example: {"Tools","3","a","b"} with one entry per child has 2 entries available, so the
        // announced 3 is cut to 2; a count that is not a number, or is negative, gives 0.
        int available = item.length < 2 ? 0 : (item.length - 2) / entriesPerChild;
        int count;
        try {
            count = Integer.parseInt(item[1]);
        } catch (NumberFormatException e) {
            count = 0;
        }
        return Math.max(0, Math.min(count, available));
    }

    public String[][] getBbToolChilds() {
        return bbtoolChilds;
    }

    public String[][] getBbToolChildLinks() {
        return bbtoolChildLinks;
    }

    public String[][] getBbToolIcons() {
        return bbtoolIcons;
    }

}
