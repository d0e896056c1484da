package app.core

import com.dorrorio.data.remote.dto.media.MediaDto
import com.dorrorio.data.remote.dto.paging.PagingResponse
import com.dorrorio.domain.model.PagingData
import com.dorrorio.domain.model.PagingMeta

/** A page of titles from the API as a domain page; paging fields are copied as given. */
object PagingMapper {
    fun toPagingData(response: PagingResponse<MediaDto>): PagingData<Media> = PagingData(
        currentPage = response.currentPage,
        lastPage = response.lastPage,
        perPage = response.perPage,
        data = MediaMapper.toMediaList(response.data),
        total = response.total,
        seed = response.seed,
        meta = response.meta?.let { PagingMeta(it.currentPage, it.lastPage, it.perPage, it.total) },
    )
}
