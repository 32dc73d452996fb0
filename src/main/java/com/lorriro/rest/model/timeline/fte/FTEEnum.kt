package com.lorriro.rest.model.timeline.fte

/**
 * Available keys to fill in [FTEData]
 *
 * @property key The keyname in the json response from the server
 */
enum class FTEEnum(val key: String) {
    /**
     * There is no entry for category, so only four FTEData fields have keys here.
     */
    HEADING("heading"),
    MESSAGE("message"),
    CTA_TEXT("cta_text"),
    PROGRESS("progress")
}
