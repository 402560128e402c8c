package unnamed;

/**
 * Steps of choosing an offline area: 0 before the map is ready (and closed), 1 the area, 2 the
 * levels of detail. reset goes one step on from the start (the map ready, then the levels) and
 * keeps the view; back goes one step down and restores the area step's view.
 */
public class SelectionStateController {

    private final SelectionListener listener;
    private int state = 0;

    public SelectionStateController(SelectionListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    public void back() {
        if (state > 0) {
            state--;
            listener.onSelectionStateChanged(state, false);
        }
    }

    public void reset() {
        if (state < 2) {
            state++;
            listener.onSelectionStateChanged(state, true);
        }
    }
}
