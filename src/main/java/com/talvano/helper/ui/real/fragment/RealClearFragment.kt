/*
 * Fragment type that AppFragmentComponent's injectRealClearFragment takes; it declares no members.
 */
package com.talvano.helper.ui.real.fragment

class RealClearFragment
