/*
 * Opens the appendix list with a comma-separated attach extra and checks how each kind of row is
 * handled. A pdf row opens the details screen, which, once permission is granted, writes the file
 * under bbsContract in external storage and swaps the progress bar for the pdf view. An image row
 * opens the image screen with the full url. A zip row shows its own panel and writes nothing. Each
 * test builds its own host, and the @After method stops it.
 */
package com.example.totomohiro.hnstudy.ui.course.details.appendix.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.ui.course.details.appendix.details.CourseAppendixDetailsActivity;
import com.example.totomohiro.hnstudy.ui.image.ShowImageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class CourseAppendixListActivityTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Rows come from the attach string, one per comma-separated path, and are labelled 附件1, 附件2
     * and so on by position, followed by the file name.
     */
    private static Host start(String attach) {
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), CourseAppendixListActivity.class).putExtra("attach", attach));
    }

    @Test
    public void pdfIsDownloadedAndShownAndImageOpens() throws IOException {
        host = start("homework/50001.pdf,homework/50001.png");
        host.step("tap 附件1  50001.pdf");
        assertTrue(host.activity() instanceof CourseAppendixDetailsActivity);
        // The download happens only after the grant step, so the file and view checks must come
        // after it.
        host.step("grant");
        File file = new File(Environment.getExternalStorageDirectory(), "bbsContract/50001.pdf");
        // Only the start of the file is compared, because the content is whatever the server
        // returned for that path.
        assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("%PDF-1.4"));
        assertEquals(View.VISIBLE, host.activity().findViewById(R.id.pdf_view).getVisibility());
        assertEquals(View.GONE, host.activity().findViewById(R.id.progress_bar).getVisibility());

        host.step("back");
        host.step("tap 附件2  50001.png");
        assertTrue(host.activity() instanceof ShowImageActivity);
        // The image screen receives the relative path joined to the file host, not the bare path
        // from attach.
        assertEquals("https://cdn.appfiles.example/homework/50001.png", host.activity().getIntent().getStringExtra("url"));
    }

    @Test
    public void archiveShowsItsPanelAndDownloadsNothing() {
        host = start("homework/code.zip");
        host.step("tap 附件1  code.zip");
        host.step("grant");
        assertEquals(View.VISIBLE, host.activity().findViewById(R.id.ll_zip).getVisibility());
        assertEquals(View.GONE, host.activity().findViewById(R.id.pdf_view).getVisibility());
        assertTrue(host.texts().contains("附件1"));
        // Even after the grant, no zip file exists under bbsContract.
        assertTrue(!new File(Environment.getExternalStorageDirectory(), "bbsContract/code.zip").exists());
    }
}
