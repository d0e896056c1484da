package app.core

import com.dorrorio.data.remote.dto.security.SignatureDto
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The signature (licence) check of the startup gate. */
interface SignatureApi {
    @FormUrlEncoded
    @POST("signature/verify")
    suspend fun verify(@Field("device_id") deviceId: String): Response<SignatureDto>
}
