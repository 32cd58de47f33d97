/*
 * Has no fields, so a reply parsed into it keeps nothing.
 */
package com.example.spiderrental.Bean

class MyRentBean
