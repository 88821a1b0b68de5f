/*
 * One weight or height reading: x is its date text, y its value.
 */
package com.dorvilia.petscarehealth.model

class MeasurementValue(
    var key: String? = null,
    var x: String? = null, // date text
    var y: Float = 0f
)
