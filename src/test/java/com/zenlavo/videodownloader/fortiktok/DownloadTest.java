/*
 * Download tests run against a local HttpServer that serves pages from a map keyed by path.
 * download types a URL into MainActivity, clicks the button and picks a row from the quality
 * dialog. Row 0 takes the embedded link, 2 is HD and 1 is SD, while -1 skips the pick for
 * Facebook. awaitRequest waits for the shadow DownloadManager to record the request with that
 * index. The checks cover the chosen URL, title, file name, toast, counter and dismissed dialog,
 * as well as the error path and file-name cleanup.
 */
package com.zenlavo.videodownloader.fortiktok;

import static android.content.Context.DOWNLOAD_SERVICE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.download.VideoDownloader;
import app.download.VideoDownloader2;
import com.sun.net.httpserver.HttpServer;
import com.zenlavo.videodownloader.fortiktok.activities.MainActivity;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private static final String ID = "0123456789abcdef0123456789ABCDEF";
    /**
     * Concurrent because the server thread reads pages while the test thread fills them.
     */
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    private HttpServer server;
    private String base;
    private final AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
    private final ShadowDownloadManager sdm = shadowOf((DownloadManager) app.getSystemService(DOWNLOAD_SERVICE));

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base uses the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Keyed by path only, since getPath leaves out any query string.
            byte[] bytes = pages.get(ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String page(String title, String body) {
        return "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    private MainActivity download(MainActivity main, String url, int quality) {
        ((EditText) main.findViewById(R.id.et_url)).setText(url);
        main.findViewById(R.id.btn_download).performClick();
        // Idling shows the quality dialog before its list is read.
        shadowOf(getMainLooper()).idle();
        if (quality >= 0) {
            ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            list.performItemClick(list.getChildAt(quality), quality, quality);
        }
        return main;
    }

    private MainActivity download(String url, int quality) {
        return download(Robolectric.buildActivity(MainActivity.class).setup().get(), url, quality);
    }

    private ShadowRequest awaitRequest(int id) {
        // Ids start at 0, so awaitRequest(1) waits until two requests exist.
        assertTrue(Loopers.runUntil(() -> sdm.getRequestCount() > id));
        return shadowOf(sdm.getRequest(id));
    }

    @Test
    public void tiktokNormalDownloadsEmbeddedUrlNamedAfterTitle() {
        // The first urls entry in the embedded JSON is the direct link; "x" is a second entry that
        // must be ignored.
        pages.put("/clip", page("My Clip", "<script>{\"video\":{\"urls\":[\"" + base + "/v.mp4\",\"x\"]}}</script>"));
        int before = app.getSharedPreferences("TiktokVideoDownloader", 0).getInt("numberDownload", 0);
        download(base + "/clip", 0);
        ShadowRequest req = awaitRequest(0);
        assertEquals(base + "/v.mp4", req.getUri().toString());
        assertEquals("My Clip", req.getTitle().toString());
        // The space becomes a hyphen: My Clip is saved as My-Clip.mp4 in the Free Video Downloader
        // folder.
        assertTrue(req.getDestination().getPath(), req.getDestination().getPath().endsWith("/Free Video Downloader/My-Clip.mp4"));
        assertEquals(1, sdm.getRequestCount());
        assertEquals(app.getString(R.string.download_starting), ShadowToast.getTextOfLatestToast());
        // Each started download adds one to numberDownload.
        assertEquals(before + 1, app.getSharedPreferences("TiktokVideoDownloader", 0).getInt("numberDownload", 0));
        assertFalse(VideoDownloader2.progressDialog.isShowing());
    }

    @Test
    public void tiktokHdAndSdDownloadThroughPlayApiWithPageId() {
        // For HD and SD the first url is fetched, not downloaded, and the 32-character id after
        // vid: in its body builds the play URL.
        pages.put("/clip", page("Id Clip", "\"video\": {\"urls\": [\"" + base + "/data\"]"));
        pages.put("/data", "{\"x\":1} vid:" + ID + "&other=1");
        MainActivity main = download(base + "/clip", 2);
        ShadowRequest hd = awaitRequest(0);
        String sd = "https://api2-16-h2.musical.ly/aweme/v1/play/?video_id=" + ID + "&vr_type=0&is_play_url=1&source=PackSourceEnum_PUBLISH&media_type=4";
        // HD is the SD play URL with ratio and bitrate parameters added.
        assertEquals(sd + "&ratio=default&improve_bitrate=1", hd.getUri().toString());
        assertEquals("Id Clip", hd.getTitle().toString());
        assertFalse(VideoDownloader2.progressDialog.isShowing());
        // The same activity is reused; row 1 gives the plain SD URL as the second request.
        download(main, base + "/clip", 1);
        assertEquals(sd, awaitRequest(1).getUri().toString());
        assertEquals(2, sdm.getRequestCount());
    }

    @Test
    public void facebookLinkAndFallbackTaskDownloadLastOgVideo() {
        String fb = base + "/facebook.com/watch";
        // Two og:video tags; the download must use the last.
        pages.put("/facebook.com/watch", page("FB Clip", "")
                .replace("</head>", "<meta property=\"og:video\" content=\"" + base + "/first.mp4\">"
                        + "<meta property=\"og:video\" content=\"" + base + "/last.mp4\"></head>"));
        MainActivity main = download(fb, -1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ShadowRequest req = awaitRequest(0);
        assertEquals(base + "/last.mp4", req.getUri().toString());
        assertEquals("FB Clip", req.getTitle().toString());
        assertFalse(VideoDownloader2.progressDialog.isShowing());

        ProgressDialog progress = new ProgressDialog(main);
        progress.show();
        // Repeats prepareDownload's four assignments, because the fallback task is run here
        // without the button.
        VideoDownloader2.context = main;
        VideoDownloader2.progressDialog = progress;
        VideoDownloader2.dialogDismissed = Boolean.FALSE;
        VideoDownloader2.videoTitle = null;
        // The cast passes the array as the varargs array itself rather than as one wrapped
        // element.
        new VideoDownloader2.FacebookFallbackTask().execute((Object[]) new String[]{fb});
        assertEquals(base + "/last.mp4", awaitRequest(1).getUri().toString());
        assertFalse(progress.isShowing());
    }

    @Test
    public void pageWithoutVideoShowsErrorAndNoRequest() {
        pages.put("/none", page("Nothing", "<p>no clip here</p>"));
        pages.put("/facebook.com/none", page("Nothing", "<p>no clip here</p>"));
        int toasts = ShadowToast.shownToastCount();
        MainActivity main = download(base + "/none", 0);
        ProgressDialog progress = VideoDownloader2.progressDialog;
        assertTrue(Loopers.runUntil(() -> ShadowToast.shownToastCount() == toasts + 1));
        // Three failing cases follow: a page without embedded JSON, a Facebook page without
        // og:video, and an HD data page without vid:. Each shows one error toast, and none starts
        // a download.
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
        download(main, base + "/facebook.com/none", -1);
        progress = VideoDownloader2.progressDialog;
        assertTrue(Loopers.runUntil(() -> ShadowToast.shownToastCount() == toasts + 2));
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
        pages.put("/noid", page("No Id", "\"video\": {\"urls\": [\"" + base + "/noid-data\"]"));
        pages.put("/noid-data", "{\"x\":1}");
        download(main, base + "/noid", 2);
        assertTrue(Loopers.runUntil(() -> ShadowToast.shownToastCount() == toasts + 3));
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sdm.getRequestCount());
    }

    @Test
    public void fileNameDropsSymbolsAndIsCutToHundredCharacters() {
        // Non-ASCII, #, : and ' are dropped and each space becomes a hyphen: Dance, space, space,
        // fun, space, wow gives Dance--fun-wow.mp4.
        VideoDownloader.INSTANCE.downloadVideo(app, base + "/a.mp4", "Dance \uD83D\uDD25 #fun: 'wow'", ".mp4");
        assertEquals("Dance--fun-wow.mp4", awaitRequest(0).getDestination().getLastPathSegment());
        // 150 characters: the file name keeps the first 100, while the request title keeps them
        // all.
        String title = "abcdefghij".repeat(15);
        VideoDownloader.INSTANCE.downloadVideo(app, base + "/b.mp4", title, ".mp4");
        ShadowRequest req = awaitRequest(1);
        assertEquals(title.substring(0, 100) + ".mp4", req.getDestination().getLastPathSegment());
        assertEquals(title, req.getTitle().toString());
    }
}
