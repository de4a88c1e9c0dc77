/*
 * Plain mutable holder for one match listing, with every text field a non-null String and a single
 * Boolean marking whether the match is live.
 */
package com.briberel.gamepass.Models

class Game (
        var leagueName: String,
        var leagueIcon: String,
        var teamOneName: String,
        var teamTwoName: String,
        var teamOneIcon: String,
        var teamTwoIcon: String,
        var matchDate: String,
        var matchTime: String,
        var matchVenue: String,
        var matchStream: String,
        var additionLink1: String,
        var additionLink2: String,
        var additionLink1Title: String,
        var additionLink2Title: String,
        var primaryHeaders: String,
        var otherHeaders: String,
        var isLive: Boolean
)
