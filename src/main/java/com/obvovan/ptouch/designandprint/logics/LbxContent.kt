package com.obvovan.ptouch.designandprint.logics

/**
 * The content part in LBX Filename
 * ex;
 *  "PL11A,01,011_abc.lbx" --> contentName = "PL11A", contentId = "01", version="011"
 */
data class LbxContent(
        val contentName: String = "",
        val contentId: String? = null,
        val version: String? = null
)
