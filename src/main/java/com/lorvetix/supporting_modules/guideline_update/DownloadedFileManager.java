/*
 * Unpacks guideline content zip archives, taken from a file on disk or from a bundled asset, into
 * a destination folder, and reorganises folders already on disk under the current language's
 * directory. Each unzip method walks the archive entries in order and passes every entry name
 * through resolveEntryFile to keep it inside the destination. It then creates the parent folders
 * and copies the bytes with extractFile. Any failure inside the entry loop is wrapped as an
 * IOException, so the method closes the archive and returns false. The initial-data methods first
 * run updatePreviousDataFolderStructure, which renames numeric guideline folders to GL-prefixed
 * names and then deletes outdated files.
 */
package com.lorvetix.supporting_modules.guideline_update;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.lorvetix.behavior.appbehavior.AppInfoManager;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.supporting_modules.utils.network.ProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DownloadedFileManager {
    /**
     * Supplies the asset manager and the internal files directory, and gives the AppInfoManager
     * instance whose current language picks the subfolder that every folder-maintenance method
     * works in.
     */
    private final Context mainCtx;
    /**
     * These folder names are relative to <filesDir>/<current language>; the first six are renamed
     * in place during the initial-data migration, and the Extra folder and TOC_DESIGN_FILE are
     * deleted.
     */
    private static final String HTML_FOLDER_PATH = "Html";
    private static final String PDF_FOLDER_PATH = "PDF";
    private static final String SEARCH_JSON_FOLDER_PATH = "SearchFiles";
    private static final String TOC_JSON_FOLDER_PATH ="TOCJson";
    private static final String EXTRA_FOLDER_PATH ="Html/Extra";
    private static final String GL_ICON_FOLDER_PATH ="Image/GLIconImages";
    private static final String GL_DEFAULT_IMAGES_FOLDER_PATH ="GuidelineDefaultImages";
    /**
     * These are the name parts passed to deleteFileFromFolder: TOCJSON is the folder that is
     * scanned, and the other three are prefixes of the per-guideline JSON file names, joined to
     * the id with an underscore.
     */
    private static final String TOCJSON = "TOCJson";
    private static final String TOC_INFO = "TocInfo";
    private static final String TOC_DESIGN = "TOCdesign";
    private static final String TOOLS = "tools";
    private static final String TOC_DESIGN_FILE = "TOCJson/Tools/TOCdesign_tools.json";

    public DownloadedFileManager(Context mainCtx) {
        this.mainCtx = mainCtx;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, then closes both streams, so callers hand
     * over both streams and must not use them afterwards.
     */
    private void extractFile(InputStream is, OutputStream fout) throws IOException {

        byte[] buffer = new byte[1024];
        int read;
        while ((read = is.read(buffer)) >= 0) {
            fout.write(buffer, 0, read);
        }
        is.close();
        fout.close();
    }

    /**
     * Returns true only for MEDIA_MOUNTED, because both flags must be set; a read-only mount or
     * any other state gives false.
     */
    public boolean isHavingSDCard() {
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        }
        if (mExternalStorageAvailable && mExternalStorageWriteable)
            return true;
        else
            return false;
    }

    /**
     * Gives free bytes on external storage from StatFs, with four blocks taken off the count
     * before multiplying. Example: a block size of 4096 and 100 available blocks give 96 * 4096 =
     * 393216 bytes.
     */
    public long getAvailableBytes() {
        File file = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(file.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong() - 4;
        return availableBlocks * blockSize;
    }

    /**
     * Gives free space on the partition that holds the app's internal files directory; the unzip
     * methods compare this with the archive length before extracting.
     */
    private long getInternalStorageAvailableSpace() {
        File internalFilesDir = mainCtx.getFilesDir().getAbsoluteFile();
        File filesDir = new File(internalFilesDir.toString());
        return filesDir.getFreeSpace();
    }

    /**
     * Copies an asset to output_fileName and returns that same path. An error is only logged, so
     * the caller gets the path back either way, and opening it as a ZipFile later decides whether
     * the run goes on.
     */
    private String makeFileFromInputStream(String assetZipFileName, String output_fileName) {

        AssetManager assetManager = mainCtx.getAssets();

        InputStream in = null;
        String mOutputFileName = output_fileName;

        try {
            in = assetManager.open(assetZipFileName);

            File file = new File(mOutputFileName);
            String parentFolderName = file.getParent();
            createFolderonsdcard(parentFolderName);
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            LogCatManager.printLog(e);
        }
        return mOutputFileName;
    }

    /**
     * mkdir creates only the last path level, so the parent of path must already exist for the
     * folder to appear.
     */
    private void createFolderonsdcard(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdir();
        }
    }

    /**
     * Extracts every non-database entry of a zip file into DestinationPath and deletes the zip
     * afterwards. Returns false when the zip is larger than the free internal space, cannot be
     * opened, or an entry fails to extract (including one rejected by resolveEntryFile).
     */
    public boolean unzipStartData(String zipFileName,
                                  String DestinationPath) {
        // f is declared outside the try so that the catch can also delete the zip after a failure.
        File f = null;
        try {
            System.out.println("zipFileName=" + zipFileName);

            f = new File(zipFileName);
            long puresize = f.length();
            long memorysize = getInternalStorageAvailableSpace();
            // Compares the compressed archive length, not the extracted size, with free internal
            // space; when it does not fit, the method returns false and keeps the zip.
            if (puresize > memorysize) {
                return false;
            }
            // Entries are handled in the archive's own order. A directory entry is created with
            // mkdir, and each file entry gets its whole parent chain from createParentFolder, so
            // archives without directory entries still extract.
            ZipFile zipFile = new ZipFile(zipFileName);
            for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e
                    .hasMoreElements(); ) {
                try {
                    ZipEntry entry = e.nextElement();


                    if (entry.isDirectory()) {
                        resolveEntryFile(DestinationPath, entry.getName()).mkdir();
                        continue;
                    } else {

                        // database files are not extracted
                        if (entry.getName().contains(".db"))
                            continue;
                        // The check above matches ".db" anywhere in the entry path, so any entry
                        // whose folder or file name contains it is skipped.
                        File target = resolveEntryFile(DestinationPath, entry.getName());
                        createParentFolder(target.getPath());


                        extractFile(zipFile.getInputStream(entry),
                                new FileOutputStream(target));
                        System.out.println("After Extract="
                                + DestinationPath + File.separator
                                + entry.getName());
                    }
                } catch (Exception e1) {
                    // Any failure for one entry, including the IOException resolveEntryFile throws
                    // for a path outside the destination, closes the archive and is rethrown so
                    // that the outer catch deletes the zip and returns false; entries already
                    // written stay on disk.
                    e1.printStackTrace();
                    zipFile.close();
                    throw new IOException(e1);
                }

            }
            zipFile.close();
            // The zip is removed on success, so the same extraction cannot be rerun from this
            // file.
            f.delete();
        } catch (IOException io) {
            if (f != null)
                f.delete();
            return false;
        }
        return true;

    }

    /**
     * Runs the numeric-to-GL renames for six folders before any deletion. deleteFileFromFolder
     * only looks inside folders whose names contain GL, so it then also finds the folders that
     * were just renamed.
     */
    private void updatePreviousDataFolderStructure(String filesDir) {

        updateFolderStructure(filesDir, TOC_JSON_FOLDER_PATH);
        updateFolderStructure(filesDir, SEARCH_JSON_FOLDER_PATH);
        updateFolderStructure(filesDir, GL_ICON_FOLDER_PATH);
        updateFolderStructure(filesDir, HTML_FOLDER_PATH);
        updateFolderStructure(filesDir, PDF_FOLDER_PATH);
        updateFolderStructure(filesDir, GL_DEFAULT_IMAGES_FOLDER_PATH);
        deleteFolderStructure(filesDir, EXTRA_FOLDER_PATH);
        deleteFolderStructure(filesDir, TOC_DESIGN_FILE);
        deleteFileFromFolder(filesDir,TOCJSON, TOC_DESIGN,TOOLS,TOC_INFO);

    }

    /**
     * Follows the same flow as unzipStartData, but first migrates the existing folder layout and
     * reports progress after each file entry.
     */
    public boolean unzipInitialData(String zipFileName,
                                    String DestinationPath, ProgressListener progressListener) {
        File f = null;

        // The migration runs before the size check, so it happens even when extraction is later
        // refused for lack of space.
        updatePreviousDataFolderStructure(DestinationPath);

        try {
            System.out.println("zipFileName=" + zipFileName);

            f = new File(zipFileName);
            long puresize = f.length();
            long memorysize = getInternalStorageAvailableSpace();
            if (puresize > memorysize) {
                return false;
            }
            ZipFile zipFile = new ZipFile(zipFileName);

            // size() also counts directory entries, while count grows only for file entries,
            // skipped .db files included. Example: 2 directories and 8 files give numPaths 10, and
            // the last progress call reports 8 of 10.
            int numPaths = zipFile.size();
            int count = 0;
            for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e
                    .hasMoreElements(); ) {
                try {
                    ZipEntry entry = e.nextElement();


                    if (entry.isDirectory()) {
                        resolveEntryFile(DestinationPath, entry.getName()).mkdir();
                        continue;
                    }

                    if (!entry.getName().contains(".db")) {
                        File target = resolveEntryFile(DestinationPath, entry.getName());
                        createParentFolder(target.getPath());
                        extractFile(zipFile.getInputStream(entry),
                                new FileOutputStream(target));
                    }
                    count++;

                    if (progressListener != null) {
                        progressListener.onProgress(count, numPaths);
                    }

                    System.out.println("After Extract=" + DestinationPath + File.separator
                            + entry.getName());

                } catch (Exception e1) {
                    e1.printStackTrace();
                    zipFile.close();
                    throw new IOException(e1);
                }

            }


            zipFile.close();
            f.delete();
        } catch (IOException io) {
            if (f != null)
                f.delete();
            return false;
        }
        return true;

    }

    /**
     * Deletes a file or folder at <filesDir>/<language>/foldername. For a folder it first recurses
     * into each child, since File.delete only removes an empty directory; a missing path is only
     * logged.
     */
    private void deleteFolderStructure(String filesDir, String foldername) {
        File hmlFolder = new File(filesDir + File.separator + AppInfoManager.getInstance(mainCtx).getCurrentLanguage() + File.separator + foldername);
        if (hmlFolder.exists()) {
            if (hmlFolder.isDirectory()) {
                for (File file : hmlFolder.listFiles()) {
                    deleteFolderStructure(filesDir, foldername + File.separator + file.getName());
                }
            }
            hmlFolder.delete();
        } else {
            Log.d("Patch Log", hmlFolder + " not exists");
        }
    }

    // Deletes the per-guideline JSON files (<prefix>_<id>.json) inside each GL folder
    private void deleteFileFromFolder(String filesDir,String parentFolder, String TOCDESIGN,String tools,String tocinfo) {
        File hmlFolder = new File(filesDir + File.separator + AppInfoManager.getInstance(mainCtx).getCurrentLanguage() + File.separator + parentFolder);
        if (hmlFolder.exists()) {
            if (hmlFolder.isDirectory()) {
                for (File file : hmlFolder.listFiles()) {
                   if(file.isDirectory()&&file.getName().contains("GL"))
                   {
                       // substring(2) drops the first two characters, taken as the GL prefix. For
                       // folder GL12 this deletes TOCdesign_12.json, tools_12.json and
                       // TocInfo_12.json inside TOCJson/GL12.
                       String basepart=file.getName().substring(2);
                       String tooldes=tools+"_"+basepart;
                       String tocinf=tocinfo+"_"+basepart;
                       String todes=TOCDESIGN+"_"+basepart;

                       deleteFolderStructure(filesDir, parentFolder+File.separator+file.getName()+File.separator+todes+".json");
                       deleteFolderStructure(filesDir, parentFolder+File.separator+file.getName()+File.separator+tooldes+".json");
                       deleteFolderStructure(filesDir, parentFolder+File.separator+file.getName()+File.separator+tocinf+".json");
                   }
                }
            }
        } else {
            Log.d("Patch Log", hmlFolder + " not exists");
        }
    }

    // Renames purely numeric guideline folders to their "GL"-prefixed form
    private void updateFolderStructure(String filesDir, String folderName) {
        // Only direct children are examined. A child is renamed only when it is a directory whose
        // name is all digits, so 12 becomes GL12 in the same parent, while files and names such as
        // GL12 or 12a are left alone.
        File hmlFolder = new File(filesDir + File.separator + AppInfoManager.getInstance(mainCtx).getCurrentLanguage() +
                File.separator + folderName);
        System.out.println(hmlFolder.getPath());
        if (hmlFolder.exists()) {
            File[] hmlFolderChilds = hmlFolder.listFiles();
            int len = hmlFolderChilds.length;
            LogCatManager.printLog("No. of files:" + len);
            for (int i = 0; i < len; i++) {
                String folderName2 = hmlFolderChilds[i].getName();
                LogCatManager.printLog("folder inside html:" + folderName2);
                if (folderName2 != null) {
                    if (folderName2.matches("[0-9]+") && folderName2.length() >= 1) {
                        File guidelineFolder = new File(hmlFolderChilds[i].getPath());
                        if (guidelineFolder.isDirectory()) {
                            try {
                                // renameTo reports failure by returning false rather than
                                // throwing, so a rename that does not happen leaves the numeric
                                // folder in place and only skips the log lines.
                                File dest = new File(guidelineFolder.getParent() + File.separator + "GL" + folderName2);
                                boolean result =
                                        guidelineFolder.exists() &&
                                                guidelineFolder.renameTo(dest);
                                if (result) {
                                    LogCatManager.printLog("file renamed :" + guidelineFolder.getPath());
                                    guidelineFolder = new File(hmlFolderChilds[i].getPath());
                                    result = guidelineFolder.delete();
                                }
                                if (result)
                                    LogCatManager.printLog("file deleted:" + guidelineFolder.getPath());
                            } catch (Exception e) {
                                LogCatManager.printLog("Rename failed, " + e.getMessage());
                            }
                        }
                    } else {
                        LogCatManager.printLog("failed in numeric check:" + folderName2);
                    }
                }
            }
        } else {
            LogCatManager.printLog("LANGUAGE FOLDER not exists");
        }
    }

    /**
     * Renames GL folders in <filesDir>/<language>/Html from a per-source table. For "ehra" it
     * shifts GL7, GL8 and GL9 up by one, and every source also maps GL1 to itself, so that entry
     * renames a folder onto its own name; the other content folders are not touched.
     */
    public void updateGuidelineIDInFolderAndFileFromMappingFile(String source) {
        String filesDir = Constants.getBaseResoursePath(mainCtx);
        HashMap<String, String> mappingHashMap = new HashMap<>();
        if (source.equals("ehra")) {
            mappingHashMap.put("GL9", "GL10");
            mappingHashMap.put("GL8", "GL9");
            mappingHashMap.put("GL7", "GL8");

        } else if (source.equals("DGVS")) {
            mappingHashMap.put("GL1", "GL1");
        }
        mappingHashMap.put("GL1", "GL1");
        File hmlFolder = new File(filesDir + File.separator + AppInfoManager.getInstance(mainCtx).getCurrentLanguage() +
                File.separator + HTML_FOLDER_PATH);
        System.out.println(hmlFolder.getPath());
        if (hmlFolder.exists()) {
            File[] items = hmlFolder.listFiles();
            // Arrays.sort orders File objects by path string, so GL10 sorts before GL7. Walking
            // from the end then handles GL9, GL8 and GL7 in that order: GL9 becomes GL10, which
            // frees GL9 for GL8, which in turn frees GL8 for GL7.
            Arrays.sort(items);

            int len = items.length;
            LogCatManager.printLog("No. of files:" + len);
            // walk in descending order so a folder is moved before its target name is taken
            for (int i = len-1; i >=0; i--) {
                String folderName = items[i].getName();
                LogCatManager.printLog("folder inside html:" + folderName);
                if (folderName != null) {
                    if (folderName.length() >= 1) {
                        File guidelineFolder = new File(items[i].getPath());
                        if (guidelineFolder.isDirectory()) {
                            try {
                                if (mappingHashMap.containsKey(folderName)) {
                                    File dest = new File(guidelineFolder.getParent() + File.separator + mappingHashMap.get(folderName));
                                    boolean result =
                                            guidelineFolder.exists() &&
                                                    guidelineFolder.renameTo(dest);
                                    if (result) {
                                        LogCatManager.printLog("file renamed :" + guidelineFolder.getPath());
                                        guidelineFolder = new File(items[i].getPath());
                                        result = guidelineFolder.delete();
                                    }
                                    if (result)
                                        LogCatManager.printLog("file deleted:" + guidelineFolder.getPath());
                                }
                            } catch (Exception e) {
                                LogCatManager.printLog("Rename failed, " + e.getMessage());
                            }
                        }
                    } else {
                        LogCatManager.printLog("failed in numeric check:" + folderName);
                    }
                }
            }
        } else {
            LogCatManager.printLog("LANGUAGE FOLDER not exists");
        }
    }

    /**
     * Copies the asset to zipFileName first, then follows unzipInitialData: migration, a size
     * check against the copy's length, extraction without .db entries, per-entry progress, and
     * deletion of the copy on both success and failure.
     */
    public boolean unzipInitialDataFromAssets(String assetFileName, String zipFileName,
                                              String DestinationPath, ProgressListener progressListener) {
        String outputFileName = zipFileName;
        File f = null;
        updatePreviousDataFolderStructure(DestinationPath);


        try {
            f = new File(zipFileName);
            // makeFileFromInputStream returns the path it was given, so f and outputFileName name
            // the same file and f.length() below measures the copied archive.
            outputFileName = makeFileFromInputStream(assetFileName, outputFileName);


            System.out.println("zipFileName=" + outputFileName);
            long puresize = f.length();
            long memorysize = getInternalStorageAvailableSpace();
            if (puresize > memorysize) {
                return false;
            }
            ZipFile zipFile = new ZipFile(outputFileName);
            int numPaths = zipFile.size();
            int count = 0;

            for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e
                    .hasMoreElements(); ) {

                try {
                    ZipEntry entry = e.nextElement();


                    if (entry.isDirectory()) {
                        resolveEntryFile(DestinationPath, entry.getName()).mkdir();
                        continue;
                    }

                    if (!entry.getName().contains(".db")) {
                        File target = resolveEntryFile(DestinationPath, entry.getName());
                        createParentFolder(target.getPath());
                        extractFile(zipFile.getInputStream(entry),
                                new FileOutputStream(target));
                    }
                    count++;

                    if (progressListener != null) {
                        progressListener.onProgress(count, numPaths);
                    }

                    System.out.println("After Extract=" + DestinationPath + File.separator
                            + entry.getName());

                } catch (Exception e1) {
                    e1.printStackTrace();
                    zipFile.close();
                    throw new IOException(e1);
                }

            }
            zipFile.close();
            f.delete();
        } catch (IOException io) {
            if (f != null)
                f.delete();
            return false;
        }
        return true;

    }

    /**
     * Works like unzipStartData without the log line after each entry: .db entries are skipped,
     * and the zip is deleted on both success and failure.
     */
    public boolean unzipGuidelineData(String zipFileName,
                                      String DestinationPath) {
        File f = null;
        try {

            System.out.println("zipFileName=" + zipFileName);

            f = new File(zipFileName);
            long puresize = f.length();
            long memorysize = getInternalStorageAvailableSpace();
            if (puresize > memorysize) {
                return false;
            }
            ZipFile zipFile = new ZipFile(zipFileName);
            for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e
                    .hasMoreElements(); ) {
                try {
                    ZipEntry entry = e.nextElement();


                    if (entry.isDirectory()) {
                        resolveEntryFile(DestinationPath, entry.getName()).mkdir();
                        continue;
                    }

                    if (!entry.getName().contains(".db")) {

                        File target = resolveEntryFile(DestinationPath, entry.getName());
                        createParentFolder(target.getPath());
                        extractFile(zipFile.getInputStream(entry),
                                new FileOutputStream(target));

                    }


                } catch (Exception e1) {
                    e1.printStackTrace();
                    zipFile.close();
                    throw new IOException(e1);
                }

            }
            zipFile.close();
            f.delete();
        } catch (IOException io) {
            if (f != null)
                f.delete();
            return false;
        }
        return true;

    }

    /**
     * Extracts every entry, .db files included, with no free-space check. Progress is reported in
     * bytes, and the zip is deleted only when something fails, so on success it stays in place.
     */
    public boolean unzipData(String zipFileName,
                             String DestinationPath, ProgressListener progressListener) {
        File f = null;

        long cumulativeSize = 0L;
        try {

            f = new File(zipFileName);
            long totalsize = f.length();
            ZipFile zipFile = new ZipFile(zipFileName);
            for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e
                    .hasMoreElements(); ) {
                try {
                    ZipEntry entry = e.nextElement();


                    if (entry.isDirectory()) {
                        resolveEntryFile(DestinationPath, entry.getName()).mkdir();
                        continue;
                    }

                    File target = resolveEntryFile(DestinationPath, entry.getName());

                    InputStream inputStream = zipFile.getInputStream(entry);

                    // getSize is the entry's uncompressed size, and it is summed against the
                    // archive's length on disk. Example: a 1000-byte archive holding two 800-byte
                    // files reports 800 of 1000, then 1600 of 1000.
                    long percentCompleted = entry.getSize();
                    cumulativeSize = cumulativeSize + percentCompleted;

                    createParentFolder(target.getPath());
                    extractFile(inputStream,
                            new FileOutputStream(target));


                    // The progress call comes after the entry is fully written, so each reported
                    // total covers only files already on disk.
                    if (progressListener != null) {
                        progressListener.onProgress(cumulativeSize, totalsize);
                    }


                } catch (Exception e1) {
                    e1.printStackTrace();
                    zipFile.close();
                    throw new IOException(e1);
                }

            }
            zipFile.close();
        } catch (IOException io) {
            if (f != null)
                f.delete();
            return false;
        }
        return true;

    }

    /**
     * Copies the asset to zipFileName and extracts every entry, database files included, with the
     * same size-based progress as unzipData. The copied file is deleted only when opening the
     * archive or extracting an entry fails.
     */
    public boolean unzipDataFromAsset(String assetFileName, String zipFileName,
                                      String DestinationPath, ProgressListener progressListener) {
        File f = null;

        long cumulativeSize = 0L;
        try {

            String outputFileName = makeFileFromInputStream(assetFileName, zipFileName);

            f = new File(outputFileName);
            long totalsize = f.length();

            ZipFile zipFile = new ZipFile(outputFileName);
            for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e
                    .hasMoreElements(); ) {
                try {
                    ZipEntry entry = e.nextElement();


                    if (entry.isDirectory()) {
                        resolveEntryFile(DestinationPath, entry.getName()).mkdir();
                        continue;
                    }

                    File target = resolveEntryFile(DestinationPath, entry.getName());

                    long percentCompleted = entry.getSize();
                    cumulativeSize = cumulativeSize + percentCompleted;

                    createParentFolder(target.getPath());
                    extractFile(zipFile.getInputStream(entry),
                            new FileOutputStream(target));


                    if (progressListener != null) {
                        progressListener.onProgress(cumulativeSize, totalsize);
                    }


                } catch (Exception e1) {
                    e1.printStackTrace();
                    zipFile.close();
                    throw new IOException(e1);
                }

            }
            zipFile.close();
        } catch (IOException io) {
            // Unlike the other unzip methods, this one also logs the failure through LogCatManager
            // before deleting the copied archive.
            LogCatManager.printLog(io);
            if (f != null)
                f.delete();
            return false;
        }
        return true;

    }

    /**
     * Joins the entry name to the destination and compares canonical paths, which resolve "..".
     * With destination /data/files, entry a/b.txt passes, while ../x resolves to /data/x and
     * throws. Comparing against basePath plus a separator stops a sibling such as /data/files2
     * from passing the prefix test.
     */
    private File resolveEntryFile(String destinationPath, String entryName) throws IOException {
        File target = new File(destinationPath + File.separator + entryName);
        String basePath = new File(destinationPath + File.separator).getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // The equals case accepts an entry that resolves to the destination folder itself.
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix)) {
            throw new IOException("Zip entry outside destination folder: " + entryName);
        }
        return target;
    }

    /**
     * mkdirs creates the whole missing chain, so a file entry such as a/b/c.html extracts even
     * when the archive has no entries for a/ or a/b/.
     */
    private void createParentFolder(String fullpath) {
        File fullPath = new File(fullpath);
        File parent = fullPath.getParentFile();

        if (!parent.exists()) {
            parent.mkdirs();
        }

    }
}
