/*
 * Holds one media title as 42 final fields covering names, artwork paths, a view count, flags,
 * dates, lists and ratings. copyWith builds a new instance from an existing one, keeping most
 * fields and taking the classification, user data and rating from its arguments and mask bits.
 * equals, hashCode and toString each walk all fields in constructor order. The private mix and
 * append helpers at the bottom fold one field at a time into a running hash or string builder.
 * Only name and type must be non-null.
 */
package app.core;

import com.dorrorio.domain.model.classification.ContentClassification;
import com.dorrorio.domain.model.rating.GlobalRating;
import com.dorrorio.domain.model.rating.Rating;

import java.util.List;
import java.util.Objects;

public final class Media {
    public final String airingDay;
    /**
     * These raw List fields carry no element type here; equals and hashCode defer to each list's
     * own methods, so a null list and an empty list are unequal and hash differently.
     */
    public final List certifications;
    public final ContentClassification contentClassifications;
    public final List collections;
    public final String endDate;
    /**
     * Hashed last, after enableStream, and printed last by toString.
     */
    public final boolean enableDownload;
    public final boolean enableStream;
    /**
     * Boxed Integer fields may be null; equals treats two nulls as equal, and hashCode counts null
     * as 0, the same as an Integer holding 0.
     */
    public final Integer episodeDuration;
    public final Integer episodesCount;
    public final String format;
    public final List genres;
    public final GlobalRating globalRating;
    public final List languages;
    public final List networks;
    public final List otherNames;
    public final List people;
    public final Rating rating;
    public final List recommendations;
    public final List relatedMedia;
    /**
     * Dates and the release year are kept as Strings; nothing here parses or checks their format.
     */
    public final String releaseDate;
    public final String releaseYear;
    public final Integer runtime;
    public final List seasons;
    public final String source;
    public final String startDate;
    public final String status;
    public final String subtitle;
    public final String trailerId;
    /**
     * copyWith always stores its userData argument here, whatever the masks, so passing null
     * clears it.
     */
    public final UserMediaData userData;
    /**
     * This field is a long, so hashCode folds it in through mixLong rather than as an
     * int.
     */
    public final long views;

