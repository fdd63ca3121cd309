package com.lorvetix.bb_modules.toc.toclib;

/*
 * it is supposed to have the attributes of node like name, link where it should be pointed to etc
 */
public class Node extends NumberedNode {
    private String NumTree;
    private String NameTree;
    private String HtmlPage;
    private String Id;
    /**
     * Kept separately from Id; the tree never reads either value.
     */
    private String guidelineId;
    private boolean EmailContent;
    private boolean hasPDF;

    /**
     * The numeric path is parsed by NumberedNode and also kept verbatim in NumTree.
     */
    Node(String numTree, String nameTree, String htmlPage, String id,
         boolean isEmailContent, boolean isHasPDF, String guildeTreeId) {
        super(numTree);
        NumTree = numTree;
        NameTree = nameTree;
        HtmlPage = htmlPage;
        Id = id;
        hasPDF = isHasPDF;
        EmailContent = isEmailContent;
        guidelineId = guildeTreeId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getNameTree() {
        return NameTree;
    }

    public void setNameTree(String nameTree) {
        NameTree = nameTree;
    }

    public String getHtmlPage() {
        return HtmlPage;
    }

    public void setHtmlPage(String htmlPage) {
        HtmlPage = htmlPage;
    }

    public String getNumTree() {
        return NumTree;
    }

    /**
     * Only the stored text changes; the parsed path used for lookups and sibling navigation keeps
     * its old value.
     */
    public void setNumTree(String numTree) {
        NumTree = numTree;
    }

    /**
     * indicates if the associating content could be emailed to the user
     *
     * @return true or false
     */
    public boolean getEmailContent() {
        return EmailContent;
    }

    /**
     * indicates corresponding guideline Id for this node
     *
     * @return the guideline Id
     */
    public String getGuidelineId() {
        return guidelineId;
    }

    public void setGuidelineId(String guidelineId) {
        this.guidelineId = guidelineId;
    }

    public boolean isEmailContent() {
        return EmailContent;
    }

    /**
     * indicates if the associating content could be emailed to the user
     *
     * @param emailContent true or false
     */
    public void setEmailContent(boolean emailContent) {
        this.EmailContent = emailContent;
    }

    public boolean isHasPDF() {
        return hasPDF;
    }

    public void setHasPDF(boolean hasPDF) {
        this.hasPDF = hasPDF;
    }
}
