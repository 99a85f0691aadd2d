/*
 * Declares the class PhotoGeneratingActivity2 with no supertype, members or behaviour.
 */
package com.talvano.helper.ui.virtual

class PhotoGeneratingActivity2
