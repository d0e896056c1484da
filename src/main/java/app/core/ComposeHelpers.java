/*
 * Static helpers used across the app's Compose UI: precondition checks and lenient string
 * formatting, arithmetic for placing items along an axis, ASCII case helpers, analytics screen
 * logging, and composables that draw a profile avatar with optional kids and PIN badges. The
 * composables all follow one protocol: open a restart group, build a bitmask of which arguments
 * changed, either run the body or skip it, then register a block that re-invokes the same function
 * with the same arguments. ProfileHeader calls ProfileAvatarImage, which falls back to
 * ProfileAvatarFallback when there is no image source. format relies on safeToString for each
 * argument. Shared state lives in static fields, IconCache.lock and the lazily created
 * DatabaseCallbacks.instance.
 */
package app.core;

import android.content.Context;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.playcine.smart.R;
import com.dorrorio.domain.model.profile.ViewerProfile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ComposeHelpers {
    public static ImageVector cachedIcon;
    /**
     * These specs are built once at class load and shared by every caller, so they should be
     * treated as immutable.
     */
    public static final ModeSpec modeSpecThree = new ModeSpec((byte) 3);
    public static final ModeSpec modeSpecTwo = new ModeSpec((byte) 2);
    public static final DefaultSpec defaultSpec = new DefaultSpec();
    public static final MarkerObject defaultMarker = new MarkerObject((byte) 0);
    public static final FlagSpec flagSpec = new FlagSpec((byte) 1);
    public static final PlainSpec plainSpec = new PlainSpec();
    public static final ColorRole onSurfaceVariantColor = ColorRole.OnSurfaceVariant;
    public static final float disabledAlpha;
    public static final PlaceholderContent emptyPlaceholder;
    public static final NoOpCallback noOpCallback;
    public static final FifoConnection emptyText;

    static {
        // Assigned in the static initializer, so these finals are set before any static method of
        // this class runs.
        disabledAlpha = 0.38f;
        emptyPlaceholder = new PlaceholderContent((byte) 12);
        noOpCallback = new NoOpCallback((byte) 5);
        emptyText = new FifoConnection((byte) 1);
    }

    /**
     * The message comes first and the condition second; the ValidationException is thrown only
     * when the condition is false.
     */
    public static void checkArgument(String str, boolean z) {
        if (!z) {
            throw new ValidationException(str);
        }
    }

    /**
     * Null is treated as empty here and reported with the same fixed message.
     */
    public static void checkNotEmpty(String str) {
        if (str == null || str.length() == 0) {
            throw new ValidationException("String must not be empty");
        }
    }

    /**
     * Unlike checkNotEmpty, a null string fails here with a NullPointerException from length(),
     * not a ValidationException.
     */
    public static void checkNotEmptyWithMessage(String str, String str2) {
        if (str.length() == 0) {
            throw new ValidationException(str2);
        }
    }

    public static void checkNotNull(Object obj) {
        if (obj == null) {
            throw new ValidationException("Object must not be null");
        }
    }

    public static void checkTrue(boolean z) {
        if (!z) {
            throw new ValidationException("Must be true");
        }
    }

    /**
     * Never lets a throwing toString escape: null becomes the text "null", and a failure is logged
     * and replaced by a descriptive placeholder.
     */
    public static String safeToString(Object obj) {
        if (obj == null) {
            return "null";
        }
        try {
            return obj.toString();
        } catch (Exception e) {
            // The identity is built from the class name and System.identityHashCode rather than
            // toString, because toString is what just failed.
            String str = new StringBuilder(obj.getClass().getName()).append('@')
                    .append(Integer.toHexString(System.identityHashCode(obj))).toString();
            Logger.getLogger("com.google.common.base.Strings")
                    .log(Level.WARNING, "Exception during lenientFormat for ".concat(str), e);
            // For example, a Foo whose toString throws IllegalStateException yields "<Foo@1b6d3586
            // threw java.lang.IllegalStateException>", with the hash part varying per object.
            return StringBuilders.builderOf("<", str, " threw ").append(e.getClass().getName()).append(">").toString();
        }
    }

    // Piecewise-linear lookup in a sorted table; the sign of the input is carried over to the result.
    public static float lookupAndInterpolate(float f, float[] fArr, float[] fArr2) {
        // Preconditions: fArr is non-empty and sorted ascending, as Arrays.binarySearch requires,
        // and fArr2 is at least as long. Only the magnitude is looked up, and the sign of f is
        // applied at the end.
        float abs = Math.abs(f);
        float signum = Math.signum(f);
        // An exact hit returns the mapped value directly. A miss returns -(insertionPoint) - 1.
        int index = Arrays.binarySearch(fArr, abs);
        if (index >= 0) {
            return signum * fArr2[index];
        }
        // After the increment, index is -(insertionPoint), so upper is the first key greater than
        // abs and lower is the one before it. For example, with fArr {1, 2} and abs 1.5,
        // binarySearch gives -2, so upper is 1 and lower is 0.
        index++;
        int upper = -index;
        int lower = upper - 1;
        // Above the last key, the result is extrapolated along the line through the origin and the
        // last point. For example, with fArr {1, 2}, fArr2 {10, 40} and f 4, the result is 40 / 2
        // * 4 = 80. f already carries its sign here.
        if (lower >= fArr.length - 1) {
            float lastFrom = fArr[fArr.length - 1];
            float lastTo = fArr2[fArr.length - 1];
            // Guards against dividing by zero when the only or last key is 0.
            if (lastFrom == 0.0f) {
                return 0.0f;
            }
            return lastTo / lastFrom * f;
        }
        float toEnd;
        float fromEnd;
        float fromStart;
        float toStart;
        // Below the first key, the code interpolates between the origin (0, 0) and the first table
        // point.
        if (lower == -1) {
            fromEnd = fArr[0];
            toEnd = fArr2[0];
            fromStart = 0.0f;
            toStart = 0.0f;
        } else {
            fromStart = fArr[lower];
            fromEnd = fArr[upper];
            toStart = fArr2[lower];
            toEnd = fArr2[upper];
        }
        // The fraction is clamped to [0, 1], and equal endpoints give fraction 0. For example,
        // with points (1, 10) and (2, 40), f -1.5 gives fraction 0.5, then 10 + 30 * 0.5 = 25, and
        // with the sign restored -25.
        return ((toEnd - toStart) * Math.max(0.0f, Math.min(1.0f, fromStart == fromEnd ? 0.0f : (abs - fromStart) / (fromEnd - fromStart))) + toStart) * signum;
    }

    /**
     * Centers a row of sizes within total length i and writes each start offset into iArr2, which
     * must be at least as long as iArr. When z is true, offsets run from the last item to the
     * first, so the last item sits at the lowest offset.
     */
    public static void placeCenter(int i, int[] iArr, int[] iArr2, boolean z) {
        int i2 = 0;
        for (int i3 : iArr) {
            i2 += i3;
        }
        // The leading gap is half the free space and is negative when the items overflow. For
        // example, i 100 with sizes {20, 30} gives 25, so the offsets are 25 and 45. The running
        // position stays a float, and each offset is rounded on its own so rounding error does not
        // build up.
        float f = (i - i2) / 2.0f;
        if (!z) {
            int length = iArr.length;
            int i4 = 0;
            int i5 = 0;
            while (i4 < length) {
                int i6 = iArr[i4];
                iArr2[i5] = Math.round(f);
                f += (float) i6;
                i4++;
                i5++;
            }
        } else {
            // With z true, i 100 and sizes {20, 30}, item 1 gets 25 and item 0 gets 55.
            for (int length2 = iArr.length - 1; -1 < length2; length2--) {
                int i7 = iArr[length2];
                iArr2[length2] = Math.round(f);
                f += (float) i7;
            }
        }
    }

    /**
     * Places items with equal gaps between them, the first flush with the start and the last flush
     * with the end, and writes the start offsets into iArr2. An empty array returns with nothing
     * written.
     */
    public static void distributeSpaceBetween(int i, int[] iArr, int[] iArr2, boolean z) {
        if (iArr.length == 0) {
            return;
        }
        int i2 = 0;
        for (int i3 : iArr) {
            i2 += i3;
        }
        // The free space is divided among n - 1 gaps, with the divisor kept at least 1. For
        // example, i 100 with sizes {10, 20, 30} gives a gap of 40 / 2 = 20, so the offsets are 0,
        // 30 and 70.
        float fMax = (float) (i - i2) / Math.max(iArr.length - 1, 1);
        // A lone item in the z direction starts at the full free space, so it sits at the far end.
        // For example, i 100 with size {10} gives 90. Otherwise the first item starts at 0.
        float f = (!z || iArr.length != 1) ? 0.0f : fMax;
        int i4 = 0;
        if (!z) {
            int length = iArr.length;
            int i5 = 0;
            while (i4 < length) {
                int i6 = iArr[i4];
                iArr2[i5] = Math.round(f);
                f = i6 + fMax + f;
                i4++;
                i5++;
            }
            return;
        }
        // In the z direction, the walk goes from the last item to the first, so the last item
        // receives offset 0.
        for (int length2 = iArr.length - 1; -1 < length2; length2--) {
            int i7 = iArr[length2];
            iArr2[length2] = Math.round(f);
            f += i7 + fMax;
        }
    }

    /**
     * Logs a screen_view analytics event named by str. It does nothing if no app is registered,
     * and it creates the analytics instance on first use.
     */
    public static void logScreenView(Context context, String str) {
        Objects.requireNonNull(context);
        ArrayList arrayList;
        // The registered apps are copied under AppRegistry.lock, so the emptiness check does not
        // hold the lock.
        synchronized (AppRegistry.lock) {
            arrayList = new ArrayList(AppRegistry.apps.values());
        }
        // With no registered app, the method returns before any analytics instance is created or
        // initialized.
        if (arrayList.isEmpty()) {
            return;
        }
        // Checked twice, with the second check under DatabaseCallbacks.lock, so that concurrent
        // first calls create only one instance.
        if (DatabaseCallbacks.instance == null) {
            synchronized (DatabaseCallbacks.lock) {
                if (DatabaseCallbacks.instance == null) {
                    AppRegistry appRegistry = AppRegistry.getInstance();
                    // The registry is initialized before its context is handed to
                    // FirebaseAnalytics.getInstance.
                    appRegistry.init();
                    DatabaseCallbacks.instance = FirebaseAnalytics.getInstance(appRegistry.context);
                }
            }
        }
        FirebaseAnalytics firebaseAnalytics = DatabaseCallbacks.instance;
        firebaseAnalytics.getClass();
        Bundle bundle = new Bundle();
        // The same string serves as both screen name and screen class.
        bundle.putString("screen_name", str);
        bundle.putString("screen_class", str);
        AnalyticsImpl analyticsImpl = firebaseAnalytics.a;
        analyticsImpl.getClass();
        // The event is posted to the analytics implementation as a task and is not sent inline
        // from this method.
        analyticsImpl.post(new EventTask(analyticsImpl, null, "screen_view", bundle, false));
    }

    public static FadeSpec createFadeSpec(float f) {
        return new FadeSpec(f, true, new FadeParams((byte) 29));
    }

    /**
     * Maps 0, 1 and 2 to CLAMP, REPEAT and MIRROR. The value 3 maps to the decal mode only on
     * platform level 31 and above, and every other value, including 3 on older levels, falls back
     * to CLAMP.
     */
    public static final Shader.TileMode toTileMode(int i) {
        if (i == 0) {
            return Shader.TileMode.CLAMP;
        }
        if (i == 1) {
            return Shader.TileMode.REPEAT;
        }
        if (i == 2) {
            return Shader.TileMode.MIRROR;
        }
        if (i != 3) {
            return Shader.TileMode.CLAMP;
        }
        if (Build.VERSION.SDK_INT >= 31) {
            return TileModeCompat.tileModeDecal();
        }
        return Shader.TileMode.CLAMP;
    }

    /**
     * Throws NullPointerException on null. Only the ASCII letters A to Z are lowered ('[' is the
     * character just after 'Z'), so "ÄBC" becomes "Äbc".
     */
    public static final String toLowerCaseAscii(String str) {
        str.getClass();
        StringBuilder sb = new StringBuilder(str.length());
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char cCharAt = str.charAt(i);
            if ('A' <= cCharAt && cCharAt < '[') {
                cCharAt = Character.toLowerCase(cCharAt);
            }
            sb.append(cCharAt);
        }
        return sb.toString();
    }

    /**
     * Builds a KeyMapBuilder in which each key of the set sits in exactly one of two maps, chosen
     * by its repeating flag.
     */
    public static KeyMapBuilder buildKeyMap(Set set) {
        KeyMapBuilder keyMapBuilder = new KeyMapBuilder((byte) 1);
        // The connection is set before any keys are added.
        keyMapBuilder.connection = emptyText;
        for (KeyType keyType : (Set<KeyType>) set) {
            HashMap repeatingMap = (HashMap) keyMapBuilder.repeatingValues;
            HashMap singleMap = (HashMap) keyMapBuilder.singleValues;
            // A null element in the set fails here, before either map is touched.
            NullChecks.requireNonNullParam(keyType, "key");
            boolean repeating = keyType.repeating;
            if (repeating) {
                if (repeating) {
                    // The key is removed from the other map first, so the repeating and single
                    // maps always stay disjoint.
                    singleMap.remove(keyType);
                    repeatingMap.put(keyType, KeyMapBuilder.REPEATING);
                    continue;
                }
                Assertions.fail("key must be repeating");
                return null;
            }
            repeatingMap.remove(keyType);
            singleMap.put(keyType, KeyMapBuilder.SINGLE);
        }
        return keyMapBuilder;
    }

    /**
     * Draws a rounded square of side f, filled with a surface color picked from str2. It shows the
     * image at str when str is non-blank and otherwise shows str3 as text. The last bit of i2
     * marks str3 as defaulted to "".
     */
    public static final void ProfileAvatarImage(String str, String str2, float f, String str3, Composer composer, int i, int i2) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-81798523);
        int i3;
        // For each argument whose caller bits are zero, the composer is asked whether the value
        // changed. The answer is recorded as 4 or 2 for str, 32 or 16 for str2, 256 or 128 for f
        // and 2048 or 1024 for str3.
        if ((i & 6) == 0) {
            i3 = (composerImpl.changed(str) ? 4 : 2) | i;
        } else {
            i3 = i;
        }
        if ((i & 48) == 0) {
            i3 |= composerImpl.changed(str2) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            i3 |= composerImpl.changed(f) ? 256 : 128;
        }
        // A defaulted str3 is marked as unchanged with 3072, so the composer is never asked about
        // it.
        int i4 = i2 & 8;
        String str5;
        if (i4 != 0) {
            i3 |= 3072;
            str5 = str3;
        } else if ((i & 3072) == 0) {
            str5 = str3;
            i3 |= composerImpl.changed(str3) ? 2048 : 1024;
        } else {
            str5 = str3;
        }
        // 1170 is 2 + 16 + 128 + 1024, the pattern where all four arguments are unchanged and bit
        // 0 is clear. Only that exact pattern lets the composer skip the body.
        if (composerImpl.shouldExecute(i3 & 1, (i3 & 1171) != 1170)) {
            if (i4 != 0) {
                // The default is applied only inside the executing branch, so a skipped call keeps
                // whatever str5 already held.
                str5 = "";
            }
            long j;
            // The switch goes by String.hashCode, and equals then confirms the match. A hash hit
            // with different text, any unknown key and null all fall back to the neutral surface.
            // Each branch opens its own replace group so the composer can tell the branches apart.
            if (str2 != null) {
                switch (str2.hashCode()) {
                    case -1008851410:
                        if (str2.equals("orange")) {
                            composerImpl.startReplaceGroup(-1298959853);
                            j = CollectionsKt2.colors(composerImpl).orangeSurface;
                            composerImpl.endReplaceableGroup(false);
                            break;
                        }
                        composerImpl.startReplaceGroup(-1298958027);
                        j = CollectionsKt2.colors(composerImpl).neutralSurface;
                        composerImpl.endReplaceableGroup(false);
                        break;
                    case -976943172:
                        if (str2.equals("purple")) {
                            composerImpl.startReplaceGroup(-1298961929);
                            j = CollectionsKt2.colors(composerImpl).purpleSurface;
                            composerImpl.endReplaceableGroup(false);
                            break;
                        }
                        composerImpl.startReplaceGroup(-1298958027);
                        j = CollectionsKt2.colors(composerImpl).neutralSurface;
                        composerImpl.endReplaceableGroup(false);
                        break;
                    case 98619139:
                        if (str2.equals("green")) {
                            composerImpl.startReplaceGroup(-1298963978);
                            j = CollectionsKt2.colors(composerImpl).greenSurface;
                            composerImpl.endReplaceableGroup(false);
                            break;
                        }
                        composerImpl.startReplaceGroup(-1298958027);
                        j = CollectionsKt2.colors(composerImpl).neutralSurface;
                        composerImpl.endReplaceableGroup(false);
                        break;
                    default:
                        composerImpl.startReplaceGroup(-1298958027);
                        j = CollectionsKt2.colors(composerImpl).neutralSurface;
                        composerImpl.endReplaceableGroup(false);
                        break;
                }
            } else {
                // A null key gets the neutral surface.
                composerImpl.startReplaceGroup(-1298958027);
                j = CollectionsKt2.colors(composerImpl).neutralSurface;
                composerImpl.endReplaceableGroup(false);
            }
            long j2;
            // The content color follows the same key mapping as the surface color, so a profile's
            // fill and its foreground always come from the same family.
            if (str2 != null) {
                switch (str2.hashCode()) {
                    case -1008851410:
                        if (str2.equals("orange")) {
                            composerImpl.startReplaceGroup(-1298950443);
                            j2 = CollectionsKt2.colors(composerImpl).orangeContent;
                            composerImpl.endReplaceableGroup(false);
                            break;
                        }
                        composerImpl.startReplaceGroup(-1298948553);
                        j2 = CollectionsKt2.colors(composerImpl).neutralContent;
                        composerImpl.endReplaceableGroup(false);
                        break;
                    case -976943172:
                        if (str2.equals("purple")) {
                            composerImpl.startReplaceGroup(-1298952583);
                            j2 = CollectionsKt2.colors(composerImpl).purpleContent;
                            composerImpl.endReplaceableGroup(false);
                            break;
                        }
                        composerImpl.startReplaceGroup(-1298948553);
                        j2 = CollectionsKt2.colors(composerImpl).neutralContent;
                        composerImpl.endReplaceableGroup(false);
                        break;
                    case 98619139:
                        if (str2.equals("green")) {
                            composerImpl.startReplaceGroup(-1298954696);
                            j2 = CollectionsKt2.colors(composerImpl).greenContent;
                            composerImpl.endReplaceableGroup(false);
                            break;
                        }
                        composerImpl.startReplaceGroup(-1298948553);
                        j2 = CollectionsKt2.colors(composerImpl).neutralContent;
                        composerImpl.endReplaceableGroup(false);
                        break;
                    default:
                        composerImpl.startReplaceGroup(-1298948553);
                        j2 = CollectionsKt2.colors(composerImpl).neutralContent;
                        composerImpl.endReplaceableGroup(false);
                        break;
                }
            } else {
                composerImpl.startReplaceGroup(-1298948553);
                j2 = CollectionsKt2.colors(composerImpl).neutralContent;
                composerImpl.endReplaceableGroup(false);
            }
            // The corner radius is a quarter of the side. For example, f 48 gives radius 12. The
            // size is applied before clipping and background, so both follow the same bounds.
            ScreenModifier screenModifierBackground = MediaCollectionMapper.background(ClipKt.clip(SizeKt.size(Modifier.Companion, f), PositionHolder.cornerShape(f / 4.0f)), j, MediaMapper.shape);
            Alignment alignment = DataStoreFactory.ioDispatcher;
            MeasurePolicy measurePolicy = BoxMeasure.measure(alignment, false);
            int iHashCode = Long.hashCode(composerImpl.compoundKeyHash);
            CompositionLocalMap compositionLocalMapCurrentCompositionLocalMap = composerImpl.currentCompositionLocalMap();
            ScreenModifier screenModifierMaterialize = ShapeDefaults.materialize(composerImpl, screenModifierBackground);
            ComposeNodeCompanion.companion.getClass();
            // A layout node is created on first insertion and reused on recomposition. The setters
            // that follow apply to that node, so they must run after createNode or useNode.
            composerImpl.reusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(IntegerSpec.NODE_FACTORY);
            } else {
                composerImpl.useNode();
            }
            ComposeUpdater.set(measurePolicy, composerImpl, DataStoreFactory.SetMeasurePolicy);
            ComposeUpdater.set(compositionLocalMapCurrentCompositionLocalMap, composerImpl, DataStoreFactory.SetCompositionLocalMap);
            ComposeUpdater.set(Integer.valueOf(iHashCode), composerImpl, DataStoreFactory.SetCompoundKeyHash);
            ComposeUpdater.skip(composerImpl);
            ComposeUpdater.set(screenModifierMaterialize, composerImpl, DataStoreFactory.SetModifier);
            // Null and blank sources both take the text fallback, so an empty path never starts an
            // image load.
            if (str != null && !StringUtils.isBlank(str)) {
                composerImpl.startReplaceGroup(750041983);
                FillModifier fillModifier = SizeKt.fillMax;
                // Two slot lambdas are built from the content color and the initial text. They are
                // wrapped together as the composable content passed to the async image call.
                ComposableLambda composableLambdaComposableLambda = MediaTypeKt2.composableLambda(-711651404, new ProfileImageBlock((byte) 0, j2, str5), composerImpl);
                ComposableLambda composableLambdaComposableLambda2 = MediaTypeKt2.composableLambda(-891819458, new ProfileImageBlock((byte) 1, j2, str5), composerImpl);
                // The image loader is created from the composition's current Context, and the
                // request carries the current Density.
                ImageLoader imageLoader = ImageLoaderFactory.create((Context) composerImpl.consume(WindowFactory.LocalContext));
                ImageRequest imageRequest = new ImageRequest(str, (Density) composerImpl.consume(DensityFactory.LocalDensity), imageLoader);
                int i5 = Shapes.indexed;
                ComposeState composeState = new ComposeState(composableLambdaComposableLambda, composableLambdaComposableLambda2, (byte) 5);
                ComposableLambda composableLambda = new ComposableLambda(-1106738291, true, composeState);
                EffectKt.asyncImage(imageRequest, fillModifier, FitMode.Crop, null, alignment, ContentScale.Fit, composableLambda, composerImpl, 1573296, 0);
                composerImpl.endReplaceableGroup(false);
            } else {
                composerImpl.startReplaceGroup(749945573);
                // Shifting right by 9 and masking with 14 moves str3's change bits from the 3072
                // position to the first argument's position, where the fallback expects them.
                ProfileAvatarFallback(str5, j2, composerImpl, (i3 >> 9) & 14);
                composerImpl.endReplaceableGroup(false);
            }
            // The true flag closes the layout node opened above.
            composerImpl.endReplaceableGroup(true);
        } else {
            // When every argument is unchanged, the composer jumps past this group and leaves its
            // existing content in place.
            composerImpl.skipToGroupEnd();
        }
        // The restart block re-invokes this function with the same arguments when the scope is
        // invalidated. It is registered whether the body ran or was skipped.
        ScopeUpdate scopeUpdateEndRestartGroup = composerImpl.endRestartGroup();
        if (scopeUpdateEndRestartGroup != null) {
            scopeUpdateEndRestartGroup.block = new ProfileAvatarImageBlock(str, str2, f, str5, i, i2);
        }
    }

    /**
     * Fills its parent with a box tagged "profile_avatar_fallback" and shows str in color j using
     * the title text style, or shows nothing when str is empty. str must not be null, because
     * length() is called on it.
     */
    public static final void ProfileAvatarFallback(String str, long j, Composer composer, int i) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1643490444);
        int i2;
        if ((i & 6) == 0) {
            i2 = i | (composerImpl.changed(str) ? 4 : 2);
        } else {
            i2 = i;
        }
        if ((i & 48) == 0) {
            i2 |= composerImpl.changed(j) ? 32 : 16;
        }
        // 18 is 2 + 16, meaning both arguments are unchanged. Only that pattern with bit 0 clear
        // allows the body to be skipped.
        if (composerImpl.shouldExecute(i2 & 1, (i2 & 19) != 18)) {
            ScreenModifier screenModifierTestTag = Modifiers.testTag(SizeKt.fillMax, "profile_avatar_fallback");
            MeasurePolicy measurePolicy = BoxMeasure.measure(DataStoreFactory.ioDispatcher, false);
            int iHashCode = Long.hashCode(composerImpl.compoundKeyHash);
            CompositionLocalMap compositionLocalMapCurrentCompositionLocalMap = composerImpl.currentCompositionLocalMap();
            ScreenModifier screenModifierMaterialize = ShapeDefaults.materialize(composerImpl, screenModifierTestTag);
            ComposeNodeCompanion.companion.getClass();
            composerImpl.reusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(IntegerSpec.NODE_FACTORY);
            } else {
                composerImpl.useNode();
            }
            ComposeUpdater.set(measurePolicy, composerImpl, DataStoreFactory.SetMeasurePolicy);
            ComposeUpdater.set(compositionLocalMapCurrentCompositionLocalMap, composerImpl, DataStoreFactory.SetCompositionLocalMap);
            ComposeUpdater.set(Integer.valueOf(iHashCode), composerImpl, DataStoreFactory.SetCompoundKeyHash);
            ComposeUpdater.skip(composerImpl);
            ComposeUpdater.set(screenModifierMaterialize, composerImpl, DataStoreFactory.SetModifier);
            if (str.length() > 0) {
                composerImpl.startReplaceGroup(440619297);
                // The bits of str stay in the first position. The bits of j are shifted left by 3
                // into the 384 position, because the color is the third argument of Text.
                TextKt.Text(str, null, j, 0L, null, 0L, 0L, 0, false, 0, 0, ((TextStyleHolder) composerImpl.consume(TypographyLocals.LocalTypography)).titleStyle, composerImpl, (i2 & 14) | ((i2 << 3) & 896), 0, 131066);
                composerImpl.endReplaceableGroup(false);
            } else {
                // The empty branch still opens its own group, so switching between text and no
                // text keeps the group structure consistent.
                composerImpl.startReplaceGroup(440791316);
                composerImpl.endReplaceableGroup(false);
            }
            composerImpl.endReplaceableGroup(true);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdate scopeUpdateEndRestartGroup = composerImpl.endRestartGroup();
        if (scopeUpdateEndRestartGroup != null) {
            scopeUpdateEndRestartGroup.block = new ProfileAvatarFallbackBlock(str, i, j);
        }
    }

    /**
     * Packs f into the high 32 bits and f2 into the low 32 bits. Masking f2 with 0xFFFFFFFF stops
     * sign extension. Without the mask, f2 = -1.0f, whose raw bits are negative as an int, would
     * fill the high half with ones and overwrite f.
     */
    public static final long packFloats(float f, float f2) {
        return (Float.floatToRawIntBits(f2) & 4294967295L) | (((long) Float.floatToRawIntBits(f)) << 32);
    }

    /**
     * Lays out an avatar of side f and, when z is true, overlays a kids badge and a PIN lock badge
     * according to the profile's flags. The i2 bits 4 and 8 mean the modifier and z were not
     * supplied, and they then default to the empty modifier and false.
     */
    public static final void ProfileHeader(ViewerProfile viewerProfile, float f, ScreenModifier screenModifier, boolean z, Composer composer, int i, int i2) {
        ShapeDefaultsType shapeDefaultsType = MediaMapper.shape;
        Alignment alignment = DataStoreFactory.ioDispatcher;
        // A null profile throws NullPointerException before any group is opened.
        viewerProfile.getClass();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(367898981);
        int i3;
        if ((i & 6) == 0) {
            i3 = (composerImpl.changedInstance(viewerProfile) ? 4 : 2) | i;
        } else {
            i3 = i;
        }
        if ((i & 48) == 0) {
            i3 |= composerImpl.changed(f) ? 32 : 16;
        }
        // Defaulted arguments are marked as unchanged, so the composer is not asked about them.
        if ((i2 & 4) != 0) {
            i3 |= 384;
        } else if ((i & 384) == 0) {
            i3 |= composerImpl.changed(screenModifier) ? 256 : 128;
        }
        if ((i2 & 8) != 0) {
            i3 |= 3072;
        } else if ((i & 3072) == 0) {
            i3 |= composerImpl.changed(z) ? 2048 : 1024;
        }
        // Uses the same skip test as ProfileAvatarImage: 1170 means all four arguments are
        // unchanged.
        if (composerImpl.shouldExecute(i3 & 1, (i3 & 1171) != 1170)) {
            Modifier modifier2 = Modifier.Companion;
            if ((i2 & 4) != 0) {
                screenModifier = modifier2;
            }
            if ((i2 & 8) != 0) {
                z = false;
            }
            ScreenModifier screenModifierSize = SizeKt.size(screenModifier, f);
            MeasurePolicy measurePolicy = BoxMeasure.measure(DataStoreFactory.SetDensity, false);
            int iHashCode = Long.hashCode(composerImpl.compoundKeyHash);
            CompositionLocalMap compositionLocalMapCurrentCompositionLocalMap = composerImpl.currentCompositionLocalMap();
            ScreenModifier screenModifierMaterialize = ShapeDefaults.materialize(composerImpl, screenModifierSize);
            ComposeNodeCompanion.companion.getClass();
            composerImpl.reusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(IntegerSpec.NODE_FACTORY);
            } else {
                composerImpl.useNode();
            }
            ComposeUpdater.set(measurePolicy, composerImpl, DataStoreFactory.SetMeasurePolicy);
            ComposeUpdater.set(compositionLocalMapCurrentCompositionLocalMap, composerImpl, DataStoreFactory.SetCompositionLocalMap);
            ComposeUpdater.set(Integer.valueOf(iHashCode), composerImpl, DataStoreFactory.SetCompoundKeyHash);
            ComposeUpdater.skip(composerImpl);
            ComposeUpdater.set(screenModifierMaterialize, composerImpl, DataStoreFactory.SetModifier);
            // Shifting left by 3 and masking with 896 moves f's change bits from the second
            // position to the third, because f is the avatar's third argument. The other arguments
            // get zero bits, so the avatar asks the composer about them. The fallback text is the
            // first character of the name, taken by takeFirst(1, ...).
            ProfileAvatarImage(viewerProfile.getAvatarPath(), viewerProfile.getAvatarKey(), f, StringUtils.takeFirst(1, viewerProfile.getName()), composerImpl, (i3 << 3) & 896, 0);
            ImageVectorHolder imageVectorHolder = ImageVectorHolder.instance;
            // The kids badge is shown only when badges are enabled and the profile is a kids
            // profile. The else branch opens an empty group so the structure stays stable.
            if (z && viewerProfile.isKids()) {
                composerImpl.startReplaceGroup(-523536599);
                ScreenModifier screenModifierAlign = imageVectorHolder.align(modifier2, DataStoreFactory.kidsBadgeAlignment);
                PositionKey positionKey = PositionHolder.roundShape;
                ScreenModifier screenModifierClip = ClipKt.clip(screenModifierAlign, positionKey);
                ThemeKey themeKey = ThemeHolder.localColors;
                // The modifier order matters: the badge is aligned, clipped round, filled with the
                // badge background, given a 1-unit border in the same round shape, and then padded
                // with 6 and 4. Because padding comes last, it sits inside the border.
                ScreenModifier screenModifierPad = DatabaseCallbacks.pad(TypeKt.background(MediaCollectionMapper.background(screenModifierClip, ((ThemeHolder2) composerImpl.consume(themeKey)).badgeBackground, shapeDefaultsType), 1.0f, ((ThemeHolder2) composerImpl.consume(themeKey)).badgeBorder, positionKey), 6.0f, 4.0f);
                MeasurePolicy measurePolicy2 = BoxMeasure.measure(alignment, false);
                int iHashCode2 = Long.hashCode(composerImpl.compoundKeyHash);
                CompositionLocalMap compositionLocalMapCurrentCompositionLocalMap2 = composerImpl.currentCompositionLocalMap();
                ScreenModifier screenModifierMaterialize2 = ShapeDefaults.materialize(composerImpl, screenModifierPad);
                composerImpl.reusableNode();
                if (composerImpl.inserting) {
                    composerImpl.createNode(IntegerSpec.NODE_FACTORY);
                } else {
                    composerImpl.useNode();
                }
                ComposeUpdater.set(measurePolicy2, composerImpl, DataStoreFactory.SetMeasurePolicy);
                ComposeUpdater.set(compositionLocalMapCurrentCompositionLocalMap2, composerImpl, DataStoreFactory.SetCompositionLocalMap);
                FormatKt2.setCompoundKeyHash(iHashCode2, composerImpl, DataStoreFactory.SetCompoundKeyHash, composerImpl);
                ComposeUpdater.set(screenModifierMaterialize2, composerImpl, DataStoreFactory.SetModifier);
                String str = StringResources.getString(composerImpl, R.string.profiles_kids_badge);
                TextStyle textStyle = ((TextStyleHolder) composerImpl.consume(TypographyLocals.LocalTypography)).labelStyle;
                TextKt.Text(str, null, ((ThemeHolder2) composerImpl.consume(themeKey)).badgeContent, 0L, null, 0L, 0L, 0, false, 0, 0, textStyle, composerImpl, 0, 0, 131066);
                // The first call closes the badge's layout node and the second closes its replace
                // group.
                composerImpl.endReplaceableGroup(true);
                composerImpl.endReplaceableGroup(false);
            } else {
                composerImpl.startReplaceGroup(-522877353);
                composerImpl.endReplaceableGroup(false);
            }
            // The lock badge appears whenever badges are enabled and the profile has a PIN,
            // independent of the kids badge, so both can show at once.
            if (z && viewerProfile.getHasPin()) {
                composerImpl.startReplaceGroup(-522813090);
                ScreenModifier screenModifierAlign2 = imageVectorHolder.align(modifier2, DataStoreFactory.lockBadgeAlignment);
                PositionKey positionKey2 = PositionHolder.roundShape;
                ScreenModifier screenModifierClip2 = ClipKt.clip(screenModifierAlign2, positionKey2);
                ThemeKey themeKey2 = ThemeHolder.localColors;
                ScreenModifier screenModifierPad2 = DatabaseCallbacks.pad(TypeKt.background(MediaCollectionMapper.background(screenModifierClip2, ((ThemeHolder2) composerImpl.consume(themeKey2)).badgeBackground, shapeDefaultsType), 1.0f, ((ThemeHolder2) composerImpl.consume(themeKey2)).badgeBorder, positionKey2), 5.0f);
                MeasurePolicy measurePolicy3 = BoxMeasure.measure(alignment, false);
                int iHashCode3 = Long.hashCode(composerImpl.compoundKeyHash);
                CompositionLocalMap compositionLocalMapCurrentCompositionLocalMap3 = composerImpl.currentCompositionLocalMap();
                ScreenModifier screenModifierMaterialize3 = ShapeDefaults.materialize(composerImpl, screenModifierPad2);
                composerImpl.reusableNode();
                if (composerImpl.inserting) {
                    composerImpl.createNode(IntegerSpec.NODE_FACTORY);
                } else {
                    composerImpl.useNode();
                }
                ComposeUpdater.set(measurePolicy3, composerImpl, DataStoreFactory.SetMeasurePolicy);
                ComposeUpdater.set(compositionLocalMapCurrentCompositionLocalMap3, composerImpl, DataStoreFactory.SetCompositionLocalMap);
                FormatKt2.setCompoundKeyHash(iHashCode3, composerImpl, DataStoreFactory.SetCompoundKeyHash, composerImpl);
                ComposeUpdater.set(screenModifierMaterialize3, composerImpl, DataStoreFactory.SetModifier);
                // The lock icon is built once and cached.
                ImageVector imageVectorLockIcon = IconCache.lock;
                if (imageVectorLockIcon == null) {
                    // The path coordinates below are in a 24 by 24 viewport, which matches the
                    // icon's declared size.
                    ImageVectorBuilder imageVectorBuilder = new ImageVectorBuilder("Outlined.Lock", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                    int i4 = VectorDefaults.tint;
                    SolidColor solidColor = new SolidColor(ColorTokens.black);
                    PathBuilder pathBuilder = new PathBuilder();
                    pathBuilder.moveTo(18.0f, 8.0f);
                    pathBuilder.horizontalLineToRelative(-1.0f);
                    pathBuilder.lineTo(17.0f, 6.0f);
                    pathBuilder.curveToRelative(0.0f, -2.76f, -2.24f, -5.0f, -5.0f, -5.0f);
                    pathBuilder.reflectiveCurveTo(7.0f, 3.24f, 7.0f, 6.0f);
                    pathBuilder.verticalLineToRelative(2.0f);
                    pathBuilder.lineTo(6.0f, 8.0f);
                    pathBuilder.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                    pathBuilder.verticalLineToRelative(10.0f);
                    pathBuilder.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                    pathBuilder.horizontalLineToRelative(12.0f);
                    pathBuilder.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                    pathBuilder.lineTo(20.0f, 10.0f);
                    pathBuilder.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
                    pathBuilder.close();
                    pathBuilder.moveTo(9.0f, 6.0f);
                    pathBuilder.curveToRelative(0.0f, -1.66f, 1.34f, -3.0f, 3.0f, -3.0f);
                    pathBuilder.reflectiveCurveToRelative(3.0f, 1.34f, 3.0f, 3.0f);
                    pathBuilder.verticalLineToRelative(2.0f);
                    pathBuilder.lineTo(9.0f, 8.0f);
                    pathBuilder.lineTo(9.0f, 6.0f);
                    pathBuilder.close();
                    pathBuilder.moveTo(18.0f, 20.0f);
                    pathBuilder.lineTo(6.0f, 20.0f);
                    pathBuilder.lineTo(6.0f, 10.0f);
                    pathBuilder.horizontalLineToRelative(12.0f);
                    pathBuilder.verticalLineToRelative(10.0f);
                    pathBuilder.close();
                    pathBuilder.moveTo(12.0f, 17.0f);
                    pathBuilder.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                    pathBuilder.reflectiveCurveToRelative(-0.9f, -2.0f, -2.0f, -2.0f);
                    pathBuilder.reflectiveCurveToRelative(-2.0f, 0.9f, -2.0f, 2.0f);
                    pathBuilder.reflectiveCurveToRelative(0.9f, 2.0f, 2.0f, 2.0f);
                    pathBuilder.close();
                    // The path is filled with solid black at full alpha. The color actually shown
                    // comes from the tint passed to Icon below.
                    ImageVectorBuilder.addPath(imageVectorBuilder, pathBuilder.nodes, solidColor, 1.0f, 2, 1.0f);
                    imageVectorLockIcon = imageVectorBuilder.build();
                    IconCache.lock = imageVectorLockIcon;
                }
                // The icon is drawn at size 14 with the theme's badge content color, and its
                // content description is a localized string.
                IconKt.Icon(imageVectorLockIcon, StringResources.getString(composerImpl, R.string.profiles_locked), SizeKt.size(modifier2, 14.0f), ((ThemeHolder2) composerImpl.consume(themeKey2)).badgeContent, composerImpl, 384, 0);
                composerImpl.endReplaceableGroup(true);
                composerImpl.endReplaceableGroup(false);
            } else {
                composerImpl.startReplaceGroup(-522143273);
                composerImpl.endReplaceableGroup(false);
            }
            composerImpl.endReplaceableGroup(true);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdate scopeUpdateEndRestartGroup = composerImpl.endRestartGroup();
        if (scopeUpdateEndRestartGroup != null) {
            // The block captures the modifier and z after defaults were applied, so a restart
            // reuses the resolved values.
            scopeUpdateEndRestartGroup.block = new ProfileHeaderBlock(viewerProfile, f, screenModifier, z, i, i2);
        }
    }

    /**
     * Throws NullPointerException on null. Only a leading ASCII a to z is uppercased ('{' is the
     * character just after 'z'). For example, "abc" becomes "Abc", while "Abc", "1abc" and "" come
     * back as the same instance.
     */
    public static final String capitalize(String str) {
        str.getClass();
        if (str.length() == 0) {
            return str;
        }
        char cCharAt = str.charAt(0);
        boolean z = false;
        if ('a' <= cCharAt && cCharAt < '{') {
            z = true;
        }
        if (!z) {
            return str;
        }
        int length = str.length();
        StringBuilder sb = new StringBuilder(length);
        sb.append(Character.toUpperCase(cCharAt));
        // Only the first character is replaced, and the rest is appended unchanged.
        sb.append((CharSequence) str, 1, str.length());
        return sb.toString();
    }

    /**
     * Passes only when both size and step are positive. Otherwise it fails through
     * Assertions.failRequirement.
     */
    public static final void checkSizeAndStep(int i, int i2) {
        if (i > 0 && i2 > 0) {
            return;
        }
        // When the two values are equal, for example (0, 0), the message names only the size. When
        // they differ, both are named, even if one of them is valid, as in (5, -1).
        Assertions.failRequirement(i != i2 ? TextJoin.join(i, i2, "Both size ", " and step ", " must be greater than zero.")
                : TextJoin.join(i, "size ", " must be greater than zero."));
    }

    /**
     * Remembers a boolean state, starting at false, for the lifetime of this call site. It runs a
     * ChangeTracker tied to inputCallback in a LaunchedEffect and returns the state holder.
     */
    public static final MutableValueHolder rememberLatest(InputCallback inputCallback, Composer composer) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // The slots are read in a fixed order: the state first and the tracker second. Changing
        // that order or reading a slot conditionally would misalign the remembered values on
        // recomposition.
        Object next = composerImpl.nextSlot();
        Object obj = Composables.EMPTY;
        if (next == obj) {
            next = StateHolder.mutableStateOf(Boolean.FALSE);
            composerImpl.updateValue(next);
        }
        MutableValueHolder mutableValueHolder = (MutableValueHolder) next;
        boolean zChanged = composerImpl.changed(inputCallback);
        Object next2 = composerImpl.nextSlot();
        // A new tracker is built when inputCallback changes or on first composition, so the effect
        // always refers to the current callback.
        if (zChanged || next2 == obj) {
            next2 = new ChangeTracker(inputCallback, mutableValueHolder, null, (byte) 1);
            composerImpl.updateValue(next2);
        }
        // The effect is keyed on inputCallback, so a new callback cancels the running effect and
        // starts it again with the new tracker.
        EffectKt.LaunchedEffect(inputCallback, composerImpl, (Function2) next2);
        return mutableValueHolder;
    }

    /**
     * Builds the ordered argument list for a callable. When z is true, a companion receiver comes
     * first if one applies, then context parameters, then an extension receiver. Value parameters
     * always come last. Returns null when the callable is not supported.
     */
    public static final TypeHolder buildCallArguments(SignatureHolder signatureHolder, List list, CallableType callableType, List list2, ValueResolver valueResolver, boolean z) {
        list.getClass();
        list2.getClass();
        valueResolver.getClass();
        TypeHolder hcNewCollector = CollectionsKt2.newCollector();
        // With z false, only the value parameters from list2 are collected.
        if (z) {
            Owner owner = signatureHolder.owner();
            if (owner instanceof ClassOwner) {
                // A top-level callable on a companion gets a receiver argument for the companion's
                // declaring class. A top-level callable on a non-companion class adds nothing
                // here.
                if (CollectionsKt2.isTopLevel(signatureHolder)) {
                    if (((ClassOwner) owner).isCompanion()) {
                        Class declaringClass = ResultKt.javaClass((MemberOwner) owner).getDeclaringClass();
                        declaringClass.getClass();
                        MemberOwner memberOwner = Reflection.factory.getOrCreateKotlinClass(declaringClass);
                        hcNewCollector.add(new ReceiverArgument(signatureHolder, memberOwner));
                    }
                } else if (!(signatureHolder instanceof Receiver) || !StringResources.isExtension((Function) signatureHolder)) {
                    Messages.reportUnsupported(signatureHolder, "Only top-level callables are supported for now: ");
                    return null;
                }
            }
            // Each entry's index is the collector's size at the time it is added, so indices run
            // consecutively across all kinds. For example, with a companion receiver at 0, two
            // context parameters take 1 and 2.
            for (ParameterInfo parameterInfo : (List<ParameterInfo>) list) {
                hcNewCollector.add(new ArgumentEntry(signatureHolder, parameterInfo, hcNewCollector.size(), ArgumentKind.CONTEXT, valueResolver));
            }
            if (callableType != null) {
                String strB = WriterHolder.receiverName.asString();
                strB.getClass();
                // The synthetic receiver parameter gets index 0 and the shared receiver name, and
                // its type is the callable type.
                ParameterInfo parameterInfo = new ParameterInfo(0, strB);
                parameterInfo.type = callableType;
                hcNewCollector.add(new ArgumentEntry(signatureHolder, parameterInfo, hcNewCollector.size(), ArgumentKind.EXTENSION_RECEIVER, valueResolver));
            }
        }
        for (ParameterInfo parameterInfo : (List<ParameterInfo>) list2) {
            hcNewCollector.add(new ArgumentEntry(signatureHolder, parameterInfo, hcNewCollector.size(), ArgumentKind.VALUE, valueResolver));
        }
        return CollectionsKt2.finish(hcNewCollector);
    }

    /**
     * Registers a set-contributed component whose factory is built around a ComponentImpl holding
     * the two strings.
     */
    public static SourceElementHolder createComponent(String str, String str2) {
        ComponentImpl componentImpl = new ComponentImpl(str, str2);
        ComponentBuilder componentBuilder = SourceElementHolder.builder(ComponentImpl.class);
        componentBuilder.intoSet = true;
        componentBuilder.factory = new ParsedInstruction(componentImpl, (byte) 0);
        return componentBuilder.build();
    }

    /**
     * Requires a non-null context and registers three components into the loader options, in
     * order: a KeyFetcher that holds the registry, a MapperFetcher, and a DialogNavigator.
     */
    public static final WorkerBuilder newImageLoader(Context context) {
        WorkerBuilder workerBuilder = new WorkerBuilder(Objects.requireNonNull(context));
        LoaderOptions loaderOptions = workerBuilder.options;
        ComponentRegistry componentRegistry = loaderOptions.components;
        componentRegistry.add(new KeyFetcher(componentRegistry));
        ComponentRegistry componentRegistry2 = loaderOptions.components;
        componentRegistry2.add(new MapperFetcher());
        componentRegistry2.add(new DialogNavigator());
        return workerBuilder;
    }

    public static final long currentThreadId() {
        return Thread.currentThread().getId();
    }

    /**
     * The gesture modifier is appended after the receiver's existing modifiers, so earlier
     * modifiers in the chain wrap it.
     */
    public static final ScreenModifier onTapModifier(ScreenModifier screenModifier, PointerHandler pointerHandler) {
        return screenModifier.then(new TapModifier(pointerHandler));
    }

    public static final ScreenModifier onLongPressModifier(ScreenModifier screenModifier, PointerHandler pointerHandler) {
        return screenModifier.then(new LongPressModifier(pointerHandler));
    }

    public static final ScreenModifier onDoubleTapModifier(ScreenModifier screenModifier, PointerHandler pointerHandler) {
        return screenModifier.then(new DoubleTapModifier(pointerHandler));
    }

    /**
     * Like createComponent, but the component declares a required Context dependency, and its
     * factory receives str and the registry.
     */
    public static SourceElementHolder createContextComponent(String str, Registry registry) {
        ComponentBuilder componentBuilder = SourceElementHolder.builder(ComponentImpl.class);
        componentBuilder.intoSet = true;
        componentBuilder.add(Assertions2.required(Context.class));
        componentBuilder.factory = new ContextFactory(str, registry, (byte) 8);
        return componentBuilder.build();
    }

    /**
     * Resolves the color resource against the context's current theme, so themed colors follow the
     * active theme, then converts it to a long color.
     */
    public static long getColorLong(Context context, int i) {
        return StringResources.toColorLong(context.getResources().getColor(i, context.getTheme()));
    }

    /**
     * Both arguments must be non-null. A key whose stored value is null is treated as absent and
     * yields the default.
     */
    public static final Object getOrDefault(Writer2 writer2, Key key, Serializable serializable) {
        writer2.getClass();
        key.getClass();
        Object objC = writer2.get(key);
        return objC == null ? serializable : objC;
    }

    /**
     * Offers th to every registered handler, in order. A handler that throws does not stop the
     * loop: its failure is reported to the current thread's uncaught-exception handler. After all
     * handlers have run, th itself is always delivered there as well, with a diagnostic for the
     * context attached.
     */
    public static final void handleCoroutineException(Throwable th, CoroutineContextHolder coroutineContextHolder) {
        for (ExceptionHandler exceptionHandler : (List<ExceptionHandler>) ExceptionHandling.handlers) {
            try {
                exceptionHandler.handleException(th, coroutineContextHolder);
            } catch (Throwable th2) {
                Throwable runtimeException;
                // When a handler rethrows th itself, it is reported as is, because adding th as
                // suppressed to itself would be invalid.
                if (th == th2) {
                    runtimeException = th;
                } else {
                    runtimeException = new RuntimeException("Exception while trying to handle coroutine exception", th2);
                    Reflection2.addSuppressed(runtimeException, th);
                }
                Thread threadCurrentThread = Thread.currentThread();
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = threadCurrentThread.getUncaughtExceptionHandler();
                try {
                    // Failures inside the uncaught-exception handler are swallowed so that the
                    // remaining handlers still run.
                    uncaughtExceptionHandler.uncaughtException(threadCurrentThread, runtimeException);
                } catch (Throwable unused) {
                }
            }
        }
        try {
            // A Diagnostic carrying the coroutine context is attached to th as a suppressed
            // exception. Any failure while attaching it is ignored, so delivery still happens.
            Reflection2.addSuppressed(th, new Diagnostic(coroutineContextHolder));
        } catch (Throwable unused2) {
        }
        Thread threadCurrentThread2 = Thread.currentThread();
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler2 = threadCurrentThread2.getUncaughtExceptionHandler();
        try {
            uncaughtExceptionHandler2.uncaughtException(threadCurrentThread2, th);
        } catch (Throwable unused3) {
        }
    }

    /**
     * Checks that the function takes two arguments, then calls it with the composer and the value
     * 1.
     */
    public static final void invokeComposable(ComposerImpl composerImpl, Function2 function2) {
        function2.getClass();
        StringResources.checkArity(2, function2);
        function2.invoke(composerImpl, 1);
    }

    /**
     * Needs at least 16 elements, read as a 4 by 4 matrix with ones at 0, 5, 10 and 15 and zeros
     * elsewhere. Any elements after the first 16 are ignored. Because the comparisons use ==,
     * -0.0f counts as zero and NaN never matches.
     */
    public static final boolean isIdentityMatrix(float[] fArr) {
        boolean z = false;
        if (fArr.length < 16) {
            return false;
        }
        if (fArr[0] == 1.0f && fArr[1] == 0.0f && fArr[2] == 0.0f && fArr[3] == 0.0f && fArr[4] == 0.0f && fArr[5] == 1.0f && fArr[6] == 0.0f && fArr[7] == 0.0f && fArr[8] == 0.0f && fArr[9] == 0.0f && fArr[10] == 1.0f && fArr[11] == 0.0f && fArr[12] == 0.0f && fArr[13] == 0.0f && fArr[14] == 0.0f && fArr[15] == 1.0f) {
            z = true;
        }
        return z;
    }

    /**
     * Throws StringIndexOutOfBoundsException for an index outside the string. Only A to Z count as
     * uppercase.
     */
    public static final boolean isAsciiUpperAt(int i, String str) {
        char cCharAt = str.charAt(i);
        return 'A' <= cCharAt && cCharAt < '[';
    }

    /**
     * Requires a non-null initializer. initialValue is passed through to the holder unchecked.
     */
    public static LazySoftHolder lazySoft(InitialValue initialValue, NoArgAction noArgAction) {
        if (noArgAction != null) {
            return new LazySoftHolder(initialValue, noArgAction);
        }
        Assertions.fail("Argument for @NotNull parameter 'initializer' of kotlin/reflect/jvm/internal/ReflectProperties.lazySoft must not be null");
        return null;
    }

    /**
     * When bit 8 of the flags is set, one byte of the length is taken by the padding-length field
     * itself. For example, a length of 10 with the flag set and padding 4 gives 9 - 4 = 5. Padding
     * larger than the remaining length is reported as an I/O error.
     */
    public static int paddingLength(int i, int i2, int i3) {
        int i4 = (i2 & 8) != 0 ? i - 1 : i;
        if (i3 <= i4) {
            return i4 - i3;
        }
        Registry.ioError(FormatKt2.concat(i3, "PROTOCOL_ERROR padding ", i4, " > remaining length "));
        return 0;
    }

    /**
     * Replaces each "%s" in order with safeToString of the next argument. Placeholders left over
     * after the arguments run out stay as literal text, and extra arguments are appended in
     * brackets.
     */
    public static String format(String str, Object... objArr) {
        // A null template becomes the text "null" instead of throwing.
        String string = String.valueOf(str);
        // The buffer capacity is a guess of 16 characters per argument. It only affects how often
        // the builder grows.
        StringBuilder sb = new StringBuilder(string.length() + (objArr.length * 16));
        int i = 0;
        int i2 = 0;
        while (true) {
            if (i >= objArr.length) {
                break;
            }
            int iIndexOf = string.indexOf("%s", i2);
            if (iIndexOf == -1) {
                break;
            }
            sb.append(string, i2, iIndexOf);
            sb.append(safeToString(objArr[i]));
            i2 = iIndexOf + 2;
            i++;
        }
        sb.append(string, i2, string.length());
        // For example, format("x %s", 1, 2, 3) gives "x 1 [2, 3]", and format("a %s b %s", 1)
        // gives "a 1 b %s".
        if (i < objArr.length) {
            sb.append(" [");
            sb.append(safeToString(objArr[i]));
            for (int i3 = i + 1; i3 < objArr.length; i3++) {
                sb.append(", ");
                sb.append(safeToString(objArr[i3]));
            }
            sb.append(']');
        }
        return sb.toString();
    }
}
