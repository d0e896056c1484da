package app.core

import com.dorrorio.domain.model.classify.UserClassify
import com.dorrorio.domain.model.evaluation.Evaluation

/** The signed-in user's own state for one title (the media's user_data). */
data class UserMediaData(
    val evaluation: Evaluation? = null,
    val classify: UserClassify? = null,
    val favorite: Boolean = false,
    val watchList: String? = null,
)
