/*
 * Maps account response objects to domain users, bans, statistics and deletion requests. The user
 * mapper calls the ban and statistics mappers for its nested blocks. Nullable flags such as
 * isVerified or isPremium become false unless they are exactly true.
 */
package app.core

import com.dorrorio.data.remote.dto.account.AccountDeletionRequestDto
import com.dorrorio.data.remote.dto.auth.ActiveBanDto
import com.dorrorio.data.remote.dto.auth.BanTypeDto
import com.dorrorio.data.remote.dto.auth.UserDto
import com.dorrorio.data.remote.dto.auth.UserStatisticsDto
import com.dorrorio.domain.model.user.AccountDeletionRequest
import com.dorrorio.domain.model.user.ActiveBan
import com.dorrorio.domain.model.user.BanType
import com.dorrorio.domain.model.user.PrivateData
import com.dorrorio.domain.model.user.SocialLinks
import com.dorrorio.domain.model.user.User
import com.dorrorio.domain.model.user.UserStatistics

// UserDto → domain mappers (the bodies of UserMapper.toUser / toActiveBan / toUserStatistics).

/** Missing role, name and username become "user", a missing email a placeholder address; missing private data is all zero. */
fun UserDto.toDomainUser(): User = User(
    id, role ?: "user", name ?: "user", username ?: "user", email ?: "user@mail.example",
    bio, address, phone, birthDate, createdAt, updatedAt, avatar, background,
    socialLinks?.let { SocialLinks(it.facebook, it.instagram, it.twitter) },
    nickname, publicStatistics == true, isVerified == true, isPremium == true, isActive == true,
    activeBan?.toActiveBan(),
    privateData?.let { PrivateData(it.unreadCount, it.profileViews, it.facebookViews, it.instagramViews, it.twitterViews) } ?: PrivateData(),
    userStatistics?.toUserStatistics(), fcmToken, canEditUsername,
)

/**
 * The when has no else branch, so adding a BanTypeDto value stops this from compiling until a
 * matching branch is added.
 */
fun ActiveBanDto.toActiveBan(): ActiveBan = ActiveBan(
    when (type) {
        BanTypeDto.Temporary -> BanType.Temporary
        BanTypeDto.Permanent -> BanType.Permanent
        BanTypeDto.Device -> BanType.Device
    },
    reason, createdAt, expiresAt,
)

/**
 * All arguments are positional, so they must follow the UserStatistics constructor order; two
 * swapped counts would still compile.
 */
fun UserStatisticsDto.toUserStatistics(): UserStatistics = UserStatistics(
    favoritesCount, watchNowCount, watchLaterCount, watchWantCount, watchDoneCount,
    evaluationsCount, watchedEpisodesCount, commentsCount, repliesCount, reactsCount,
)

/**
 * Fields are copied positionally and unchanged, nulls included.
 */
fun AccountDeletionRequestDto.toAccountDeletionRequest(): AccountDeletionRequest =
    AccountDeletionRequest(id, status, requestedAt, purgeAfter, rejectionReason)
