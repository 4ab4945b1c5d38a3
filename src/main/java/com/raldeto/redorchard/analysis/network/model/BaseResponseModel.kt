/*
 * Gson target for the upload reply, of which only code is checked.
 */
package com.raldeto.redorchard.analysis.network.model

internal data class BaseResponseModel (val code: Int, val msg: String?)
