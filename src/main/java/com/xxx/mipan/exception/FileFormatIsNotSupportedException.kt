/*
 * Exception that carries no message and no cause; callers can tell it apart only by its type.
 */
package com.xxx.mipan.exception

class FileFormatIsNotSupportedException : Exception()
