package com.talvano.helper.entity

/**
 * Every field has a default, so a field missing from the server's JSON keeps its default.
 */
data class UserInfo(val userId: String = "", val abGroup: String = "", val isFirst: Boolean = false)
