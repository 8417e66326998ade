/*
 * Groups categories and programs into one value; each Program refers to its category by name
 * string.
 */
package com.orange.labs.wecomposer.db

class Instruments(val categories: Array<Category>,
                  val programs: Array<Program>
)
