/*
 * Subclasses FileProvider without adding any behaviour, giving the provider its own class.
 */
package com.lorriro.utils

import androidx.core.content.FileProvider

class LorriroFileProvider : FileProvider()
