package com.branoro.log.sdk

/**
 * Top-level constant, reachable from other files as com.branoro.log.sdk.TAG.
 */
const val TAG = "MLogger"
