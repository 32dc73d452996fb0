package app.storage;

import com.lorriro.rest.model.Widget;

import mk.f_2;

public final class WidgetMapper implements f_2 {
  public final int kind;

  public final WidgetRepository owner;

  public WidgetMapper(WidgetRepository owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final Object a(final Object obj) {
    // Every kind converts with toStorageModel the same way, so kind never changes the result.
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
