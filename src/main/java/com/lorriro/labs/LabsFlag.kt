/*
 * Lists the experimental feature switches as preference items, each with a storage key, a title
 * and a description, and a default that is off unless one is given.
 */
package com.lorriro.labs

import app.featureflag.PreferenceItem

enum class LabsFlag(
  override val key: String,
  override val title: String,
  override val description: String,
  override val defaultValue: Boolean = false
) : PreferenceItem {

  NEW_CHALLENGES_FEATURE(
    key = "temporary_feature_new_challenges",
    title = "New Challenges",
    description = "Challenges implementation with enterprise API and new UI"
  );
}
