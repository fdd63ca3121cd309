/*
 * Holds one tool entry, mostly as public fields that ToolsHandler fills through the long
 * constructor from each tools.json row, with paired getters and setters over the same fields.
 * compareTo reports every pair as equal, so it imposes no ordering.
 */
package com.lorvetix.behavior.appbehavior;

public class ToolInfo implements Comparable<ToolInfo> {

    public final static String TOOLS_TYPE_CALC = "calci";
    public final static String TOOLS_TYPE_ALGO = "algo";
    public final static String TOOLS_TYPE_SCORE = "score";
    public  boolean emailTool;
    public boolean isDownloaded;
    public boolean isBlocked;
    public boolean isDelete;
    public boolean isFree;
    public String gAName; // google analytics name
    public String interactiveTypeIcon;
    public int positionOnHomeScreen;
    public int positionOnTOC;
    /**
     * Stored as a plain int rather than a boolean; ToolsHandler always passes 0, and only a getter
     * exists.
     */
    public int showNotificationDot;
    /**
     * Unlike the other flags this one is private, so it can be reached only through isIslandView
     * and setIslandView.
     */
    private boolean isIslandView;
    public String NumTree;
    public String NameTree;
    public boolean HasPdf;
    public String HtmlPage;
    public String Icon;
    public String guidelineID;
    public String id;

    /**
     * Leaves every field at its default: null strings, false flags and zero positions.
     */
    public ToolInfo() {
    }

    /**
     * Arguments are assigned by position in this exact order, so callers must match it carefully;
     * for example, the sixteenth argument is isIslandView and the seventeenth is the analytics
     * name.
     */
    public ToolInfo(
            String id,
            String numTree,
            String nameTree,
            String htmlPage,
            String icon,
            String guidelineID,
            boolean haspdf,
            boolean emailTool,
            int positionOnHomeScreen,
            int positionOnTOC,
            String interactiveTypeIcon,
            boolean isDownloaded,
            boolean isBlocked,
            boolean isDeleted,
            boolean isFree,
            boolean isIslandView,
            String googleAnalyticsName,
            int showNotificationDot
    ) {
        NumTree = numTree;
        NameTree = nameTree;
        HtmlPage = htmlPage;
        this.id = id;
        this.emailTool = emailTool;
        Icon = icon;
        this.guidelineID = guidelineID;
        HasPdf = haspdf;
        this.positionOnHomeScreen = positionOnHomeScreen;
        this.positionOnTOC = positionOnTOC;
        this.interactiveTypeIcon = interactiveTypeIcon;
        this.isDownloaded = isDownloaded;
        this.isBlocked = isBlocked;
        // The isDeleted argument lands in the field named isDelete, which isDelete() reads back.
        this.isDelete = isDeleted;
        this.isFree = isFree;
        this.isIslandView = isIslandView;
        // The analytics name is stored as gAName and exposed through getgAName.
        this.gAName = googleAnalyticsName;
        this.showNotificationDot = showNotificationDot;

    }

    public int getShowNotificationDot() {
        return showNotificationDot;
    }

    public String getNumTree() {
        return NumTree;
    }

    public void setNumTree(String numTree) {
        NumTree = numTree;
    }

    public String getNameTree() {
        return NameTree;
    }

    public void setNameTree(String nameTree) {
        NameTree = nameTree;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHtmlPage() {
        return HtmlPage;
    }

    public void setHtmlPage(String htmlPage) {
        HtmlPage = htmlPage;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getGuidelineID() {
        return guidelineID;
    }

    public void setGuidelineID(String guidelineID) {
        this.guidelineID = guidelineID;
    }

    public boolean isHasPdf() {
        return HasPdf;
    }

    public void setHasPdf(boolean hasPdf) {
        HasPdf = hasPdf;
    }

    public int getPositionOnTOC() {
        return positionOnTOC;
    }

    public void setPositionOnTOC(int positionOnTOC) {
        this.positionOnTOC = positionOnTOC;
    }

    public String getInteractiveTypeIcon() {
        return interactiveTypeIcon;
    }

    public void setInteractiveTypeIcon(String interactiveTypeIcon) {
        this.interactiveTypeIcon = interactiveTypeIcon;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public int getPositionOnHomeScreen() {
        return positionOnHomeScreen;
    }

    public void setPositionOnHomeScreen(int positionOnHomeScreen) {
        this.positionOnHomeScreen = positionOnHomeScreen;
    }

    public String getgAName() {
        return gAName;
    }

    public void setgAName(String gAName) {
        this.gAName = gAName;
    }

    public boolean isIslandView() {
        return isIslandView;
    }

    public void setIslandView(boolean islandView) {
        isIslandView = islandView;
    }

    /**
     * Returns 0 for every argument, so all tools compare equal. A stable sort such as
     * Collections.sort keeps their existing order, and a sorted set would treat any two tools as
     * duplicates.
     */
    @Override
    public int compareTo(ToolInfo o) {
        return 0;
    }

    /**
     * Named with get rather than is, unlike the other boolean accessors; it reads emailTool, which
     * ToolsHandler fills from the row's emailContent key.
     */
    public boolean getEmailTool() {
        return emailTool;
    }
}
