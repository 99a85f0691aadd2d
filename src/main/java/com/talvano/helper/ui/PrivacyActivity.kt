/*
 * Activity type that AppActivityComponent's injectPrivacyActivity takes; it declares no members.
 */
package com.talvano.helper.ui

class PrivacyActivity
