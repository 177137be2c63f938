/*
 * Pixel values for the overlay: the drag start threshold and the default window size.
 */
package com.branoro.log.sdk.view

const val SCROLL_THRESHOLD = 100

const val DEFAULT_WIDTH = 500

const val DEFAULT_HEIGHT = 750
