/*
 * Shows the labs screen by setting activity_labs as its content view.
 */
package com.lorriro.labs

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.allianz.wellness.R

class LabsActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_labs)
  }
}
