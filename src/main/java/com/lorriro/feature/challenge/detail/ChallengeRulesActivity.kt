package com.lorriro.feature.challenge.detail

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import com.allianz.wellness.databinding.ActivityChallengeRulesBinding

/**
 * A challenge's rules (its formatted description, "challengeRules") under its name
 * ("challengeTitle"); Up goes back to the challenge.
 */
class ChallengeRulesActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityChallengeRulesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.title = intent.getStringExtra("challengeTitle")
        // Back callbacks that are registered run before the default back handling.
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.rules.text = HtmlCompat.fromHtml(intent.getStringExtra("challengeRules") ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
