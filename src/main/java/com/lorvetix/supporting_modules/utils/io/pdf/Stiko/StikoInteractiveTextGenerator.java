/*
 * Builds an HTML summary of a vaccination check from a JSON result table.
 * prepareInteractiveDataList parses the JSON array into a flat list of option/value pairs, and the
 * constructor renders such a list into HTML that getEmailText returns. The list holds one group
 * per kept JSON object: its keys except vaccineId, sorted, then an entry with an empty option.
 * setupToolData renders that empty entry as extra line breaks, so each group is spaced apart in
 * the output. The HTML puts the title, issue date and free text above the table rows.
 */
package com.lorvetix.supporting_modules.utils.io.pdf.Stiko;

import android.os.Build;
import android.text.Html;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StikoInteractiveTextGenerator {
    private String emailText;

    public String getEmailText() {
        return emailText;
    }

    private void setEmailText(String emailText) {
        this.emailText = emailText;
    }

    public StikoInteractiveTextGenerator(String title, String subTitle, String text, ArrayList<InteractiveData> interactiveData) {
        // The table heading is the fixed German secondary title, not a caller argument.
        setEmailText(setupToolData(title, "Aktuell anstehende Impfungen", subTitle, text, interactiveData));
    }

    private String setupToolData(String title, String secondaryTitle, String subTitle, String text, ArrayList<InteractiveData> interactiveData) {
        String emailText = "<html>" +
                "<head>" +
                " <meta charset=\"UTF-8\">" +
                " <meta content=\"width=device-width; initial-scale=1.0; maximum-scale=1.5; user-scalable=1;\" name=\"viewport\">" +
                "</head>" +
                " <body>" +
                "<p><b>" + title + "</b></p><hr><br/>" +
                "<p>Datum der Ausstellung<br/>" + getCurrentDate() + "</p><br/>" +
                "<p class=\"text\">" + text + "</p>" +
                "<br/><br/>" +
                "<table>" +
                "<colgroup>" +
                "<col width=\"30%\"/>" +
                "<col width=\"70%\"/>" +
                "</colgroup>" +
                "<tbody>" +
                "<tr><td colspan=\"2\"><b>" + secondaryTitle + "</b></td></tr>" +
                "<br/>";
        String rows = "";
        // Rows follow the list order. Each non-blank option becomes a two-column row holding the
        // capitalized option and its value. A blank option, as in the separator entries, becomes
        // two line breaks.
        for (InteractiveData data : interactiveData) {
            if (data.option.trim().length() > 0) {
                rows += "<tr><td valign=\"top\"><br/>" + InteractiveData.Capitalize(data.option) + " : " + "</td><td valign=\"top\"><br/>" + data.value + "</td> </tr>";
            } else {
                rows += "<br/><br/>";
            }
        }
        return emailText + rows;
    }

    private String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at zero, hence the +1. Locale.ENGLISH keeps the digits ASCII. For
        // example, day 5 with Calendar.MONTH 2 gives "05.03." followed by the four-digit year.
        return String.format(Locale.ENGLISH, "%02d.%02d.%04d", calendar.get(Calendar.DAY_OF_MONTH), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.YEAR));
    }

    /**
     * A JSONException, including one from an empty array, is caught and printed. The list then
     * holds only the groups that were completed before the failure, so an empty array returns an
     * empty list.
     */
    public static ArrayList<InteractiveData> prepareInteractiveDataList(String jsonText) {
        ArrayList<InteractiveData> generatedList = new ArrayList<>();
        try {
            final JSONArray impfTabelleResultJSONArray = new JSONArray(jsonText);
            JSONArray validTabelleResultJSONArray = new JSONArray();
            // Only the last element decides the mode. If its vaccineId is "100", the whole table
            // is replaced by one object that pairs an unknown status with that element's result.
            // Otherwise every element whose vaccineId is not "100" is kept, in its original order.
            final JSONObject jsonObject = impfTabelleResultJSONArray.getJSONObject(impfTabelleResultJSONArray.length() - 1);
            if (jsonObject.getString("vaccineId").equals("100")) {
                validTabelleResultJSONArray = new JSONArray();
                jsonObject.put("vaccination", "--");
                JSONObject temp = new JSONObject();

                temp.put("Impfstatus", "unbekannt bzw. ungeimpft");
                temp.put("vaccineId", jsonObject.getString("vaccineId"));
                temp.put("result", jsonObject.getString("result"));
                validTabelleResultJSONArray.put(temp);
            } else {
                for (int i = 0; i < impfTabelleResultJSONArray.length(); i++) {
                    JSONObject temp = impfTabelleResultJSONArray.getJSONObject(i);
                    if (!temp.getString("vaccineId").equals("100")) {
                        validTabelleResultJSONArray.put(temp);
                    }
                }
            }

            for (int i = 0; i < validTabelleResultJSONArray.length(); i++) {
                ArrayList<InteractiveData> temp = new ArrayList<>();
                JSONObject object = validTabelleResultJSONArray.getJSONObject(i);
                final Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String option = keys.next();

                    InteractiveData interactiveData = null;
                    // The vaccineId key never becomes a row. The substring "result" in a key is
                    // renamed to "Empfehlung" before Html.fromHtml strips markup from both key and
                    // value. After that, "vaccination" anywhere in the option becomes "impfung".
                    if (!option.equals("vaccineId")) {
                        interactiveData = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? new InteractiveData(Html.fromHtml(option.replace("result", "Empfehlung"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.fromHtml(object.getString(option), Html.FROM_HTML_MODE_LEGACY).toString()) :
                                new InteractiveData(Html.fromHtml(option.replace("result", "Empfehlung")).toString(),
                                        Html.fromHtml(object.getString(option)).toString());

                        interactiveData.option = (interactiveData.option.replace("vaccination", "impfung"));
                        temp.add(interactiveData);
                    }
                }
                // compareTo reverses the order, so each group is sorted descending and ignores
                // case. For example, "Impfstatus" comes before "Empfehlung" because i sorts after
                // e.
                Collections.sort(temp);
                // Each group ends with a separator, including the last one, which setupToolData
                // turns into blank lines.
                temp.add(new InteractiveData("", "", ""));
                generatedList.addAll(temp);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return generatedList;

    }

    /**
     * option is left non-final because prepareInteractiveDataList rewrites it after construction.
     * The two-argument constructor leaves id null.
     */
    public static class InteractiveData implements Comparable<InteractiveData> {
        public String option;
        public final String value;
        public String id;

        public InteractiveData(String option, String value) {
            this.option = option;
            this.value = value;
        }

        public InteractiveData(String option, String value, String id) {
            this.option = option;
            this.value = value;
            this.id = id;
        }

        @Override
        public int compareTo(InteractiveData param) {
            // The argument is compared against this object rather than the other way round, so
            // sorting yields descending case-insensitive order.
            return param.option.compareToIgnoreCase(option);
        }

        /**
         * Only an ASCII first letter a–z (char codes 97–122) is raised, by subtracting 32. Any
         * other first character, such as an umlaut or digit, is left unchanged. An empty string is
         * returned as it is.
         */
        public static String Capitalize(String word) {
            StringBuilder builder = new StringBuilder(word);
            if (word.length() > 0) {
                int c = word.charAt(0);
                if ((c > 96) && (c < 123)) {
                    c -= 32; //capitalize
                    builder.setCharAt(0, (char) c);
                }
            }
            return builder.toString();
        }
    }
}
