/*
 * Lists the build flavors; AutoTest enables its debug mode only for DEVELOPMENT and STAGING.
 */
package com.obvovan.ptouch.designandprint.entities

enum class ProductFlavor {
    DEVELOPMENT,
    STAGING,
    PRODUCTION
}
