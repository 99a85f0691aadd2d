/*
 * Activity type that AppActivityComponent's injectRealAboutActivity takes; it declares no members.
 */
package com.talvano.helper.ui.real

class RealAboutActivity
