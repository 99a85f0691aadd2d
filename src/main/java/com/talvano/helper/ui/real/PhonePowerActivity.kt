/*
 * Activity type that AppActivityComponent's injectPhonePowerActivity takes; it declares no
 * members.
 */
package com.talvano.helper.ui.real

class PhonePowerActivity
