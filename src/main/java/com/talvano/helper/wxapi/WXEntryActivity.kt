/*
 * Declares the class WXEntryActivity with no supertype, members or behaviour.
 */
package com.talvano.helper.wxapi

class WXEntryActivity
