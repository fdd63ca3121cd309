package com.lorvetix.supporting_modules.utils.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reading the behavioural and TOC files of the content package as the behaviour classes do: a
 * missing file gives IOException, a file of the other JSON kind JSONException, which they catch.
 */
@RunWith(RobolectricTestRunner.class)
public class JSONReaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File write(String path, String text) throws IOException {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void readsBehaviouralObjectsAndTocArraysAsUtf8() throws Exception {
        File behavioural = write("DE/BehavioralFile/BehavioralFile.json",
                "{\"appModules\": {\"Login\": {\"title\": \"Anmeldung f\u00fcr \u00c4rzte\"}}}\n");
        File toc = write("DE/TOCJson/GL2/TocTree_2.json",
                "[{\"numtree\": \"1.0.0.0\", \"htmlpage\": \"p1\", \"tocnametree\": \"Gr\u00fc\u00dfe\"},"
                        + " {\"numtree\": \"2.0.0.0\", \"htmlpage\": \"p2\", \"tocnametree\": \"Zwei\"}]");

        JSONObject object = JSONReader.readJsonFileToObject(behavioural.getPath());
        assertEquals("Anmeldung f\u00fcr \u00c4rzte",
                object.getJSONObject("appModules").getJSONObject("Login").getString("title"));
        assertEquals(object.toString(), JSONReader.readJsonFileToObject(behavioural).toString());

        JSONArray array = JSONReader.readExternalJsonFileToArray(toc.getPath());
        assertEquals(2, array.length());
        assertEquals("Gr\u00fc\u00dfe", array.getJSONObject(0).getString("tocnametree"));
        assertEquals("p2", JSONReader.readJsonFileToArray(toc.getPath()).getJSONObject(1).getString("htmlpage"));
    }

    @Test
    public void missingOrOtherKindOfFileThrowsWhatTheCallersCatch() throws Exception {
        File toc = write("DE/TOCJson/GL2/TocTree_2.json", "[{\"numtree\": \"1.0.0.0\"}]");
        try {
            JSONReader.readJsonFileToObject(new File(folder.getRoot(), "DE/missing.json").getPath());
            fail("a missing file must throw IOException");
        } catch (IOException expected) {
        }
        try {
            JSONReader.readJsonFileToObject(toc);
            fail("an array file read as object must throw JSONException");
        } catch (JSONException expected) {
        }
        assertEquals(null, new JSONReader().getJsonString(new File(folder.getRoot(), "none.json")));
    }
}
