/*
 * User note with title, date, content and an integer color.
 */
package com.dorvilia.petscarehealth.model

class Note(
    var key: String? = null,
    var title: String? = null,
    var date: String? = null,
    var content: String? = null,
    var color: Int = 0
)
