/*
 * Content node for the FAQ table of contents that can also carry a question and its answer and
 * render them together as an HTML fragment.
 */
package com.lorvetix.bb_modules.toc.faq_toc;

import com.lorvetix.bb_modules.content.content_view.ContentNode;
import com.lorvetix.bb_modules.toc.main_toc.EmailContentDataNode;
import com.lorvetix.bb_modules.toc.toclib.Node;
import com.lorvetix.behavior.appbehavior.CustomButtonIcon;

public class FAQDataNode extends ContentNode {
    private String question;
    private String answer;

    /**
     * Wraps an existing node; question and answer stay null.
     */
    public FAQDataNode(Node node){
        super(node);
    }

    public FAQDataNode(String number, String label, String nodeTag, String referenceTag, String question, String answer, String guidelineID) {
        super(number, label, nodeTag, referenceTag, false, false, null, guidelineID);
        this.question = question;
        this.answer = answer;
    }

    public FAQDataNode(String number, String label, String nodeTag, String referenceTag, boolean isPreviewCard, String cardTypeCode, CustomButtonIcon customButtonIcon, String guidelineID) {
        super (number, label, nodeTag, referenceTag, isPreviewCard, false, cardTypeCode, customButtonIcon, guidelineID);
    }

    public FAQDataNode(String number, String label, String nodeTag, String referenceTag, boolean isPreviewCard, String cardTypeCode, CustomButtonIcon customButtonIcon, EmailContentDataNode emailContentDataNode, String guidelineID) {
        super (number, label, nodeTag, referenceTag, isPreviewCard, false, cardTypeCode, customButtonIcon, emailContentDataNode, guidelineID);
    }

    /**
     * Returns the question in a paragraph of class gray, then the bold heading Erläuterung: and
     * the answer in a paragraph of class black, joined with no separator; the question and answer
     * text are inserted as they are, without escaping.
     */
    public String makeQAHtmlData() {
        return ("<p class=\"gray\">"+question+"</p>") + ("<b class=\"black\">Erläuterung:</b><p class=\"black\">"+answer+"</p>");
    }
}
