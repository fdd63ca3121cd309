package com.lorvetix.labormedizin_pocket;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class FileContentProviderTest {

    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(FileContentProvider.class)
                .create(context.getPackageName() + ".FileContentProvider");
        resolver = context.getContentResolver();
    }

    /** The URI is built as the content view builds it for a PDF viewer. */
    private Uri uriOf(File file) {
        return Uri.parse("content://" + context.getPackageName() + ".FileContentProvider" + file.getAbsolutePath());
    }

    @Test
    public void servesAFileOfTheApp() throws Exception {
        File pdf = new File(context.getFilesDir(), "DE/PDF/FachInfo/12.pdf");
        pdf.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(pdf);
        writer.write("%PDF-1.4 test");
        writer.close();

        BufferedReader reader = new BufferedReader(new InputStreamReader(resolver.openInputStream(uriOf(pdf))));
        assertEquals("%PDF-1.4 test", reader.readLine());
        reader.close();
        assertEquals("application/pdf", resolver.getType(uriOf(pdf)));
    }
}
