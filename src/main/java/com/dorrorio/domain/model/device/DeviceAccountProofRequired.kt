/*
 * Exception that carries no message or cause, so catchers recognise it only by its type.
 */
package com.dorrorio.domain.model.device

class DeviceAccountProofRequired : Exception()
