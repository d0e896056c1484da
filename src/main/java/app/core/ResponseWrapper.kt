/*
 * Sends the request through call.b and wraps the reply by its type: an ly5 becomes a cn and a dm1
 * becomes an an. Each is paired with the y3a.d result built from the reply's a and request.a. For
 * a dm1 whose a is null, that first part is null.
 */
package app.core

import app.core.an
import app.core.cn
import app.core.dm1
import app.core.gi2
import app.core.ly5
import app.core.rw4
import app.core.y3a

object ResponseWrapper {
    suspend fun wrapResult(call: rw4, request: gi2): Any {
        return when (val responseWrapper = call.b(request)) {
            is ly5 -> {
                val coc = responseWrapper
                cn(
                    y3a.d(coc.a, request.a, 1),
                    coc,
                )
            }

            is dm1 -> {
                val coc = responseWrapper
                val request2 = coc.a
                an(
                    if(request2 !== null) y3a.d(request2, request.a, 1) else null,
                    coc,
                )
            }
        }
    }
}
