package com.github.fendavex.facade

/**
 * The base RoundedCornerHelperImpl extends. RoundedCornerHelperImpl overrides and uses none of its
 * members, so it has none.
 */
internal abstract class RoundedCornerHelper