    // Bit 0x1000 of mask0 keeps the current classification; bit 0x80 of mask1 keeps the current rating.
    public static Media copyWith(
            Media media,
            ContentClassification contentClassifications,
            UserMediaData userData,
            Rating rating,
            int mask0,
            int mask1) {
        // Every field except contentClassifications, userData and rating is copied from media
        // unchanged, including enableStream and enableDownload.
        int id = media.id;
        String name = media.name;
        String subtitle = media.subtitle;
        String overview = media.overview;
        String posterPath = media.posterPath;
        String backdropPath = media.backdropPath;
        String backdropPathTv = media.backdropPathTv;
        long views = media.views;
        String type = media.type;
        boolean ongoing = media.ongoing;
        boolean upcoming = media.upcoming;
        boolean premium = media.premium;
        // Holds whichever classification the mask selects; it goes to the constructor in
        // thirteenth position.
        ContentClassification contentClassificationFinal;
        // 4096 is 0x1000: mask0 = 4097 has that bit set and keeps media's classification, while
        // mask0 = 1 leaves it clear and takes the passed value, even a null one.
        if ((mask0 & 4096) != 0) {
            contentClassificationFinal = media.contentClassifications;
        } else {
            contentClassificationFinal = contentClassifications;
        }
        // The reference fields from airingDay to globalRating are shared with media rather than
        // copied, so both instances point at the same lists.
        String airingDay = media.airingDay;
        String popularity = media.popularity;
        List seasons = media.seasons;
        Integer runtime = media.runtime;
        String trailerId = media.trailerId;
        List genres = media.genres;
        List people = media.people;
        List languages = media.languages;
        List otherNames = media.otherNames;
        List networks = media.networks;
        List certifications = media.certifications;
        String releaseYear = media.releaseYear;
        String releaseDate = media.releaseDate;
        String startDate = media.startDate;
        String endDate = media.endDate;
        Integer episodesCount = media.episodesCount;
        Integer episodeDuration = media.episodeDuration;
        String status = media.status;
        String source = media.source;
        String format = media.format;
        String season = media.season;
        List relatedMedia = media.relatedMedia;
        List recommendations = media.recommendations;
        List collections = media.collections;
        GlobalRating globalRating = media.globalRating;
        // Declared without values, so the mask1 branch below must set all three before the
        // constructor call.
        UserMediaData userDataFinal;
        Rating ratingFinal;
        boolean enableStream;
        // Both branches take userData from the argument and enableStream from media, and only the
        // rating differs. mask1 = 128 keeps media.rating, while mask1 = 0 or 64 takes the passed
        // rating.
        if ((mask1 & 128) == 0) {
            enableStream = media.enableStream;
            userDataFinal = userData;
            ratingFinal = rating;
        } else {
            userDataFinal = userData;
            ratingFinal = media.rating;
            enableStream = media.enableStream;
        }
        // Taken from media after the branch, outside any mask.
        boolean enableDownload = media.enableDownload;

        // The argument order must match the constructor exactly; several neighbours share a type,
        // such as the String runs and the six Lists, so a swapped pair would still compile.
        return new Media(
                id,
                name,
                subtitle,
                overview,
                posterPath,
                backdropPath,
                backdropPathTv,
                views,
                type,
                ongoing,
                upcoming,
                premium,
                contentClassificationFinal,
                airingDay,
                popularity,
                seasons,
                runtime,
                trailerId,
                genres,
                people,
                languages,
                otherNames,
                networks,
                certifications,
                userDataFinal,
                releaseYear,
                releaseDate,
                startDate,
                endDate,
                episodesCount,
                episodeDuration,
                status,
                source,
                format,
                season,
                relatedMedia,
                recommendations,
                collections,
                globalRating,
                ratingFinal,
                enableStream,
                enableDownload);
    }

    /**
     * All 42 fields are compared, matching hashCode, so two instances that differ only in views
     * are unequal and usually hash differently.
     */
    @Override
    public boolean equals(Object obj) {
        // The same reference returns true before any field is compared.
        if (this == obj) {
            return true;
        } else {
            // ret collects the outcome so the non-identity path has one return.
            boolean ret;
            if (obj instanceof Media) {
                // Primitive fields such as id, views and the booleans compare with ==, and the
                // chain stops at the first mismatch.
                Media media = (Media) obj;
                // Nullable fields go through Objects.equals.
                if (this.id == media.id
                        && Objects.equals(this.name, media.name)
                        && Objects.equals(this.subtitle, media.subtitle)
                        && Objects.equals(this.overview, media.overview)
                        && Objects.equals(this.posterPath, media.posterPath)
                        && Objects.equals(this.backdropPath, media.backdropPath)
                        && Objects.equals(this.backdropPathTv, media.backdropPathTv)
                        && this.views == media.views
                        && Objects.equals(this.type, media.type)
                        && this.ongoing == media.ongoing
                        && this.upcoming == media.upcoming
                        && this.premium == media.premium
                        && Objects.equals(this.contentClassifications, media.contentClassifications)
                        && Objects.equals(this.airingDay, media.airingDay)
                        && Objects.equals(this.popularity, media.popularity)
                        && Objects.equals(this.seasons, media.seasons)
                        && Objects.equals(this.runtime, media.runtime)
                        && Objects.equals(this.trailerId, media.trailerId)
                        && Objects.equals(this.genres, media.genres)
                        && Objects.equals(this.people, media.people)
                        && Objects.equals(this.languages, media.languages)
                        && Objects.equals(this.otherNames, media.otherNames)
                        && Objects.equals(this.networks, media.networks)
                        && Objects.equals(this.certifications, media.certifications)
                        && Objects.equals(this.userData, media.userData)
                        && Objects.equals(this.releaseYear, media.releaseYear)
                        && Objects.equals(this.releaseDate, media.releaseDate)
                        && Objects.equals(this.startDate, media.startDate)
                        && Objects.equals(this.endDate, media.endDate)
                        && Objects.equals(this.episodesCount, media.episodesCount)
                        && Objects.equals(this.episodeDuration, media.episodeDuration)
                        && Objects.equals(this.status, media.status)
                        && Objects.equals(this.source, media.source)
                        && Objects.equals(this.format, media.format)
                        && Objects.equals(this.season, media.season)
                        && Objects.equals(this.relatedMedia, media.relatedMedia)
                        && Objects.equals(this.recommendations, media.recommendations)
                        && Objects.equals(this.collections, media.collections)
                        && Objects.equals(this.globalRating, media.globalRating)
                        && Objects.equals(this.rating, media.rating)
                        && this.enableStream == media.enableStream
                        && this.enableDownload == media.enableDownload) {
                    ret = true;
                } else {
                    ret = false;
                }
            } else {
                // A null argument or any non-Media object fails the instanceof check and gives
                // false.
                ret = false;
            }
            return ret;
        }
    }

