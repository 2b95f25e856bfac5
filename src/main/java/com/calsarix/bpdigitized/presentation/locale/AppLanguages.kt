/*
 * Fixed list of language options, each pairing a short language code with that language's own
 * name.
 */
package com.calsarix.bpdigitized.presentation.locale

/**
 * Read-only list that keeps its entries in the written order.
 */
val APP_LANGUAGES = listOf(
    LangOption("", ""),
    LangOption("en", "English"),
    LangOption("es", "Español"),
    LangOption("fr", "Français"),
    LangOption("pt", "Português"),
    LangOption("de", "Deutsch"),
    LangOption("ja", "日本語"),
    LangOption("zh", "简体中文"),
    LangOption("hi", "हिन्दी"),
    LangOption("ar", "العربية"),
    LangOption("uk", "Українська"),
    LangOption("ko", "한국어"),
    LangOption("ro", "Română"),
)
