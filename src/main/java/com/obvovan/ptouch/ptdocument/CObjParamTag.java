package com.obvovan.ptouch.ptdocument;

/**
 * Element type of the (unused) parameter tag lists CLabel builds when adding an object.
 */
class CObjParamTag {
}
