/*
 * Holds one step's lanes, cue text, maneuver, instruction icons and road name, each optional and
 * JSON-serializable through Moshi.
 */
package com.cybevex.template

import com.cybevex.InstructionIconProps
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StepProps(
  val lanes: List<LaneProps>?, val cue: String?, val maneuver: ManeuverProps?,
  val instructionIcons: List<InstructionIconProps>?, val road: String?
): Codable
