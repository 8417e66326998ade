// Stand-in for the Firebase KTX entry point (not served here): the object that firestore hangs on.
package com.google.firebase.ktx

object Firebase
