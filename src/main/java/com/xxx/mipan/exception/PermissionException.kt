/*
 * Exception with no message or cause, so handlers can recognise it only by its class.
 */
package com.xxx.mipan.exception

class PermissionException : Exception()
