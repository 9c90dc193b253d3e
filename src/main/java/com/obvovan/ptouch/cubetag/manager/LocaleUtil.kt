/*
 * True only for language zh with country CN, ignoring case; zh_TW gives false.
 */
package com.obvovan.ptouch.cubetag.manager

import java.util.Locale

fun Locale.isChina(): Boolean = (this.language.equals("zh", true) && this.country.equals("CN", true))
