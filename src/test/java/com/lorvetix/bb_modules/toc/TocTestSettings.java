package com.lorvetix.bb_modules.toc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The settings the guideline TOC and the page it opens read, made for a test: the behaviour file
 * (the content view's test settings with the TOC screen), the colours of one downloaded guideline,
 * its row in the home database and the notes/bookmarks database structure.
 */
public final class TocTestSettings {

    public static final String GUIDELINE = "7";
    private static final String CONTENT = "/com/lorvetix/bb_modules/content/content_view/";

    private TocTestSettings() {
    }

    public static void write(MainActivity activity) throws Exception {
        JSONObject behaviour = new JSONObject(read(CONTENT + "behaviour.json"));
        behaviour.getJSONObject("appInformation").getJSONObject("design").getJSONObject("NavigationBarComponents")
                .put("sticker", new JSONObject().put("frame", new JSONObject().put("width", 4)));
        behaviour.getJSONObject("appModules").put("TOC", new JSONObject()
                .put("title", "Contents").put("ShowSplashBeforeTOC", false)
                .put("guidelineColorOnGuidelineNavigationBar", false).put("showToolsTypeIcon", false)
                .put("ShowContinueButtonOnSplash", false).put("showGLIconOnGLsTOC", false)
                .put("showDefaultScreenForSeconds", 0));
        Constants.BehavioralFileObject = behaviour;
        Constants.BehaviouralAppModuleObject = behaviour.getJSONObject("appModules");
        Constants.BehaviouralAppModuleContentObject = Constants.BehaviouralAppModuleObject.getJSONObject("Content");
        Constants.BehaviouralAppModuleExtraObject = Constants.BehaviouralAppModuleObject.getJSONObject("Extra");
        Constants.NewRequirementsBehaviouralAppModules = new JSONObject(read(CONTENT + "new_requirements.json"));
        // The host read the package's own settings at start; the design is read again from these.
        AppCommonUI.reset();
        JSONObject levels = new JSONObject();
        for (int level = 0; level < 6; level++) {
            levels.put("level_" + level, new JSONObject(read(CONTENT + "navigation_level.json")));
        }
        write(new File(Constants.getNavigationInfoFilePath(activity, GUIDELINE)), levels.toString());
        write(new File(activity.getFilesDir(), "HomeDBStructure.json"),
                new JSONArray(read("/com/lorvetix/bb_modules/home/HomeDBStructure.json"))
                        .put(table("Tools", "toolID", "guidelineID", "toolName", "numTree", "htmlPage", "iconName",
                                "interactiveType", "isDownloaded", "isBlocked", "isFree", "isDeleted", "positionOnHomeScreen",
                                "positionOnTOC", "hasPDF", "emailContent", "googleAnalyticsName")).toString());
        write(new File(activity.getFilesDir(), "NotesBookmarkDBStructure.json"), new JSONArray()
                .put(table("Notes", "chapterNumber", "guidelineID", "chapterName", "noteText", "itemType", "position",
                        "timeStamp", "googleAnalyticsName", "language"))
                .put(table("Bookmarks", "chapterNumber", "guidelineID", "chapterName", "itemType", "position",
                        "timeStamp", "googleAnalyticsName", "language")).toString());
        HomeScreenDatabaseHandler.getInstance(activity).addGuideline(GUIDELINE, "Guideline", "Guideline", "GL",
                1, 1, "", true, true, false, false, false, true, false, false, "cms" + GUIDELINE, 0, "", "",
                Constants.LANGUAGE_NAME, "Guideline", "", "");
    }

    /**
     * The guideline's TOC tree file and its pages: each row has its name in the content and its
     * name in the TOC.
     */
    public static JSONArray writeToc(MainActivity activity) throws Exception {
        JSONArray toc = new JSONArray()
                .put(row("1", "p1", "Einleitung").put("tocnametree", "Einleitung"))
                .put(row("2", "p2", "Diagnostik und Labor").put("tocnametree", "Diagnostik"))
                .put(row("2.1", "p2_1", "Labor").put("tocnametree", "Labor"));
        write(new File(Constants.getTOCTreeFilePath(activity, GUIDELINE)), toc.toString());
        for (int i = 0; i < toc.length(); i++) {
            String page = toc.getJSONObject(i).getString("htmlpage");
            write(new File(Constants.getHtmlFilePhysicalPath(activity) + "/GL" + GUIDELINE, page + ".html"),
                    "<html><body>" + page + "</body></html>");
        }
        return toc;
    }

    private static JSONObject row(String numtree, String page, String name) throws Exception {
        return new JSONObject().put("numtree", numtree).put("htmlpage", page).put("nametree", name)
                .put("id", numtree);
    }

    /** A table of the database structure files the app reads (HomeDBStructure.json ...). */
    public static JSONObject table(String name, String... columns) throws Exception {
        JSONArray fields = new JSONArray();
        for (String column : columns) {
            fields.put(new JSONObject().put("Col_Name", column).put("Col_Type", "TEXT").put("Col_constraints", ""));
        }
        return new JSONObject().put("Table_Name", name).put("Fields", fields);
    }

    public static String read(String resource) throws IOException {
        try (InputStream in = TocTestSettings.class.getResourceAsStream(resource)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the screen's own thread or task has delivered (or 5 s passed). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
