package com.dorvilia.petscarehealth.model

class GalleryItem(
    var key: String? = null,
    var title: String? = null,
    var date: String? = null,
    val path: String? = null, // gs:// url of the stored image
    var cachePath: String? = null // local file
)
