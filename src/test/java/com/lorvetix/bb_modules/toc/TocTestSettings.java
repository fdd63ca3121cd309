package com.lorvetix.bb_modules.toc;

import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The settings the guideline TOC and the page it opens read, from the shipped content package: the
 * behaviour file, the colours of a guideline and the database structures; and the test's own
 * input, one downloaded guideline's row in the home database.
 */
public final class TocTestSettings {

    public static final String GUIDELINE = "7";

    private TocTestSettings() {
    }

    public static void write(MainActivity activity) throws Exception {
        JSONObject behaviour = new JSONObject(shipped("EN/BehavioralFile/BehavioralFile.json"));
        behaviour.getJSONObject("appModules").getJSONObject("TOC").put("showDefaultScreenForSeconds", 0);
        Constants.BehavioralFileObject = behaviour;
        Constants.BehaviouralAppModuleObject = behaviour.getJSONObject("appModules");
        Constants.BehaviouralAppModuleContentObject = Constants.BehaviouralAppModuleObject.getJSONObject("Content");
        Constants.BehaviouralAppModuleExtraObject = Constants.BehaviouralAppModuleObject.getJSONObject("Extra");
        Constants.NewRequirementsBehaviouralAppModules = new JSONObject(shipped("EN/BehavioralFile/newRequirement.json"));
        // The host read the package's own settings at start; the design is read again from these.
        AppCommonUI.reset();
        write(new File(Constants.getNavigationInfoFilePath(activity, GUIDELINE)), shipped("EN/TOCJson/GL1/GuidelineListItemDesign_1.json"));
        write(new File(activity.getFilesDir(), "HomeDBStructure.json"), shipped("HomeDBStructure.json"));
        write(new File(activity.getFilesDir(), "NotesBookmarkDBStructure.json"), shipped("NotesBookmarkDBStructure.json"));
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

    /** A file of the shipped content package (src/main/content). */
    public static String shipped(String path) throws IOException {
        return new String(Files.readAllBytes(new File("src/main/content", path).toPath()), StandardCharsets.UTF_8);
    }

    public static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
