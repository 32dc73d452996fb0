/*
 * Maps a REST widget to its storage form through the owning repository's toStorageModel.
 */
package app.storage;

import com.lorriro.rest.model.Widget;

import io.reactivex.functions.Function;

public final class WidgetMapper implements Function<Object, Object> {
  public final int kind;

  public final WidgetRepository owner;

  public WidgetMapper(WidgetRepository owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final Object apply(final Object obj) {
    // Kind 0 and every other kind take the same path, so the result does not depend on kind; obj
    // must be a REST Widget or the cast throws.
    switch (this.kind) {
      case 0: {
        final WidgetRepository repository = this.owner;
        final Widget widget = (Widget) obj;
        return repository.toStorageModel(widget);
      }
      default: {
        final WidgetRepository repository = this.owner;
        final Widget widget = (Widget) obj;
        return repository.toStorageModel(widget);
      }
    }
  }
}
