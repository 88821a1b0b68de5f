/*
 * One nearby search result as PlacesFragment parses it; rating defaults to 0.
 */
package com.dorvilia.petscarehealth.model

class Place(
    var name: String? = null,
    var vicinity: String? = null,
    var rating: Double = 0.0,
    var lat: Double = 0.0,
    var lng: Double = 0.0
)
