/*
 * Converts remote user DTOs into the domain models User, ActiveBan and UserStatistics, putting
 * defaults in place of missing values. toUser drives the mapping and hands the nested ban and
 * statistics objects to toActiveBan and toUserStatistics. The same class also holds static helpers
 * of other kinds: narrowing and clamping long values to int, packing bytes, testing for UTF-8
 * continuation bytes, reading a completed future without interruption, converting between int
 * arrays and lists, parsing text to Integer, and registering callbacks. The class keeps no
 * instance state.
 */
package app.core;

import android.os.SystemClock;

import com.dorrorio.data.remote.dto.auth.ActiveBanDto;
import com.dorrorio.data.remote.dto.auth.PrivateDataDto;
import com.dorrorio.data.remote.dto.auth.SocialLinksDto;
import com.dorrorio.data.remote.dto.auth.UserDto;
import com.dorrorio.data.remote.dto.auth.UserStatisticsDto;
import com.dorrorio.domain.model.user.ActiveBan;
import com.dorrorio.domain.model.user.BanType;
import com.dorrorio.domain.model.user.PrivateData;
import com.dorrorio.domain.model.user.SocialLinks;
import com.dorrorio.domain.model.user.User;
import com.dorrorio.domain.model.user.UserStatistics;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public abstract class UserMapper implements Mappable {
   public static LogSink logSink;
   public static final int ZERO_CODE = 0;
   public static byte mode = 2;

   public static final User toUser(UserDto dto) {
      int id = dto.getId();
      String role = dto.getRole();
      if (role == null) {
         role = "user";
      }

      String name = dto.getName();
      if (name == null) {
         name = "user";
      }

      String username = dto.getUsername();
      if (username == null) {
         username = "user";
      }

      String email = dto.getEmail();
      if (email == null) {
         email = "user@mail.example";
      }

      String bio = dto.getBio();
      String address = dto.getAddress();
      String phone = dto.getPhone();
      String birthDate = dto.getBirthDate();
      String createdAt = dto.getCreatedAt();
      String updatedAt = dto.getUpdatedAt();
      String avatar = dto.getAvatar();
      String background = dto.getBackground();
      SocialLinksDto socialLinksDto = dto.getSocialLinks();
      SocialLinks socialLinks;
      if (socialLinksDto != null) {
         String facebook = socialLinksDto.getFacebook();
         String instagram = socialLinksDto.getInstagram();
         String twitter = socialLinksDto.getTwitter();
         socialLinks = new SocialLinks(facebook, instagram, twitter);
      } else {
         socialLinks = null;
      }
      String nickname = dto.getNickname();
      Boolean publicStatisticsValue = dto.getPublicStatistics();
      // Each nullable flag becomes a primitive: only true maps to true, so both null and false
      // give false.
      boolean publicStatistics = Intrinsics.areEqual(publicStatisticsValue, true);
      Boolean verifiedValue = dto.isVerified();
      boolean isVerified = Intrinsics.areEqual(verifiedValue, true);
      Boolean premiumValue = dto.isPremium();
      boolean isPremium = Intrinsics.areEqual(premiumValue, true);
      Boolean activeValue = dto.isActive();
      boolean isActive = Intrinsics.areEqual(activeValue, true);
      ActiveBanDto activeBanDto = dto.getActiveBan();
      ActiveBan activeBan = activeBanDto != null ? toActiveBan(activeBanDto) : null;
      PrivateDataDto privateDataDto = dto.getPrivateData();
      PrivateData privateData;
      if (privateDataDto != null) {
         int unreadCount = privateDataDto.getUnreadCount();
         int profileViews = privateDataDto.getProfileViews();
         int facebookViews = privateDataDto.getFacebookViews();
         int instagramViews = privateDataDto.getInstagramViews();
         int twitterViews = privateDataDto.getTwitterViews();
         privateData = new PrivateData(unreadCount, profileViews, facebookViews, instagramViews, twitterViews);
      } else {
         // A missing private-data block still produces a PrivateData, built through the longer
         // constructor with zeros as its first five arguments, while missing social links and
         // statistics stay null.
         privateData = new PrivateData(0, 0, 0, 0, 0, 31, null);
      }

      UserStatisticsDto statisticsDto = dto.getUserStatistics();
      UserStatistics statistics = statisticsDto != null ? toUserStatistics(statisticsDto) : null;
      String fcmToken = dto.getFcmToken();
      boolean canEditUsername = dto.getCanEditUsername();
      return new User(id, role, name, username, email, bio, address, phone, birthDate, createdAt, updatedAt, avatar, background, socialLinks, nickname, publicStatistics, isVerified, isPremium, isActive, activeBan, privateData, statistics, fcmToken, canEditUsername);
   }

   public static final ActiveBan toActiveBan(ActiveBanDto dto) {
      ActiveBan.Companion companion = ActiveBan.Companion;
      BanType type;
      // Each DTO ban type maps to the BanType of the same name. A null type throws
      // NullPointerException at the switch, and an unmatched value goes to
      // WhenErrors.noBranchMatched; null is returned only if that call returns.
      switch (dto.getType()) {
         case Temporary:
            type = BanType.Temporary;
            break;
         case Permanent:
            type = BanType.Permanent;
            break;
         case Device:
            type = BanType.Device;
            break;
         default:
            WhenErrors.noBranchMatched();
            return null;
      }

      String reason = dto.getReason();
      String createdAt = dto.getCreatedAt();
      String expiresAt = dto.getExpiresAt();
      return new ActiveBan(type, reason, createdAt, expiresAt);
   }

   public static final UserStatistics toUserStatistics(UserStatisticsDto dto) {
      int favoritesCount = dto.getFavoritesCount();
      int watchNowCount = dto.getWatchNowCount();
      int watchLaterCount = dto.getWatchLaterCount();
      int watchWantCount = dto.getWatchWantCount();
      int watchDoneCount = dto.getWatchDoneCount();
      int evaluationsCount = dto.getEvaluationsCount();
      int watchedEpisodesCount = dto.getWatchedEpisodesCount();
      int commentsCount = dto.getCommentsCount();
      int repliesCount = dto.getRepliesCount();
      int reactsCount = dto.getReactsCount();
      // The ten int counters are passed by position, so their order must match the UserStatistics
      // constructor; swapping two would still compile and mix up the counts.
      return new UserStatistics(favoritesCount, watchNowCount, watchLaterCount, watchWantCount, watchDoneCount, evaluationsCount, watchedEpisodesCount, commentsCount, repliesCount, reactsCount);
   }

   public static int toIntExact(long value) {
      // The cast keeps the low 32 bits, and comparing the result with the long reveals any loss.
      // For example, 3000000000 casts to -1294967296, which differs, so the check receives false,
      // with the original value for the message.
      int result = (int)value;
      ArgumentChecks.check(value, "Out of range: %s", result == value);
      return result;
   }

   public static void logEvent(AdLoadTimer timer, TimerEvent errorCode, String... options) {
      // A null event is ignored. Otherwise the time comes from SystemClock.elapsedRealtime, which
      // counts from boot and does not change when the wall clock is changed.
      if (errorCode != null) {
         timer.record(errorCode, SystemClock.elapsedRealtime(), options);
      }
   }

   public static int clampToInt(long value) {
      // Saturates instead of wrapping: 5000000000 gives 2147483647 and -5000000000 gives
      // -2147483648.
      if (value > 2147483647L) {
         return 2147483647;
      } else {
         return value < -2147483648L ? -2147483648 : (int)value;
      }
   }

   public static int packBytes(byte b1, byte b2, byte b3, byte b4) {
      // Packs the bytes big-endian. The lower three bytes are masked with 255 to stop sign
      // extension, and b1 needs no mask because the shift by 24 pushes its extra bits out. For
      // example, 1, -1, 0, 0 gives 0x01FF0000.
      return b1 << 24 | (b2 & 255) << 16 | (b3 & 255) << 8 | b4 & 255;
   }

   public static boolean isNotContinuationByte(byte value) {
      // Java bytes are signed, so UTF-8 continuation bytes 0x80 to 0xBF are -128 to -65; any value
      // above -65 is an ASCII or lead byte.
      return value > -65;
   }

   public static Object getUninterruptibly(Future future) {
      try {
         // Only a completed future is read. The get call is retried after each
         // InterruptedException, and the interrupt flag is restored before returning or
         // rethrowing, so callers still see it.
         if (future.isDone()) {
            boolean interrupted = false;
            while (true) {
               Object result;
               try {
                  result = future.get();
               } catch (InterruptedException e) {
                  interrupted = true;
                  continue;
               } catch (Throwable t) {
                  if (interrupted) {
                     Thread.currentThread().interrupt();
                  }

                  throw t;
               }

               if (interrupted) {
                  Thread.currentThread().interrupt();
               }

               return result;
            }
         }

         Assertions.fail(VideoStreamMapper.format("Future was expected to be done: %s", future));
         return null;
      } catch (Throwable thrown) {
         // Any throwable, including a checked exception from get, leaves the method unwrapped and
         // undeclared; the throw keyword tells the compiler that this path never returns.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows any throwable, checked or not, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public static int[] toIntArray(AbstractCollection collection) {
      // An IntArrayList is copied directly over its range from start up to end, with no boxing.
      if (collection instanceof IntArrayList) {
         IntArrayList list = (IntArrayList) collection;
         return Arrays.copyOfRange(list.array, list.start, list.end);
      } else {
         Object[] elements = collection.toArray();
         int size = elements.length;
         int[] array = new int[size];

         for(int i = 0; i < size; ++i) {
            Object element = elements[i];
            // Elements of other collections are unboxed one by one: a null element throws
            // NullPointerException, a non-Number throws ClassCastException, and a Long is
            // truncated by intValue.
            array[i] = ((Number)element).intValue();
         }

         return array;
      }
   }

   public static List asIntList(int... values) {
      int size = values.length;
      // An empty argument returns the shared immutable Collections.EMPTY_LIST; any other input
      // becomes an IntArrayList covering the whole array.
      if (size == 0) {
         List empty = Collections.EMPTY_LIST;
         return empty;
      } else {
         return new IntArrayList(0, size, values);
      }
   }

   /**
    * Accepts an optional leading '-' followed only by characters that DigitTable maps to 0 to 9.
    * An empty string, a lone "-" or any other character gives null, and null text throws
    * NullPointerException.
    */
   public static Integer parseIntOrNull(String text) {
      Long parsed = null;
      if (!text.isEmpty()) {
         char first = text.charAt(0);
         int index = first == '-' ? 1 : 0;
         if (index != text.length()) {
            char c = text.charAt(index++);
            byte digit = c < '\u0080' ? DigitTable.VALUES[c] : -1;
            if (digit >= 0 && digit < 10) {
               // Accumulates negatively so that Long.MIN_VALUE can be represented.
               long accumulator = -digit;
               boolean valid = true;
               while (index < text.length()) {
                  char next = text.charAt(index++);
                  byte nextDigit = next < '\u0080' ? DigitTable.VALUES[next] : -1;
                  // -922337203685477580 is Long.MIN_VALUE divided by ten; below it, multiplying by
                  // ten would overflow, so the text is rejected.
                  if (nextDigit < 0 || nextDigit >= 10 || accumulator < -922337203685477580L) {
                     valid = false;
                     break;
                  }

                  long scaled = accumulator * 10L;
                  if (scaled < Long.MIN_VALUE + nextDigit) {
                     valid = false;
                     break;
                  }

                  accumulator = scaled - nextDigit;
               }

               if (valid) {
                  if (first == '-') {
                     parsed = accumulator;
                  } else if (accumulator != Long.MIN_VALUE) {
                     parsed = -accumulator;
                  }
               }
            }
         }
      }

      // Only values that fit in an int are returned: "-2147483648" comes back as an Integer, while
      // "2147483648" parses as a long but changes when narrowed, so it gives null.
      if (parsed != null && parsed.longValue() == parsed.intValue()) {
         return parsed.intValue();
      }

      return null;
   }

   public static void addCallbackListener(CallbackFuture future, ResultCallback callback, Executor executor) {
      // Registers a CallbackRunner, built in mode 0 from the future and the callback, with the
      // given executor.
      future.addListener(new CallbackRunner(future, callback, (byte) 0), executor);
   }
}
