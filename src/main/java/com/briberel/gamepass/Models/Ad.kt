package com.briberel.gamepass.Models

/**
 * Marks the native ad's row in the highlights list.
 */
class Ad
