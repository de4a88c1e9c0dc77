/*
 * Pairs three mutable strings with a Boolean flag, and equality compares all four.
 */
package com.briberel.gamepass.Models

data class Stream(
    var name: String,
    var image: String,
    var link: String,
    var allowFree: Boolean

)
