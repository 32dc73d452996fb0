package api

import api2.ApiWidget
import retrofit2.Retrofit

/**
 * Only creates the ApiWidget proxy and exposes no methods.
 */
@Suppress("unused") class WidgetService(retrofit: Retrofit, private val errorMapper: ErrorMapping) {
  private val api: ApiWidget = retrofit.create(ApiWidget::class.java)
}
