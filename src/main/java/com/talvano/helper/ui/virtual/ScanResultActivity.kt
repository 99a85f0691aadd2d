/*
 * Declares the class ScanResultActivity with no supertype, members or behaviour.
 */
package com.talvano.helper.ui.virtual

class ScanResultActivity
