/*
 * Immutable pair of a mail address and a service name.
 */
package com.obvovan.ptouch.cubetag.logics

class CubeTagServiceInfo(
        val mail: String,
        val serviceName: String
)
