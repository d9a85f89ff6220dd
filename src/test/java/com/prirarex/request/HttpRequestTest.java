/*
 * Robolectric tests for the HttpRequest client, run against a local MockWebServer. Each test
 * queues canned responses, starts an asynchronous request or download, and pumps the main looper
 * through idleUntil until the listener's onEnd fires. It then checks what the server received and
 * what the listener recorded. HttpRequest is a shared singleton, so setUp initialises it again
 * before each test, and a test needing other settings calls init again itself. CommonUtils helpers
 * for file names, contexts and MD5 are tested here too.
 */
package com.prirarex.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.prirarex.request.config.HttpConfig;
import com.prirarex.request.config.RequestHandlerImpl;
import com.prirarex.request.listener.OnDownloadListener;
import com.prirarex.request.listener.OnHttpListener;
import com.prirarex.request.mode.DownloadInfo;
import com.prirarex.request.mode.HttpParams;
import com.prirarex.request.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

/**
 * The Robolectric runner supplies the application context and the main Looper that callbacks are
 * posted to.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    private MockWebServer server;
    private Context context;

    /** 调用方提供的数据处理：把响应体作为字符串交给监听器 */
    private static class BodyHandler implements RequestHandlerImpl {
        @Override
        public Object requestSucceed(Context context, Response response, Type type) {
            // The whole body is read into a String, which the success test sees as the listener's
            // result; any read failure is rethrown wrapped in RuntimeException.
            try {
                return response.body().string();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public Exception requestFail(Context context, Exception error) {
            // Errors pass through unchanged, so onError gets the original exception.
            return error;
        }
    }

    /** 记录回调的监听器 */
    private static class Recorder implements OnHttpListener<String> {
        String result;
        int errorCode;
        Exception error;
        boolean mainThread;
        boolean ended;

        @Override
        public void onStart(Call call) {
        }

        @Override
        public void onSucceed(String result) {
            this.result = result;
            // Records whether success arrived on the main thread; the POST test asserts that it
            // did.
            mainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onError(int errorCode, Exception e) {
            this.errorCode = errorCode;
            this.error = e;
        }

        @Override
        public void onEnd(Call call) {
            // onEnd is what idleUntil waits for in every request test.
            ended = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        // A fresh server per test keeps queued responses and request counts apart.
        server = new MockWebServer();
        server.start();
        context = RuntimeEnvironment.getApplication();
        init(false);
    }

    private void init(boolean retryCondition) {
        // OkHttp's own retry on connection failure is off, so each attempt the library makes shows
        // up once in the server's request count.
        OkHttpClient client = new OkHttpClient.Builder().retryOnConnectionFailure(false).build();
        // Replaces the global configuration; a zero retry delay lets retries run without waiting.
        HttpRequest.getInstance().init(new HttpConfig.Builder()
                .setHttpClient(client)
                .setRequestHandler(new BodyHandler())
                .setRetryCondition(retryCondition)
                .setRetryDelayMillis(0)
                .build(context));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls until done is true or 10 seconds pass, idling the main looper each time so posted
     * callbacks run; on timeout it simply returns and the assertions that follow fail.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void postSendsFormParamsAndDeliversResultOnMainThread() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        HttpParams params = new HttpParams();
        params.put("key", "v 1");
        Map<String, Object> more = new HashMap<>();
        // A null-valued entry added through putAll; the expected body shows it is not sent.
        more.put("absent", null);
        params.putAll(more);
        final Recorder recorder = new Recorder();
        // Read before the call; the last assertion expects HttpRequest.currentTime() to have
        // changed by the time the request ends.
        long before = HttpRequest.currentTime();

        HttpRequest.post(context).url(server.url("/api").toString()).params(params).async(recorder);
        idleUntil(() -> recorder.ended);

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // The space in the value goes out percent-encoded as %20 in the form body.
        assertEquals("key=v%201", request.getBody().readUtf8());
        assertEquals("ok", recorder.result);
        assertTrue(recorder.mainThread);
        assertNotEquals(before, HttpRequest.currentTime());
    }

    @Test
    public void queryParamsAreEncodedAndTheFileNameEndsAtTheQuery() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        HttpParams params = new HttpParams();
        // The value contains &, = and #, so it must be encoded for the server to decode the same
        // single parameter.
        params.put("q", "a&b=c#d");
        final Recorder recorder = new Recorder();

        HttpRequest.get(context).url(server.url("/find").toString()).params(params).async(recorder);
        idleUntil(() -> recorder.ended);

        assertEquals("a&b=c#d", server.takeRequest().getRequestUrl().queryParameter("q"));
        // Slashes after the ? are ignored: the name is taken from the path, giving x.apk.
        assertEquals("x.apk", CommonUtils.getSplitFileName("https://cdn.example/dl/x.apk?from=/a/b"));
    }

    @Test
    public void supportFragmentGivesItsActivityAsTheContext() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "owner").commit();
        // Runs the commit now, so the fragment is attached before its context is asked for.
        activity.getSupportFragmentManager().executePendingTransactions();

        // For a support Fragment the checked context is its hosting activity.
        assertSame(activity, CommonUtils.getCheckContext(fragment));
    }

    @Test
    public void httpErrorStatusReachesOnErrorWithItsCode() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        final Recorder recorder = new Recorder();

        HttpRequest.get(context).url(server.url("/missing").toString()).async(recorder);
        idleUntil(() -> recorder.ended);

        // A 404 reaches onError with the HTTP status as the code, and no success result is set.
        assertEquals(404, recorder.errorCode);
        assertNull(recorder.result);
    }

    @Test
    public void failureIsRetriedTheConfiguredTimesBeforeOnError() throws Exception {
        // Turns the retry condition on for this test only.
        init(true);
        for (int i = 0; i < 3; i++) {
            // Each queued response drops the connection at once, so every attempt fails.
            server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        }
        final Recorder recorder = new Recorder();

        HttpRequest.post(context).url(server.url("/down").toString()).retryCount(2).async(recorder);
        idleUntil(() -> recorder.ended);

        // retryCount(2) means one first attempt plus two retries, so three requests; the final
        // failure is reported with code -1.
        assertEquals(3, server.getRequestCount());
        assertEquals(-1, recorder.errorCode);
    }

    @Test
    public void cancelTagStopsATaggedCall() throws Exception {
        // Headers are held back for 2 seconds, so the call is still in flight when it is
        // cancelled.
        server.enqueue(new MockResponse().setBody("late").setHeadersDelay(2, TimeUnit.SECONDS));
        final Recorder recorder = new Recorder();
        Object tag = new Object();

        HttpRequest.post(context).url(server.url("/slow").toString()).tag(tag).async(recorder);
        // Blocks until the server has the request, so cancelTag hits a call that has started.
        server.takeRequest();
        HttpRequest.cancelTag(tag);
        idleUntil(() -> recorder.ended);

        assertNull(recorder.result);
        // A cancelled call ends through onError, not onSucceed.
        assertTrue(recorder.error != null);
    }

    @Test
    public void downloadWritesFileReportsProgressAndRefusesWrongMd5() throws Exception {
        byte[] content = new byte[100000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        // Placed in a dl subdirectory of the cache dir; the assertions expect the download to
        // produce the file there.
        File file = new File(context.getCacheDir(), "dl/app.apk");
        final DownloadRecorder ok = new DownloadRecorder();
        server.enqueue(new MockResponse().setBody(new Buffer().write(content)));
        // Writes the same bytes locally only so getFileMD5 can compute the matching checksum.
        File expected = new File(context.getCacheDir(), "expected");
        java.nio.file.Files.write(expected.toPath(), content);

        HttpRequest.download(context).url(server.url("/app.apk").toString()).file(file)
                .md5(CommonUtils.getFileMD5(expected)).listener(ok).start();
        idleUntil(() -> ok.ended);

        assertTrue(ok.complete);
        assertEquals(content.length, file.length());
        // The last progress report must be 100 percent.
        assertEquals(100, ok.progress.get(ok.progress.size() - 1).intValue());

        // Downloads again to the same path with a fixed checksum in place of the computed one; the
        // test expects an error, no completion and the file deleted.
        final DownloadRecorder bad = new DownloadRecorder();
        server.enqueue(new MockResponse().setBody(new Buffer().write(content)));
        HttpRequest.download(context).url(server.url("/app.apk").toString()).file(file)
                .md5("00000000000000000000000000000000").listener(bad).start();
        idleUntil(() -> bad.ended);

        assertFalse(bad.complete);
        assertTrue(bad.error != null);
        assertFalse(file.exists());
    }

    @Test
    public void downloadResumesFromBreakpointWithRangeHeader() throws Exception {
        File file = new File(context.getCacheDir(), "part.bin");
        // The file already holds 6 bytes, treated as the part downloaded before.
        java.nio.file.Files.write(file.toPath(), "hello ".getBytes());
        // A 206 Partial Content reply carrying only the remaining bytes.
        server.enqueue(new MockResponse().setResponseCode(206).setBody("world"));
        final DownloadRecorder recorder = new DownloadRecorder();

        HttpRequest.download(context).url(server.url("/part").toString()).file(file)
                .breakpoint(file.length(), true).listener(recorder).start();
        idleUntil(() -> recorder.ended);

        assertEquals("bytes=6-", server.takeRequest().getHeader("Range"));
        assertEquals("hello world", new String(java.nio.file.Files.readAllBytes(file.toPath())));
    }

    private static class DownloadRecorder implements OnDownloadListener {
        final List<Integer> progress = new ArrayList<>();
        boolean complete;
        boolean ended;
        Exception error;

        @Override
        public void onStart(Call call) {
        }

        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            // Keeps every reported percentage so the test can check the last one.
            progress.add(downloadInfo.getDownloadProgress());
        }

        @Override
        public void onComplete(DownloadInfo downloadInfo) {
            // Stores isFinish rather than just noting the call, so complete is true only when the
            // library marks the download finished.
            complete = downloadInfo.isFinish();
        }

        @Override
        public void onError(DownloadInfo downloadInfo, Exception e) {
            error = e;
        }

        @Override
        public void onEnd(Call call) {
            ended = true;
        }
    }
}
