package either

/**
 * One of two values. EntryPointManager's checks hold a check still to run on the left and a result
 * already known on the right.
 */
sealed class Either<out L, out R> {
    data class Left<out L>(val value: L) : Either<L, Nothing>()
    data class Right<out R>(val value: R) : Either<Nothing, R>()
}
