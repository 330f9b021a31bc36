/*
 * Holds nine string settings, each empty by default, so JSON missing any key still decodes.
 */
package com.config.flurry

import kotlinx.serialization.Serializable

@Serializable
data class Config (

	val value_1: String = "",
	val value_2: String = "",
	val value_3: String = "",
	val value_4: String = "",
	val value_5: String = "",
	val value_6: String = "",
	val value_7: String = "",
	val value_8: String = "",
	val value_9: String = ""
)
