/*
 * Tests how background query tasks are scheduled, cancelled and reported. WaitingTask does no work
 * in runQuery and reports success only when finish is called, so each test decides when a task
 * completes. into records the last success in slot 0 and the last error in slot 1 of an array. The
 * tests cover these paths: cancelling by tag versus cancelTasks, MultiQueryListener holding back
 * success until all sub-queries report, a token cancelled before its task runs, and an offline map
 * sync that collects per-layer errors under KEY_ERRORS.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Bundle;

import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Robolectric runner supplies working android.os.Bundle objects for the reports.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {

    /** A task that reports only once released, as a download waiting on its service does. */
    static class WaitingTask extends BackgroundQueryTask {
        /**
         * Several tasks may share one token, and cancelling by tag acts on all of them.
         */
        WaitingTask(CancelToken token) {
            super(token);
        }

        /**
         * Left empty, so a scheduled task stays pending until finish is called or it is cancelled.
         */
        @Override
        public void runQuery() {
        }

        void finish(Bundle extras) {
            onQuerySuccess(extras);
        }
    }

    @Test
    public void cancellingByTagStopsEveryTaskSharingTheToken() throws Exception {
        CancelToken download = new CancelToken("download-dir");
        WaitingTask tiles = new WaitingTask(download);
        WaitingTask layers = new WaitingTask(download);
        WaitingTask other = new WaitingTask(new CancelToken("other"));
        TaskScheduler scheduler = TaskScheduler.getInstance();
        scheduler.schedule(tiles);
        scheduler.schedule(layers);
        scheduler.schedule(other);

        // Both tasks sharing the "download-dir" token must be cancelled, and the task with another
        // tag must stay pending. Afterwards the tag's state reads UNKNOWN, while
        // cancelTasks("other") below leaves CANCELED, and the test pins that difference.
        scheduler.cancelByTag("download-dir");

        assertTrue(tiles.isCancelled() && layers.isCancelled());
        assertTrue(!other.isCancelled() && !other.isDone());
        assertEquals(DownloadState.UNKNOWN, scheduler.getState("download-dir"));
        scheduler.cancelTasks("other");
        assertTrue(other.isCancelled());
        assertEquals(DownloadState.CANCELED, scheduler.getState("other"));
    }

    @Test
    public void subQueriesReportOneSuccessAndPassTheirErrorsOn() throws Exception {
        Bundle[] seen = new Bundle[2];
        // The listener is built for two sub-queries, so it must pass on only one success, after
        // the second one reports.
        MultiQueryListener all = new MultiQueryListener(into(seen), 2);
        WaitingTask first = new WaitingTask(new CancelToken("a"));
        WaitingTask second = new WaitingTask(new CancelToken("b"));
        first.setListener(all);
        second.setListener(all);
        Bundle layer = new Bundle();
        layer.putString("KEY_LAYER_URL", "http://host/FeatureServer");

        WaitingTask failing = new WaitingTask(new CancelToken("c"));
        failing.setListener(all);
        // The throwable is set directly so that onQueryError has a message to report. The error
        // bundle must carry it under BUNDLE_KEY_QUERY_MESSAGE and keep the layer URL from the
        // passed bundle.
        failing.mThrowable = new IllegalStateException("no sync");
        failing.onQueryError(layer);
        assertEquals("no sync", seen[1].getString("BUNDLE_KEY_QUERY_MESSAGE"));
        assertEquals("http://host/FeatureServer", seen[1].getString("KEY_LAYER_URL"));

        first.finish(layer);
        // After the first of two successes nothing has reached the outer listener yet.
        assertEquals(null, seen[0]);
        second.finish(layer);
        assertEquals("http://host/FeatureServer", seen[0].getString("KEY_LAYER_URL"));
        assertTrue(first.isDone() && second.isDone());
    }

    /** Hands each report to the array: success first, error second. */
    static QueryListener into(final Bundle[] seen) {
        return new QueryListener() {
            public void onQuerySuccess(Bundle result) {
                seen[0] = result;
            }

            public void onQueryError(Bundle error) {
                seen[1] = error;
            }

            public void onQueryProgress(Bundle progress) {
            }
        };
    }

    /**
     * A minimal offline map: JSON holding only an itemId, with a folder path.
     */
    static OfflineMapItem offlineMap() throws Exception {
        return OfflineMapItem.fromJson(JsonUtils.createParser("{\"itemId\":\"m1\"}"), "/tmp/m1");
    }

    @Test
    public void aTaskWhoseSharedTokenWasCancelledBeforeItRanEndsCancelled() throws Exception {
        CancelToken download = new CancelToken("download-dir");
        WaitingTask tiles = new WaitingTask(download);
        // The shared token is cancelled before the task runs, so run must leave the future
        // cancelled, and get throws CancellationException well within the two-second timeout.
        download.cancel();
        tiles.run();
        try {
            tiles.get(2, TimeUnit.SECONDS);
            fail();
        } catch (CancellationException expected) {
        }
    }

    @Test
    public void syncingAnOfflineMapWithoutGeodatabasesSucceeds() throws Exception {
        Bundle[] seen = new Bundle[2];
        OfflineMapQuery sync = new OfflineMapQuery(offlineMap(), into(seen));
        sync.run();
        // A default of true in getBoolean means the assertion fails if the key is missing, so the
        // success bundle must set KEY_ERROR_OCCURRED to false explicitly.
        assertEquals(false, seen[0].getBoolean("KEY_ERROR_OCCURRED", true));
        assertEquals(null, seen[1]);
    }

    @Test
    public void aSyncWhoseLastLayerSucceedsAfterAnotherFailedReportsTheFailedLayer() throws Exception {
        Bundle[] seen = new Bundle[2];
        OfflineMapQuery sync = new OfflineMapQuery(offlineMap(), into(seen));
        // Two layers are expected. One fails and then the other succeeds, so no success is
        // reported, and the error bundle must nest the failed layer's bundle under KEY_ERRORS,
        // keyed by its layer URL.
        OfflineMapQueryListener all = new OfflineMapQueryListener(sync, into(seen), 2);
        Bundle failed = new Bundle();
        failed.putString("KEY_LAYER_URL", "http://host/A/FeatureServer");
        failed.putLong("BUNDLE_KEY_ERROR_CODE", 400);
        failed.putString("BUNDLE_KEY_QUERY_MESSAGE", "sync failed");
        all.onQueryError(failed);
        Bundle done = new Bundle();
        done.putString("KEY_LAYER_URL", "http://host/B/FeatureServer");
        all.onQuerySuccess(done);
        assertEquals(null, seen[0]);
        assertEquals("sync failed", seen[1].getBundle("KEY_ERRORS")
                .getBundle("http://host/A/FeatureServer").getString("BUNDLE_KEY_QUERY_MESSAGE"));
    }
}
