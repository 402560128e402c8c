package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {

    /** A task that reports only once released, as a download waiting on its service does. */
    static class WaitingTask extends QueryTask2 {
        WaitingTask(CancelToken token) {
            super(token);
        }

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
        final Bundle[] seen = new Bundle[2];
        MultiQueryListener all = new MultiQueryListener(new QueryListener() {
            public void onQuerySuccess(Bundle result) {
                seen[0] = result;
            }

            public void onQueryError(Bundle error) {
                seen[1] = error;
            }

            public void onQueryProgress(Bundle progress) {
            }
        }, 2);
        WaitingTask first = new WaitingTask(new CancelToken("a"));
        WaitingTask second = new WaitingTask(new CancelToken("b"));
        first.setListener(all);
        second.setListener(all);
        Bundle layer = new Bundle();
        layer.putString("KEY_LAYER_URL", "http://host/FeatureServer");

        WaitingTask failing = new WaitingTask(new CancelToken("c"));
        failing.setListener(all);
        failing.mThrowable = new IllegalStateException("no sync");
        failing.onQueryError(layer);
        assertEquals("no sync", seen[1].getString("BUNDLE_KEY_QUERY_MESSAGE"));
        assertEquals("http://host/FeatureServer", seen[1].getString("KEY_LAYER_URL"));

        first.finish(layer);
        assertEquals(null, seen[0]);
        second.finish(layer);
        assertEquals("http://host/FeatureServer", seen[0].getString("KEY_LAYER_URL"));
        assertTrue(first.isDone() && second.isDone());
    }
}
