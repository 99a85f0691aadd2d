package com.github.fendavex.facade

/**
 * The base StringDecoder extends. StringDecoder overrides and uses none of its members, so it has none.
 */
internal abstract class ControlFlowDispatcher
