/*
 * Bundles eight non-null mutable strings, and equality, hashing and copy use all eight.
 */
package com.briberel.gamepass.Models

data class Highlight(
    var leagueName: String,
    var leagueIcon: String,
    var date: String,
    var teamOneName: String,
    var teamTwoName: String,
    var teamOneIcon: String,
    var teamTwoIcon: String,
    var matchStream: String

)
