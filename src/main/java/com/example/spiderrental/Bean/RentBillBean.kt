/*
 * Groups three lists: hist and list share the Hist element type, while obj holds Bill items.
 */
package com.example.spiderrental.Bean

data class RentBillBean(
    var hist: List<Hist>,
    var list: List<Hist>,
    var obj: List<Bill>
)
