/*
 * Exposes a Retrofit-built widget API and an error mapper as Java fields only.
 */
package api

import api2.WidgetApi as ApiWidget
import retrofit2.Retrofit

@Suppress("unused") class WidgetService(retrofit: Retrofit, @JvmField val errorMapper: ErrorMapping) {
  @JvmField val api: ApiWidget = retrofit.create(ApiWidget::class.java)
}
