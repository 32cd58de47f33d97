/*
 * Has no fields, so parsing a reply into it discards all its data.
 */
package com.example.spiderrental.Bean

class NullBean
