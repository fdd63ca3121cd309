/*
 * Carries the text of one generated PDF: a title, pdf_header_url, an interactive name, and lists
 * of content and recommendation lines. The PDF writer in this package prints the title,
 * interactive name, content and recommendation in that order. The fields are public, and the
 * getters hand back the stored lists themselves, so adding to a returned list changes the holder.
 */
package com.lorvetix.supporting_modules.utils.io.pdf.DROID_TEXT;

import java.util.ArrayList;

public class GeneralisedPDFDataHolder {
    public String pdf_title_name = "";
    public String pdf_header_url = "";
    public String interactive_name = "";
    /**
     * Both lists start empty, so readers can iterate without a null check unless a setter stores
     * null.
     */
    public ArrayList<String> pdf_content = new ArrayList<>();
    public ArrayList<String> recommendation = new ArrayList<>();

    public String getPdf_title_name() {
        return pdf_title_name;
    }

    public void setPdf_title_name(String pdf_title_name) {
        this.pdf_title_name = pdf_title_name;
    }

    public String getPdf_header_url() {
        return pdf_header_url;
    }

    public void setPdf_header_url(String pdf_header_url) {
        this.pdf_header_url = pdf_header_url;
    }

    public String getInteractive_name() {
        return interactive_name;
    }

    public void setInteractive_name(String interactive_name) {
        this.interactive_name = interactive_name;
    }

    public ArrayList<String> getPdf_content() {
        return pdf_content;
    }

    public void setPdf_content(ArrayList<String> pdf_content) {
        this.pdf_content = pdf_content;
    }

    public ArrayList<String> getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(ArrayList<String> recommendation) {
        this.recommendation = recommendation;
    }
}
