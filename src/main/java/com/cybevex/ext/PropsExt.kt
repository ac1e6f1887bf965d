/*
 * Converts the serialized template props into the car app library's navigation models: travel
 * estimates, distances, steps, lanes and maneuvers. toStep is the main path. It adds each lane
 * through toLane and attaches one combined lane image. It builds the cue, putting shield icons in
 * front of it through getInstructionCue when there are any. It converts the maneuver through
 * toManeuver. Lane and shield images are requested from CacheManager with the props as the key and
 * a lambda that renders them with the CarContext. The context is needed only where bitmaps are
 * produced.
 */
package com.cybevex.ext

import android.text.SpannableStringBuilder
import android.util.Log

import androidx.car.app.CarContext
import androidx.car.app.model.CarIcon
import androidx.car.app.model.DateTimeWithZone
import androidx.car.app.model.Distance
import androidx.car.app.navigation.model.Lane
import androidx.car.app.navigation.model.LaneDirection
import androidx.car.app.navigation.model.Maneuver
import androidx.car.app.navigation.model.Step
import androidx.car.app.navigation.model.TravelEstimate
import androidx.core.graphics.drawable.IconCompat

import com.cybevex.InstructionIconProps
import com.cybevex.LaneImageParser
import com.cybevex.ShieldIconsImageParser
import com.cybevex.cache.CacheManager
import com.cybevex.template.DistanceProps
import com.cybevex.template.LaneProps
import com.cybevex.template.ManeuverProps
import com.cybevex.template.StepProps
import com.cybevex.template.TravelEstimateProps

import java.util.TimeZone

internal fun TravelEstimateProps.toTravelEstimate(): TravelEstimate {
  // The zone is looked up from the props' id, and TimeZone.getTimeZone falls back to GMT when it
  // doesn't recognise the id.
  val destinationDateTimeWithZone = DateTimeWithZone.create(destinationTime.timeSinceEpochMillis, TimeZone.getTimeZone(destinationTime.id))
  return TravelEstimate.Builder(remainingDistance.toDistance(), destinationDateTimeWithZone)
    .setRemainingTimeSeconds(remainingTimeSeconds).build()
}

internal fun DistanceProps.toDistance(): Distance {
  return Distance.create(displayDistance, displayUnit)
}

 /**
  * Puts each usable icon's shield content before the cue, with a space after every icon except the
  * last list entry. Icons [A, B, C] give "A B C" followed directly by the cue. If C's bitmap is
  * null, C is skipped but index still advances, so the result is "A B " plus the cue.
  */
 private fun getInstructionCue(
    context: CarContext,
    instructionIcons: List<InstructionIconProps>,
    cue: String
): SpannableStringBuilder {
    val instruction = SpannableStringBuilder()

    if (instructionIcons.isNotEmpty()) {
        var index = 0

        instructionIcons.forEach { iconProps ->
            val iconBitmap = iconProps.iconImage?.toBitmap(context)
            if (iconBitmap != null) {
                instruction.append(CacheManager.shields.get(iconProps) { ShieldIconsImageParser.getInstructionWithIconsFromJSON(context, iconProps) })
                if (index < instructionIcons.size - 1) {
                    instruction.append(" ")
                }
            } else {
                Log.e("Error", "Icon bitmap is null for instruction icon: $iconProps")
            }
            index++
        }
    } else {
        Log.e("Error", "Instruction icons list is empty")
    }

    instruction.append(cue)

    return instruction
}

internal fun StepProps.toStep(context: CarContext): Step {
  val stepBuilder = Step.Builder()
  // Lanes are added in list order, and a null list adds none.
  lanes?.forEach { laneProps ->
    stepBuilder.addLane(laneProps.toLane())
  }
  // The lane image is set only when at least one lane exists. The whole lanes list is the cache
  // key, so the image is rendered from all lanes together.
  if (lanes?.isNotEmpty() == true) {
    val lanesImageBitmap = CacheManager.lanes.get(lanes) { LaneImageParser.generateImagesFromLanes(context, lanes) }
    val lanesImage = CarIcon.Builder(IconCompat.createWithBitmap(lanesImageBitmap)).build()
    stepBuilder.setLanesImage(lanesImage)
  }
  cue?.let {
    // With no icons, the cue stays plain text wrapped in a SpannableStringBuilder.
    val resultCue = if (instructionIcons == null || instructionIcons.isEmpty()) {
      SpannableStringBuilder(it)
    } else {
      getInstructionCue(context, instructionIcons, it)
    }
    stepBuilder.setCue(resultCue)
  }
  maneuver?.let { maneuverProps -> stepBuilder.setManeuver(maneuverProps.toManeuver(context)) }
  road?.let { stepBuilder.setRoad(it) }
  return stepBuilder.build()
}

internal fun LaneProps.toLane(): Lane {
  val laneBuilder = Lane.Builder()
  // Every direction in a lane gets the lane-level isRecommended flag.
  directions.forEach { directionProps ->
    laneBuilder.addDirection(LaneDirection.create(directionProps.shape, isRecommended)).build()
  }
  return laneBuilder.build()
}

internal fun ManeuverProps.toManeuver(context: CarContext): Maneuver {
  val maneuverBuilder = Maneuver.Builder(type)
  this.icon?.let { iconProps -> maneuverBuilder.setIcon(iconProps.toCarIcon(context)) }
  // roundabout maneuver types that require an exit angle
  if (type == Maneuver.TYPE_ROUNDABOUT_ENTER_AND_EXIT_CW_WITH_ANGLE || type == Maneuver.TYPE_ROUNDABOUT_ENTER_AND_EXIT_CCW_WITH_ANGLE) {
    maneuverBuilder.setRoundaboutExitAngle(roundaboutExitAngle!!)
  }
  // roundabout maneuver types that require an exit number
  if (type == Maneuver.TYPE_ROUNDABOUT_ENTER_AND_EXIT_CW || type == Maneuver.TYPE_ROUNDABOUT_ENTER_AND_EXIT_CCW || type == Maneuver.TYPE_ROUNDABOUT_ENTER_AND_EXIT_CW_WITH_ANGLE || type == Maneuver.TYPE_ROUNDABOUT_ENTER_AND_EXIT_CCW_WITH_ANGLE) {
    maneuverBuilder.setRoundaboutExitNumber(roundaboutExitNumber!!)
  }
  return maneuverBuilder.build()
}
