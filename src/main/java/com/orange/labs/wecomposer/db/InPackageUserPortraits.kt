/*
 * Container pairing a version string with the array of bundled portraits.
 */
package com.orange.labs.wecomposer.db

data class InPackageUserPortraits(
    val version: String,
    val portraits: Array<InPackageUserPortrait>
)
