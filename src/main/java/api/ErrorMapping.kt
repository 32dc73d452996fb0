package api

/**
 * Turns a failed call's throwable into the one the app shows (see ErrorMapperImpl).
 */
interface ErrorMapping {
  fun mapError(throwable: Throwable): Throwable
}
