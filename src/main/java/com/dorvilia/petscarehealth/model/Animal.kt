/*
 * Pet profile; weight and height are non-null lists, empty by default, shown in InfoFragment's
 * cards.
 */
package com.dorvilia.petscarehealth.model

class Animal(
    var key: String? = null,
    var name: String? = null,
    var type: String? = null,
    var breed: String? = null,
    var color: String? = null,
    var gender: String? = null,
    var birthDate: String? = null,
    var weight: List<MeasurementValue> = emptyList(),
    var height: List<MeasurementValue> = emptyList()
)
