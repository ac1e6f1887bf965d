/*
 * Declares three string constants holding event names for update, download and feature-update
 * progress.
 */
package com.obmevan.obmevan.features.offlinemaps

const val UPDATE_PROGRESS_CHANGE = "onUpdateProgressChange"
const val DOWNLOAD_PROGRESS_CHANGE = "onDownloadProgressChange"
const val FEATURE_UPDATE_PROGRESS_CHANGE = "onFeatureUpdateProgressChange"