    @Override
    public int hashCode() {
        // Each step adds one field's hash and multiplies by 31, so field order matters, a null
        // field adds 0 and int overflow simply wraps. For id = 2 the first term is 2 * 31 = 62,
        // and a name with hash h then gives (62 + h) * 31.
        int hashCode =
                mixObject(Integer.hashCode(this.id) * 31, this.name, 31);
        String str = this.subtitle;
        // i stays 0 until the rating step at the end, where it becomes rating's hash only when
        // rating is non-null.
        int i = 0;
        int i2;
        if (str == null) {
            i2 = 0;
        } else {
            i2 = str.hashCode();
        }
        // The inline null checks compute the same term that mixObject would, written out field by
        // field.
        hashCode = 31 * (hashCode + i2);
        str = this.overview;
        if (str == null) {
            i2 = 0;
        } else {
            i2 = str.hashCode();
        }
        hashCode = 31 * (hashCode + i2);
        str = this.posterPath;
        if (str == null) {
            i2 = 0;
        } else {
            i2 = str.hashCode();
        }
        hashCode = 31 * (hashCode + i2);
        str = this.backdropPath;
        if (str == null) {
            i2 = 0;
        } else {
            i2 = str.hashCode();
        }
        hashCode = 31 * (hashCode + i2);
        str = this.backdropPathTv;
        if (str == null) {
            i2 = 0;
        } else {
            i2 = str.hashCode();
        }
        // Long.hashCode XORs the high and low 32 bits, so views = 4294967296 (1L << 32) adds 1,
        // the same as views = 1. Each boolean adds 1231 for true or 1237 for false.
        hashCode =
                mixBoolean(
                        mixBoolean(
                                mixBoolean(
                                        mixObject(
                                                mixLong(
                                                        31 * (hashCode + i2), 31, this.views),
                                                this.type,
                                                31),
                                        this.ongoing,
                                        31),
                                this.upcoming,
                                31),
                        this.premium,
                        31);
        // Uses the classification's own hashCode, which must agree with its equals for Media's
        // equals and hashCode to stay consistent.
        ContentClassification contentClassification = this.contentClassifications;
        if (contentClassification == null) {
            i2 = 0;
        } else {
            i2 = contentClassification.hashCode();
        }
        hashCode = 31 * (hashCode + i2);
        str = this.airingDay;
        if (str == null) {
            i2 = 0;
        } else {
            i2 = str.hashCode();
        }
        hashCode = 31 * (hashCode + i2);
        str = this.popularity;
        if (str == null) {
            i2 = 0;
        } else {
            i2 = str.hashCode();
        }
        hashCode = 31 * (hashCode + i2);
        List seasons = this.seasons;
        if (seasons == null) {
            i2 = 0;
        } else {
            i2 = seasons.hashCode();
        }
        hashCode = 31 * (hashCode + i2);
        // runtime's hash is the held int, or 0 when it is null.
        Integer num = this.runtime;
        if (num == null) {
            i2 = 0;
        } else {
            i2 = num.hashCode();
        }
        hashCode = 31 * (hashCode + i2);
        str = this.trailerId;
        if (str == null) {
            i2 = 0;
        } else {
            i2 = str.hashCode();
        }
        // List.hashCode depends on element order, so the same genres in another order give a
        // different hash, and equals also sees them as different.
        hashCode = mixList(
                mixList(
                        mixList(
                                mixList(
                                        mixList(
                                                mixList(
                                                        31 * (hashCode + i2),
                                                        31,
                                                        this.genres),
                                                31,
                                                this.people),
                                        31,
                                        this.languages),
                                31,
                                this.otherNames),
                        31,
                        this.networks),
                31,
                this.certifications);
        // userData's hash, or 0 when it is null, follows the six lists.
        UserMediaData userData = this.userData;
        if (userData == null) {
            i2 = 0;
        } else {
            i2 = userData.hashCode();
        }
        // userData's term is multiplied in first, then releaseYear and releaseDate go through
        // mixObject.
        hashCode =
                mixObject(
                        mixObject(31 * (hashCode + i2), this.releaseYear, 31),
                        this.releaseDate,
                        31);
        str = this.startDate;
        if (str == null) {
            i2 = 0;
        } else {
            i2 = str.hashCode();
        }
        hashCode = 31 * (hashCode + i2);
        str = this.endDate;
        if (str == null) {
            i2 = 0;
        } else {
            i2 = str.hashCode();
        }
        hashCode = 31 * (hashCode + i2);
        // episodesCount and episodeDuration hash the same way: the held int, or 0 when absent.
        num = this.episodesCount;
        if (num == null) {
            i2 = 0;
        } else {
            i2 = num.hashCode();
        }
        hashCode = 31 * (hashCode + i2);
        num = this.episodeDuration;
        if (num == null) {
            i2 = 0;
        } else {
            i2 = num.hashCode();
        }
        hashCode = 31 * (hashCode + i2);
        str = this.status;
        if (str == null) {
            i2 = 0;
        } else {
            i2 = str.hashCode();
        }
        hashCode = 31 * (hashCode + i2);
        str = this.source;
        if (str == null) {
            i2 = 0;
        } else {
            i2 = str.hashCode();
        }
        hashCode = 31 * (hashCode + i2);
        str = this.format;
        if (str == null) {
            i2 = 0;
        } else {
            i2 = str.hashCode();
        }
        hashCode = 31 * (hashCode + i2);
        // season is a String separate from the seasons list and is hashed in its own step here.
        str = this.season;
        if (str == null) {
            i2 = 0;
        } else {
            i2 = str.hashCode();
        }
        hashCode =
                mixList(
                        mixList(
                                mixList(31 * (hashCode + i2), 31, this.relatedMedia),
                                31,
                                this.recommendations),
                        31,
                        this.collections);
        // globalRating's term, or 0 when it is null, comes just before rating's.
        GlobalRating globalRating = this.globalRating;
        if (globalRating == null) {
            i2 = 0;
        } else {
            i2 = globalRating.hashCode();
        }
        hashCode = 31 * (hashCode + i2);
        Rating rating = this.rating;
        if (rating != null) {
            i = rating.hashCode();
        }
        // rating's term i is added before the multiply, keeping the same add-then-multiply order
        // as the helpers.
        hashCode = mixBoolean((hashCode + i) * 31, this.enableStream, 31);
        // enableDownload is added last with no trailing multiply by 31, the usual finish of this
        // scheme.
        hashCode = Boolean.hashCode(this.enableDownload) + hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        // The startWith/appendAll calls interleave labels and values, so their argument order sets the
        // printed order.
        StringBuilder stringBuilder = startWith(this.id, "Media(id=", ", name=", this.name, ", subtitle=");
        // StringBuilder.append of a null reference writes the text null, so absent fields print as
        // null rather than failing.
        appendAll(stringBuilder, this.subtitle, ", overview=", this.overview, ", posterPath=");
        appendAll(stringBuilder, this.posterPath, ", backdropPath=", this.backdropPath, ", backdropPathTv=");
        stringBuilder.append(this.backdropPathTv);
        stringBuilder.append(", views=");
        // views prints as its full long value, not as its hash.
        stringBuilder.append(this.views);
        stringBuilder.append(", type=");
        stringBuilder.append(this.type);
        stringBuilder.append(", ongoing=");
        stringBuilder.append(this.ongoing);
        stringBuilder.append(", upcoming=");
        stringBuilder.append(this.upcoming);
        stringBuilder.append(", premium=");
        stringBuilder.append(this.premium);
        // contentClassifications prints through its own toString, or as null.
        stringBuilder.append(", contentClassifies=");
        stringBuilder.append(this.contentClassifications);
        stringBuilder.append(", airingDay=");
        stringBuilder.append(this.airingDay);
        stringBuilder.append(", popularity=");
        stringBuilder.append(this.popularity);
        stringBuilder.append(", seasons=");
        stringBuilder.append(this.seasons);
        stringBuilder.append(", runtime=");
        stringBuilder.append(this.runtime);
        stringBuilder.append(", trailerId=");
        stringBuilder.append(this.trailerId);
        stringBuilder.append(", genres=");
        stringBuilder.append(this.genres);
        stringBuilder.append(", people=");
        stringBuilder.append(this.people);
        stringBuilder.append(", languages=");
        stringBuilder.append(this.languages);
        stringBuilder.append(", otherNames=");
        stringBuilder.append(this.otherNames);
        stringBuilder.append(", networks=");
        stringBuilder.append(this.networks);
        stringBuilder.append(", certifications=");
        stringBuilder.append(this.certifications);
        stringBuilder.append(", userData=");
        stringBuilder.append(this.userData);
        stringBuilder.append(", releaseYear=");
        stringBuilder.append(this.releaseYear);
        // Here the arguments run label, value, label, value, whereas the earlier appendAll calls
        // start with a value and end with a label.
        appendAll(stringBuilder, ", releaseDate=", this.releaseDate, ", startDate=", this.startDate);
        stringBuilder.append(", endDate=");
        stringBuilder.append(this.endDate);
        stringBuilder.append(", episodesCount=");
        stringBuilder.append(this.episodesCount);
        stringBuilder.append(", episodeDuration=");
        stringBuilder.append(this.episodeDuration);
        stringBuilder.append(", status=");
        stringBuilder.append(this.status);
        appendAll(stringBuilder, ", source=", this.source, ", format=", this.format);
        stringBuilder.append(", season=");
        stringBuilder.append(this.season);
        stringBuilder.append(", relatedMedia=");
        stringBuilder.append(this.relatedMedia);
        stringBuilder.append(", recommendations=");
        stringBuilder.append(this.recommendations);
        stringBuilder.append(", collections=");
        stringBuilder.append(this.collections);
        stringBuilder.append(", globalRating=");
        stringBuilder.append(this.globalRating);
        stringBuilder.append(", rating=");
        stringBuilder.append(this.rating);
        stringBuilder.append(", enableStream=");
        stringBuilder.append(this.enableStream);
        stringBuilder.append(", enableDownload=");
        stringBuilder.append(this.enableDownload);
        // The closing parenthesis completes the Media(id=..., ..., enableDownload=...) form.
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    /**
     * Takes all 42 values by position, in the same order that equals, hashCode and toString use.
     */
    public Media(
            int id,
            String name,
            String subtitle,
            String overview,
            String posterPath,
            String backdropPath,
            String backdropPathTv,
            long views,
            String type,
            boolean ongoing,
            boolean upcoming,
            boolean premium,
            ContentClassification contentClassification,
            String airingDay,
            String popularity,
            List seasons,
            Integer runtime,
            String trailerId,
            List genres,
            List people,
            List languages,
            List otherNames,
            List networks,
            List certifications,
            UserMediaData userData,
            String releaseYear,
            String releaseDate,
            String startDate,
            String endDate,
            Integer episodesCount,
            Integer episodeDuration,
            String status,
            String source,
            String format,
            String season,
            List relatedMedia,
            List recommendations,
            List collections,
            GlobalRating globalRating,
            Rating rating,
            boolean enableStream,
            boolean enableDownload) {
        // getClass() throws NullPointerException when name or type is null; no other field is
        // checked.
        name.getClass();
        type.getClass();
        // Arguments are stored as given with no defensive copy, so a caller that later changes a
        // passed list also changes what this instance reports.
        this.id = id;
        this.name = name;
        this.subtitle = subtitle;
        this.overview = overview;
        this.posterPath = posterPath;
        this.backdropPath = backdropPath;
        this.backdropPathTv = backdropPathTv;
        this.views = views;
        this.type = type;
        this.ongoing = ongoing;
        this.upcoming = upcoming;
        this.premium = premium;
        this.contentClassifications = contentClassification;
        this.airingDay = airingDay;
        this.popularity = popularity;
        this.seasons = seasons;
        this.runtime = runtime;
        this.trailerId = trailerId;
        this.genres = genres;
        this.people = people;
        this.languages = languages;
        this.otherNames = otherNames;
        this.networks = networks;
        this.certifications = certifications;
        this.userData = userData;
        this.releaseYear = releaseYear;
        this.releaseDate = releaseDate;
        this.startDate = startDate;
        this.endDate = endDate;
        this.episodesCount = episodesCount;
        this.episodeDuration = episodeDuration;
        this.status = status;
        this.source = source;
        this.format = format;
        this.season = season;
        this.relatedMedia = relatedMedia;
        this.recommendations = recommendations;
        this.collections = collections;
        this.globalRating = globalRating;
        this.rating = rating;
        this.enableStream = enableStream;
        // From here on every field stays as set, since all are final.
        this.enableDownload = enableDownload;
    }

    /**
     * Compared with == and hashed with Integer.hashCode, which returns the int itself.
     */
    public final int id;

    /**
     * Required non-null by the constructor; compared and hashed like the other strings.
     */
    public final String name;

    public final String overview;

    public final boolean ongoing;

    public final boolean upcoming;

    public final boolean premium;

    public final String popularity;

    public final String backdropPathTv;

    public final String season;

    /**
     * Required non-null by the constructor, like name.
     */
    public final String type;

    public final String posterPath;

    public final String backdropPath;

    /**
     * Objects.hashCode gives 0 for null, so mixObject(h, null, 31) returns h * 31.
     */
    private static int mixObject(int hash, Object value, int factor) {
        return (hash + Objects.hashCode(value)) * factor;
    }

    /**
     * mixBoolean(0, true, 31) gives 1231 * 31 = 38161.
     */
    private static int mixBoolean(int hash, boolean value, int factor) {
        return (hash + Boolean.hashCode(value)) * factor;
    }

    /**
     * Same arithmetic as mixObject, with the factor before the value. An empty list adds 1, the
     * List hash of no elements, while a null list adds 0.
     */
    private static int mixList(int hash, int factor, List value) {
        return (hash + Objects.hashCode(value)) * factor;
    }

    /**
     * mixLong(0, 31, 5L) gives 5 * 31 = 155.
     */
    private static int mixLong(int hash, int factor, long value) {
        return (hash + Long.hashCode(value)) * factor;
    }

    /**
     * Appends the int value right after prefix, then a, b and c, so for id 7 toString's call
     * begins Media(id=7, name=.
     */
    private static StringBuilder startWith(int value, String prefix, String a, Object b, String c) {
        return new StringBuilder(prefix).append(value).append(a).append(b).append(c);
    }

    /**
     * Appends the four arguments in order, each through StringBuilder.append(Object).
     */
    private static void appendAll(StringBuilder sb, Object a, Object b, Object c, Object d) {
        sb.append(a).append(b).append(c).append(d);
    }
}
