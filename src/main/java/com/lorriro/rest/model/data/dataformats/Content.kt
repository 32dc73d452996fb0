package com.lorriro.rest.model.data.dataformats

/* Container Model  */
data class Content(val results: List<Result> = emptyList())
