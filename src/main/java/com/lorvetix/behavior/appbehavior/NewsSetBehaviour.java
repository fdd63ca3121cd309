/*
 * Sets a TextView's HTML text, size, color and typeface style in one call.
 */
package com.lorvetix.behavior.appbehavior;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.widget.TextView;

class NewsSetBehaviour {
    public static void setTextViewBehaviour(TextView textView, String message, String styleNumber, String font, String fontSize, String Color_Code) {
        // FROM_HTML_MODE_LEGACY exists from API 24; older devices use the one-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(message));
        }
        // fontSize must parse as a float and Color_Code must be a string that Color.parseColor
        // accepts; otherwise these calls throw.
        textView.setTextSize(Float.parseFloat(fontSize));
        textView.setTextColor(Color.parseColor(Color_Code));
        // The match ignores case. Any other value, such as "Regular", gives a normal typeface.
        if(styleNumber.equalsIgnoreCase("bold")){
            textView.setTypeface(Typeface.create(font, Typeface.BOLD  ));
        }else if(styleNumber.equalsIgnoreCase("italic")){
            textView.setTypeface(Typeface.create(font, Typeface.ITALIC  ));
        }else{
            textView.setTypeface(Typeface.create(font, Typeface.NORMAL ));
        }
    }
}
