/*
 * Activity type that AppActivityComponent's injectCameraActivity takes; it declares no members.
 */
package com.talvano.helper.ui.virtual

class CameraActivity
