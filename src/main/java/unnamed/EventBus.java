package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one Otto bus; BusProvider, EventDispatcher and AppEvents hand out the same
 * instance. Subscribers run on the main thread: an event posted on another thread is handed to
 * the main looper and delivered there.
 */
public class EventBus extends Bus {
    private static final EventBus INSTANCE = new EventBus();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private EventBus() {
        super(ThreadEnforcer.ANY);
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public static EventBus getBus() {
        return INSTANCE;
    }

    public static EventBus getDefault() {
        return INSTANCE;
    }

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    EventBus.super.post(event);
                }
            });
        }
    }
}
