/*
 * Subclasses the zxing-android-embedded CaptureActivity unchanged, giving the app its own scanner
 * activity class.
 */
package com.orange.labs.wecomposer.activity

class CaptureActivity : com.journeyapps.barcodescanner.CaptureActivity()
