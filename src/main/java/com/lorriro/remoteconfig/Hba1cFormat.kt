package com.lorriro.remoteconfig

/**
 * How HbA1c values are shown: as a percentage or in mmol/mol. The server config's `hba1c.format`
 * names one of them in lower case ("percentage", "mmol").
 */
enum class Hba1cFormat {
    PERCENTAGE,
    MMOL
}
