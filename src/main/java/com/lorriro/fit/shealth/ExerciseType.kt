/*
 * Pairs each exercise kind with its integer exercise key.
 */
package com.lorriro.fit.shealth

enum class ExerciseType(val exerciseKey: Int) {
  CYCLING(11007),
  HIKING(13001),
  RUNNING(1002),
  WALKING(1001)
}
