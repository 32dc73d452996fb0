/*
 * Display operations the journey presenters call on their view.
 */
package app.journey;

import app.base3.BaseView;

public interface JourneyView extends BaseView {

    void setFocusSelected(String focus, boolean selected);

    void showItem(int position, String journey);

    void showEmpty();

    void showMessage(String message);
}
