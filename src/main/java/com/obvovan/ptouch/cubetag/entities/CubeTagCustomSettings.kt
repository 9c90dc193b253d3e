/*
 * Holds a single mutable string that is prefixed verbatim to the Dropbox upload database file
 * name.
 */
package com.obvovan.ptouch.cubetag.entities

/**
 * rootDirでCUBETAGに使用するDBパスが変更される
 */
object CubeTagCustomSettings {
    var rootDir = ""
}
