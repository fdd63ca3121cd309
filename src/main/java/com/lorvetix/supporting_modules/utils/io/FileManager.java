/*
 * Does the app's file work on external storage and bundled resources. It parses XML from raw
 * resources or files into string lists, copies SQLite databases into a backup folder, reads and
 * writes text files, and checks whether storage and files exist. The backup folder name is read
 * from settings once, by the constructor, and stored with a leading dot. The database backup
 * methods, readFile and isBackupFileexistsOnSd all build their paths from it. Many methods catch
 * their own exceptions and report failure through return values such as null, "error", false, -1
 * or an empty or partial list.
 */
package com.lorvetix.supporting_modules.utils.io;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.infoview.settings.SettingBehaviour;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileManager {

    /**
     * Folder name relative to the external storage root, set once through getBackupFolderName from
     * the constructor; the backup copy methods, readFile and isBackupFileexistsOnSd all join it
     * onto Environment.getExternalStorageDirectory().
     */
    private String backupFolder = "";
    /**
     * Context used for resources, strings, database paths and settings; createFolderOnSdCard also
     * casts it to AppCompatActivity.
     */
    private final Context ctxt;

    public FileManager(Context _ctxt) {
        ctxt = _ctxt;
        // Resolving the folder here fills backupFolder before any instance method can use it; a
        // settings change made later is not seen by this instance, which keeps the name it read at
        // construction.
        getBackupFolderName();
    }

    /**
     * Returns the character data of the element's first child, which is expected to be character data.
     */
    public static String getCharacterDataFromElement1(Element e) {

        Node child = e.getFirstChild();

        if (child instanceof CharacterData) {
            return ((CharacterData) child).getData();
        } else {
            return ((CharacterData) child).getData();
        }

    }

    /**
     * Reads only the first child: with <a>x<b/>y</a> the result is x. A first child that is an
     * element, or no child at all, gives an empty string; e itself must not be null.
     */
    public static String getCharacterDataFromElement(Element e) {
        Node child = e.getFirstChild();
        if (child instanceof CharacterData) {
            return ((CharacterData) child).getData();
        }
        return "";
    }


    /**
     * Result holder with package-private lists; getSearchItemsforPocket fills names and targets in
     * matching order, and the shown code never sets indents or keys, so they stay null.
     */
    public static class dataholder {
        ArrayList<String> names;
        ArrayList<String> targets;
        ArrayList<Boolean> indents;
        ArrayList<String> keys;

    }

    /**
     * Creates the resource folder from Constants.getResoursePath when it is missing. The Context
     * must be an AppCompatActivity or the cast throws ClassCastException; mkdir makes only the
     * last path segment, so the parent must already exist, and its result is not checked.
     */
    public void createFolderOnSdCard() {

        String resPath = Constants.getResoursePath((AppCompatActivity) ctxt);

        File exportDB = new File(resPath);

        if (!exportDB.exists()) {
            exportDB.mkdir();
        }
    }


    /**
     * For each dict element in the raw XML resource fId, the text of its first string descendant
     * becomes a name and the text of its fourth becomes a target. Example: a dict with strings A,
     * B, C, D adds name A and target D. Every dict needs at least four string elements to keep the
     * two lists aligned by index.
     */
    public dataholder getSearchItemsforPocket(int fId) {

        ArrayList<String> rNames = new ArrayList<String>();
        ArrayList<String> rTargets = new ArrayList<String>();

        dataholder retVal = new dataholder();
        DocumentBuilderFactory dbFactory;
        DocumentBuilder dBuilder;
        Document doc;
        try {

            dbFactory = DocumentBuilderFactory.newInstance();
            dBuilder = dbFactory.newDocumentBuilder();

            InputStream in = ctxt.getResources().openRawResource(fId);

            doc = dBuilder.parse(in);

            // Normalizing merges adjacent text nodes, so children.item(0) below holds the whole
            // text of each string element.
            doc.getDocumentElement().normalize();

            NodeList dNode = doc.getElementsByTagName("dict");

            for (int temp = 0; temp < dNode.getLength(); temp++) {

                Node nNode = dNode.item(temp);

                if (nNode.getNodeType() == Node.ELEMENT_NODE) {

                    Element eElement = (Element) nNode;

                    // getElementsByTagName searches all descendants in document order, so strings
                    // nested deeper inside the dict also count toward k.
                    NodeList nodes = eElement.getElementsByTagName("string");

                    for (int k = 0; k < nodes.getLength(); k++) {

                        Node nnNode = nodes.item(k);

                        Element eeElement = (Element) nnNode;
                        NodeList children = eeElement.getChildNodes();

                        switch (k) {
                            case 0:
                                // An empty string element has no first child, so item(0) is null
                                // and getNodeValue throws; the catch below then ends the whole
                                // parse.
                                rNames.add(children.item(0).getNodeValue());
                                break;
                            case 3:
                                rTargets.add(children.item(0).getNodeValue());
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            // Assigned only after every dict has been read, so a failure partway leaves both
            // fields null rather than partly filled.
            retVal.names = rNames;
            retVal.targets = rTargets;

        } catch (Exception e) {

        }

        return retVal;
    }

    /**
     * Creates the folder if it is missing and returns its path as given, whether or not mkdir
     * succeeded.
     */
    public String createFolderonsdcard(String folderName) {

        File exportDB = new File(folderName);

        if (!exportDB.exists()) {
            exportDB.mkdir();
        }

        return exportDB.getPath();
    }

    /**
     * Checks the same path that createNotesBookmarksDbBackup_file writes to: external root, then
     * backupFolder, then NotesBookmarks.sqlite.
     */
    public boolean isBackupFileexistsOnSd() {
        File file = null;
        file = new File(Environment.getExternalStorageDirectory() + File.separator + backupFolder + File.separator + "NotesBookmarks" + ".sqlite");
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    private void getBackupFolderName() {
        // The dot is prefixed to the stored setting, so a setting of Backup gives the folder name
        // .Backup.
        backupFolder = "." + SettingBehaviour.getInstance(ctxt).getBackUpFolder();
        if (backupFolder.equals("")) {
            backupFolder = ctxt.getString(R.string.backup_folder_name);
        }
    }

    public boolean isFachFileexistsOnSd(String filename) {
        File file = null;
        // filename is appended as is under the fixed AaP-2012 folder at the storage root, so it
        // may include subfolders.
        file = new File(Environment.getExternalStorageDirectory() + "/AaP-2012/" + filename);

        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends a GET request and returns the response body stream only for HTTP 200. Any other
     * status, a malformed URL or an I/O failure returns null after printing the stack trace. The
     * caller must close the stream it gets. This is blocking network I/O, so on Android it cannot
     * run on the main thread. Content-Length is only printed, never checked.
     */
    private InputStream getFileStream(String fileUrl) {
        InputStream is = null;

        try {
            URL url = new URL(fileUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String contentLength = urlConnection.getHeaderField("Content-Length");

                is = urlConnection.getInputStream();
                System.out.println("Response: " + contentLength + "=" + is);
            }
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return is;
    }

    /**
     * Returns true only when the path existed and File.delete succeeded; a missing path gives
     * false, and so does a directory that is not empty.
     */
    public boolean delete(String path) {
        File file = new File(path);
        if (file.exists()) {
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * A missing file is created before the input streams are opened, so the data is written
     * whether or not the file existed; any I/O failure is swallowed.
     */
    public void createTxtFile(String filePath, String data) {

        FileInputStream fin;
        BufferedInputStream bf;
        DataInputStream din;
        File exportDB = new File(filePath);
        try {
            exportDB.createNewFile();
            fin = new FileInputStream(exportDB);
            bf = new BufferedInputStream(fin);
            din = new DataInputStream(bf);

            // append false truncates the file, so data replaces any earlier content rather than
            // being added after it.
            FileWriter writer = new FileWriter(filePath, false);
            BufferedWriter bw = new BufferedWriter(writer);
            bw.append(data);
            bw.flush();
            bw.close();

            fin.close();
            bf.close();
            din.close();

        } catch (IOException e) {

        }
    }

    /**
     * Reads the XML file named after the folder inside that folder: with .Backup the path is
     * .Backup/.Backup.xml under the external root. Lines are joined without separators, so lines a
     * and b give ab. Any failure returns the literal string error.
     */
    public String readFile() {
        FileInputStream fin;
        BufferedReader bf;
        DataInputStream din;

        try {
            fin = new FileInputStream(Environment.getExternalStorageDirectory() + "/" + backupFolder + "/" + backupFolder + ".xml");
            din = new DataInputStream(fin);
            bf = new BufferedReader(new InputStreamReader(din));
            String verstr = "";
            String line = "";
            while ((line = bf.readLine()) != null) {
                verstr = verstr + line;
            }
            din.close();
            bf.close();
            fin.close();

            return verstr;
        } catch (Exception e) {

        }

        return "error";
    }

    /**
     * Copies the ModularDatabase file from the app's database directory to
     * backupFolder/ModularDatabase.sqlite on external storage, creating the folder first. It also
     * returns 1 when storage is not writable or the database is missing, so 1 means no IOException
     * occurred, not that a copy was made; -1 is returned only on IOException.
     */
    private int createModularAppDbBackup_file() {

        try {
            File sd = Environment.getExternalStorageDirectory();

            if (sd.canWrite()) {
                String backupDBPath = backupFolder + File.separator + "ModularDatabase" + ".sqlite";

                File currentDB = ctxt.getDatabasePath("ModularDatabase");
                File exportDir = new File(sd, backupFolder);

                if (!exportDir.exists()) {
                    exportDir.mkdir();
                }

                File backupDB = new File(sd, backupDBPath);

                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    // FileOutputStream has already truncated the target, and transferFrom writes
                    // src.size() bytes from position 0, so an older, longer backup leaves no stale
                    // tail.
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                }
            }
            return 1;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Backs up NotesBookmarks with the same folder and copy steps and the same 1 and -1 meaning,
     * then runs the ModularDatabase backup as well.
     */
    public int createNotesBookmarksDbBackup_file() {

        try {
            File sd = Environment.getExternalStorageDirectory();

            if (sd.canWrite()) {
                String backupDBPath = backupFolder + File.separator + "NotesBookmarks" + ".sqlite";

                File currentDB = ctxt.getDatabasePath("NotesBookmarks");
                File exportDir = new File(sd, backupFolder);

                if (!exportDir.exists()) {
                    exportDir.mkdir();
                }

                File backupDB = new File(sd, backupDBPath);

                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                }
            }
            // Runs even when the NotesBookmarks copy was skipped; its result is discarded, so the
            // returned value describes only the NotesBookmarks step.
            createModularAppDbBackup_file();
            return 1;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Same copy pattern for the history_data database, written to
     * backupFolder/history_data.sqlite, with 1 for no IOException and -1 on IOException.
     */
    private int createHistorysDbBackup_file() {

        try {
            File sd = Environment.getExternalStorageDirectory();

            if (sd.canWrite()) {
                String backupDBPath = backupFolder + File.separator + "history_data" + ".sqlite";

                File currentDB = ctxt.getDatabasePath("history_data");
                File exportDir = new File(sd, backupFolder);

                if (!exportDir.exists()) {
                    exportDir.mkdir();
                }

                File backupDB = new File(sd, backupDBPath);

                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                }
            }
            return 1;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Reports whether external storage is writable, the access the backup copies need;
     * readable-only media counts as absent.
     */
    public boolean ishavingSdCard() {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            return true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            return false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need   to know is we can neither read nor write
            return false;
        }
    }

    /**
     * Makes the app name usable in a file name by dropping ! and - and turning commas and spaces
     * into underscores. Example: Foo, Bar-X! becomes Foo__BarX (the comma and the space each
     * become one underscore).
     */
    private String getImportExportFolderName() {

        String app_name = ctxt.getString(com.downloader.R.string.app_name);
        app_name = app_name.replaceAll("!", "");
        app_name = app_name.replaceAll(",", "_");
        app_name = app_name.replaceAll(" ", "_");
        app_name = app_name.replaceAll("-", "");

        return app_name;
    }

    /**
     * File.exists is true for directories as well as files, so any existing path gives true.
     */
    public boolean isFileexistsOnSd(String filepath) {
        File file = new File(filepath);

        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the whole file as text in the platform default charset and adds a newline after every
     * line, so a file that ends without a newline gains one. Returns null after logging when the
     * file cannot be read.
     */
    public String getJsonString(File fp) {
        BufferedReader reader = null;
        String json = null;
        try {
            // The 8 is the reader's buffer size in chars.
            reader = new BufferedReader(new FileReader(fp), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            json = sb.toString();
            reader.close();

        } catch (Exception e) {
            Log.e("Buffer Error", "Error converting result " + e.toString());
        }

        return json;
    }

    /**
     * Builds display rows from an app-list XML. Status 1 parses the file at _path; 0 and every
     * other value parse the bundled android_app_list resource and ignore _path. The first row
     * lists news items, and one row follows per dict element. A root that is not bbi makes it
     * parse the bundled resource instead; if that root is not bbi either, the list stays empty.
     */
    public ArrayList<String[]> importAppsListXmlFile(String _path, int status) {
        DocumentBuilderFactory dbFactory;
        DocumentBuilder dBuilder;
        Document doc;
        InputStream in;

        ArrayList<String[]> listItems = new ArrayList<String[]>();

        String[] rowItems = null;

        try {
            dbFactory = DocumentBuilderFactory.newInstance();
            dBuilder = dbFactory.newDocumentBuilder();

            //Handle only if the file exits in the SD Card
            if (status != 0) {
                // Only 1 selects the file path; the default case does the same as the status 0
                // branch.
                switch (status) {
                    case 1:
                        //external storage
                        File fl = new File(_path);
                        doc = dBuilder.parse(fl);
                        break;
                    default:
                        //bundled raw resource
                        in = ctxt.getResources().openRawResource(R.raw.android_app_list);
                        doc = dBuilder.parse(in);
                }
            } else {
                in = ctxt.getResources().openRawResource(R.raw.android_app_list);
                doc = dBuilder.parse(in);
            }

            doc.getDocumentElement().normalize();

            // Any other root name sends control to the else branch, which falls back to the
            // bundled resource.
            if (doc.getDocumentElement().getNodeName().equals("bbi")) {

                //Handle only if the 'bbi' matches
                NodeList nList_news = doc.getElementsByTagName("allnews");
                // Only the first allnews element is read; without one, item(0) returns null and
                // the next call throws, which ends the import with an empty list.
                Node irselected = nList_news.item(0);

                if (irselected.getNodeType() == Node.ELEMENT_NODE) {

                    Element eElement_news = (Element) irselected;

                    NodeList nodes = eElement_news.getElementsByTagName("news");

                    // News row layout: index 0 is a label, index 1 the count, then one entry per
                    // news item. Example: news items n1 and n2 give NEWS (2), 2, n1, n2.
                    rowItems = new String[nodes.getLength() + 2];

                    rowItems[0] = "NEWS (" + nodes.getLength() + ")";
                    rowItems[1] = String.valueOf(nodes.getLength());

                    for (int k = 0; k < nodes.getLength(); k++) {
                        Node nnNode = nodes.item(k);
                        Element eeElement = (Element) nnNode;

                        NodeList children = eeElement.getChildNodes();
                        rowItems[k + 2] = children.item(0).getNodeValue();
                    }
                }

                // Links are joined to news entries by position with a # separator, so the example
                // becomes n1#l1 and n2#l2. There must be no more news_link elements than news
                // items, or the index runs past the array and the import ends with an empty list.
                nList_news = doc.getElementsByTagName("allnews_links");

                irselected = nList_news.item(0);
                if (irselected.getNodeType() == Node.ELEMENT_NODE) {

                    Element eElement_newslinks = (Element) irselected;
                    NodeList nodes = eElement_newslinks.getElementsByTagName("news_link");

                    for (int k = 0; k < nodes.getLength(); k++) {
                        Node nnNode = nodes.item(k);
                        Element eeElement = (Element) nnNode;

                        NodeList children = eeElement.getChildNodes();
                        rowItems[k + 2] += "#" + children.item(0).getNodeValue();

                    }
                }

                // The news row is added first, so app rows start at index 1 of the result.
                listItems.add(rowItems);

                // Each dict is one category: a header followed by its app elements.
                NodeList nList = doc.getElementsByTagName("dict");

                // iterate through the table
                for (int temp = 0; temp < nList.getLength(); temp++) {
                    Node nNode = nList.item(temp);

                    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element eElement = (Element) nNode;

                        NodeList nHeader = eElement.getElementsByTagName("header");
                        Node irselectedHeader = nHeader.item(0);

                        Element eeElement = (Element) irselectedHeader;
                        NodeList children = eeElement.getChildNodes();

                        NodeList nApps = eElement.getElementsByTagName("app");

                        // The label carries the app count, so header Tools with three app elements
                        // becomes Tools (3).
                        String headerItem = children.item(0).getNodeValue() + " (" + nApps.getLength() + ")";

                        // App row layout: index 0 is the label, index 1 the count, then five
                        // strings per app in the order name, price, status, icon, link. Example:
                        // two apps give 2*5+2 = 12 entries, with the second app's name at index 7.
                        rowItems = new String[nApps.getLength() * 5 + 2];

                        rowItems[0] = headerItem;
                        rowItems[1] = String.valueOf(nApps.getLength());

                        // counter advances by five per app, so the fields of app k sit at indices
                        // 2+5k through 6+5k.
                        int counter = 0;

                        for (int k = 0; k < nApps.getLength(); k++) {
                            Node nnNode = nApps.item(k);
                            if (nNode.getNodeType() == Node.ELEMENT_NODE) {

                                eeElement = (Element) nnNode;

                                // Each of the five tags is taken from its first match anywhere
                                // under the app element; a missing or empty tag throws, and the
                                // import ends with only the rows already added.
                                NodeList nName = eeElement.getElementsByTagName("app_name");
                                Node rsName = nName.item(0);
                                Element eName = (Element) rsName;

                                children = eName.getChildNodes();
                                rowItems[counter + 2] = children.item(0).getNodeValue();
                                counter++;

                                NodeList nPrice = eeElement.getElementsByTagName("app_price");
                                Node rsPrice = nPrice.item(0);
                                Element ePrice = (Element) rsPrice;

                                children = ePrice.getChildNodes();
                                rowItems[counter + 2] = children.item(0).getNodeValue();
                                counter++;

                                NodeList nStatus = eeElement.getElementsByTagName("app_status");
                                Node rsStatus = nStatus.item(0);
                                Element eStatus = (Element) rsStatus;

                                children = eStatus.getChildNodes();
                                rowItems[counter + 2] = children.item(0).getNodeValue();
                                counter++;

                                NodeList nIcon = eeElement.getElementsByTagName("app_icon");
                                Node rsIcon = nIcon.item(0);
                                Element eIcon = (Element) rsIcon;

                                children = eIcon.getChildNodes();
                                rowItems[counter + 2] = children.item(0).getNodeValue();
                                counter++;

                                NodeList nLink = eeElement.getElementsByTagName("app_link");
                                Node rsLink = nLink.item(0);
                                Element eLink = (Element) rsLink;

                                children = eLink.getChildNodes();
                                rowItems[counter + 2] = children.item(0).getNodeValue();
                                counter++;
                            }
                        }
                    }

                    // Added once per dict, after that dict's fields are filled.
                    listItems.add(rowItems);
                }
            } else {
                in = ctxt.getResources().openRawResource(R.raw.android_app_list);
                // This branch repeats the parsing above on the bundled resource, so any change to
                // the row layout has to be made in both places.
                doc = dBuilder.parse(in);
                doc.getDocumentElement().normalize();

                // If the bundled resource also lacks the bbi root, nothing is added and the empty
                // list is returned.
                if (doc.getDocumentElement().getNodeName().equals("bbi")) {
                    //Handle only if the 'bbi' matches
                    NodeList nList_news = doc.getElementsByTagName("allnews");
                    Node irselected = nList_news.item(0);

                    if (irselected.getNodeType() == Node.ELEMENT_NODE) {

                        Element eElement_news = (Element) irselected;

                        NodeList nodes = eElement_news.getElementsByTagName("news");

                        rowItems = new String[nodes.getLength() + 2];

                        rowItems[0] = "NEWS (" + nodes.getLength() + ")";
                        rowItems[1] = String.valueOf(nodes.getLength());

                        for (int k = 0; k < nodes.getLength(); k++) {
                            Node nnNode = nodes.item(k);
                            Element eeElement = (Element) nnNode;

                            NodeList children = eeElement.getChildNodes();
                            rowItems[k + 2] = children.item(0).getNodeValue();
                        }
                    }

                    nList_news = doc.getElementsByTagName("allnews_links");

                    irselected = nList_news.item(0);
                    if (irselected.getNodeType() == Node.ELEMENT_NODE) {

                        Element eElement_newslinks = (Element) irselected;
                        NodeList nodes = eElement_newslinks.getElementsByTagName("news_link");

                        for (int k = 0; k < nodes.getLength(); k++) {
                            Node nnNode = nodes.item(k);
                            Element eeElement = (Element) nnNode;

                            NodeList children = eeElement.getChildNodes();
                            // Same positional pairing of links to news items as in the first
                            // branch.
                            rowItems[k + 2] += "#" + children.item(0).getNodeValue();

                        }
                    }

                    listItems.add(rowItems);

                    NodeList nList = doc.getElementsByTagName("dict");

                    // iterate through the table
                    for (int temp = 0; temp < nList.getLength(); temp++) {
                        Node nNode = nList.item(temp);

                        if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element eElement = (Element) nNode;

                            NodeList nHeader = eElement.getElementsByTagName("header");
                            Node irselectedHeader = nHeader.item(0);

                            Element eeElement = (Element) irselectedHeader;
                            NodeList children = eeElement.getChildNodes();

                            NodeList nApps = eElement.getElementsByTagName("app");

                            String headerItem = children.item(0).getNodeValue() + " (" + nApps.getLength() + ")";

                            // Same layout as above: label, count, then five fields per app.
                            rowItems = new String[nApps.getLength() * 5 + 2];

                            rowItems[0] = headerItem;
                            rowItems[1] = String.valueOf(nApps.getLength());

                            int counter = 0;

                            for (int k = 0; k < nApps.getLength(); k++) {
                                Node nnNode = nApps.item(k);
                                if (nNode.getNodeType() == Node.ELEMENT_NODE) {

                                    eeElement = (Element) nnNode;

                                    NodeList nName = eeElement.getElementsByTagName("app_name");
                                    Node rsName = nName.item(0);
                                    Element eName = (Element) rsName;

                                    children = eName.getChildNodes();
                                    rowItems[counter + 2] = children.item(0).getNodeValue();
                                    counter++;

                                    NodeList nPrice = eeElement.getElementsByTagName("app_price");
                                    Node rsPrice = nPrice.item(0);
                                    Element ePrice = (Element) rsPrice;

                                    children = ePrice.getChildNodes();
                                    rowItems[counter + 2] = children.item(0).getNodeValue();
                                    counter++;

                                    NodeList nStatus = eeElement.getElementsByTagName("app_status");
                                    Node rsStatus = nStatus.item(0);
                                    Element eStatus = (Element) rsStatus;

                                    children = eStatus.getChildNodes();
                                    rowItems[counter + 2] = children.item(0).getNodeValue();
                                    counter++;

                                    NodeList nIcon = eeElement.getElementsByTagName("app_icon");
                                    Node rsIcon = nIcon.item(0);
                                    Element eIcon = (Element) rsIcon;

                                    children = eIcon.getChildNodes();
                                    rowItems[counter + 2] = children.item(0).getNodeValue();
                                    counter++;

                                    NodeList nLink = eeElement.getElementsByTagName("app_link");
                                    Node rsLink = nLink.item(0);
                                    Element eLink = (Element) rsLink;

                                    children = eLink.getChildNodes();
                                    rowItems[counter + 2] = children.item(0).getNodeValue();
                                    counter++;
                                }
                            }
                        }

                        listItems.add(rowItems);
                    }
                }
            }

        } catch (Exception e) {
            // The error is only printed; the caller receives whatever rows were already added,
            // possibly none.
            e.printStackTrace();
        }

        return listItems;
    }
}
