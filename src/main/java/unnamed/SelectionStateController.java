package unnamed;

/**
 * Steps of choosing an offline area: 1 the area, 2 the levels of detail, 0 closed. Back goes one
 * step down and keeps the view; reset goes to the area step and restores it.
 */
public class SelectionStateController {

    private final SelectionListener listener;
    private int state = 1;

    public SelectionStateController(SelectionListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    public void back() {
        if (state > 0) {
            state--;
            listener.onSelectionStateChanged(state, true);
        }
    }

    public void reset() {
        state = 1;
        listener.onSelectionStateChanged(state, false);
    }
}
