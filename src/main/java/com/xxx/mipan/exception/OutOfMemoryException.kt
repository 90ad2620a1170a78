/*
 * Exception with no message or cause, declared separately from the standard OutOfMemoryError and
 * caught by this type alone.
 */
package com.xxx.mipan.exception

class OutOfMemoryException : Exception()
