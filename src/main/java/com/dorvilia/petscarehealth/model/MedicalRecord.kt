/*
 * One medical visit with title, date, hospital and comment, under a key.
 */
package com.dorvilia.petscarehealth.model

class MedicalRecord(
    var key: String? = null,
    var title: String? = null,
    var date: String? = null,
    var hospital: String? = null,
    var comment: String? = null
)
