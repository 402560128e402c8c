/*
 * The panel that holds result providers: it registers the providers it supports and tracks a
 * current one, whose results it shows and selects by position. It can also filter a list of items,
 * and show, hide, refresh or reset itself.
 */
package unnamed;

import android.view.View;

import java.util.List;

/**
 * The panel that lists the results of the result providers (PhoneResultContainer,
 * TabletResultContainer).
 */
public interface ResultContainer {

    void addSupportedResultProvider(ResultProvider resultProvider);

    boolean supportsResultProvider(ResultProvider resultProvider);

    boolean addResultProvider(ResultProvider resultProvider);

    boolean removeResultProvider(ResultProvider resultProvider);

    int getResultProviderCount();

    ResultProvider getCurrentResultProvider();

    void selectResultForCurrentResultProvider(int position);

    void filterNonSelectableItems(List items);

    View getResultContainerView();

    void showResultContainer();

    void hideResultContainer();

    void refresh();

    void reset();
}
