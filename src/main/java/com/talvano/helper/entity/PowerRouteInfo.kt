/*
 * Mutable entry of index, route name and checked flag, all var so they change in place.
 */
package com.talvano.helper.entity

data class PowerRouteInfo(var index: Int, var routeName: String, var isRouteCheck: Boolean)
