/*
 * Activity type that AppActivityComponent's injectNewcomersActivity takes; it declares no members.
 */
package com.talvano.helper.ui.real

class NewcomersActivity
