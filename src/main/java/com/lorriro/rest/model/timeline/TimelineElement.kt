/*
 * Declares no members and serves only as a common type.
 */
package com.lorriro.rest.model.timeline

interface TimelineElement
