/*
 * Default hex color strings used for LAStageBaseConfig's two background-color fields.
 */
package com.didi.ladder.multistage.config

const val DEFAULT_CONTENT_BACKGROUND_COLOR = "#F3F6FA"
const val DEFAULT_BACKGROUND_COLOR = "#FFFFFF"
