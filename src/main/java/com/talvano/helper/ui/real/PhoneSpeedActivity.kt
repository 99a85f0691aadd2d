/*
 * Activity type that AppActivityComponent's injectPhoneSpeedActivity takes; it declares no
 * members.
 */
package com.talvano.helper.ui.real

class PhoneSpeedActivity
