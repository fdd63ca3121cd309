/*
 * Extends ContentNode with a question and answer for ratgeber chapters and paragraphs. Only the
 * seven-argument constructor sets them, and makeQAHtmlData turns the answer into an HTML
 * paragraph.
 */
package com.lorvetix.bb_modules.toc.ratgeber_multilevel_toc;

import com.lorvetix.bb_modules.content.content_view.ContentNode;
import com.lorvetix.bb_modules.toc.main_toc.EmailContentDataNode;
import com.lorvetix.bb_modules.toc.toclib.Node;
import com.lorvetix.behavior.appbehavior.CustomButtonIcon;

/*
 * For all the TocView S and Ratgeber's data node under the common super class
 * */

/**
 * Content node of a ratgeber chapter or paragraph, holding its question and answer
 */
public class RatgeberMultiTocDataNode extends ContentNode {

    /**
     * Stays null for nodes built by the other three constructors until makeQAHtmlData runs.
     */
    private String question;
    private String answer;

    public RatgeberMultiTocDataNode(Node source) {
        super(source);
    }

    public RatgeberMultiTocDataNode(String nodeNo, String text, String id,
                                    String templateId, String question, String answer, String guideline_id) {

        // Passes false for both ContentNode boolean flags, so this node is never marked as a
        // paragraph.
        super(nodeNo, text, id, templateId, false, false, guideline_id);

        this.question= question;
        this.answer = answer;
    }

    public RatgeberMultiTocDataNode(String nodeNo, String text, String id,
                                    String templateId, boolean paragraph, String planId, CustomButtonIcon customButtonIcon, String guideline_id) {

        // Question and answer stay null here; the second boolean flag is always passed as false.
        super(nodeNo, text, id, templateId, paragraph, false, planId, customButtonIcon, guideline_id);
    }

    public RatgeberMultiTocDataNode(String nodeNo, String text, String id,
                                    String templateId, boolean paragraph, String planId,
                                    CustomButtonIcon customButtonIcon, EmailContentDataNode parentNode, String guideline_id) {

        super(nodeNo, text, id, templateId, paragraph, false, planId,
                customButtonIcon, parentNode, guideline_id);
    }

    /**
     * A null question or answer is overwritten in its field with a fixed placeholder, so later
     * calls see it. The result holds only the answer, inside a p element with class black; the
     * question never appears.
     */
    public String makeQAHtmlData() {
        if (question == null)
            question = "Demnächst verfügbar!";
        if (answer == null)
            answer = "Demnächst verfügbar!";
        return "<p class=\"black\">" +
                answer + "</p>";
    }

}
