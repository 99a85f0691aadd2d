/*
 * Activity type that AppActivityComponent's injectPhoneSpeedResultActivity takes; it declares no
 * members.
 */
package com.talvano.helper.ui.real

class PhoneSpeedResultActivity
