/*
 * Pairs a text value with a selection flag; both can be reassigned in place.
 */
package com.example.spiderrental.Bean

class HomeSearchFilteBean(
    var tlt:String,
    var select:Boolean
)
