/*
 * Declares the class VirtualOeMainActivity with no supertype, members or behaviour.
 */
package com.talvano.helper.ui.virtual2

class VirtualOeMainActivity
