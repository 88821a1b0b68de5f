/*
 * Reminder time and repeat: numberIntervals 2 with "weeks" repeats every 14 days, and 0 means
 * once.
 */
package com.dorvilia.petscarehealth.model

class Reminder(
    var key: String? = null,
    var animalName: String? = null,
    var text: String = "",
    var year: Int = 0,
    var month: Int = 0, // zero-based
    var day: Int = 0,
    var hour: Int = 0,
    var minute: Int = 0,
    var numberIntervals: Int = 0, // 0: once
    var typeInterval: String? = null // "days", "weeks" or "months"
)
