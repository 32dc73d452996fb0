/*
 * A consumer whose work is fixed by the kind given at construction: 0 and 2 stamp the repository's
 * lastSync with the current instant, 1 writes one storage widget back through widgetDao.update,
 * and any other value replaces the stored widgets with the given list.
 */
package app.storage;

import com.lorriro.rest.model.Widget;

import java.util.List;

import io.reactivex.functions.Consumer;

import org.threeten.bp.Instant;

public final class WidgetAcceptor implements Consumer<Object> {
  public final int kind;

  public final WidgetRepository owner;

  public WidgetAcceptor(WidgetRepository owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void accept(final Object obj) {
    // Each case casts obj to the type its kind expects; a value of another type throws
    // ClassCastException.
    switch (this.kind) {
      case 0: {
        final WidgetRepository repository = this.owner;
        final Widget widget = (Widget) obj;
        repository.lastSync = Instant.now();
        break;
      }
      case 1: {
        final WidgetRepository repository = this.owner;
        final com.lorriro.storage.model.Widget widget = (com.lorriro.storage.model.Widget) obj;
        final WidgetDao widgetDao = repository.widgetDao;
        widgetDao.update(widget);
        break;
      }
      case 2: {
        final WidgetRepository repository = this.owner;
        final List list = (List) obj;
        repository.lastSync = Instant.now();
        break;
      }
      default: {
        final WidgetRepository repository = this.owner;
        final List list = (List) obj;
        // Clears the stored widgets first and then inserts the list, as two separate DAO calls.
        repository.widgetDao.deleteAll();
        final WidgetDao widgetDao = repository.widgetDao;
        widgetDao.insertAll(list);
        break;
      }
    }
  }
}
